/*
 * Shows one live wallpaper: a blurred still from the image URL passed in the launching intent, a
 * muted looping video player, a banner ad, and a button that turns the wallpaper into a texture
 * and opens the system live-wallpaper picker. onCreate starts a LiveWallpaperDownloader on a
 * background thread and hands it this activity. Playback begins in onResume, and only when
 * videoUri is non-null. The set button runs a TextureTask. Its onTextureReady callback stores the
 * texture in the static FileStorage.cachedTexture and then opens the picker with request code 11.
 * The result for that code closes the activity.
 */
package com.hd.uhd.bestqualitywallpapers.UI.Activity;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.hd.uhd.bestqualitywallpapers.R;
import com.pesonal.adsdk.AdManager;
import com.hd.uhd.bestqualitywallpapers.Utils.WallPaper.LiveWallpaper.LiveWallpaperService;

import app.ui.task.LiveWallpaperDownloader;
import app.wallpaper.data.FileStorage;
import app.wallpaper.data.render.texture.TextureHolder;
import app.wallpaper.data.render.texture.TextureTask;
import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Serves as its own texture-task callback and player listener. onClick is empty, so taps are
 * handled by the lambdas set in onCreate.
 */
public class LiveWallpaperActivity extends AppCompatActivity implements TextureTask.Callback, View.OnClickListener, Player.EventListener {

    public static final  String                   CLASS_NAME = LiveWallpaperActivity.class.getName();
    public               ImageView                backButton, previewImage, setLiveButton;
    public               ProgressBar              progressBar;
    public               Intent                   intent;
    /**
     * localPath is read when the set button is pressed and passed to the texture task. No line in
     * this class assigns it.
     */
    public               String                   imageUrl, liveUrl, localPath,wallpaperName;
    /**
     * While videoUri is null, onResume sets no media and the player stays idle.
     */
    public               Uri                       videoUri;
    /**
     * The player is released and set to null in onPause and rebuilt in onResume, so it can be null
     * between those two calls.
     */
    public               SimpleExoPlayer          player;
    public               PlayerView               playerView;
    public               LinearLayout             adContainer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_wallpaper);
        intent = getIntent();
        // A missing extra gives null. The keys are string resources, so the sender has to use the
        // same resources.
        imageUrl = intent.getStringExtra(getString(R.string.UrlIntent));
        liveUrl = intent.getStringExtra(getString(R.string.UrlLive));
        wallpaperName = intent.getStringExtra("name");

        adContainer = findViewById(R.id.ads);
        // The ad container stays hidden until loadBanner has been called at the end of onCreate.
        adContainer.setVisibility(View.GONE);
        playerView = findViewById(R.id.videoView);
        progressBar = findViewById(R.id.progress_exo);
        previewImage = findViewById(R.id.previewLiveImage);
        setLiveButton = findViewById(R.id.al_set_live);
        // The set button starts hidden.
        setLiveButton.setVisibility(View.GONE);
        backButton = findViewById(R.id.al_iv_back);
        // This first player has no media. onResume, which runs after onCreate, reuses it while it
        // is non-null and sets the media once videoUri is known.
        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        playerView.hideController();
        playerView.setControllerAutoShow(false);
        player.addListener(this);
        // With no controller and the volume at 0, the video plays as a silent background with no
        // on-screen controls.
        playerView.setUseController(false);
        player.setVolume(0f);
        backButton.setOnClickListener(view -> onBackPressed());
        RequestBuilder<Drawable> request = Glide.with(this).load(imageUrl).transition(DrawableTransitionOptions.withCrossFade()).apply(new RequestOptions().centerCrop());
        // BlurTransformation(40, 4) blurs with radius 40 after downsampling by 4, so the still is
        // a soft backdrop shown while the video is not playing.
        request.transform(new BlurTransformation(40, 4)).into(previewImage);
        // The thread is not kept in a field, so it cannot be stopped or joined from here.
        new Thread(new LiveWallpaperDownloader(this)).start();
        setLiveButton.setOnClickListener(view -> {

            TextureTask textureTask = new TextureTask(this, LiveWallpaperActivity.this);
            // Each press starts a new task. The arguments go in the order name, then local path.
            textureTask.execute(new String[]{wallpaperName, localPath});

        });
        AdManager.getInstance(this).loadBanner(adContainer, AdManager.bannerAdId, AdManager.bannerBackupAdId, AdManager.bannerAdSize);
        adContainer.setVisibility(View.VISIBLE);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // Setting the field to null after release makes onResume build a new player, because a
            // released player cannot be used again.
            player.release();
            player = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoUri != null) {
            if (player == null) {
                SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(this);
                player = builder.build();
                // A new player is set up as in onCreate: shown in the view, looping and muted.
                playerView.setPlayer(player);
                player.addListener(this);
                player.setVolume(0f);
            }
            // The media is set and prepared on every resume, so the video restarts from its
            // beginning each time the screen comes back.
            player.setMediaItem(MediaItem.fromUri(videoUri));
            player.prepare();
            player.setPlayWhenReady(true);
        }
    }
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Loop the video: restart from the beginning once it has ended
        if (playbackState == Player.STATE_ENDED) {
            // Seeking to 0 in the current window and keeping play-when-ready on replays the same
            // item.
            player.seekTo(player.getCurrentWindowIndex(), 0);
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onTextureReady(String name, TextureHolder holder) {
        // The holder goes to the static FileStorage.cachedTexture, not into the intent, and a
        // later call overwrites it.
        FileStorage.cachedTexture = holder;
        Intent livePreviewIntent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        livePreviewIntent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, LiveWallpaperService.class));
        // The picker opens with LiveWallpaperService preselected. Request code 11 is matched in
        // onActivityResult.
        startActivityForResult(livePreviewIntent, 11);

    }

    /**
     * Progress messages from the texture task are ignored.
     */
    @Override
    public void onTextureProgress(String message) {
    }

    /**
     * Error messages are ignored as well, so a failed task leaves the screen unchanged with no
     * feedback.
     */
    @Override
    public void onTextureError(String message) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Close once the live wallpaper picker returns
        if (requestCode == 11) {
            // finish runs whatever the result code is, including when the user backs out of the
            // picker.
            finish();
        }
    }

}

/*
 * Shows one wallpaper on a sensor-driven parallax view and offers to make the app's live wallpaper
 * service active. The activity switches the intent URL from its small to its hd form and hosts a
 * retained ParallaxWallpaperFragment. The fragment shows a blurred small image while
 * ImageFetchTask loads the full bitmap on an IO thread. It then sets that bitmap on the parallax
 * view and writes it as JPEG to the private file custom_wallpaper. The button either toggles the
 * stored 4k mode, when FourKWallpaperService is already the active live wallpaper, or asks the
 * system to let the user set that service.
 */
package com.hd.uhd.bestqualitywallpapers.UI.Activity;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hd.uhd.bestqualitywallpapers.R;
import com.hd.uhd.bestqualitywallpapers.Utils.WallPaper.ForKWallpaper.FourKWallpaperService;
import com.hd.uhd.bestqualitywallpapers.Utils.WallPaper.ForKWallpaper.ParallaxImageView;
import app.ui.task.ImageFetchTask;

import h.e.c.b.WallpaperUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;

import jp.wasabeef.glide.transformations.BlurTransformation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WallpaperSensorActivity extends AppCompatActivity {

    public String wallpaperUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_sensor);

        wallpaperUrl = getIntent().getStringExtra(getString(R.string.UrlIntent));
        // Every occurrence of "small" is replaced; for example a URL ending in small/a.jpg ends in
        // hd/a.jpg afterwards, and a URL without "small" is left as it is.
        wallpaperUrl = wallpaperUrl.replace("small", "hd");

        androidx.fragment.app.FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction();

        ParallaxWallpaperFragment sensorFragment = new ParallaxWallpaperFragment(wallpaperUrl);
        // A recreated activity already has its fragment back, so it is added only the first time.
        if (savedInstanceState == null)
            transaction.add(R.id.sensorContainer, sensorFragment);
        // Committed even on recreation, when nothing was added; an empty transaction changes
        // nothing.
        transaction.commit();

    }

    public static class ParallaxWallpaperFragment extends Fragment {

        public ParallaxImageView parallaxImage;
        public ImageView liveWallpaperButton;
        public String imageUrl;
        public ImageView blurPreview, backButton;
        public ProgressBar progressBar;
        /**
         * Mode of the live wallpaper, read from preferences in onCreateView; 0 means nothing
         * stored yet, and the button turns it into 1 or 2.
         */
        public int fourkMode = 0;
        public SharedPreferences preferences;
        /**
         * Holds the image fetch so onDestroyView can cancel it along with the view it fills.
         */
        public CompositeDisposable disposables = new CompositeDisposable();

        public ParallaxWallpaperFragment(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /**
         * The framework re-creates fragments through this no-argument constructor, which leaves
         * imageUrl null.
         */
        public ParallaxWallpaperFragment() {

        }


        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater,
                                 @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            View rootView = inflater.inflate(
                    R.layout.fragment_parallax,
                    container,
                    false
            );

            if (rootView == null)
                return null;
            parallaxImage = rootView.findViewById(R.id.background);
            blurPreview = rootView.findViewById(R.id.fp_iv_blur_preview);
            liveWallpaperButton = rootView.findViewById(R.id.liveSetWallpaper);
            backButton = rootView.findViewById(R.id.fp_back);
            progressBar = rootView.findViewById(R.id.fp_progress);

            // Preferences are read on each view creation, so a mode saved by a previous view is
            // picked up again.
            preferences = getContext().getSharedPreferences(getString(R.string.FourkPref), Context.MODE_PRIVATE);
            fourkMode = preferences.getInt(getString(R.string.fourkDefault), 0);


            // shows a blurred preview while the full image loads, then stores the result
            Disposable disposable = Observable
                    .fromCallable(new ImageFetchTask(this, imageUrl))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(subscription -> {
                        // Runs on the thread that calls subscribe, the main thread here, before
                        // the IO work starts; the blur uses radius 40 on an image sampled down by
                        // 4.
                        Glide.with(this)
                                .load(WallpaperUtils.smallImageUrl(imageUrl))
                                .apply(new RequestOptions().centerCrop())
                                .transform(new BlurTransformation(40, 4))
                                .into(blurPreview);
                        progressBar.setVisibility(View.VISIBLE);
                    })
                    .doOnTerminate(() -> {
                        // Sits after observeOn, so the bar is hidden on the main thread after
                        // either success or error.
                        progressBar.setVisibility(View.GONE);
                    })
                    .subscribe(this::saveBitmap, e -> {
                        // Any exception from ImageFetchTask lands here; nothing is saved, the
                        // parallax view gets no bitmap and the blurred preview stays.
                        Toast.makeText(getContext(), "Error While Loading Image", Toast.LENGTH_SHORT).show();
                    });
            disposables.add(disposable);
            return rootView;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retaining the instance keeps imageUrl and the other fields across configuration
            // changes, so the object built with the URL constructor is reused.
            setRetainInstance(true);
            setHasOptionsMenu(true);
        }

        @Override
        public void onDestroyView() {
            // The fetch started with this view stops with it; a new view starts its own.
            disposables.clear();
            super.onDestroyView();
        }

        @Override
        public void onPause() {
            // Sensor updates stop here and restart in onResume. Keep the two calls paired so the
            // listener is never left registered.
            parallaxImage.unregisterSensor();
            super.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
            parallaxImage.registerSensor();
        }

        /**
         * Runs on the main thread as the success handler. It shows the bitmap first, then
         * compresses it to JPEG at quality 100 in memory and copies those bytes in 1024-byte
         * chunks into the app-private file custom_wallpaper. MODE_PRIVATE does not append, so any
         * earlier contents are replaced. IO errors are only printed, so the view can show an image
         * whose file was never written.
         */
        public void saveBitmap(Bitmap bitmap) {
            parallaxImage.setImageBitmap(bitmap);
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                InputStream inStream = new ByteArrayInputStream(stream.toByteArray());
                try (FileOutputStream outStream = requireActivity().openFileOutput("custom_wallpaper", Context.MODE_PRIVATE)) {
                    byte[] buff = new byte[1024];
                    int length;
                    // read returns -1 once all bytes are copied, which ends the loop.
                    while ((length = inStream.read(buff)) > 0) {
                        outStream.write(buff, 0, length);
                    }
                    inStream.close();
                    outStream.flush();
                    outStream.close();
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {


            liveWallpaperButton.setOnClickListener(v -> {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(getContext());
                // getWallpaperInfo() returns null while a static image is the wallpaper; otherwise
                // the package and service name must both match FourKWallpaperService in this app
                // for the mode switch to run.
                if (wallpaperManager.getWallpaperInfo() != null
                        && wallpaperManager.getWallpaperInfo().getServiceInfo() != null
                        && wallpaperManager.getWallpaperInfo().getPackageName().equals(getActivity().getPackageName())
                        && wallpaperManager.getWallpaperInfo().getServiceName().equals(FourKWallpaperService.class.getCanonicalName())) {
                    // our live wallpaper is already active: switch between its two modes
                    fourkMode = fourkMode % 2;
                    fourkMode++;
                    // The mod-then-increment maps 0 or 2 to 1 and 1 to 2, so after a click the
                    // stored preference is 1 or 2.
                    preferences.edit().putInt(getString(R.string.fourkDefault), fourkMode).apply();
                    Toast.makeText(getContext(), "4k Wallpaper is set succesfully", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // ACTION_CHANGE_LIVE_WALLPAPER with the component asks the system to show
                        // this service for the user to set. If no activity handles it, the general
                        // live wallpaper chooser is tried, and a long toast appears only when both
                        // fail.
                        startActivity(new Intent(
                                WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                                .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(
                                        getContext(), FourKWallpaperService.class))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (ActivityNotFoundException e1) {
                        try {
                            startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } catch (ActivityNotFoundException e2) {
                            Toast.makeText(getContext(), R.string.toast_failed_launch_wallpaper_chooser,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }

            });

            // Goes through the activity's back handling, so the icon leaves
            // WallpaperSensorActivity as the system back key would.
            backButton.setOnClickListener(v -> requireActivity().onBackPressed());
        }
    }

}

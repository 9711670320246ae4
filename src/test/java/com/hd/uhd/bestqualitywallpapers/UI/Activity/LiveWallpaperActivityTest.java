/*
 * Opens LiveWallpaperActivity with a thumbnail and an mp4 on the ApiServer, then waits until the
 * download finishes and the set button shows. It checks that the video is saved under the files
 * directory and plays muted, and that a pause and resume rebinds a new player to the view. It then
 * checks that tapping set fills FileStorage.cachedTexture and asks the system picker for
 * LiveWallpaperService. waitFor drives the main looper between polls so that results posted back
 * from the download can run.
 */
package com.hd.uhd.bestqualitywallpapers.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.hd.uhd.bestqualitywallpapers.R;
import com.hd.uhd.bestqualitywallpapers.Utils.WallPaper.LiveWallpaper.LiveWallpaperService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.function.BooleanSupplier;

import app.wallpaper.data.FileStorage;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperActivityTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own server, and
     * tearDown shuts it down.
     */
    private final ApiServer server = ApiServer.start();

    @After
    public void tearDown() {
        server.shutdown();
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, about ten seconds, idling the main looper each
     * round. The last assert fails the test if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void downloadsPlaysMutedAndOpensThePickerForTheService() throws Exception {
        // Every extra points at the ApiServer's image host, so both the thumbnail and the video
        // download go to it.
        String suffix = server.imageUrl() + "/";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveWallpaperActivity.class)
                .putExtra("UrlIntent", suffix + "live_thumb/live_227.gif")
                .putExtra("UrlLive", suffix + "live/live_227.mp4")
                .putExtra("name", "live_227.mp4");
        ActivityController<LiveWallpaperActivity> controller =
                Robolectric.buildActivity(LiveWallpaperActivity.class, intent).setup();
        LiveWallpaperActivity activity = controller.get();
        waitFor(() -> activity.setLiveButton.getVisibility() == View.VISIBLE);

        // The name extra becomes the file name under the app's files directory.
        File saved = new File(activity.getFilesDir(), "live_227.mp4");
        assertTrue(saved.length() > 0);
        // The player's item must be the local file, not the remote mp4 URL.
        assertEquals(Uri.fromFile(saved), activity.player.getCurrentMediaItem().playbackProperties.uri);
        assertTrue(activity.player.getPlayWhenReady());
        assertEquals(0f, activity.player.getVolume(), 0f);
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // Coming back to the screen plays in a new player, still muted and shown.
        controller.pause().resume();
        assertEquals(0f, activity.player.getVolume(), 0f);
        // The view must hold the very player object the activity now holds, so a newly made player
        // is also attached.
        assertEquals(activity.player, activity.playerView.getPlayer());
        assertEquals(Uri.fromFile(saved), activity.player.getCurrentMediaItem().playbackProperties.uri);

        // cachedTexture is static; clearing it first makes the wait below see only what this tap
        // writes.
        FileStorage.cachedTexture = null;
        activity.setLiveButton.performClick();
        waitFor(() -> FileStorage.cachedTexture != null);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", picker.getAction());
        assertEquals(new ComponentName(activity, LiveWallpaperService.class),
                picker.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        // Equal lengths tie the cached texture to the same downloaded video.
        assertEquals(saved.length(), FileStorage.cachedTexture.file.length());
    }
}

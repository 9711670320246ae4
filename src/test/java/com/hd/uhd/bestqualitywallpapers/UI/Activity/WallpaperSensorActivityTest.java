/*
 * Starts WallpaperSensorActivity with a small exclusive image URL, with ShadowLiveWallpaperManager
 * so each test chooses which live wallpaper the system reports. The tests check that recreation
 * leaves one ParallaxWallpaperFragment in sensorContainer, loading the hd URL, and that destroying
 * it clears its disposables. They also check that the hd image is saved and set opens the 4K
 * picker, and that set only switches the FourkPref mode when the 4K service is already live. Each
 * test starts its own ApiServer and shuts it down in a finally block.
 */
package com.hd.uhd.bestqualitywallpapers.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.ServedApp.await;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.hd.uhd.bestqualitywallpapers.R;
import com.hd.uhd.bestqualitywallpapers.Utils.WallPaper.ForKWallpaper.FourKWallpaperService;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import app.wallpaper.data.FileStorage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import server.ApiServer;
import server.ServedApp;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLiveWallpaperManager.class)
public class WallpaperSensorActivityTest {

    /**
     * open gives just the activity; start keeps the controller for tests that step through the
     * lifecycle.
     */
    private WallpaperSensorActivity open() {
        return start().get();
    }

    private ActivityController<WallpaperSensorActivity> start() {
        // as MixedContentAdapter starts it from the exclusive tab
        Intent intent = new Intent().putExtra("UrlIntent", FileStorage.imageBaseUrl + "small/exclusive/exclusive_180.jpg");
        return Robolectric.buildActivity(WallpaperSensorActivity.class, intent).setup();
    }

    @Test
    public void recreatedScreenKeepsOneFragmentAndLeavingStopsTheFetch() throws Exception {
        // Reset first, since otherwise a 4K service made live by another test would still be
        // reported.
        ShadowLiveWallpaperManager.setLive(null);
        ApiServer server = ServedApp.start();
        try {
            // recreate runs the activity through a destroy and a new instance, where a second
            // fragment could be added.
            ActivityController<WallpaperSensorActivity> controller = start().recreate();
            List<Fragment> shown = controller.get().getSupportFragmentManager().getFragments().stream()
                    .filter(fragment -> fragment.getId() == R.id.sensorContainer).collect(Collectors.toList());
            assertEquals(1, shown.size());
            WallpaperSensorActivity.ParallaxWallpaperFragment fragment =
                    (WallpaperSensorActivity.ParallaxWallpaperFragment) shown.get(0);
            // The fragment loads the same path with small/ replaced by hd/.
            assertEquals(FileStorage.imageBaseUrl + "hd/exclusive/exclusive_180.jpg", fragment.imageUrl);
            controller.pause().stop().destroy();
            // An empty disposables set after destroy shows that the running fetch was disposed.
            assertEquals(0, fragment.disposables.size());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void hdImageIsSavedAndSetOpensThePicker() throws Exception {
        ShadowLiveWallpaperManager.setLive(null);
        ApiServer server = ServedApp.start();
        try {
            WallpaperSensorActivity activity = open();
            // The hd image is written to the app's file named custom_wallpaper.
            File file = activity.getFileStreamPath("custom_wallpaper");
            // Waits for the file and for at least two requests, so both the hd fetch and the small
            // fetch have been made.
            await(() -> file.exists() && server.requests().size() >= 2);
            shadowOf(Looper.getMainLooper()).idle();
            Bitmap saved = BitmapFactory.decodeFile(file.getPath());
            assertEquals(216, saved.getWidth());
            // the blurred placeholder comes from the small copy
            assertTrue(server.requests().stream().anyMatch(r -> r.getPath().equals("/img/small/exclusive/exclusive_180.jpg")));
            // With no live wallpaper set, tapping set must start the system picker for the 4K
            // service.
            activity.findViewById(R.id.liveSetWallpaper).performClick();
            GalleryPreviewActivityTest.assertPickerFor4K(shadowOf(activity).getNextStartedActivity());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void setSwitchesTheModeWhen4KIsAlreadyTheLiveWallpaper() throws Exception {
        // Reports the app's 4K service as the current live wallpaper.
        ShadowLiveWallpaperManager.setLive(new ComponentName("com.hd.uhd.bestqualitywallpapers",
                FourKWallpaperService.class.getName()));
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("FourkPref", 0);
        // Mode 2 is stored first so that a change by the click can be seen.
        prefs.edit().putInt("fourkDefault", 2).commit();
        ApiServer server = ServedApp.start();
        try {
            WallpaperSensorActivity activity = open();
            activity.findViewById(R.id.liveSetWallpaper).performClick();
            // The click sets the mode from 2 to 1 and starts no activity, since the 4K service is
            // already live.
            assertEquals(1, prefs.getInt("fourkDefault", 0));
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            server.shutdown();
        }
    }
}

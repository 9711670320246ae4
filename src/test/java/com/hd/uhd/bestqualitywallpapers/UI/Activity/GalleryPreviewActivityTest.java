/*
 * Opens GalleryPreviewActivity on a content URI backed by a short byte array, and checks that the
 * pick is copied into the private file custom_wallpaper. It then checks the Set button in two
 * cases, switched through ShadowLiveWallpaperManager: with no live wallpaper, Set opens the system
 * live-wallpaper picker for FourKWallpaperService. With that service already live, Set changes a
 * mode number stored in preferences and opens nothing.
 */
package com.hd.uhd.bestqualitywallpapers.UI.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.hd.uhd.bestqualitywallpapers.R;
import com.hd.uhd.bestqualitywallpapers.Utils.WallPaper.ForKWallpaper.FourKWallpaperService;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLiveWallpaperManager.class)
public class GalleryPreviewActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The bytes only have to come back unchanged in the copy.
     */
    private final byte[] image = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5};

    private GalleryPreviewActivity pick() {
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The resolver gets a new stream over the bytes each time the URI is opened.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(image));
        return Robolectric.buildActivity(GalleryPreviewActivity.class,
                new Intent(app, GalleryPreviewActivity.class).putExtra("path", uri.toString())).setup().get();
    }

    /**
     * Package-private and static, so other tests in this package can use the same picker check.
     */
    static void assertPickerFor4K(Intent intent) {
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        // The component is built from a literal package name, so it must equal the app's id.
        assertEquals(new ComponentName("com.hd.uhd.bestqualitywallpapers", FourKWallpaperService.class.getName()),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void pickIsCopiedAndSetOpensThePicker() throws Exception {
        // No live wallpaper is reported, so Set must go to the picker.
        ShadowLiveWallpaperManager.setLive(null);
        GalleryPreviewActivity activity = pick();
        // The copy is made during setup, before any click.
        assertArrayEquals(image, Files.readAllBytes(activity.getFileStreamPath("custom_wallpaper").toPath()));
        activity.findViewById(R.id.agp_set).performClick();
        assertPickerFor4K(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void setSwitchesTheModeWhen4KIsAlreadyTheLiveWallpaper() throws Exception {
        // The 4K service is reported as the current live wallpaper.
        ShadowLiveWallpaperManager.setLive(new ComponentName(app, FourKWallpaperService.class));
        GalleryPreviewActivity activity = pick();
        View set = activity.findViewById(R.id.agp_set);
        String key = app.getString(R.string.fourkDefault);
        set.performClick();
        // The stored value starts at the default 0, and the first click stores 1 under
        // fourkDefault in FourkPref.
        assertEquals(1, app.getSharedPreferences(app.getString(R.string.FourkPref), 0).getInt(key, 0));
        set.performClick();
        // The second click stores 2.
        assertEquals(2, app.getSharedPreferences(app.getString(R.string.FourkPref), 0).getInt(key, 0));
        // In this mode Set starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

/*
 * Runs FavActivity together with WallpaperSetActivity against the served API. The detail's
 * favourite button adds one wallpaper and later removes it, and pausing and resuming the
 * favourites screen stands for coming back from the detail. Tapping a row must reopen the detail
 * with the category, id and hd URL of that favourite.
 */
package com.hd.uhd.bestqualitywallpapers.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.hd.uhd.bestqualitywallpapers.R;

import app.wallpaper.data.FileStorage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import server.ApiServer;
import server.ServedApp;

/**
 * Favourites: empty at first, then the wallpaper made a favourite in the detail, which a tap opens.
 */
@RunWith(RobolectricTestRunner.class)
public class FavActivityTest {

    private ApiServer server;

    @Before
    public void start() {
        // A new server for each test, shut down in stop.
        server = ServedApp.start();
    }

    @After
    public void stop() {
        server.shutdown();
    }

    /**
     * The detail is fully set up, so its favourite button is ready to click.
     */
    private static WallpaperSetActivity detail(Intent intent) {
        return Robolectric.buildActivity(WallpaperSetActivity.class, intent).setup().get();
    }

    @Test
    public void listsFavouritesAndTapOpensTheDetail() {
        ActivityController<FavActivity> controller = Robolectric.buildActivity(FavActivity.class).setup();
        FavActivity favs = controller.get();
        // Lets the first load of the list finish before the empty checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, favs.adapter.getItemCount());
        assertEquals(0, favs.recyclerView.getChildCount());

        // The hd URL the reopened detail must carry.
        String hd = FileStorage.imageBaseUrl + "hd/nature/nature_110.jpg";
        // Opened with the small copy's URL, yet the tap below must reopen it with the hd URL.
        detail(new Intent(RuntimeEnvironment.getApplication(), WallpaperSetActivity.class)
                .putExtra("UrlIntent", FileStorage.imageBaseUrl + "small/nature/nature_110.jpg")
                .putExtra("urlCategory", "nature").putExtra("UrlID", "110")).favButton.performClick();
        // The new row is checked only after this pause and resume.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, favs.recyclerView.getChildCount());

        // The click target is the row's image view, not the row itself.
        favs.recyclerView.getChildAt(0).findViewById(R.id.rv_trending_image_wallpaper).performClick();
        Intent opened = shadowOf(favs).getNextStartedActivity();
        assertEquals(WallpaperSetActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("110", opened.getStringExtra("UrlID"));
        assertEquals("nature", opened.getStringExtra("urlCategory"));
        assertEquals(hd, opened.getStringExtra("UrlIntent"));

        // Removed in the detail, it is gone on return.
        detail(opened).favButton.performClick();
        // Another return from the detail, after the favourite was removed there.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter is empty, not just the visible rows.
        assertEquals(0, favs.adapter.getItemCount());
    }
}

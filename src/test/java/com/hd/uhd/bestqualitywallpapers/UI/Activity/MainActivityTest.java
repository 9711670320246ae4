/*
 * Fills FileStorage.features from the ApiServer's ordinary categories and then builds MainActivity
 * with them. The test checks the five tabs and the fragment behind each, and that the slider and
 * its tap open a category. It then opens the drawer with the menu button and follows its
 * favourites item, checks the share and rate intents, and checks the toast shown when no app takes
 * a share. getNextStartedActivity removes the intent it returns, so each click's intent is read
 * right after that click.
 */
package com.hd.uhd.bestqualitywallpapers.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hd.uhd.bestqualitywallpapers.R;
import com.hd.uhd.bestqualitywallpapers.UI.Fragments.CategoryFragment;
import com.hd.uhd.bestqualitywallpapers.UI.Fragments.FourDeeFragment;
import com.hd.uhd.bestqualitywallpapers.UI.Fragments.FourKFragment;
import com.hd.uhd.bestqualitywallpapers.UI.Fragments.HomeFragment;
import com.hd.uhd.bestqualitywallpapers.UI.Fragments.LiveFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.wallpaper.data.FileStorage;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import response.CategoryResponse;
import server.ApiServer;
import server.DataSet;
import server.ServedApp;

/**
 * MainActivity with the splash's data: five tabs with their fragments, the feature slider, the
 * menu button, a drawer item, share and rate.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new instance per test, so the server is started per test and shut down in
     * stop().
     */
    private final ApiServer server = ServedApp.start();

    @After
    public void stop() {
        server.shutdown();
    }

    @Test
    public void tabsSliderDrawerShareAndRate() {
        // A fresh list, so features holds exactly one entry per ordinary category of this server.
        FileStorage.features = new ArrayList<>();
        for (DataSet.Category category : server.data.ordinaryCategories()) {
            // Feature is an inner class, so a CategoryResponse instance is needed to create one.
            CategoryResponse.Feature feature = new CategoryResponse().new Feature();
            feature.displayName = category.displayName;
            feature.image = category.image;
            FileStorage.features.add(feature);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One second of main-looper time runs the delayed posts made during setup before anything
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The expected title and fragment class for each tab, by index 0 to 4.
        String[] titles = {"TOP", "4D", "LIVE", "4K", "CATEGORY"};
        Class<?>[] pages = {HomeFragment.class, LiveFragment.class, FourKFragment.class,
                FourDeeFragment.class, CategoryFragment.class};
        assertEquals(5, main.tabLayout.getTabCount());
        for (int i = 0; i < 5; i++) {
            TextView title = main.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_title);
            assertEquals(titles[i], title.getText().toString());
            // Checks the class the pager adapter returns for each index, whether or not that
            // fragment has been added yet.
            assertEquals(pages[i], main.pagerAdapter.getItem(i).getClass());
        }
        // The pager has added the first page and its neighbour.
        List<Class<?>> added = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            added.add(fragment.getClass());
        }
        assertTrue(added.contains(HomeFragment.class) && added.contains(LiveFragment.class));

        // The slider shows the features; a tap opens that category.
        assertEquals(FileStorage.features.size(), main.categories.size());
        // Each slide's image is the image base plus category/ plus the feature's image name.
        assertEquals(FileStorage.imageBaseUrl + "category/" + FileStorage.features.get(0).getImage(),
                main.categories.get(0).image);
        // The click lands on the first rv_shape_image found under the slider, which is expected to
        // be the first feature.
        main.slider.findViewById(R.id.rv_shape_image).performClick();
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(ListSameCategoryActivity.class.getName(), category.getComponent().getClassName());
        // The extra key comes from R.string.urlCategory and the value is the display name in lower
        // case.
        assertEquals(FileStorage.features.get(0).getDisplayName().toLowerCase(),
                category.getStringExtra(main.getString(R.string.urlCategory)));

        // The drawer slides open over a few drawn frames (Robolectric draws none itself here).
        main.menuButton.performClick();
        // The bitmap is only a surface to draw on; 20 rounds of 50 ms give the drawer one second
        // of animation, with a frame drawn each round.
        Bitmap frame = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            main.getWindow().getDecorView().draw(new Canvas(frame));
        }
        assertTrue(main.drawerLayout.isDrawerOpen(Gravity.START));
        // With the drawer open, its favourites row must start FavActivity.
        main.findViewById(R.id.am_ll_nav_fav).performClick();
        assertEquals(FavActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.shareButton.performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(main).getNextStartedActivity().getAction());
        main.rateButton.performClick();
        // Rate opens the store page built from the app's own package name.
        assertEquals("market://details?id=" + main.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());

        // With the host told that no app takes a share, share ends in the app's toast.
        shadowOf(main.getApplication()).checkActivities(true);
        // Removes the share.app entry that answers ACTION_SEND, so the next share finds no app.
        shadowOf(main.getPackageManager())
                .removeResolveInfosForIntent(new Intent(Intent.ACTION_SEND), "share.app");
        main.shareButton.performClick();
        assertEquals("App have not been installed.", ShadowToast.getTextOfLatestToast());
    }
}

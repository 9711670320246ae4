/*
 * Builds HomeActivity against the served API before each test. One test works the bottom bar, the
 * drawer, its items, an image pick and back; the other recreates the activity and checks its tabs.
 * The helpers share one clock: idle runs one virtual second of the main looper, settleDrawer steps
 * the drawer's slide frame by frame, and click taps a view and reports what it started. Fragments
 * are shown and hidden rather than replaced, so tab checks look at isHidden and at HomeActivity's
 * currentFragment.
 */
package com.hd.uhd.bestqualitywallpapers.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hd.uhd.bestqualitywallpapers.R;
import com.hd.uhd.bestqualitywallpapers.UI.Auto.AutoChange;

import java.time.Duration;

import app.ui.rate.RateDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import server.ApiServer;
import server.ServedApp;

/**
 * HomeActivity on the stand-in server: the bottom bar, the menu button, the drawer items and back.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Set again for every test by start; the second test replaces home when it recreates.
     */
    private ApiServer server;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void start() {
        server = ServedApp.start();
        // setup runs create, start and resume, so home is resumed before any test step.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    @After
    public void stop() {
        server.shutdown();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the drawer's slide to its end: the drawer moves on draw passes, which Robolectric skips. */
    private void settleDrawer() {
        // Sixty 16 ms steps give about one second of slide, enough for the drawer to finish
        // opening or closing.
        for (int frame = 0; frame < 60; frame++) {
            // Each call moves the drawer one step of its settle animation.
            home.drawerLayout.computeScroll();
            // Moves the clock on, so the next step sees time has passed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private String click(int id) {
        home.findViewById(id).performClick();
        // Lets any start that is posted to the main looper happen before it is read.
        idle();
        Intent started = shadowOf(home).getNextStartedActivity();
        // Explicit intents are compared by class name, implicit ones such as share by their
        // action.
        return started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
    }

    @Test
    public void bottomBarSwitchesTabsAndMenuDrawerAndBackAct() {
        BottomNavigationView bar = home.findViewById(R.id.nav_view);
        // Selecting the item in code runs the same selection handling as a tap.
        bar.setSelectedItemId(R.id.nav_category);
        idle();
        // Category is now current; both fragments stay added and only their visibility changes.
        assertSame(home.categoryFragment, home.currentFragment);
        assertFalse(home.categoryFragment.isHidden());
        assertTrue(home.homeFragment.isHidden());
        bar.setSelectedItemId(R.id.nav_home);
        idle();
        assertTrue(home.categoryFragment.isHidden());
        assertFalse(home.homeFragment.isHidden());

        // The home tab's menu button opens the drawer, a second tap closes it.
        home.findViewById(R.id.am_menu).performClick();
        settleDrawer();
        assertTrue(home.drawerLayout.isDrawerOpen(Gravity.LEFT));
        home.findViewById(R.id.am_menu).performClick();
        settleDrawer();
        // Not visible at all is stricter than not open: the drawer has fully left the screen, not
        // stopped mid-slide.
        assertFalse(home.drawerLayout.isDrawerVisible(Gravity.LEFT));

        assertEquals(FavActivity.class.getName(), click(R.id.am_ll_nav_fav));
        assertEquals(AutoChange.class.getName(), click(R.id.am_ll_nav_auto_change));
        // Share app starts an implicit send intent with no component.
        assertEquals(Intent.ACTION_SEND, click(R.id.am_ll_nav_shareApp));

        // The picked image comes back under request 11 and opens in GalleryPreviewActivity.
        home.findViewById(R.id.am_ll_nav_image_4k).performClick();
        // The image pick is started for result with request code 11.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(11, pick.requestCode);
        // Delivers the result to the home screen as if the picker returned this URI.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/picked/7")));
        Intent preview = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The URI reaches GalleryPreviewActivity as a string in the path extra, which that screen
        // reads.
        assertEquals("content://media/picked/7", preview.getStringExtra("path"));

        home.onBackPressed();
        // Here back shows RateDialog with no idling first.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recreatedHomeKeepsOneSetOfTabsOnTheChosenOne() {
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_live);
        idle();
        // recreate destroys the activity and builds a new one from its saved state; home must
        // point at the new instance.
        home = controller.recreate().get();
        idle();
        // Exactly five tab fragments sit in the host container; new tabs added beside the restored
        // ones would make this more than five.
        assertEquals(5, home.fragmentManager.getFragments().stream()
                .filter(tab -> tab.getId() == R.id.nav_host_fragment).count());
        // The restored activity knows the live tab is current and shows it.
        assertSame(home.liveFragment, home.currentFragment);
        assertFalse(home.liveFragment.isHidden());
        assertTrue(home.homeFragment.isHidden());
        // The bottom bar shows the restored tab as selected too.
        assertEquals(R.id.nav_live, ((BottomNavigationView) home.findViewById(R.id.nav_view)).getSelectedItemId());

        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_home);
        idle();
        assertTrue(home.liveFragment.isHidden());
        // The restored home tab's menu button still reaches the new activity's drawer.
        home.findViewById(R.id.am_menu).performClick();
        settleDrawer();
        assertTrue(home.drawerLayout.isDrawerOpen(Gravity.LEFT));
    }
}

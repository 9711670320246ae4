/*
 * Launches SplashActivity with the ad SDK's setting held in the system property named by
 * ADS_SplashActivity.SETTING_PROPERTY, usually pointed at an ApiServer. Four paths are covered.
 * Good settings and categories lead to HomeActivity and fill FileStorage's base URLs and lists. An
 * empty DataSet gives the error toast and no navigation. A closed port gives the offline snackbar,
 * whose Try Again reloads or only asks the user, depending on FileStorage.isConnected. SDK answers
 * carrying update_url, redirect_url or reload show the update dialog or start the splash again.
 */
package com.hd.uhd.bestqualitywallpapers.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.ServedApp.await;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.snackbar.SnackbarContentLayout;
import com.hd.uhd.bestqualitywallpapers.R;
import com.pesonal.adsdk.ADS_SplashActivity;

import java.time.Duration;

import app.wallpaper.data.FileStorage;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.ApiServer;
import server.DataSet;

/**
 * The splash: ad SDK settings, get_categories.php, then HomeActivity; the false-status toast, the
 * offline snackbar's "Try Again", and the SDK's update, redirect and reload answers.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Set by each test; null when no server was started or when it was already shut down.
     */
    private ApiServer server;

    @After
    public void stop() {
        // Skips the shutdown when the test has none running, as in the SDK-answer test and after
        // the closed-port setup.
        if (server != null) {
            server.shutdown();
        }
        // Cleared after every test so the next launch does not read a setting left by this one.
        System.clearProperty(ADS_SplashActivity.SETTING_PROPERTY);
    }

    private static SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void settingsAndCategoriesLeadToHome() throws Exception {
        server = ApiServer.start();
        // Writes the SDK setting property naming this server; the closed-port test reads it back.
        server.pointAdSdkAtThis();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        await(splash::isFinishing);
        // Running the activity to destroy lets the test check that no registered receiver is still
        // the splash's connectivity receiver.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(wrapper -> wrapper.getBroadcastReceiver() == splash.connectivityReceiver));

        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Both base URLs are stored with a trailing slash.
        assertEquals(server.apiUrl() + "/", FileStorage.apiBaseUrl);
        assertEquals(server.imageUrl() + "/", FileStorage.imageBaseUrl);
        // One stored category per ordinary category the server holds.
        assertEquals(server.data.ordinaryCategories().size(), FileStorage.categories.size());
        assertFalse(FileStorage.features.isEmpty());
    }

    @Test
    public void falseStatusShowsTheErrorToast() throws Exception {
        // An empty DataSet gives the categories call a false status.
        server = ApiServer.start(new DataSet());
        server.pointAdSdkAtThis();
        SplashActivity splash = launch();
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Error while Connecting with server\n plaese try again", ShadowToast.getTextOfLatestToast());
        // Three more seconds of looper time show that the splash still does not finish or move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void noServerSnackbarRetriesOnlineAndAsksOffline() throws Exception {
        // A server that is gone: the settings point at a closed port.
        server = ApiServer.start();
        server.pointAdSdkAtThis();
        // The setting is copied before shutdown and set again after it, so the launch uses the
        // now-closed port's address; server is nulled so stop() does not shut it down twice.
        String setting = System.getProperty(ADS_SplashActivity.SETTING_PROPERTY);
        server.shutdown();
        server = null;
        System.setProperty(ADS_SplashActivity.SETTING_PROPERTY, setting);
        SplashActivity splash = launch();
        // Searched from the root view, since the snackbar is not inside splashContainer itself.
        await(() -> splash.splashContainer.getRootView().findViewById(R.id.snackbar_action) != null);

        // The action view's parent is the SnackbarContentLayout, which gives both the message and
        // the action views.
        SnackbarContentLayout bar = (SnackbarContentLayout) splash.splashContainer.getRootView()
                .findViewById(R.id.snackbar_action).getParent();
        assertEquals("No Internet Connection", bar.getMessageView().getText().toString());
        TextView tryAgain = bar.getActionView();
        assertEquals("Try Again", tryAgain.getText().toString());
        // The action text colour the splash sets.
        assertEquals(0xffffff00, tryAgain.getCurrentTextColor());
        // Robolectric's default network counts as connected, so the first Try Again takes the
        // online path.
        assertTrue(FileStorage.isConnected);

        // Online: Try Again loads again, and the failure shows a new snackbar.
        tryAgain.performClick();
        // An action view other than the one clicked proves that a new snackbar came from the
        // second failed load.
        await(() -> findSnackbarAction(splash) != null && findSnackbarAction(splash) != tryAgain);

        // Offline (a connectivity broadcast tells the splash): Try Again only asks to check.
        ConnectivityManager cm = (ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network and sending the connectivity broadcast makes the splash's
        // receiver record the offline state.
        shadowOf(cm).setActiveNetworkInfo(null);
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FileStorage.isConnected);
        TextView again = findSnackbarAction(splash);
        again.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sdkUpdateRedirectAndReloadAnswers() {
        // Each SDK answer key paired with the label the dialog's button must show.
        String[][] answers = {{"update_url", "Update Now"}, {"redirect_url", "Install Now"}};
        for (String[] answer : answers) {
            // The setting is raw JSON, so no server is needed for these answers.
            System.setProperty(ADS_SplashActivity.SETTING_PROPERTY,
                    "{\"" + answer[0] + "\": \"https://store.example/app\"}");
            SplashActivity splash = launch();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            TextView button = dialog.findViewById(R.id.update);
            assertEquals(answer[1], button.getText().toString());
            // The click opens the store URL from the setting, and the dialog stays shown
            // afterwards.
            button.performClick();
            Intent open = shadowOf(splash).getNextStartedActivity();
            assertEquals(Uri.parse("https://store.example/app"), open.getData());
            assertTrue(dialog.isShowing());
        }

        // A reload answer makes the splash finish and start a new SplashActivity.
        System.setProperty(ADS_SplashActivity.SETTING_PROPERTY, "{\"reload\": true}");
        SplashActivity splash = launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns null until a snackbar with an action is on screen.
     */
    private static TextView findSnackbarAction(SplashActivity splash) {
        return splash.splashContainer.getRootView().findViewById(R.id.snackbar_action);
    }
}

/*
 * Presses back on HomeActivity twice against the served API and checks both of RateDialog's
 * buttons. backOn is the shared step: it presses back, lets the main looper run one second of
 * virtual time, and returns the newest dialog. OK must leave the home screen open, so that the
 * second back can reach the cancel button on the same activity.
 */
package app.ui.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.hd.uhd.bestqualitywallpapers.UI.Activity.HomeActivity;
import com.hd.uhd.bestqualitywallpapers.UI.Activity.ThankYouActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import server.ApiServer;
import server.ServedApp;

/**
 * Back on the home screen shows RateDialog: OK opens the app's store page, cancel (through the
 * interstitial) opens ThankYouActivity and closes the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own server, and stop shuts
     * it down.
     */
    private final ApiServer server = ServedApp.start();

    @After
    public void stop() {
        server.shutdown();
    }

    private static RateDialog backOn(HomeActivity home) {
        home.onBackPressed();
        // Runs the main-looper tasks due within one second, so a dialog shown with a short delay
        // is up before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The cast throws if the newest dialog is not a RateDialog.
        RateDialog dialog = (RateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void okOpensStorePageAndCancelThanksAndClosesHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        RateDialog rate = backOn(home);
        rate.okButton.performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the running package name, not from a fixed id.
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
        assertFalse(rate.isShowing());
        // OK does not finish the home screen; the second backOn depends on this.
        assertFalse(home.isFinishing());

        RateDialog cancel = backOn(home);
        cancel.cancelButton.performClick();
        Intent thanks = shadowOf(home).getNextStartedActivity();
        assertEquals(ThankYouActivity.class.getName(), thanks.getComponent().getClassName());
        // Cancel finishes the home screen after it starts ThankYouActivity.
        assertTrue(home.isFinishing());
        assertFalse(cancel.isShowing());
        // Building ThankYouActivity from the started intent checks that it sets up with exactly
        // that intent.
        Robolectric.buildActivity(ThankYouActivity.class, thanks).setup();
    }
}

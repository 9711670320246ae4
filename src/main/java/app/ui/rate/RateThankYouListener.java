/*
 * Interstitial close callback for the rate dialog: it launches ThankYouActivity, finishes the host
 * activity and dismisses the dialog.
 */
package app.ui.rate;

import android.app.Activity;
import android.content.Intent;

import com.hd.uhd.bestqualitywallpapers.UI.Activity.ThankYouActivity;

import com.pesonal.adsdk.AdManager;

public class RateThankYouListener implements AdManager.InterstitialListener {

    public final RateDialog rateDialog;

    public RateThankYouListener(RateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public void onAdClosed() {
        // The dialog's context must be an Activity, because it is cast below to call finish.
        Intent intent = new Intent(rateDialog.context, ThankYouActivity.class);
        rateDialog.context.startActivity(intent);
        ((Activity) rateDialog.context).finish();
        rateDialog.dismiss();
    }
}

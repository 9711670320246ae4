/*
 * Acts as an AdManager interstitial listener that starts the AutoChange activity from the given
 * HomeActivity once the ad closes, so the screen opens only after the ad step is over.
 */
package app.ui.task;

import android.content.Intent;

import com.hd.uhd.bestqualitywallpapers.UI.Activity.HomeActivity;
import com.hd.uhd.bestqualitywallpapers.UI.Auto.AutoChange;

import com.pesonal.adsdk.AdManager;

public class AutoChangeLauncher implements AdManager.InterstitialListener {
    public final HomeActivity activity;

    public AutoChangeLauncher(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        Intent intent = new Intent(activity, AutoChange.class);
        activity.startActivity(intent);
    }
}

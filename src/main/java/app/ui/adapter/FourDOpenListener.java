/*
 * Runs after the interstitial shown for a tapped 4D thumbnail is closed, then opens FourDActivity
 * using the adapter's context. The chosen movement travels through the static
 * FileStorage.selectedItem, not through an Intent extra.
 */
package app.ui.adapter;

import android.content.Intent;

import com.hd.uhd.bestqualitywallpapers.UI.Activity.FourDActivity;

import com.pesonal.adsdk.AdManager;
import app.wallpaper.data.FileStorage;
import model.MovementResponse.Movement;

public class FourDOpenListener implements AdManager.InterstitialListener {
    public final FourDAdapter adapter;
    public final Movement item;

    public FourDOpenListener(FourDAdapter fourDAdapter, Movement item) {
        this.adapter = fourDAdapter;
        this.item = item;
    }

    @Override
    public void onAdClosed() {
        Intent intent = new Intent(adapter.context, FourDActivity.class);
        // Assigned before startActivity, so the value is already set when the activity is
        // launched.
        FileStorage.selectedItem = item;
        adapter.context.startActivity(intent);
    }
}

/*
 * Runs after the interstitial started from an AutoCategoryAdapter card closes, and opens
 * ListSameCategoryActivity for that card's category.
 */
package app.ui.adapter;

import android.content.Intent;

import com.hd.uhd.bestqualitywallpapers.R;
import com.hd.uhd.bestqualitywallpapers.UI.Activity.ListSameCategoryActivity;

import com.pesonal.adsdk.AdManager;

public class CategoryClickListener implements AdManager.InterstitialListener {
    public final AutoCategoryAdapter adapter;
    public final int position;

    public CategoryClickListener(AutoCategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onAdClosed() {
        Intent intent = new Intent(adapter.context, ListSameCategoryActivity.class);
        // The extra key comes from the urlCategory string resource, and the value is the item's
        // name rather than its display name.
        intent.putExtra(adapter.context.getString(R.string.urlCategory),
                adapter.items.get(position).getName());
        adapter.context.startActivity(intent);
    }
}

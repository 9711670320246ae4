package app.ui.adapter;

import android.content.Intent;

import com.hd.uhd.bestqualitywallpapers.R;
import com.hd.uhd.bestqualitywallpapers.UI.Activity.WallpaperSetActivity;

import com.pesonal.adsdk.AdManager;
import model.Details;

/**
 * onAdClosed() starts WallpaperSetActivity for one tapped wallpaper, using the adapter's context
 * and intentCode.
 */
public class WallpaperOpenListener implements AdManager.InterstitialListener {
    public final WallpaperAdapter adapter;
    public final String url;
    public final Details item;

    public WallpaperOpenListener(WallpaperAdapter wallpaperAdapter, String url, Details item) {
        this.adapter = wallpaperAdapter;
        this.url = url;
        this.item = item;
    }

    @Override
    public void onAdClosed() {
        Intent intent = new Intent(adapter.context, WallpaperSetActivity.class);
        intent.putExtra(adapter.context.getString(R.string.UrlIntent), url);
        // The key named urlCategory carries item.category and the key UrlID carries item.id.
        intent.putExtra(adapter.context.getString(R.string.urlCategory), item.category);
        intent.putExtra(adapter.context.getString(R.string.UrlID), item.id);
        intent.putExtra("intentCode", adapter.intentCode);
        adapter.context.startActivity(intent);
    }
}

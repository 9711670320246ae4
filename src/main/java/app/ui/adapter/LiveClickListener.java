/*
 * Runs after an interstitial closes and opens LiveWallpaperActivity for a live wallpaper, passing
 * on the preview URL and a video URL built from the file name.
 */
package app.ui.adapter;

import android.content.Intent;

import com.hd.uhd.bestqualitywallpapers.R;
import com.hd.uhd.bestqualitywallpapers.UI.Activity.LiveWallpaperActivity;

import app.wallpaper.data.FileStorage;

import com.pesonal.adsdk.AdManager;

public class LiveClickListener implements AdManager.InterstitialListener {
    public final LiveWallpaperAdapter adapter;
    public final String fileName;
    public final String url;

    public LiveClickListener(LiveWallpaperAdapter adapter, String fileName, String url) {
        this.adapter = adapter;
        this.fileName = fileName;
        this.url = url;
    }

    @Override
    public void onAdClosed() {
        // fileName must contain a '.', because the extension is cut at the last dot and replaced
        // with ".mp4": "sea.jpg" becomes "sea.mp4". With no dot, lastIndexOf gives -1 and
        // substring throws.
        String fileName = this.fileName.substring(0, this.fileName.lastIndexOf("."));
        fileName = fileName + ".mp4";
        // The video path is FileStorage.imageBaseUrl followed by "live/" and the new name, which is
        // also sent as "name".
        String loadUrl =FileStorage.imageBaseUrl + "live/" + fileName;
        Intent intent = new Intent(this.adapter.context, LiveWallpaperActivity.class);
        intent.putExtra(this.adapter.context.getString(R.string.UrlIntent), this.url);
        intent.putExtra(this.adapter.context.getString(R.string.UrlLive), loadUrl);
        intent.putExtra("name", fileName);
        this.adapter.context.startActivity(intent);
    }
}

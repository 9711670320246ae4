/*
 * Watches a Glide load for WallpaperSetActivity: on success it allows leaving the screen through
 * setExitAllowed, and on failure it sets loadFailed on the activity.
 */
package app.ui.task;

import android.graphics.drawable.Drawable;

import com.hd.uhd.bestqualitywallpapers.UI.Activity.WallpaperSetActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GlideRequestListener implements RequestListener<Drawable> {
    public final WallpaperSetActivity activity;

    public GlideRequestListener(WallpaperSetActivity activity) {
        this.activity = activity;
    }

    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        WallpaperSetActivity.setExitAllowed(activity, true);
        // Returning false lets Glide go on and set the drawable on the target itself.
        return false;
    }

    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                      boolean isFirstResource) {
        activity.loadFailed = true;
        // Returning false keeps Glide's normal failure handling, such as showing any error
        // drawable.
        return false;
    }
}

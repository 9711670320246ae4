package app.ui.task;

import android.graphics.drawable.Drawable;

import com.hd.uhd.bestqualitywallpapers.UI.Activity.WallpaperSetActivity;

import h.c.a.p.a;
import h.c.a.p.n.r;
import h.c.a.t.e_2;
import h.c.a.t.j.i_2;

public class GlideRequestListener implements e_2<Drawable> {
    public final WallpaperSetActivity activity;

    public GlideRequestListener(WallpaperSetActivity activity) {
        this.activity = activity;
    }

    /**
     * Once the image is ready, leaving the wallpaper screen is allowed. Returns false.
     */
    public boolean a(Drawable resource, Object model, i_2<Drawable> target, a dataSource, boolean isFirstResource) {
        WallpaperSetActivity.setExitAllowed(activity, true);
        return false;
    }

    /**
     * On failure, only loadFailed is set, and exit is not enabled here. Returns false.
     */
    public boolean a(r e, Object model, i_2<Drawable> target,
                      boolean isFirstResource) {
        activity.loadFailed = true;
        return false;
    }
}

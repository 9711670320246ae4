package app.ui.task;

import android.graphics.Bitmap;

import com.hd.uhd.bestqualitywallpapers.UI.Activity.WallpaperSetActivity;

import j.a.n.c;

/**
 * Puts the delivered value into the preview image. The value must be a Bitmap, or the cast throws.
 */
public final class WallpaperImageCallback implements c {
    private final WallpaperSetActivity activity;
    public WallpaperImageCallback(WallpaperSetActivity activity) { this.activity = activity; }

    @Override
    public final void a(Object value) {
        (this.activity.imagePreview).setImageBitmap((Bitmap) value);
    }
}

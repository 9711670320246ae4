/*
 * Takes a value from an RxJava stream and shows it in the activity's imagePreview. The Consumer is
 * raw, so any value that is not a Bitmap fails the cast.
 */
package app.ui.task;

import android.graphics.Bitmap;

import com.hd.uhd.bestqualitywallpapers.UI.Activity.WallpaperSetActivity;

import io.reactivex.functions.Consumer;

public final class WallpaperImageCallback implements Consumer {
    private final WallpaperSetActivity activity;
    public WallpaperImageCallback(WallpaperSetActivity activity) { this.activity = activity; }

    @Override
    public final void accept(Object value) {
        (this.activity.imagePreview).setImageBitmap((Bitmap) value);
    }
}

/*
 * Loads one bitmap for each entry in FourDActivity.data's getLayers(). Each call gets a remote
 * path built from pathFormat and a local file named folderId_layer in the files directory.
 */
package app.ui.task;

import android.graphics.Bitmap;

import com.hd.uhd.bestqualitywallpapers.UI.Activity.FourDActivity;

import java.io.File;
import java.util.concurrent.Callable;

public class LoadWallpapersTask implements Callable<Bitmap[]> {
    public final FourDActivity activity;

    public LoadWallpapersTask(FourDActivity activity) {
        this.activity = activity;
    }

    @Override
    public Bitmap[] call() {
        // Layers fill slots 0 to 2 in order, and with fewer layers the remaining slots stay null.
        Bitmap[] bitmaps = new Bitmap[3];
        for (int i = 0; i < FourDActivity.data.getLayers().size(); i++) {
            File imageFile = new File(activity.getFilesDir().getAbsolutePath() + "/" +
                    FourDActivity.data.getFolderId() + "_" + FourDActivity.data.getLayers().get(i));
            bitmaps[i] = activity.loadBitmap(String.format(
                    activity.pathFormat,
                    FourDActivity.data.getFolderId(),
                    FourDActivity.data.getLayers().get(i)
            ), imageFile, i);
        }
        return bitmaps;
    }
}

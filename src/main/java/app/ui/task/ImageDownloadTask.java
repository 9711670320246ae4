/*
 * Downloads an image through a URLConnection and decodes it into a Bitmap, which it returns
 * untyped through the raw Callable. call() blocks on the network, so it belongs on a background
 * thread. Connection errors come out as IOException, and data that decodeStream cannot read gives
 * null.
 */
package app.ui.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.hd.uhd.bestqualitywallpapers.UI.Activity.WallpaperSetActivity;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;

public class ImageDownloadTask implements Callable {
    public final String url;

    public ImageDownloadTask(WallpaperSetActivity activity, String url) {
        this.url = url;
    }

    @Override
    public Object call() throws IOException {
        URL url = new URL(this.url);
        URLConnection connection = url.openConnection();
        connection.connect();

        try {
            Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
            return bitmap;
        } finally {
            connection.getInputStream().close();
        }
    }
}

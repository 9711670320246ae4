/*
 * Fetches an image URL for the parallax fragment and decodes it to a Bitmap, typed through
 * Callable<Bitmap>. call() does blocking network I/O, so it must run off the main thread.
 * Connection errors come out as IOException, and data that cannot be decoded gives a null Bitmap.
 */
package app.ui.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.hd.uhd.bestqualitywallpapers.UI.Activity.WallpaperSensorActivity;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;

public class ImageFetchTask implements Callable<Bitmap> {
    public final String url;

    public ImageFetchTask(WallpaperSensorActivity.ParallaxWallpaperFragment fragment, String url) {
        this.url = url;
    }

    @Override
    public Bitmap call() throws IOException {
        URL url = new URL(this.url);
        URLConnection connection = url.openConnection();
        connection.connect();
        try {
            return BitmapFactory.decodeStream(connection.getInputStream());
        } finally {
            connection.getInputStream().close();
        }
    }
}

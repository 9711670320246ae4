/*
 * Downloads the live wallpaper video from activity.liveUrl into the app's files directory under
 * activity.wallpaperName, then hands the local file to the activity's ExoPlayer on the UI thread.
 * As a Runnable it does its blocking reads on whatever thread runs it. On success it sets
 * localPath and videoUri on the activity and FileStorage.uri, and the open stream is shared
 * through FileStorage.inputStream while the copy runs.
 */
package app.ui.task;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.hd.uhd.bestqualitywallpapers.UI.Activity.LiveWallpaperActivity;

import app.wallpaper.data.FileStorage;

import com.google.android.exoplayer2.MediaItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class LiveWallpaperDownloader implements Runnable {
    public final LiveWallpaperActivity activity;

    public LiveWallpaperDownloader(LiveWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int count;
        try {
            URL url = new URL(activity.liveUrl);
            URLConnection connection = url.openConnection();
            connection.connect();
            // FileStorage.inputStream is cleared first, so if getInputStream throws it holds no
            // stream from an earlier download.
            FileStorage.inputStream = null;
            InputStream input = connection.getInputStream();
            FileStorage.inputStream = input;
            File file = new File(activity.getFilesDir(), activity.wallpaperName);
            OutputStream output = new FileOutputStream(file);
            byte[] data = new byte[1024];
            try {
                // Copies 1024-byte chunks until read returns -1 at end of stream, and the finally
                // block closes both streams even if a write fails.
                while ((count = input.read(data)) > 0) {
                    output.write(data, 0, count);
                }
            } finally {
                input.close();
                output.close();
            }
            activity.localPath = file.getAbsolutePath();
            activity.videoUri = Uri.fromFile(file);
            FileStorage.uri = activity.videoUri;
            // Player calls and view changes must happen on the UI thread, so they are posted there
            // once the file is complete.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.progressBar.setVisibility(View.GONE);
                    MediaItem.Builder builder = new MediaItem.Builder();
                    builder.setUri(activity.videoUri);
                    MediaItem mediaItem = builder.build();
                    activity.player.setMediaItem(mediaItem);
                    activity.player.prepare();
                    activity.player.setPlayWhenReady(true);
                    activity.setLiveButton.setVisibility(View.VISIBLE);
                }
            });
        } catch (IOException e) {
            // On any IOException the spinner stops with a message, and localPath and videoUri
            // keep their previous values.
            e.printStackTrace();
            activity.runOnUiThread(() -> {
                activity.progressBar.setVisibility(View.GONE);
                Toast.makeText(activity, "Error While Loading Video", Toast.LENGTH_SHORT).show();
            });
        }
    }
}

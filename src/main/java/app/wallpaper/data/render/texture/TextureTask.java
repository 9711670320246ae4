package app.wallpaper.data.render.texture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares a downloaded video for the live wallpaper off the main thread: checks that it is an
 * MP4 file (an "ftyp" box first) and copies it to the wallpaper's own file, which a later
 * download or FileStorage.saveList (it empties the files directory) leaves alone. The callback
 * hears about it on the main thread.
 */
public class TextureTask {

    /** Hears how the preparation goes, always on the main thread. */
    public interface Callback {
        void onTextureReady(String name, TextureHolder holder);

        void onTextureProgress(String message);

        void onTextureError(String message);
    }

    public final Context context;
    public final Callback callback;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TextureTask(Context context, Callback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /** The file the live wallpaper plays, outside the files directory. */
    public static File wallpaperFile(Context context) {
        return new File(context.getDir("live", Context.MODE_PRIVATE), "wallpaper.mp4");
    }

    /** params: the wallpaper's name and the path of its downloaded video. */
    public void execute(final String[] params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                prepare(params[0], params[1]);
            }
        }).start();
    }

    /** Checks and copies the video, then reports ready, or the error that stopped it. */
    public void prepare(final String name, String path) {
        File target = wallpaperFile(context);
        // Written beside the target and renamed, so a running wallpaper never reads half a file.
        File part = new File(target.getPath() + ".part");
        try {
            if (path == null) {
                throw new IOException("No video downloaded for " + name);
            }
            copyVideo(new File(path), part);
            if (!part.renameTo(target)) {
                throw new IOException("Could not save " + target);
            }
            final TextureHolder holder = new TextureHolder(name, target);
            mainHandler.post(() -> callback.onTextureReady(name, holder));
        } catch (final IOException e) {
            part.delete();
            mainHandler.post(() -> callback.onTextureError(e.getMessage()));
        }
    }

    private void copyVideo(File source, File part) throws IOException {
        long total = source.length();
        try (InputStream input = new FileInputStream(source);
             OutputStream output = new FileOutputStream(part)) {
            byte[] buffer = new byte[64 * 1024];
            long copied = 0;
            int lastPercent = -1;
            int count;
            while ((count = input.read(buffer)) > 0) {
                if (copied == 0 && !isMp4(buffer, count)) {
                    throw new IOException("Not an MP4 video: " + source);
                }
                output.write(buffer, 0, count);
                copied += count;
                final int percent = (int) (copied * 100 / Math.max(total, copied));
                if (percent != lastPercent) {
                    lastPercent = percent;
                    mainHandler.post(() -> callback.onTextureProgress(percent + "%"));
                }
            }
            if (copied == 0) {
                throw new IOException("Empty video: " + source);
            }
        }
    }

    /** An MP4 (ISO media) file starts with a box whose type, at bytes 4 to 7, is "ftyp". */
    public static boolean isMp4(byte[] head, int length) {
        return length >= 8 && head[4] == 'f' && head[5] == 't' && head[6] == 'y' && head[7] == 'p';
    }
}

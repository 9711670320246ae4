/*
 * Checks that TextureTask.prepare reports each failing video through Callback.onTextureError and
 * never through onTextureReady. One path names a file that does not exist; the other names a file
 * holding an HTML page instead of a video. After both, the wallpaper file's directory must be
 * empty.
 */
package app.wallpaper.data.render.texture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextureTaskTest {

    @Test
    public void missingOrUnreadableVideoReachesOnTextureError() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> errors = new ArrayList<>();
        List<TextureHolder> ready = new ArrayList<>();
        TextureTask task = new TextureTask(context, new TextureTask.Callback() {
            // The callbacks only record what they receive, and the assertions read it back after
            // the looper has run.
            public void onTextureReady(String name, TextureHolder holder) {
                ready.add(holder);
            }

            public void onTextureProgress(String message) {
            }

            public void onTextureError(String message) {
                errors.add(message);
            }
        });
        File notVideo = new File(context.getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(notVideo)) {
            // Text where a video should be, like a not-found page saved in place of the download.
            out.write("<html>not found</html>".getBytes("UTF-8"));
        }
        // This file is never created.
        task.prepare("gone.mp4", new File(context.getFilesDir(), "gone.mp4").getPath());
        task.prepare("clip.mp4", notVideo.getPath());
        // Runs the main looper, so results delivered through it arrive before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // One error for each of the two prepare calls.
        assertEquals(2, errors.size());
        assertEquals(0, ready.size());
        // Neither the wallpaper's file nor a partial copy is left behind.
        assertEquals(0, TextureTask.wallpaperFile(context).getParentFile().list().length);
    }
}

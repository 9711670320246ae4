/*
 * Tests the AutoNew and AwcWallpaperService wallpaper services by driving their engines by hand
 * under Robolectric. Each engine gets a BitmapHolder as its surface, so a draw shows up as a post
 * count and as pixels in a small bitmap. The main looper's clock is then advanced by the service's
 * interval to trigger the next refresh. Images come from a red PNG written into files/Auto, from
 * the saved list of category and file pairs downloaded through the local server, or from nothing,
 * in which case the engine only reschedules. The last test ties the AutoChange spinner to the
 * TimeInterval preference and to intervalMillis, which each service sets in onCreateEngine.
 */
package com.hd.uhd.bestqualitywallpapers.Utils.WallPaper.AutoWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.ServedApp.await;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bumptech.glide.Glide;
import com.hd.uhd.bestqualitywallpapers.UI.Activity.ShadowLiveWallpaperManager;
import com.hd.uhd.bestqualitywallpapers.UI.Auto.AutoChange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import app.wallpaper.data.FileStorage;
import model.Pair;
import server.ApiServer;
import server.ServedApp;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLiveWallpaperManager.class)
public class AutoWallpaperServiceTest {

    /** The wallpaper surface: a bitmap canvas that counts its posts. */
    static class BitmapHolder implements SurfaceHolder {
        /**
         * 40 by 80, matching the frame reported by getSurfaceFrame and the size passed to
         * onSurfaceChanged.
         */
        final Bitmap bitmap = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        int posts;

        /**
         * Every lock returns a new canvas on the same bitmap, so each frame draws over the last
         * and the bitmap holds the latest draw.
         */
        public Canvas lockCanvas() { return new Canvas(bitmap); }
        public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        /**
         * Only posted frames count; a draw that locks but never posts leaves the count unchanged.
         */
        public void unlockCanvasAndPost(Canvas canvas) { posts++; }
        public void addCallback(Callback callback) { }
        public void removeCallback(Callback callback) { }
        public boolean isCreating() { return false; }
        public void setType(int type) { }
        public void setFixedSize(int width, int height) { }
        public void setSizeFromLayout() { }
        public void setFormat(int format) { }
        public void setKeepScreenOn(boolean screenOn) { }
        public Rect getSurfaceFrame() { return new Rect(0, 0, 40, 80); }
        public Surface getSurface() { return null; }

        /** Hands this surface to engine and checks its first post: the red auto file. */
        void firstDraw(WallpaperService.Engine engine) {
            // The surface change triggers the first draw at once, with no looper idling.
            engine.onSurfaceChanged(this, 0, 40, 80);
            assertEquals(1, posts);
            // The centre pixel is checked, so the red image must cover the middle of the 40 by 80
            // frame.
            assertEquals(Color.RED, bitmap.getPixel(20, 40));
        }
    }

    /**
     * Writes a 30 by 30 opaque red PNG under files/Auto whatever extension the name carries, as
     * with nature_101.jpg below.
     */
    private static File saveAutoFile(android.content.Context context, String name) throws Exception {
        File dir = new File(context.getFilesDir(), "Auto");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap red = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** An AutoNew engine that draws on holder. */
    private static AutoNew.AutoEngine engineOn(AutoNew service, BitmapHolder holder) {
        // AutoEngine is an inner class of the service, so it is built with service.new; overriding
        // getSurfaceHolder makes the engine draw into holder instead of a real surface.
        return service.new AutoEngine() {
            @Override
            public SurfaceHolder getSurfaceHolder() {
                return holder;
            }
        };
    }

    @Test
    public void autoNewDrawsTheAutoFileThenTheSavedListOnItsInterval() throws Exception {
        ApiServer server = ServedApp.start();
        try {
            AutoNew service = Robolectric.setupService(AutoNew.class);
            ArrayList<Pair> list = new ArrayList<>();
            for (int id = 101; id <= 103; id++) {
                list.add(new Pair("nature", "nature_" + id + ".jpg"));
            }
            // Three entries, nature 101 to 103, in the order the engine walks them.
            FileStorage.saveList(service, FileStorage.autoArrayName, list);
            saveAutoFile(service, "cars_130.png");
            // onCreateEngine is where intervalMillis is set, as intervalsFollowTheChosenHours
            // shows, so it runs before the engine is made.
            service.onCreateEngine();
            BitmapHolder holder = new BitmapHolder();
            AutoNew.AutoEngine engine = engineOn(service, holder);
            holder.firstDraw(engine);

            // next change one hour later: entry 1 of the saved list, from the server's hd images
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3_600_000 - 1));
            assertEquals(1, holder.posts);
            // One millisecond short of an hour nothing new is posted; the extra millisecond fires
            // the refresh, and the download finishes off the main thread, hence the await.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            await(() -> holder.posts >= 2);
            assertEquals(2, holder.posts);
            // The expected colour comes from the hash of the image path: its low 24 bits as RGB,
            // with the alpha byte forced to 0xff.
            int colour = ("hd/nature/nature_102.jpg".hashCode() & 0xffffff) | 0xff000000;
            // top-left: under Robolectric Glide decodes into a larger pooled bitmap without scaling
            assertEquals(colour, holder.bitmap.getPixel(0, 0));
            // After a list draw the refresh task is scheduled again, so the cycle continues.
            assertTrue(engine.handler.hasCallbacks(engine.refreshTask));

            // then the last entry, and after it the list starts again
            for (int id : new int[]{103, 101}) {
                int posts = holder.posts;
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3_600_000));
                await(() -> holder.posts > posts);
                assertEquals((("hd/nature/nature_" + id + ".jpg").hashCode() & 0xffffff) | 0xff000000,
                        holder.bitmap.getPixel(0, 0));
            }
        } finally {
            Glide.tearDown();
            server.shutdown();
        }
    }

    @Test
    public void autoNewWithoutAListOrAnImageSkipsFramesAndKeepsRefreshing() throws Exception {
        AutoNew service = Robolectric.setupService(AutoNew.class);
        service.onCreateEngine();
        BitmapHolder holder = new BitmapHolder();
        AutoNew.AutoEngine engine = engineOn(service, holder);
        // no Auto folder: nothing is drawn, and the next refresh is still set
        engine.onSurfaceChanged(holder, 0, 40, 80);
        assertEquals(0, holder.posts);
        assertTrue(engine.handler.hasCallbacks(engine.refreshTask));

        // a file that does not decode is skipped the same way, with no saved list either
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File dir = new File(service.getFilesDir(), "Auto");
        dir.mkdirs();
        File broken = new File(dir, "broken.jpg");
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3_600_000));
        assertEquals(0, holder.posts);
        assertTrue(engine.handler.hasCallbacks(engine.refreshTask));

        // without a saved list each refresh draws from the folder
        broken.delete();
        saveAutoFile(service, "cars_130.png");
        // Each hour adds exactly one post, and every draw is the red file again.
        for (int posts = 1; posts <= 2; posts++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3_600_000));
            assertEquals(posts, holder.posts);
            assertEquals(Color.RED, holder.bitmap.getPixel(20, 40));
        }
    }

    @Test
    public void awcDrawsAnAutoFileAndRedrawsOnItsInterval() throws Exception {
        AwcWallpaperService service = Robolectric.setupService(AwcWallpaperService.class);
        File file = saveAutoFile(service, "nature_101.jpg");
        service.onCreateEngine();
        BitmapHolder holder = new BitmapHolder();
        AwcWallpaperService.AwcEngine engine = service.new AwcEngine() {
            @Override
            public SurfaceHolder getSurfaceHolder() {
                return holder;
            }
        };
        holder.firstDraw(engine);
        // The engine records the path it drew under lastfile in its preferences.
        assertEquals(file.getAbsolutePath(), service.prefs.getString("lastfile", null));

        // Awc's default interval is 60 000 ms, so 59 999 ms leaves one post and the next
        // millisecond makes two, checked at once with no await.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60_000 - 1));
        assertEquals(1, holder.posts);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, holder.posts);
    }

    /** Spinner position → hours in TimeInterval → each service's interval; defaults without it. */
    @Test
    public void intervalsFollowTheChosenHours() throws Exception {
        ShadowLiveWallpaperManager.setLive(null);
        // Gives AutoChange a base URL even though no server runs in this test.
        FileStorage.apiBaseUrl = "http://127.0.0.1/";
        AutoNew autoNew = Robolectric.setupService(AutoNew.class);
        AwcWallpaperService awc = Robolectric.setupService(AwcWallpaperService.class);
        autoNew.onCreateEngine();
        // Without a TimeInterval preference, AutoNew uses one hour and Awc one minute.
        assertEquals(3_600_000, autoNew.intervalMillis);
        awc.onCreateEngine();
        assertEquals(60_000, awc.intervalMillis);

        AutoChange activity = Robolectric.buildActivity(AutoChange.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Spinner positions 0 to 4 stand for 1, 2, 6, 12 and 24 hours, stored as TimeInterval.
        int[] hours = {1, 2, 6, 12, 24};
        for (int position = 4; position >= 0; position--) {
            activity.timeSpinner.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(hours[position], PreferenceManager.getDefaultSharedPreferences(activity).getInt("TimeInterval", 0));
        }
        // Position 2 is 6 hours, so both services read 6 × 3 600 000 = 21 600 000 ms on their next
        // onCreateEngine.
        activity.timeSpinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        autoNew.onCreateEngine();
        assertEquals(6 * 3_600_000, autoNew.intervalMillis);
        awc.onCreateEngine();
        assertEquals(6 * 3_600_000, awc.intervalMillis);
        assertFalse(autoNew.intervalMillis == 0);
    }
}

/*
 * Runs a live wallpaper whose engine draws one full-screen image at a time and then redraws it on
 * a timer. onCreateEngine turns a duration setting in hours into intervalSeconds and
 * intervalMillis before the engine is built. The engine constructor may then replace that delay
 * from the "TimeInterval" preference and restores imageIndex from "position". Each draw, whether
 * from a surface change or from the timed refresh, goes through loadNextImage. It either picks a
 * random file from the local Auto folder or has Glide fetch a listed remote image. drawImage then
 * crops the bitmap to the canvas, advances imageIndex and schedules the next refresh.
 */
package com.hd.uhd.bestqualitywallpapers.Utils.WallPaper.AutoWallpaper;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import app.wallpaper.data.FileStorage;
import model.Pair;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import h.e.c.b.WallpaperUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Live wallpaper that draws from the local Auto folder while imageIndex is 0 and from the saved
 * list otherwise, then redraws after intervalMillis.
 * An empty saved list counts as index 0.
 */
public class AutoNew extends WallpaperService {

    public SharedPreferences prefs;

    public List<Pair> imageList = new ArrayList<>();
    public int imageIndex = 0;
    public int intervalSeconds = 0;
    public int intervalMillis = 0;

    public File wallpaperDir;
    public File[] imageFiles;
    public List<Bitmap> bitmaps = new ArrayList<>();

    @Override
    public Engine onCreateEngine() {
        // A stored duration of 0 becomes 1, so the delay is at least one hour; e.g. 3 gives
        // intervalSeconds 10,800 and intervalMillis 10,800,000.
        if (WallpaperUtils.getIntSetting(getApplicationContext(), "awc_user_selected_duration").intValue() == 0)
            this.intervalSeconds = 1;
        else {
            this.intervalSeconds = WallpaperUtils.getIntSetting(getApplicationContext(), "awc_user_selected_duration").intValue();
        }

        // intervalMillis must be computed before the next line turns intervalSeconds itself from
        // hours into seconds; swapping the two lines would convert twice.
        intervalMillis = hoursToSeconds(intervalSeconds) * 1000;
        intervalSeconds = hoursToSeconds(intervalSeconds);

        return new AutoEngine();
    }

    /**
     * Integer math, so 1 hour gives 3,600; values above 596 hours overflow int once callers
     * multiply by 1000.
     */
    public final int hoursToSeconds(int input) {
        return input * 60 * 60;
    }

    public class AutoEngine extends WallpaperService.Engine {

        /**
         * A Handler built without a looper binds to the looper of the thread that creates the
         * engine; every refresh post and removal goes through it.
         */
        public Handler handler = new Handler();
        public Runnable refreshTask = new RefreshRunnable();

        public AutoEngine() {
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // The default intervalSeconds / 3600 turns seconds back into hours, so without a
            // stored "TimeInterval" the delay from onCreateEngine is kept; a stored value is read
            // as hours.
            intervalMillis = hoursToSeconds(prefs.getInt("TimeInterval", intervalSeconds / 3600)) * 1000;
            // A restored non-zero position makes the next draws use the saved list, while zero
            // keeps them on the local folder.
            imageIndex = prefs.getInt("position", 0);
        }

        public class RefreshRunnable implements Runnable {

            @Override
            public void run() {
                // imageList is filled only here, so draws before the first refresh use the local
                // folder; reloading on each refresh picks up changes to the stored list.
                imageList = FileStorage.loadList(AutoNew.this, FileStorage.autoArrayName);
                loadNextImage();
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // Clears any refresh still queued; the first draw comes from onSurfaceChanged, which
            // then schedules the next one.
            handler.removeCallbacks(refreshTask);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);

            try {
                // Each surface change draws straight away and restarts the timer from this draw; a
                // failure is printed and the surface keeps its previous content.
                loadNextImage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            handler.removeCallbacks(refreshTask);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Removing the callback ends the refresh chain, which otherwise reposts itself after
            // every draw.
            handler.removeCallbacks(refreshTask);
        }

        public final void loadNextImage() {

            // Index 0 always shows a local image even when the list is filled, so list entry 0 is
            // reached only through the wrap-around below.
            if (imageIndex == 0 || imageList.isEmpty())
                loadLocalImage();
            else {

                final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                int mWidth = displayMetrics.widthPixels;
                int mHeight = displayMetrics.heightPixels;

                // With 5 entries, indices 1 to 4 load directly and index 5 restarts at entry 0.
                if (imageIndex >= imageList.size()) {
                    imageIndex = 0;
                }

                Pair pair = imageList.get(imageIndex);
                // The target is sized to the display, and the draw happens later, when Glide calls
                // onResourceReady with the bitmap.
                Glide.with(AutoNew.this).asBitmap().load(FileStorage.imageBaseUrl + "hd/" + pair.key + "/" + pair.value).into(new ImageTarget(mWidth, mHeight));
            }
        }

        public final void loadLocalImage() {

            final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int mWidth = displayMetrics.widthPixels;
            int mHeight = displayMetrics.heightPixels;

            wallpaperDir = new File(AutoNew.this.getFilesDir().getAbsolutePath() + "/Auto");
            // listFiles gives null when the Auto folder is missing or cannot be read, which is
            // handled together with the empty case below.
            imageFiles = wallpaperDir.listFiles(new AutoImageFilter());

            Random random = new Random();
            Bitmap imageBitmap;

            if (imageFiles == null || imageFiles.length == 0) {
                skipFrame();
                return;
            }
            // The choice is random each time, so the same file can be shown twice in a row.
            File imageSelect = imageFiles.length == 1 ? imageFiles[0]
                    : imageFiles[random.nextInt(imageFiles.length)];

            // decodeFile returns null for an unreadable file, and drawImage then fails on
            // getWidth.
            // So a file that fails here skips the frame, as no file at all does above.
            imageBitmap = BitmapFactory.decodeFile(imageSelect.getAbsolutePath());
            if (imageBitmap == null) {
                skipFrame();
                return;
            }

            // bitmaps holds only the image about to be drawn; clearing it first keeps drawImage's
            // get(0) on the newest bitmap.
            if (bitmaps != null)
                bitmaps.clear();
            bitmaps.add(imageBitmap);
            drawImage();
        }

        public class AutoImageFilter implements FilenameFilter {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
            }
        }

        /**
         * A frame with nothing to draw is skipped as drawImage skips one without a canvas: the index
         * still moves on and the next refresh is scheduled.
         */
        public final void skipFrame() {
            imageIndex++;
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, intervalMillis);
        }

        public final void drawImage() {

            // Uses the single bitmap left by loadLocalImage or onResourceReady.
            Bitmap bitmap = bitmaps.get(0);

            SurfaceHolder holder = getSurfaceHolder();
            // lockCanvas gives null when the surface cannot be drawn on; nothing is drawn then,
            // but the index and schedule still move on.
            Canvas canvas = holder.lockCanvas();

            if (canvas != null) {

                int canvasWidth = canvas.getWidth();
                int canvasHeight = canvas.getHeight();
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();

                Bitmap scaledBitmap;

                // scale the image to cover the canvas and crop the centre
                int resizeHeight = canvasWidth * bitmapHeight / bitmapWidth;

                // Integer math: for a 1080x1920 canvas and a 1000x1000 bitmap, resizeHeight is
                // 1080 < 1920, so the else branch scales to 1920x1920 and crops from x = (1920 -
                // 1080) / 2 = 420.
                if (resizeHeight >= canvasHeight)
                    scaledBitmap = Bitmap.createBitmap(Bitmap.createScaledBitmap(bitmap, canvasWidth, resizeHeight, false), 0, (resizeHeight - canvasHeight) / 2, canvasWidth, canvasHeight);
                else {
                    int resizeWidth = bitmapWidth * canvasHeight / bitmapHeight;
                    scaledBitmap = Bitmap.createBitmap(Bitmap.createScaledBitmap(bitmap, resizeWidth, canvasHeight, false), (resizeWidth - canvasWidth) / 2, 0, canvasWidth, canvasHeight);
                }

                canvas.drawBitmap(scaledBitmap, 0, 0, null);
                scaledBitmap.recycle();
            }

            // The index advances whether or not anything was drawn, so the following refresh moves
            // to the next list entry.
            imageIndex++;

            if (canvas != null)
                holder.unlockCanvasAndPost(canvas);

            handler.removeCallbacks(refreshTask);
            // Removing before posting keeps only one pending refresh, even when draws come from
            // both the timer and surface changes.
            handler.postDelayed(refreshTask, intervalMillis);
        }

        public class ImageTarget extends CustomTarget<Bitmap> {

            public ImageTarget(int width, int height) {
                super(width, height);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // When Glide clears this target, the engine shows a local image instead.
                loadLocalImage();
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (bitmaps != null)
                    bitmaps.clear();
                bitmaps.add(resource);
                drawImage();
            }
        }
    }
}

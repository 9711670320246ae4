/*
 * Runs a live wallpaper that shows a random image from the app's Auto folder and redraws it on a
 * timer. onCreateEngine sets prefs and the interval before building the engine, because the
 * engine's draws read and write prefs. Each draw, whether from a surface change or from the
 * delayed drawTask, lists the folder and lets pickFile either keep the last file or pick a
 * different one. It then crops that image to the canvas and stores the file's path and the draw
 * time in prefs. pickFile reads those two values back to decide whether the interval has passed.
 */
package com.hd.uhd.bestqualitywallpapers.Utils.WallPaper.AutoWallpaper;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import h.e.c.b.WallpaperUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Calendar;
import java.util.Random;

public class AwcWallpaperService extends WallpaperService{
    public File wallpaperDir;
    public File[] imageFiles;
    /**
     * Seconds since the epoch of the last successful draw, read from prefs by pickFile.
     */
    public long lastChangeTime;
    public boolean ignoreLastFile;
    public String lastFilePath;
    /**
     * prefs is set in onCreateEngine and settings in the engine constructor; both are default
     * shared preferences, one taken from the service and one from the application context.
     */
    public SharedPreferences prefs;
    public SharedPreferences settings;
    /**
     * Delay between redraws in milliseconds; pickFile compares elapsed seconds against
     * intervalMillis / 1000.
     */
    public int intervalMillis;
    public int intervalSeconds;


    public AwcWallpaperService() {
        this.intervalMillis = 0;
        this.intervalSeconds = 0;
        this.ignoreLastFile = false;
    }

    public class AwcEngine extends Engine {
        public final Runnable drawTask;
        public final Handler handler;

        public class RedrawRunnable implements Runnable {

            @Override
            public void run() {
                try {
                    // Errors are only printed; the next redraw is posted only when drawWallpaper
                    // reaches its end.
                    AwcEngine.this.drawWallpaper();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }

        public AwcEngine() {

            this.drawTask = new RedrawRunnable();
            this.handler = new Handler();
            AwcWallpaperService.this.settings = PreferenceManager.getDefaultSharedPreferences(AwcWallpaperService.this.getApplicationContext());
            // Here "TimeInterval" is read as hours, as in AutoNew; without it, a zero duration
            // from onCreateEngine gives 60 * 1000 = 60,000 ms.
            AwcWallpaperService.this.intervalMillis = (AwcWallpaperService.this.settings.contains("TimeInterval") ? toIntervalSeconds(AwcWallpaperService.this.settings.getInt("TimeInterval", 0)) : AwcWallpaperService.this.intervalSeconds) * 1000;
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // Drops any pending redraw; onSurfaceChanged draws at once and posts the next one.
            this.handler.removeCallbacks(this.drawTask);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            try {
                drawWallpaper();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            this.handler.removeCallbacks(this.drawTask);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            this.handler.removeCallbacks(this.drawTask);
        }

        public void drawWallpaper() {
            int width;
            int height;
            SurfaceHolder holder = getSurfaceHolder();
            int scaledHeight;
            Bitmap scaledBitmap;
            // Null when the surface cannot be drawn on; then only the next redraw is scheduled.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    AwcWallpaperService.this.wallpaperDir = new File(AwcWallpaperService.this.getFilesDir().getAbsolutePath() + "/Auto");
                    AwcWallpaperService.this.imageFiles = AwcWallpaperService.this.wallpaperDir.listFiles(new AwcImageFilter());
                    // A missing folder makes imageFiles null and pickFile throws; the catch below
                    // then leaves the wallpaper as it was.
                    File pickFile = pickFile(AwcWallpaperService.this.imageFiles);
                    width = canvas.getWidth();
                    height = canvas.getHeight();
                    Bitmap bitmap = BitmapFactory.decodeFile(pickFile.getAbsolutePath());
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();

                    // scale the image to cover the canvas and crop the centre
                    scaledHeight = ((width * bitmapHeight) / bitmapWidth);
                    // For a 1080x1920 canvas and a 2000x1000 bitmap, 1080*1000/2000 = 540 < 1920,
                    // so the else branch runs.
                    if (scaledHeight >= height) {
                        scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, scaledHeight, false);
                        scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, (scaledHeight - height) / 2, width, height);
                    } else {
                        // In this branch scaledHeight holds the scaled width: 2000*1920/1000 =
                        // 3840, cropped from x = (3840 - 1080) / 2 = 1380.
                        scaledHeight = ((bitmapWidth * height) / bitmapHeight);
                        scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledHeight, height,false);
                        scaledBitmap = Bitmap.createBitmap(scaledBitmap, (scaledHeight - width) / 2, 0, width, height);
                    }
                    canvas.drawBitmap(scaledBitmap, 0.0f, 0.0f, null);
                    scaledBitmap.recycle();
                    // Written only after a successful draw, including when the same file is kept,
                    // so every redraw restarts the count toward the interval.
                    prefs.edit().putString("lastfile", pickFile.getAbsolutePath()).apply();
                    // Stored in seconds since the epoch, the unit pickFile compares in.
                    prefs.edit().putLong("lastChange", Calendar.getInstance().getTime().getTime() / 1000).apply();
                } catch (Throwable e) {
                    // the wallpaper stays unchanged when no image can be drawn
                }
            }
            if (canvas != null) {
                // The canvas is posted even after a failed draw because it was locked above.
                holder.unlockCanvasAndPost(canvas);
            }
            this.handler.removeCallbacks(this.drawTask);
            // The redraw reposts itself, so the chain runs until a surface or engine callback
            // removes drawTask.
            this.handler.postDelayed(this.drawTask, AwcWallpaperService.this.intervalMillis);
        }

        // keeps the last shown file until the interval has passed, otherwise picks a different one
        public final File pickFile(File[] files) {

            // Starting at 0 gives the catch below an index even if nextInt is never reached.
            int index = 0;

            try {
                lastFilePath = prefs.getString("lastfile", null);
                // Without a stored time the default is now minus "frequency" (900 s unless set),
                // so the last file counts as that old.
                lastChangeTime = prefs.getLong("lastChange", (Calendar.getInstance().getTime().getTime() / 1000) - ((long) settings.getInt("frequency", 900)));
                // With a single file there is no choice to make, and the interval is ignored.
                if (files.length == 1) {
                    return files[0];
                }

                // For an empty array nextInt throws IllegalArgumentException, and for null
                // files.length throws NullPointerException; the catch then indexes files again,
                // which throws on to drawWallpaper's catch.
                index = new Random().nextInt(files.length);
            } catch (IllegalArgumentException | NullPointerException e) {
                return files[index];
            }

            try {
                long currentTime = Calendar.getInstance().getTime().getTime() / 1000;
                // With no recorded file, any random choice is used.
                if (lastFilePath == null || ignoreLastFile) {
                    return files[index];
                }
                File lastFile = new File(lastFilePath);
                // E.g. intervalMillis 900,000 gives 900 s; a change 600 s ago keeps the last file
                // if it still exists, while one 900 s ago does not.
                if (currentTime - lastChangeTime < ((long) intervalMillis) / 1000 && lastFile.exists()) {
                    return lastFile;
                }
                // Draws again until the path differs from the last one; the single-file case
                // returned earlier, so another file is there to find.
                do {
                    index = new Random().nextInt(files.length);
                    if (files[index] == null) {
                        break;
                    }
                } while (files[index].getAbsolutePath().equals(lastFilePath));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return files[index];
            } catch (NullPointerException e) {
            }

            return files[index];
        }

        public class AwcImageFilter implements FilenameFilter {

            @Override
            public boolean accept(File dir, String name) {
                // Matching is case-sensitive, so names ending in ".JPG" or ".PNG" are not listed.
                return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
            }
        }
    }


    @Override
    public Engine onCreateEngine() {
        if (WallpaperUtils.getIntSetting(getApplicationContext(), "awc_user_selected_duration").intValue() == 0) {
            // A zero duration becomes 60, which toIntervalSeconds keeps as 60 seconds.
            this.intervalSeconds = 60;
        } else {
            this.intervalSeconds = WallpaperUtils.getIntSetting(getApplicationContext(), "awc_user_selected_duration").intValue();
        }

        // Computed from the raw setting before intervalSeconds is converted below; e.g. 2 gives
        // 7,200 s and 7,200,000 ms, while 300 stays 300 s.
        this.intervalMillis = toIntervalSeconds(this.intervalSeconds) * 1000;
        this.intervalSeconds = toIntervalSeconds(this.intervalSeconds);
        // Must be set before the engine is built, since its draws read and write prefs.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return new AwcEngine();
    }

    // 60, 300, 900 and 1800 are already seconds; any other value is a number of hours
    public final int toIntervalSeconds(int input) {
        switch (input) {
            case 60:
            case 300:
            case 900:
            case 1800:
                return input;
            default:
                // So 1 hour gives 3,600; values above 596 hours overflow int once callers multiply
                // by 1000.
                return input * 60 * 60;
        }
    }
}

package com.hd.uhd.bestqualitywallpapers.Utils.WallPaper.ForKWallpaper;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.hd.uhd.bestqualitywallpapers.R;

/**
 * The live wallpaper of the 4K screen and the gallery pick: draws the app's "custom_wallpaper" file
 * over the whole surface, slid by the same rotation sensor parallax as ParallaxImageView while it is
 * visible. The screens write a new file and, when this wallpaper is already set, switch the mode
 * stored under fourkDefault in the FourkPref preferences (1, 2, 1, ...); every mode change makes the
 * engine load the file again, so the new image shows at once.
 */
public class FourKWallpaperService extends WallpaperService {

    public static final String FILE_NAME = "custom_wallpaper";

    @Override
    public Engine onCreateEngine() {
        return new FourKEngine();
    }

    /** Draws the loaded bitmap on the surface; reloads it when the mode changes. */
    public class FourKEngine extends Engine
            implements ParallaxSensor.Listener, SharedPreferences.OnSharedPreferenceChangeListener {

        public Bitmap bitmap;
        public int mode;
        private SharedPreferences prefs;
        private ParallaxSensor sensor;
        private SurfaceHolder surface;
        private int width, height;
        private float offsetX, offsetY;
        private final Matrix matrix = new Matrix();
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            sensor = new ParallaxSensor(FourKWallpaperService.this, this);
            prefs = getSharedPreferences(getString(R.string.FourkPref), MODE_PRIVATE);
            prefs.registerOnSharedPreferenceChangeListener(this);
            loadWallpaper();
        }

        /** Reads the mode and decodes the saved file; no file leaves the surface black. */
        public void loadWallpaper() {
            mode = prefs.getInt(getString(R.string.fourkDefault), 0);
            bitmap = BitmapFactory.decodeFile(getFileStreamPath(FILE_NAME).getPath());
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (getString(R.string.fourkDefault).equals(key)) {
                loadWallpaper();
                draw();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible)
                sensor.register();
            else
                sensor.unregister();
            draw();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            surface = holder;
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            surface = holder;
            this.width = width;
            this.height = height;
            draw();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            surface = null;
            sensor.unregister();
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            sensor.unregister();
            prefs.unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
        }

        @Override
        public void onParallax(float x, float y) {
            offsetX = x;
            offsetY = y;
            draw();
        }

        private void draw() {
            if (surface == null)
                return;
            Canvas canvas = surface.lockCanvas();
            if (canvas == null)
                return;
            try {
                canvas.drawColor(Color.BLACK);
                if (bitmap != null) {
                    ParallaxSensor.fillMatrix(matrix, bitmap.getWidth(), bitmap.getHeight(), width, height,
                            offsetX, offsetY);
                    canvas.drawBitmap(bitmap, matrix, paint);
                }
            } finally {
                surface.unlockCanvasAndPost(canvas);
            }
        }
    }
}

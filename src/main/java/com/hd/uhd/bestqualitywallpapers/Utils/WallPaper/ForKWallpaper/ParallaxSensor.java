package com.hd.uhd.bestqualitywallpapers.Utils.WallPaper.ForKWallpaper;

import android.content.Context;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows the device's rotation vector sensor and turns its tilt, relative to the orientation at
 * registration, into a parallax offset from -1 to 1 on each axis. Shared by ParallaxImageView and
 * FourKWallpaperService, which both draw an image a little larger than their area and slide it
 * by that offset.
 */
class ParallaxSensor implements SensorEventListener {

    /** Receives the offset, x for roll (left/right tilt) and y for pitch (forward/back tilt). */
    interface Listener {
        void onParallax(float x, float y);
    }

    /** A tilt of this many radians from the start moves the image to its edge. */
    static final float MAX_TILT = (float) Math.toRadians(30);
    /** The image is drawn this much larger than the area it covers, the room it moves in. */
    static final float MARGIN = 0.1f;

    private final SensorManager sensorManager;
    private final Listener listener;
    private final float[] rotation = new float[9];
    private final float[] orientation = new float[3];
    private float[] start;
    private boolean registered;

    ParallaxSensor(Context context, Listener listener) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listener = listener;
    }

    /** Starts listening; the next reading becomes the centre. A device without the sensor gets no parallax. */
    void register() {
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (registered || sensor == null)
            return;
        start = null;
        registered = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    void unregister() {
        if (registered)
            sensorManager.unregisterListener(this);
        registered = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.getOrientation(rotation, orientation);
        if (start == null)
            start = new float[]{orientation[1], orientation[2]};
        listener.onParallax(offset(orientation[2] - start[1]), offset(orientation[1] - start[0]));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** Maps an angle difference (wrapped to -pi..pi) to -1..1. */
    private static float offset(float angle) {
        float wrapped = (float) Math.atan2(Math.sin(angle), Math.cos(angle));
        return Math.max(-1f, Math.min(1f, wrapped / MAX_TILT));
    }

    /**
     * Fills matrix so an image of imageWidth x imageHeight covers a width x height area with MARGIN
     * to spare, slid by the offset: 0 centres it, -1 and 1 bring an edge of the image to the area's
     * edge.
     */
    static void fillMatrix(Matrix matrix, int imageWidth, int imageHeight, int width, int height,
                           float x, float y) {
        matrix.reset();
        if (imageWidth <= 0 || imageHeight <= 0 || width <= 0 || height <= 0)
            return;
        float scale = Math.max((float) width / imageWidth, (float) height / imageHeight) * (1 + MARGIN);
        float left = (width - imageWidth * scale) / 2;
        float top = (height - imageHeight * scale) / 2;
        matrix.setScale(scale, scale);
        matrix.postTranslate(left * (1 + x), top * (1 + y));
    }
}

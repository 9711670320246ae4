package app.wallpaper.data.render.texture;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;

import app.wallpaper.render.model.WallpaperRenderer;

/**
 * The 4D preview: a GL surface view running WallpaperRenderer over the layers saved under
 * FileStorage.layerSettingsName. It draws only when the renderer asks, feeds the tilt from the rotation
 * sensor (relative to the first reading) into updateLayerTargets, and runs the renderer's
 * animation between its onResume and onPause.
 */
public class TexturePreview extends GLSurfaceView implements WallpaperRenderer.RenderRequester, SensorEventListener {

    /** The renderer's zoom setting (0 to 10): the room the layers move in. */
    public static final int ZOOM_LEVEL = 5;

    public WallpaperRenderer renderer;
    public SensorManager sensorManager;
    public final float[] rotation = new float[9];
    public final float[] orientation = new float[3];
    /** Pitch and roll of the first reading since the animation started. */
    public float[] start;
    public boolean running;

    public TexturePreview(Context context) {
        super(context);
    }

    /** Sets up GL ES 2 with the renderer, which loads the saved layer settings. */
    public void init() {
        setEGLContextClientVersion(2);
        renderer = new WallpaperRenderer(getContext(), this);
        setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        renderer.setZoomLevel(ZOOM_LEVEL);
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
    }

    /** Resumes GL rendering with the activity, and the sensor-driven animation with it. */
    @Override
    public void onResume() {
        super.onResume();
        startMoving();
    }

    @Override
    public void onPause() {
        stopMoving();
        super.onPause();
    }

    public void startMoving() {
        if (running) {
            return;
        }
        running = true;
        start = null;
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
        renderer.startAnimation();
    }

    public void stopMoving() {
        if (!running) {
            return;
        }
        running = false;
        sensorManager.unregisterListener(this);
        renderer.stopAnimation();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.getOrientation(rotation, orientation);
        if (start == null) {
            start = new float[]{orientation[1], orientation[2]};
        }
        // Roll (left/right tilt) moves the layers sideways, pitch moves them up and down.
        renderer.updateLayerTargets(wrap(orientation[2] - start[1]), wrap(orientation[1] - start[0]));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** An angle difference brought into -pi..pi. */
    public static float wrap(float angle) {
        return (float) Math.atan2(Math.sin(angle), Math.cos(angle));
    }
}

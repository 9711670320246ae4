package com.hd.uhd.bestqualitywallpapers.Utils.WallPaper.ForKWallpaper;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that covers itself with its image, drawn slightly larger, and slides the image with
 * the device's rotation sensor while the sensor is registered.
 */
public class ParallaxImageView extends AppCompatImageView implements ParallaxSensor.Listener {

    private final ParallaxSensor sensor;
    private final Matrix parallaxMatrix = new Matrix();
    private float offsetX, offsetY;

    public ParallaxImageView(Context context) {
        this(context, null);
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParallaxImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sensor = new ParallaxSensor(context, this);
        setScaleType(ScaleType.MATRIX);
    }

    /** Follows the sensor from the current orientation on; the image keeps its place until it moves. */
    public void registerSensor() {
        sensor.register();
    }

    /** Stops following the sensor; the image stays where it is. */
    public void unregisterSensor() {
        sensor.unregister();
    }

    /** Centres the image and follows the sensor. */
    public void startParallax() {
        onParallax(0, 0);
        registerSensor();
    }

    /** Stops following the sensor and centres the image again. */
    public void stopParallax() {
        unregisterSensor();
        onParallax(0, 0);
    }

    @Override
    public void onParallax(float x, float y) {
        offsetX = x;
        offsetY = y;
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        // called by the super constructor before the fields exist
        if (drawable == null || parallaxMatrix == null)
            return;
        ParallaxSensor.fillMatrix(parallaxMatrix, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom(), offsetX, offsetY);
        setImageMatrix(parallaxMatrix);
    }
}

/*
 * Saves one layer setting, then checks that TexturePreview registers for the rotation vector
 * sensor on resume and unregisters on pause. While registered, it turns rotation readings into
 * layer targets on its renderer, measured from the first reading. Worked case: the centre reading
 * is a 0.4 rad roll and the second a 0.7 rad roll, so the turn is 0.3 rad. At speed 1.0 the
 * layer's x target becomes zoomLevel × sin(0.3), about 0.2955 × zoomLevel.
 */
package app.wallpaper.data.render.texture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;

import app.wallpaper.data.FileStorage;
import app.wallpaper.render.model.RendererSetting;

@RunWith(RobolectricTestRunner.class)
public class TexturePreviewTest {

    @Test
    public void tiltFromTheStartMovesTheLayersWhileResumed() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's sensor manager starts with no sensors; without this one the preview has
        // nothing to register for.
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        shadowOf(sensors).addSensor(rotation);
        RendererSetting layer = new RendererSetting();
        // Movement 0 with speed 1.0 gives the plain zoom × sin(turn) target. The texture path only
        // has to be present.
        layer.repeatCount = "0";
        layer.speed = "1.0";
        layer.texturePath = "/layer";
        ArrayList<RendererSetting> settings = new ArrayList<>();
        settings.add(layer);
        // Saved before the preview is created, so that it loads exactly this one layer.
        FileStorage.saveList(context, FileStorage.layerSettingsName, settings);

        TexturePreview preview = new TexturePreview(context);
        preview.init();
        preview.onResume();
        // The preview is itself the SensorEventListener, registered for this sensor.
        assertTrue(shadowOf(sensors).hasListener(preview, rotation));
        // The first reading (a 0.4 rad roll, about the device's y axis) is the centre; then 0.7 rad.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation, roll(0.4)).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation, roll(0.7)).build());
        // The zoom is read back rather than fixed, so the check holds whatever the default level
        // is.
        float zoom = preview.renderer.zoomLevel;
        assertEquals(zoom * Math.sin(0.3), preview.renderer.layerTargetX[0], 1e-4);
        // A turn about y alone leaves the vertical target at 0.
        assertEquals(0f, preview.renderer.layerTargetY[0], 1e-4f);

        preview.onPause();
        // After pause the preview is registered for no sensor at all.
        assertFalse(shadowOf(sensors).hasListener(preview));
    }

    /** The rotation vector of a turn by angle about the y axis. */
    private static float[] roll(double angle) {
        // The order is x, y, z, w. For 0.4 rad that gives y = sin 0.2 ≈ 0.1987 and w = cos 0.2 ≈
        // 0.9801.
        return new float[]{0f, (float) Math.sin(angle / 2), 0f, (float) Math.cos(angle / 2)};
    }
}

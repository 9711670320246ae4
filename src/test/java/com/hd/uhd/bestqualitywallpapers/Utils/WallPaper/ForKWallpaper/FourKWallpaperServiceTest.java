/*
 * Checks that the 4K wallpaper engine decodes the file saved as custom_wallpaper, draws it into
 * the canvas its surface holder hands out, and shifts it by device tilt once visible. The test
 * also checks that committing a new mode to the 4K preferences makes the running engine reload the
 * file. Calls follow the engine's lifecycle order: create, surface created, surface changed, then
 * visibility, then sensor events.
 */
package com.hd.uhd.bestqualitywallpapers.Utils.WallPaper.ForKWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.SurfaceHolder;

import com.hd.uhd.bestqualitywallpapers.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class FourKWallpaperServiceTest {

    /**
     * Encodes a blank RGB image of the given size as PNG bytes, so each test file has a known
     * width to assert on.
     */
    static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void engineDrawsSavedFileWithParallaxAndReloadsItOnModeChange() throws Exception {
        FourKWallpaperService service = Robolectric.setupService(FourKWallpaperService.class);
        File file = service.getFileStreamPath("custom_wallpaper");
        Files.write(file.toPath(), png(40, 30));
        FourKWallpaperService.FourKEngine engine = (FourKWallpaperService.FourKEngine) service.onCreateEngine();
        Canvas canvas = new Canvas(Bitmap.createBitmap(108, 192, Bitmap.Config.ARGB_8888));
        // Every method other than lockCanvas returns null, so each frame the engine draws lands in
        // the test's 108 by 192 bitmap canvas.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{SurfaceHolder.class}, (p, m, a) -> m.getName().equals("lockCanvas") ? canvas : null);
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, 0, 108, 192);
        assertEquals(0, engine.mode);
        assertEquals(40, engine.bitmap.getWidth());
        // The visualization is also the failure message; it records draw calls, and the drawn
        // bitmap's description names the decoded file.
        assertTrue(ShadowCanvas.visualize(canvas), ShadowCanvas.visualize(canvas).contains("custom_wallpaper"));

        // visible: a 45 degree sideways tilt from the start slides the image to its edge (centred: -86.8)
        SensorManager sensors = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        shadowOf(sensors).addSensor(rotation);
        engine.onVisibilityChanged(true);
        // The first event at angle 0 sets the starting orientation; the second rotates 45 degrees
        // about the y axis, with y as sin(angle/2) and w as cos(angle/2).
        for (double angle : new double[]{0, Math.PI / 4}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                    .setTimestamp(1).setValues(new float[]{0, (float) Math.sin(angle / 2), 0, (float) Math.cos(angle / 2)})
                    .build());
        }
        // The expected x shift of -173.6 is twice the centred offset of -86.8.
        assertTrue(ShadowCanvas.visualize(canvas).endsWith("translate -173.6 -9.600006]]"));

        // the 4K screen saves a new file, then switches the mode of the running wallpaper
        Files.write(file.toPath(), png(20, 10));
        service.getSharedPreferences(service.getString(R.string.FourkPref), 0).edit()
                .putInt(service.getString(R.string.fourkDefault), 1).commit();
        // The assertions follow the commit with no looper idling, so the engine must switch mode
        // and reload within the commit call.
        assertEquals(1, engine.mode);
        assertEquals(20, engine.bitmap.getWidth());
    }
}

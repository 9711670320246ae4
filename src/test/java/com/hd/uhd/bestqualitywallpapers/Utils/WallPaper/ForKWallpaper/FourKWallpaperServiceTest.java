package com.hd.uhd.bestqualitywallpapers.Utils.WallPaper.ForKWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class FourKWallpaperServiceTest {

    static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void engineDrawsSavedFileAndReloadsItWhenTheModeChanges() throws Exception {
        FourKWallpaperService service = Robolectric.setupService(FourKWallpaperService.class);
        File file = service.getFileStreamPath("custom_wallpaper");
        Files.write(file.toPath(), png(40, 30));
        FourKWallpaperService.FourKEngine engine = (FourKWallpaperService.FourKEngine) service.onCreateEngine();
        Canvas canvas = new Canvas(Bitmap.createBitmap(108, 192, Bitmap.Config.ARGB_8888));
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{SurfaceHolder.class}, (p, m, a) -> m.getName().equals("lockCanvas") ? canvas : null);
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, 0, 108, 192);
        assertEquals(0, engine.mode);
        assertEquals(40, engine.bitmap.getWidth());
        assertTrue(ShadowCanvas.visualize(canvas), ShadowCanvas.visualize(canvas).contains("custom_wallpaper"));

        // the 4K screen saves a new file, then switches the mode of the running wallpaper
        Files.write(file.toPath(), png(20, 10));
        service.getSharedPreferences(service.getString(R.string.FourkPref), 0).edit()
                .putInt(service.getString(R.string.fourkDefault), 1).commit();
        assertEquals(1, engine.mode);
        assertEquals(20, engine.bitmap.getWidth());
    }
}

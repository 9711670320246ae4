/*
 * Tests WallpaperRenderer's math directly. updateProjection turns the screen and image aspect
 * ratios into a scale and x offset, setZoomLevel moves the camera and asks for a render, and saved
 * layer settings decide each layer's tilt target and its easing toward it. The lambda passed to
 * the constructor counts those render requests.
 */
package app.wallpaper.render.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.wallpaper.data.FileStorage;

@RunWith(RobolectricTestRunner.class)
public class WallpaperRendererTest {
    /**
     * Counts calls to the renderer's request callback.
     */
    private int requests;
    private final WallpaperRenderer renderer =
            new WallpaperRenderer(RuntimeEnvironment.getApplication(), () -> requests++);

    @Test
    public void projectionPansWideImagesAtMostAThirdAndZoomMovesTheCamera() {
        // A 9:16 portrait screen with a square image.
        renderer.aspectRatio = 0.5625f;
        renderer.imageAspectRatio = 1f;
        renderer.updateProjection();
        // The plain ratio 1 / 0.5625 would be about 1.78; the scale stops at 4/3, so the image is
        // panned over at most a third more than the screen's width.
        assertEquals(4f / 3f, renderer.scale, 1e-5f);
        assertEquals(0.1875f, renderer.xOffset, 1e-5f);
        renderer.imageAspectRatio = 0.7f;
        renderer.updateProjection();
        // 0.7 / 0.5625 ≈ 1.244 is under the 4/3 cap, so the plain ratio is used.
        assertEquals(0.7f / 0.5625f, renderer.scale, 1e-5f);
        renderer.imageAspectRatio = 0.5f;
        renderer.updateProjection();
        // An image narrower than the screen (0.5 < 0.5625) gets scale 1 and no pan, exactly.
        assertEquals(1f, renderer.scale, 0f);
        assertEquals(0f, renderer.xOffset, 0f);

        renderer.setZoomLevel(0);
        // Level 0 on a portrait screen: 0.03 / 0.5625 − 1 ≈ −0.9467.
        assertEquals(0.03f / 0.5625f - 1f, renderer.cameraZ, 1e-5f);
        renderer.aspectRatio = 1.5f;
        renderer.setZoomLevel(10);
        // Level 10 on a landscape screen: 0.06 × 1.5 − 1 = −0.91.
        assertEquals(0.06f * 1.5f - 1f, renderer.cameraZ, 1e-5f);
        // Only the two setZoomLevel calls asked for a render; neither construction nor any of the
        // three updateProjection calls did.
        assertEquals(2, requests);
    }

    @Test
    public void savedMovementAndSpeedSteerEachLayer() {
        ArrayList<RendererSetting> settings = new ArrayList<>();
        // The first field is the movement, then the speed division, then the texture path.
        settings.add(setting("0", "2.0", "/a"));
        settings.add(setting("1", "4.0", "/b"));
        FileStorage.saveList(RuntimeEnvironment.getApplication(), FileStorage.layerSettingsName, settings);
        WallpaperRenderer loaded = new WallpaperRenderer(RuntimeEnvironment.getApplication(), () -> requests++);
        loaded.setZoomLevel(10);
        // A tilt of π/2 on x and none on y, so sin gives 1 on x.
        loaded.updateLayerTargets((float) (Math.PI / 2), 0f);
        // Layer 0 follows the tilt at half the zoom, mirrored layer 1 goes the other way at a quarter.
        assertEquals(0.03f, loaded.layerTargetX[0], 1e-6f);
        // These values fit a zoom of 0.06 at level 10: 0.06 / 2.0 = 0.03, and 0.06 / 4.0 = 0.015,
        // negated for movement 1.
        assertEquals(-0.015f, loaded.layerTargetX[1], 1e-6f);
        assertEquals(0f, loaded.layerTargetY[0], 1e-6f);

        loaded.layerTargetX[0] = 0.9f;
        loaded.animationTask.run();
        // Each run moves the position a third of the way to the target: from 0 it reaches 0.3,
        // leaving a 0.6 gap.
        assertEquals(0.6f, 0.9f - loaded.layerPosX[0], 1e-6f);
        loaded.animationTask.run();
        // Second step: 0.3 + 0.6 / 3 = 0.5, leaving 0.4.
        assertEquals(0.4f, 0.9f - loaded.layerPosX[0], 1e-6f);
    }

    private static RendererSetting setting(String movement, String speed, String path) {
        RendererSetting setting = new RendererSetting();
        // repeatCount carries the movement value that the renderer reads.
        setting.repeatCount = movement;
        setting.speed = speed;
        setting.texturePath = path;
        return setting;
    }
}

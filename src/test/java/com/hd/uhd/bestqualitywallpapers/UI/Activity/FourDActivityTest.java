/*
 * Follows one 4D wallpaper from the API list to the GL preview. The test takes the first item,
 * starts it as closing the ad would, and lets FourDActivity run until it finishes itself and
 * starts PreviewForDActivity. Then it checks the saved layer files and settings, and that both a
 * fresh WallpaperRenderer and the preview's renderer read them back in the same order.
 */
package com.hd.uhd.bestqualitywallpapers.UI.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.ServedApp.await;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.FourDAdapter;
import app.ui.adapter.FourDOpenListener;
import app.wallpaper.data.FileStorage;
import app.wallpaper.render.model.RendererSetting;
import app.wallpaper.render.model.WallpaperRenderer;
import model.MovementResponse.Movement;
import network.RetrofitClient;
import network.WallpaperApi;
import server.ApiServer;
import server.ServedApp;

@RunWith(RobolectricTestRunner.class)
public class FourDActivityTest {
    private final ApiServer server = ServedApp.start();

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void savesTheLayersAndTheirSettingsAndOpensTheGlPreview() throws Exception {
        // A synchronous Retrofit call to the served API with the same label the app uses; the
        // first item of the nested data.
        Movement item = RetrofitClient.createRetrofit(server.apiUrl() + "/").create(WallpaperApi.class)
                .get4DWallpapers(ApiServer.LABEL, "").execute().body().getData().getData().get(0);
        // A plain Activity hosts the adapter, so the intent it starts is recorded on the host.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Calling onAdClosed directly stands for the interstitial being dismissed, the step that
        // starts FourDActivity.
        new FourDOpenListener(new FourDAdapter(host), item).onAdClosed();
        Intent open = shadowOf(host).getNextStartedActivity();
        FourDActivity activity = Robolectric.buildActivity(FourDActivity.class, open).setup().get();
        // Waits until FourDActivity finishes itself, which here follows starting the preview.
        await(activity::isFinishing);
        assertEquals(PreviewForDActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Folder 324, newest first: movements "0,1,2", speed divisions "8.0,4.0,2.0".
        List<RendererSetting> saved = FileStorage.loadList(activity, FileStorage.layerSettingsName);
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File layer = new File(saved.get(i).texturePath);
            // Names are the folder id plus a 1-based layer index.
            assertEquals("324_layer_" + (i + 1) + ".png", layer.getName());
            // Each layer file has content.
            assertTrue(layer.length() > 0);
            paths.add(layer.getPath());
        }
        // The request callback does nothing; the constructor reads the saved settings.
        WallpaperRenderer renderer = new WallpaperRenderer(activity, () -> { });
        assertArrayEquals(new int[]{0, 1, 2}, renderer.mirrored);
        // The speed divisions become the layer scales exactly, delta 0.
        assertArrayEquals(new float[]{8f, 4f, 2f}, renderer.layerScales, 0f);
        assertEquals(paths, renderer.texturePaths);

        // Built without an intent, so the preview depends only on the saved settings.
        PreviewForDActivity preview = Robolectric.buildActivity(PreviewForDActivity.class).setup().get();
        // The preview view is the first child of the content root.
        assertSame(preview.preview, ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(paths, preview.preview.renderer.texturePaths);
        // After setup the preview is running.
        assertTrue(preview.preview.running);
    }
}

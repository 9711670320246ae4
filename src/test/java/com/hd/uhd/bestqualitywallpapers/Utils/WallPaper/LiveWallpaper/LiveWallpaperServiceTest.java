/*
 * Checks that the live wallpaper engine plays the saved video file in a loop with both volumes at
 * zero. It also pauses and resumes the player as visibility changes, and releases it when the
 * surface goes away. The engine's media player is exposed as a field, which the test inspects
 * through Robolectric's media player shadow.
 */
package com.hd.uhd.bestqualitywallpapers.Utils.WallPaper.LiveWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import app.wallpaper.data.FileStorage;
import app.wallpaper.data.render.texture.TextureTask;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {

    @Test
    public void engineLoopsTheSavedVideoMutedWhileVisible() throws Exception {
        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        // The cached texture is static, so it is cleared to keep one test's state from reaching
        // this one.
        FileStorage.cachedTexture = null;
        File video = TextureTask.wallpaperFile(service);
        new FileOutputStream(video).close();
        // Robolectric's player only prepares sources with registered media info: here a 1000 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));

        LiveWallpaperService.VideoEngine engine = (LiveWallpaperService.VideoEngine) service.onCreateEngine();
        // A real SurfaceView supplies the holder the engine expects.
        SurfaceView surface = new SurfaceView(service);
        engine.onSurfaceCreated(surface.getHolder());
        ShadowMediaPlayer player = shadowOf(engine.mediaPlayer);
        assertEquals(State.STARTED, player.getState());
        assertEquals(DataSource.toDataSource(video.getAbsolutePath()), player.getDataSource());
        assertTrue(engine.mediaPlayer.isLooping());
        assertEquals(0f, player.getLeftVolume(), 0f);
        assertEquals(0f, player.getRightVolume(), 0f);

        engine.onVisibilityChanged(false);
        assertEquals(State.PAUSED, player.getState());
        engine.onVisibilityChanged(true);
        assertEquals(State.STARTED, player.getState());
        engine.onSurfaceDestroyed(surface.getHolder());
        // Destroying the surface must also drop the engine's player reference.
        assertNull(engine.mediaPlayer);
    }
}

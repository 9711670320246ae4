/*
 * Plays a video file as the live wallpaper, muted and looping. videoFile picks the file: the
 * holder in FileStorage.cachedTexture when there is one, otherwise TextureTask.wallpaperFile. Each
 * VideoEngine builds a MediaPlayer for that file when its surface is created, pauses and restarts
 * it as visibility changes, and releases it when the surface or the engine goes away. The engine's
 * mediaPlayer field is its only state, and every callback checks it for null or resets it.
 */
package com.hd.uhd.bestqualitywallpapers.Utils.WallPaper.LiveWallpaper;

import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import app.wallpaper.data.FileStorage;
import app.wallpaper.data.render.texture.TextureHolder;
import app.wallpaper.data.render.texture.TextureTask;

import java.io.File;
import java.io.IOException;

/**
 * Live wallpaper that plays the video TextureTask prepared on the wallpaper surface, looping and
 * muted: the one LiveWallpaperActivity handed over in FileStorage.cachedTexture, or after a
 * restart the file TextureTask saved it to.
 */
public class LiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    public File videoFile() {
        TextureHolder holder = FileStorage.cachedTexture;
        // The in-memory holder wins even when a saved file also exists; a null holder falls back
        // to the path TextureTask saves to.
        return holder != null ? holder.file : TextureTask.wallpaperFile(this);
    }

    /** Plays the video while the wallpaper is visible. */
    public class VideoEngine extends Engine {
        public MediaPlayer mediaPlayer;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // onSurfaceCreated can run again for a new surface, so any player still bound to the
            // old one is released first.
            releasePlayer();
            File video = videoFile();
            mediaPlayer = new MediaPlayer();
            try {
                // Surface and data source must be set before prepare. prepare is the synchronous
                // call, so the file is read on this thread.
                mediaPlayer.setSurface(holder.getSurface());
                mediaPlayer.setDataSource(video.getAbsolutePath());
                mediaPlayer.setLooping(true);
                // Zero on both channels keeps the wallpaper silent.
                mediaPlayer.setVolume(0f, 0f);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                // After a failure mediaPlayer is left null, so onVisibilityChanged does nothing
                // until a later surface succeeds.
                releasePlayer();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Null before a surface exists, after a failed setup, or after release.
            if (mediaPlayer == null) {
                return;
            }
            if (visible) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // The player is released before super so it stops drawing into a surface that is going
            // away.
            releasePlayer();
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            releasePlayer();
            super.onDestroy();
        }

        private void releasePlayer() {
            if (mediaPlayer != null) {
                // Clearing the field makes a second call a no-op, because both onSurfaceDestroyed
                // and onDestroy call this method.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
}

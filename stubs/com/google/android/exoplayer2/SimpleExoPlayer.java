/*
 * Stand-in for ExoPlayer's SimpleExoPlayer, which no registry serves. It decodes nothing: it
 * keeps the media item, the play state and the volume, and tells its listeners of state changes.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The player the app builds with {@link Builder}. */
public class SimpleExoPlayer implements Player {
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private MediaItem mediaItem;
    private boolean playWhenReady;
    private float volume = 1f;
    private int playbackState = STATE_IDLE;
    private boolean released;

    SimpleExoPlayer() {
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public MediaItem getCurrentMediaItem() {
        return mediaItem;
    }

    /** With a media item the player becomes ready at once; nothing is decoded. */
    public void prepare() {
        if (mediaItem != null && !released) {
            setPlaybackState(STATE_READY);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /** Only one item is ever held, so a seek just leaves the ended state. */
    public void seekTo(int windowIndex, long positionMs) {
        if (playbackState == STATE_ENDED) {
            setPlaybackState(STATE_READY);
        }
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    public void release() {
        released = true;
        playWhenReady = false;
        setPlaybackState(STATE_IDLE);
    }

    private void setPlaybackState(int state) {
        if (state != playbackState) {
            playbackState = state;
            for (Player.EventListener listener : new ArrayList<>(listeners)) {
                listener.onPlaybackStateChanged(state);
            }
        }
    }

    /** Builds a {@link SimpleExoPlayer}. */
    public static final class Builder {
        public Builder(Context context) {
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }
}

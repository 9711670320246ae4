/*
 * Stand-in for ExoPlayer's Player interface, which no registry serves: only the playback states
 * and the listener the app uses.
 */
package com.google.android.exoplayer2;

/** A media player, with its playback states. */
public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /** Hears about the player's state. */
    interface EventListener {
        /** The playback state changed to one of the STATE_ constants. */
        default void onPlaybackStateChanged(int state) {
        }
    }
}

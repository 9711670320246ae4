/*
 * Stand-in for ExoPlayer's MediaItem (decompiled name h.e.b.a.z0), which no registry serves.
 * It only keeps the uri it is built from.
 */
package com.google.android.exoplayer2;

import android.net.Uri;

/** A piece of media to play: here just its uri. */
public final class MediaItem {

    /** Where the media is. */
    public final PlaybackProperties playbackProperties;

    MediaItem(Uri uri) {
        this.playbackProperties = new PlaybackProperties(uri);
    }

    /** A media item for {@code uri}. */
    public static MediaItem fromUri(Uri uri) {
        return new Builder().setUri(uri).build();
    }

    /** The location of a media item. */
    public static final class PlaybackProperties {
        public final Uri uri;

        PlaybackProperties(Uri uri) {
            this.uri = uri;
        }
    }

    /** Builds a {@link MediaItem} (decompiled name z0.c). */
    public static final class Builder {
        private Uri uri;

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public MediaItem build() {
            return new MediaItem(uri);
        }
    }
}

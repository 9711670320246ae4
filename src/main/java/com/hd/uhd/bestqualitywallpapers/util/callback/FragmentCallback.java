package com.hd.uhd.bestqualitywallpapers.util.callback;

/**
 * What a tab fragment tells the activity that hosts it: its index and tag once created, then each
 * time it is resumed or paused.
 */
public interface FragmentCallback {
    void onFragmentCreated(int index, String tag);

    void onFragmentResumed(int index);

    void onFragmentPaused(int index);
}

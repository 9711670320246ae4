/*
 * Stand-in for the ad SDK's app-open ad manager (AppOpenManager), which no registry serves. No
 * app-open ad is ever shown.
 */
package com.hd.uhd.bestqualitywallpapers.UI.Activity;

import app.ui.task.ClickCallback;

/**
 * Shows the app-open ad before the splash goes on. With no ads, {@link #showAd(ClickCallback)}
 * calls {@code onReady()} at once. WallpaperApplication hands it out.
 */
public class AppOpenManager {

    /** Shows the app-open ad, then calls {@code callback.onReady()}: here at once. */
    public void showAd(ClickCallback callback) {
        callback.onReady();
    }
}

/*
 * Stand-in for the ad SDK's splash listener, which no registry serves.
 */
package com.pesonal.adsdk;

import org.json.JSONObject;

/**
 * Answers of {@code ADS_SplashActivity.fetchSettings(Activity, int, SplashListener)}: exactly one
 * of reload ({@link #onReload()}), redirect ({@link #onRedirect(String)}), update
 * ({@link #onUpdate(String)}), or the settings ({@link #onSettings(JSONObject)} followed by
 * {@link #onReady()}).
 */
public interface SplashListener {
    /** The splash should start again. */
    void onReload();

    /** The app has moved: the url of the new app. */
    void onRedirect(String redirectUrl);

    /** The settings (api_url, image_url, ...). */
    void onSettings(JSONObject result);

    /** An update is needed: the url to get it from. */
    void onUpdate(String url);

    /** Settings are delivered; the app may go on. */
    void onReady();
}

/*
 * Stand-in for the ad SDK's splash listener (decompiled name h.i.a.u), which no registry serves.
 */
package h.i.a;

import org.json.JSONObject;

/**
 * Answers of {@code ADS_SplashActivity.a(Activity, int, u)}: exactly one of reload
 * ({@link #b()}), redirect ({@link #b(String)}), update ({@link #a(String)}), or the settings
 * ({@link #a(JSONObject)} followed by {@link #a()}).
 */
public interface u {
    /** The splash should start again. */
    void b();

    /** The app has moved: the url of the new app. */
    void b(String redirectUrl);

    /** The settings (api_url, image_url, ...). */
    void a(JSONObject result);

    /** An update is needed: the url to get it from. */
    void a(String url);

    /** Settings are delivered; the app may go on. */
    void a();
}

/*
 * Stand-in for the ad SDK's splash activity (com.pesonal.adsdk.ADS_SplashActivity), which no
 * registry serves. It reads its answer from a local setting instead of the SDK's own server.
 */
package com.pesonal.adsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base activity of the splash: {@link #fetchSettings(Activity, int, SplashListener)} answers the
 * app's settings and {@link #getAuthLabel(Context)} gives the label the app sends as its
 * Authentication header.
 *
 * <p>The answer comes from a setting holding a JSON object, looked up in this order:
 * <ol>
 *   <li>the Java system property {@value #SETTING_PROPERTY};</li>
 *   <li>the SharedPreferences file {@value #SETTING_PREFS}, string entry {@value #SETTING_KEY}.</li>
 * </ol>
 * Keys of that object, checked in this order:
 * <ul>
 *   <li>{@code "reload": true} → {@code listener.onReload()};</li>
 *   <li>{@code "redirect_url"} → {@code listener.onRedirect(url)};</li>
 *   <li>{@code "update_url"} (only when there is no {@code "version_code"} or it is greater than
 *       the version code the app passes) → {@code listener.onUpdate(url)};</li>
 *   <li>otherwise {@code "api_url"} and {@code "image_url"} (and the optional
 *       {@code "privacy_policy_url"}, kept in {@link AdManager#privacyPolicyUrl}) →
 *       {@code listener.onSettings(settings)} then {@code listener.onReady()}.</li>
 * </ul>
 * The answer is posted to the main looper, as the SDK answers after its own network call.
 * Without a setting (or with one that is not a JSON object) there is no server to ask, so the SDK
 * gives no answer at all and the splash keeps waiting; nothing is invented.
 * {@code server.ApiServer.pointAdSdkAtThis()} writes the system property for a running stand-in
 * server.
 */
public class ADS_SplashActivity extends AppCompatActivity {
    public static final String TAG = "ADS_SplashActivity";
    /** Java system property holding the settings JSON. */
    public static final String SETTING_PROPERTY = "adsdk.settings";
    /** SharedPreferences file holding the settings JSON when the property is not set. */
    public static final String SETTING_PREFS = "adsdk";
    /** Key of the settings JSON in {@link #SETTING_PREFS}. */
    public static final String SETTING_KEY = "settings";
    /** The fixed label the app sends as Authentication; the stand-in server requires it. */
    public static final String AUTH_LABEL = "adsdk-standin-auth";

    /** Returns the label the app sends as its Authentication header. */
    public String getAuthLabel(Context context) {
        return AUTH_LABEL;
    }

    /** Reads the settings and answers the listener on the main looper, as described above. */
    public void fetchSettings(Activity activity, int versionCode, SplashListener listener) {
        String setting = System.getProperty(SETTING_PROPERTY);
        if (setting == null) {
            setting = activity.getSharedPreferences(SETTING_PREFS, Context.MODE_PRIVATE)
                    .getString(SETTING_KEY, null);
        }
        if (setting == null) {
            Log.w(TAG, "no ad SDK setting: no answer");
            return;
        }
        final JSONObject settings;
        try {
            settings = new JSONObject(setting);
        } catch (JSONException e) {
            Log.w(TAG, "ad SDK setting is not a JSON object: no answer", e);
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> answer(settings, versionCode, listener));
    }

    private static void answer(JSONObject settings, int versionCode, SplashListener listener) {
        if (settings.optBoolean("reload", false)) {
            listener.onReload();
        } else if (settings.has("redirect_url")) {
            listener.onRedirect(settings.optString("redirect_url"));
        } else if (settings.has("update_url")
                && settings.optInt("version_code", Integer.MAX_VALUE) > versionCode) {
            listener.onUpdate(settings.optString("update_url"));
        } else {
            AdManager.privacyPolicyUrl = settings.optString("privacy_policy_url", AdManager.privacyPolicyUrl);
            listener.onSettings(settings);
            listener.onReady();
        }
    }
}

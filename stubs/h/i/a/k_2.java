/*
 * Stand-in for the ad SDK's ad manager (decompiled name h.i.a.k_2), which no registry serves.
 * No ads are loaded or shown: interstitials call straight through, banners and native ads show
 * nothing.
 */
package h.i.a;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

/**
 * The ad manager, one per process ({@link #b(Context)}). Its statics are the ad ids and sizes
 * the callers pass back in; {@link #privacyPolicyUrl} is filled from the SDK setting (see
 * ADS_SplashActivity) and is "" until then.
 *
 * <p>It also stands for the callers' other name of the ad manager, app.ads.manager.RateManager:
 * getInstance(ctx) = {@link #b(Context)}, showInterstitial = {@link #a(Context, f_2, boolean, int)}
 * with interstitialAdId = {@link #L}, loadBanner = {@link #a(ViewGroup, String, String, int)} with
 * bannerAdId, bannerBackupAdId, bannerAdSize = {@link #V}, {@link #Z}, {@link #h0}, and
 * privacyPolicyUrl = {@link #privacyPolicyUrl}.
 */
public class k_2 {
    private static final String TAG = "k_2";

    /** Interstitial ad ids, passed to {@link #a(Activity, String, String, String)}. */
    public static String U = "interstitial";
    public static String Y = "interstitial-backup";
    public static String g0 = "interstitial-fallback";
    /** Banner ad ids and size, passed to {@link #a(ViewGroup, String, String, int)}. */
    public static String V = "banner";
    public static String Z = "banner-backup";
    public static int h0 = 0;
    /** Native ad ids and layout, passed to {@link #b(ViewGroup, String, String, int)}. */
    public static String W = "native";
    public static String a0 = "native-backup";
    public static int i0 = 0;
    /** The default interstitial slot passed to {@link #a(Context, f_2, boolean, int)}. */
    public static int L = 1;
    /** Set to 1 by the splash once interstitials were requested. */
    public static int H = 0;
    /** The privacy policy page, from the SDK setting's "privacy_policy_url". */
    public static String privacyPolicyUrl = "";

    private static k_2 instance;

    /** Called when an interstitial is done (here: at once, none is shown). */
    public interface f_2 {
        void a();
    }

    /** Returns the ad manager. */
    public static synchronized k_2 b(Context context) {
        if (instance == null) {
            instance = new k_2();
        }
        return instance;
    }

    /** Shows an interstitial, then calls {@code callback.a()}: with no ads, it calls it at once. */
    public void a(Context context, f_2 callback, boolean showAlways, int slot) {
        callback.a();
    }

    /** Loads interstitials for later: none are loaded. */
    public void a(Activity activity, String adId, String backupId, String fallbackId) {
        Log.d(TAG, "no interstitials to load");
    }

    /** Shows a banner in container: none is shown, the container is left as it is. */
    public void a(ViewGroup container, String adId, String backupId, int size) {
        Log.d(TAG, "no banner");
    }

    /** Shows a native ad in container: none is shown, the container is left as it is. */
    public void b(ViewGroup container, String adId, String backupId, int layout) {
        Log.d(TAG, "no native ad");
    }
}

/*
 * Stand-in for the ad SDK's ad manager, which no registry serves. No ads are loaded or shown:
 * interstitials call straight through, banners and native ads show nothing.
 */
package com.pesonal.adsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

/**
 * The ad manager, one per process ({@link #getInstance(Context)}). Its statics are the ad ids and
 * sizes the callers pass back in; {@link #privacyPolicyUrl} is filled from the SDK setting (see
 * ADS_SplashActivity) and is "" until then.
 */
public class AdManager {
    private static final String TAG = "AdManager";

    /** Interstitial ad ids, passed to {@link #loadInterstitial(Activity, String, String, String)}. */
    public static String interstitialAdId = "interstitial";
    public static String interstitialBackupAdId = "interstitial-backup";
    public static String interstitialFallbackAdId = "interstitial-fallback";
    /** Banner ad ids and size, passed to {@link #loadBanner(ViewGroup, String, String, int)}. */
    public static String bannerAdId = "banner";
    public static String bannerBackupAdId = "banner-backup";
    public static int bannerAdSize = 0;
    /** Native ad ids and layout, passed to {@link #loadNativeAd(ViewGroup, String, String, int)}. */
    public static String nativeAdId = "native";
    public static String nativeBackupAdId = "native-backup";
    public static int nativeAdLayout = 0;
    /**
     * The default interstitial slot passed to
     * {@link #showInterstitial(Context, InterstitialListener, boolean, int)}.
     */
    public static int interstitialSlot = 1;
    /** Set to 1 by the splash once interstitials were requested. */
    public static int interstitialsRequested = 0;
    /** The privacy policy page, from the SDK setting's "privacy_policy_url". */
    public static String privacyPolicyUrl = "";

    private static AdManager instance;

    /** Called when an interstitial is done (here: at once, none is shown). */
    public interface InterstitialListener {
        void onAdClosed();
    }

    /** Returns the ad manager. */
    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** Shows an interstitial, then calls {@code listener.onAdClosed()}: with no ads, at once. */
    public void showInterstitial(Context context, InterstitialListener listener, boolean showAlways, int slot) {
        listener.onAdClosed();
    }

    /** Loads interstitials for later: none are loaded. */
    public void loadInterstitial(Activity activity, String adId, String backupId, String fallbackId) {
        Log.d(TAG, "no interstitials to load");
    }

    /** Shows a banner in container: none is shown, the container is left as it is. */
    public void loadBanner(ViewGroup container, String adId, String backupId, int size) {
        Log.d(TAG, "no banner");
    }

    /** Shows a native ad in container: none is shown, the container is left as it is. */
    public void loadNativeAd(ViewGroup container, String adId, String backupId, int layout) {
        Log.d(TAG, "no native ad");
    }
}

/*
 * Starts the app: it registers a connectivity receiver that writes network state into the static
 * FileStorage.isConnected, then passes the version code to the inherited fetchSettings and answers
 * through a SplashListener. onSettings stores the API and image base URLs, each with a trailing
 * slash, and the auth label into FileStorage. onReady later reads those values to build the
 * Retrofit client and request categories, and SplashResponseCallback takes the response. The
 * client therefore depends on onSettings having run first, and apiService stays null until
 * onReady. onReload restarts the activity, while onRedirect and onUpdate stop the flow at a dialog
 * that cannot be dismissed.
 */
package com.hd.uhd.bestqualitywallpapers.UI.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hd.uhd.bestqualitywallpapers.R;
import com.hd.uhd.bestqualitywallpapers.Utils.WallpaperApplication;
import com.hd.uhd.bestqualitywallpapers.common.ConnectivityReceiver;
import app.wallpaper.data.FileStorage;
import network.WallpaperApi;
import network.RetrofitClient;
import app.ui.task.ClickCallback;
import app.ui.task.SplashResponseCallback;
import com.pesonal.adsdk.ADS_SplashActivity;
import com.wang.avi.AVLoadingIndicatorView;

import com.pesonal.adsdk.AdManager;
import com.pesonal.adsdk.SplashListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash screen. It passes the version code to fetchSettings(...) and reacts to its callbacks
 * with a restart, a blocking dialog, stored URLs or the category request. It also mirrors
 * connectivity into FileStorage.isConnected.
 */
public class SplashActivity extends ADS_SplashActivity implements ConnectivityReceiver.Listener {
    public static final String TAG = SplashActivity.class.getName();
    public ConstraintLayout splashContainer;
    public WallpaperApi apiService;
    public AVLoadingIndicatorView loader;
    public ConnectivityReceiver connectivityReceiver;
    /**
     * Taken from the application in onReady; when it is null the ad step is skipped and the data
     * load starts at once.
     */
    public AppOpenManager appOpenManager;

    /**
     * Needs apiService to be set first, and it is only created in the onReady() callback below.
     * FileStorage.authLabel is the request argument, so it must already hold a value.
     */
    public static void loadData(SplashActivity activity) {
        activity.apiService.getCategories(FileStorage.authLabel)
                .enqueue(new SplashResponseCallback(activity));
    }

    /**
     * Returns versionCode of this app's own package; 0 is returned only if the package manager
     * cannot find that package, and fetchSettings then receives 0.
     */
    public int getVersionCode() {
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Shows a dialog that back press and outside touches cannot close, and the button never
     * dismisses it either, so the splash flow ends here. Clicking opens url with any app that
     * handles ACTION_VIEW; if none exists the exception is swallowed and the dialog simply stays.
     */
    public void showRedirectDialog(String url) {
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        View dialogView = this.getLayoutInflater().inflate(R.layout.installnewappdialog, null);
        dialog.setContentView(dialogView);
        TextView update = dialogView.findViewById(R.id.update);
        TextView title = dialogView.findViewById(R.id.txt_title);
        TextView desc = dialogView.findViewById(R.id.txt_decription);
        update.setText("Install Now");
        title.setText("Install our new app now and enjoy");
        desc.setText("We have transferred our server, so install our new app by clicking the button below to enjoy the new features of app.");
        update.setOnClickListener(v -> {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
            }
        });
        // Width and background are set on the window after show(); MATCH_PARENT width with a
        // transparent background leaves only the inflated layout's own background visible.
        dialog.create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Same layout and behaviour as showRedirectDialog, but with update wording; the description is
     * hidden with GONE so it takes no space in the dialog.
     */
    public void showUpdateDialog(String url) {
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        View dialogView = this.getLayoutInflater().inflate(R.layout.installnewappdialog, null);
        dialog.setContentView(dialogView);
        TextView update = dialogView.findViewById(R.id.update);
        TextView title = dialogView.findViewById(R.id.txt_title);
        TextView desc = dialogView.findViewById(R.id.txt_decription);
        update.setText("Update Now");
        title.setText("Update our new app now and enjoy");
        desc.setText("");
        desc.setVisibility(View.GONE);
        update.setOnClickListener(v -> {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
            }
        });
        dialog.create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        splashContainer = findViewById(R.id.container_splash);
        loader = findViewById(R.id.loader);

        getSharedPreferences("APP", MODE_PRIVATE);

        // The listener is added before checkConnectivity runs, so any notification from that first
        // check already reaches this activity.
        connectivityReceiver = new ConnectivityReceiver();
        connectivityReceiver.listeners.add(this);
        connectivityReceiver.checkConnectivity(this);

        // Later connectivity broadcasts keep FileStorage.isConnected current while the receiver is
        // registered.
        registerReceiver(connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        int versionCode = getVersionCode();
        fetchSettings(this, versionCode, new SplashListener() {
            @Override
            public void onReload() {
                // Starts a new SplashActivity and finishes this one, so this instance's onDestroy
                // unregisters its receiver and the new one repeats the whole settings fetch.
                startActivity(new Intent(SplashActivity.this, SplashActivity.class));
                finish();
            }

            @Override
            public void onRedirect(String redirectUrl) {
                showRedirectDialog(redirectUrl);
            }

            @Override
            public void onSettings(JSONObject result) {
                try {
                    // Retrofit requires a base URL to end in a slash, so one is appended: an
                    // api_url of x is stored as x/. If api_url is missing, getString throws and
                    // nothing is stored; if only image_url is missing, apiBaseUrl is set but
                    // imageBaseUrl and authLabel keep their old values.
                    FileStorage.apiBaseUrl = result.getString("api_url") + "/";
                    FileStorage.imageBaseUrl = result.getString("image_url") + "/";
                    FileStorage.authLabel = SplashActivity.this.getAuthLabel(SplashActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUpdate(String url) {
                showUpdateDialog(url);
            }

            @Override
            public void onReady() {
                // The application context must be a WallpaperApplication, otherwise the cast
                // throws ClassCastException.
                appOpenManager = ((WallpaperApplication) getApplicationContext()).getAppOpenManager();
                // Both branches do the same work: request an interstitial with its backup and
                // fallback ids, set interstitialsRequested to 1, build the client and load
                // categories. With a manager present, that work waits until showAd calls back.
                if (appOpenManager != null)
                    appOpenManager.showAd(new ClickCallback() {
                        @Override
                        public void onReady() {
                            AdManager.getInstance(SplashActivity.this).loadInterstitial(SplashActivity.this, AdManager.interstitialAdId, AdManager.interstitialBackupAdId, AdManager.interstitialFallbackAdId);
                            AdManager.interstitialsRequested = 1;
                            // FileStorage.apiBaseUrl is read at this moment, so a base URL stored
                            // afterwards does not change this client.
                            SplashActivity.this.apiService = RetrofitClient
                                    .createRetrofit(FileStorage.apiBaseUrl)
                                    .create(WallpaperApi.class);
                            loadData(SplashActivity.this);
                        }
                    });
                else {
                    AdManager.getInstance(SplashActivity.this).loadInterstitial(SplashActivity.this, AdManager.interstitialAdId, AdManager.interstitialBackupAdId, AdManager.interstitialFallbackAdId);
                    AdManager.interstitialsRequested = 1;
                    SplashActivity.this.apiService = RetrofitClient
                            .createRetrofit(FileStorage.apiBaseUrl)
                            .create(WallpaperApi.class);
                    loadData(SplashActivity.this);
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        // Matches the registerReceiver call in onCreate, so the receiver stops getting broadcasts
        // once this activity is destroyed.
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    @Override
    public void onNetworkUnavailable() {
        // FileStorage.isConnected is static, so the last value written here stays visible to other
        // screens after this activity is gone.
        FileStorage.isConnected = false;
    }

    @Override
    public void onNetworkAvailable() {
        FileStorage.isConnected = true;
    }
}

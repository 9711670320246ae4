package com.hd.uhd.bestqualitywallpapers.Utils;

import android.app.Application;

import com.hd.uhd.bestqualitywallpapers.UI.Activity.AppOpenManager;

/**
 * The app's Application: it holds the one AppOpenManager, which the splash asks to show the
 * app-open ad before it loads the categories.
 */
public class WallpaperApplication extends Application {
    private AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager();
    }

    public AppOpenManager getAppOpenManager() {
        return appOpenManager;
    }
}

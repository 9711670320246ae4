package com.hd.uhd.bestqualitywallpapers.UI.Activity;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow names android.app.wallpaper.WallpaperDescription,
 * which the SDK 35 jar lacks, so WallpaperManager cannot load with it; this one (set with @Config)
 * only answers which live wallpaper is set (kept across tests: each sets it).
 */
@Implements(WallpaperManager.class)
public class ShadowLiveWallpaperManager {

    private static WallpaperInfo info;

    /** Makes the given service of this app the live wallpaper, null for a static one. */
    public static void setLive(ComponentName service) throws Exception {
        info = service == null ? null : new WallpaperInfo(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getPackageManager()
                        .queryIntentServices(new Intent().setComponent(service), 128).get(0));
    }

    @Implementation
    protected void __constructor__(android.app.IWallpaperManager service, Context context, Handler handler) {
    }

    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return info;
    }
}

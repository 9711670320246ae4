package h.e.c.b;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Small shared lookups: a stored int setting from the default preferences, and the image URL used
 * for the blurred placeholder of an hd image (its "small" copy, which loads fast).
 */
public final class WallpaperUtils {

    private WallpaperUtils() {
    }

    /**
     * The int stored under key in the app's default preferences, 0 when nothing is stored.
     */
    public static Integer getIntSetting(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    /**
     * The URL of the small copy of an image: ".../hd/12/a.jpg" becomes ".../small/12/a.jpg"; a URL
     * that already points at the small copy is returned unchanged.
     */
    public static String smallImageUrl(String imageUrl) {
        return imageUrl.replace("/hd/", "/small/");
    }
}

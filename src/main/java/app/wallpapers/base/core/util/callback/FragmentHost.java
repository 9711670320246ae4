package app.wallpapers.base.core.util.callback;

import com.hd.uhd.bestqualitywallpapers.util.callback.FragmentCallback;
import com.hd.uhd.bestqualitywallpapers.util.callback.MenuCallback;

/**
 * The activity that hosts the tab fragments (HomeActivity, MainActivity). Every tab fragment is
 * handed this host and casts it to the callbacks it reports to.
 */
public interface FragmentHost extends FragmentCallback, MenuCallback {
}

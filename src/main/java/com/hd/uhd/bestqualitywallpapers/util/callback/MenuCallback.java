package com.hd.uhd.bestqualitywallpapers.util.callback;

/**
 * The menu button of a tab: the host opens or closes its side drawer.
 */
public interface MenuCallback {
    void openMenu();
}

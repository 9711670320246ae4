package app.wallpapers.base.core.util.callback;

/**
 * An activity with a side drawer that opens it when closed and closes it when open.
 */
public interface DrawerHost {
    void toggleDrawer();
}

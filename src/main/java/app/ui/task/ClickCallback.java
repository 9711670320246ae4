package app.ui.task;

/**
 * What waits for the app-open ad: onReady is called once the ad step is over.
 */
public interface ClickCallback {
    /**
     * Called once the app-open ad is done (or there was none to show), so the caller may go on.
     */
    void onReady();
}

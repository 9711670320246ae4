package app.ui.task;

import android.view.View;
import android.widget.Toast;

import com.hd.uhd.bestqualitywallpapers.UI.Activity.SplashActivity;

import app.wallpaper.data.FileStorage;

/**
 * Retries the splash data load only while FileStorage.isConnected is true. Otherwise it asks the
 * user to check the connection.
 */
public class RetryClickListener implements View.OnClickListener {
    public final SplashActivity activity;

    public RetryClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (FileStorage.isConnected) {
            SplashActivity.loadData(activity);
        } else {
            Toast.makeText(activity, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Handles the splash screen's category request made through Retrofit. A successful response with a
 * true status stores categories and features in FileStorage, waits 2000 ms and shows an
 * interstitial. Once the ad closes it hides the loader, opens HomeActivity and finishes the
 * splash. An unsuccessful response or a false status only shows a toast, while a network failure
 * shows an indefinite snackbar whose Try Again action is a RetryClickListener.
 */
package app.ui.task;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;
import com.hd.uhd.bestqualitywallpapers.UI.Activity.HomeActivity;
import com.hd.uhd.bestqualitywallpapers.UI.Activity.SplashActivity;
import com.hd.uhd.bestqualitywallpapers.R;

import response.CategoryResponse;
import app.wallpaper.data.FileStorage;

import com.pesonal.adsdk.AdManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashResponseCallback implements Callback<CategoryResponse> {
    public final SplashActivity activity;

    public SplashResponseCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull Call<CategoryResponse> call,
                  @NonNull Response<CategoryResponse> response) {
        if (response.isSuccessful()) {
            CategoryResponse model = response.body();
            if (model.getStatus()) {
                // categories ends up as the model's own list, and features is taken from the
                // same response.
                FileStorage.categories = model.getData().getCategories();
                FileStorage.features = model.getData().getFeatures();
                // new Handler() binds to the looper of the calling thread, and Retrofit delivers
                // callbacks on the Android main thread by default, so the delayed step runs there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.getInstance(SplashResponseCallback.this.activity)
                                .showInterstitial(SplashResponseCallback.this.activity,
                                        new AdManager.InterstitialListener() {
                                            @Override
                                            public void onAdClosed() {
                                                SplashResponseCallback.this.activity
                                                        .loader.setVisibility(View.GONE);
                                                Intent intent = new Intent(
                                                        SplashResponseCallback.this.activity,
                                                        HomeActivity.class);
                                                SplashResponseCallback.this.activity.startActivity(intent);
                                                // finish() takes the splash off the back stack, so
                                                // Back from HomeActivity does not return to it.
                                                SplashResponseCallback.this.activity.finish();
                                            }
                                        }, false, AdManager.interstitialSlot);
                    }
                }, 2000);
            } else {
                // The loader stays visible here, and this branch offers no retry.
                Toast.makeText(activity, "Error while Connecting with server\n plaese try again", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "Error while Connecting with server\n plaese try again", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onFailure(@NonNull Call<CategoryResponse> call,
                  @NonNull Throwable t) {
        String message = "No Internet Connection";
        Snackbar snackbar = Snackbar.make(activity.splashContainer, message, Snackbar.LENGTH_INDEFINITE);
        // Try Again reloads only when FileStorage.isConnected is true, and the snackbar stays up
        // until dismissed because of LENGTH_INDEFINITE.
        snackbar.setAction("Try Again", new RetryClickListener(activity));

        snackbar.setActionTextColor(Color.parseColor("#ffff00"));
        snackbar.setTextColor(activity.getResources().getColor(R.color.white));
        snackbar.show();
    }
}

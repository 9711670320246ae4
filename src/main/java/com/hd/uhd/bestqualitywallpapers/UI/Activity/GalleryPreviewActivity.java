/*
 * Previews an image chosen from the device and offers it as this app's live wallpaper. onCreate
 * loads the content URI from the "path" extra into a ParallaxImageView, copies the same bytes into
 * the private file "custom_wallpaper" and reads the stored wallpaper mode. onResume and onPause
 * start and stop the parallax. The set button does one of two things: if this app's
 * FourKWallpaperService is already the live wallpaper, it updates the stored mode; otherwise it
 * sends the user to the system screen for picking a live wallpaper.
 */
package com.hd.uhd.bestqualitywallpapers.UI.Activity;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.hd.uhd.bestqualitywallpapers.R;
import com.hd.uhd.bestqualitywallpapers.Utils.WallPaper.ForKWallpaper.FourKWallpaperService;
import com.hd.uhd.bestqualitywallpapers.Utils.WallPaper.ForKWallpaper.ParallaxImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GalleryPreviewActivity extends AppCompatActivity {

    public ParallaxImageView preview;
    public ImageView setButton, backButton;

    public String path;
    /**
     * Mode number kept in SharedPreferences under fourkDefault. It is read once in onCreate, after
     * which the set button changes this field and the stored value together.
     */
    public int wallpaperMode = 0;
    public SharedPreferences prefs;

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here and starting in onResume keeps the parallax running only while the
        // activity is in the foreground.
        preview.stopParallax();
    }

    @Override
    public void onResume() {
        super.onResume();
        preview.startParallax();

    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        setContentView(R.layout.activity_gallery_preview);
        preview = findViewById(R.id.agp_preview);
        // Content URI string that HomeActivity puts after the image picker returns. Uri.parse does
        // not accept null, so this extra must be present.
        path = getIntent().getStringExtra("path");
        setButton = findViewById(R.id.agp_set);
        backButton = findViewById(R.id.agp_iv_back);

        Glide.with(this).asDrawable().load(Uri.parse(path)).centerCrop().into(preview);

        prefs = getSharedPreferences(getString(R.string.FourkPref), MODE_PRIVATE);
        wallpaperMode = prefs.getInt(getString(R.string.fourkDefault), 0);

        // Copy the picked image into app-private storage
        try {
            // Copies the image in 1024-byte chunks. openFileOutput in MODE_PRIVATE replaces any
            // earlier custom_wallpaper file, and read returns -1 at the end of the stream, which
            // ends the loop.
            InputStream inputStream = getContentResolver().openInputStream(Uri.parse(path));
            FileOutputStream fileOutputStream = openFileOutput("custom_wallpaper", MODE_PRIVATE);
            byte[] buffer = new byte[1024];
            int lengthOfFile = 0;

            while ((lengthOfFile = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, lengthOfFile);
            }

            inputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();

        } catch (FileNotFoundException e) {
            // A failed copy is only logged; the preview and the set button still run.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        setButton.setOnClickListener(v -> {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(GalleryPreviewActivity.this);
            WallpaperInfo info = wallpaperManager.getWallpaperInfo();

            boolean cannotPerform = true;

            // Only a live wallpaper reports WallpaperInfo. With a static wallpaper or another
            // app's service, cannotPerform stays true and the system picker is opened instead.
            if (info != null) {
                ServiceInfo infoService = info.getServiceInfo();

                if (infoService != null) {
                    if (info.getPackageName().equals(getPackageName()) &&
                            info.getServiceName().equals(FourKWallpaperService.class.getCanonicalName())) {

                        cannotPerform = false;

                        // The stored mode becomes 1 or 2: 0 gives 1, 1 gives 2 and 2 gives 1, so
                        // repeated taps alternate between 1 and 2.
                        wallpaperMode = wallpaperMode % 2;
                        wallpaperMode++;

                        prefs.edit().putInt(getString(R.string.fourkDefault), wallpaperMode).apply();
                        Toast.makeText(GalleryPreviewActivity.this, "Wallpaper is set", Toast.LENGTH_SHORT).show();

                    }

                }

            }

            if (cannotPerform) {
                try {
                    // Asks the system to show FourKWallpaperService directly for the user to
                    // confirm.
                    startActivity(
                            new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                                    .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                            new ComponentName(GalleryPreviewActivity.this,
                                                    FourKWallpaperService.class))
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                } catch (ActivityNotFoundException e2) {
                    try {
                        // Used when no activity handles the direct intent: the general live
                        // wallpaper list.
                        startActivity(new Intent(
                                WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    } catch (ActivityNotFoundException e1) {
                        // If neither screen exists, the user only gets a long toast.
                        Toast.makeText(GalleryPreviewActivity.this,
                                R.string.toast_failed_launch_wallpaper_chooser, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        backButton.setOnClickListener(v -> onBackPressed());
    }
}

/*
 * Shows a single wallpaper full screen. The URL comes from the launching intent's extra keyed by
 * the R.string.UrlIntent string, and Glide loads it center-cropped with a cross-fade. The back
 * icon calls onBackPressed, so it acts like the system back key.
 */
package com.hd.uhd.bestqualitywallpapers.UI.Activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.hd.uhd.bestqualitywallpapers.R;

public class WallpaperPreview extends AppCompatActivity {

    public String imageUrl;

    public ImageView previewImage, backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_preview);
        previewImage = findViewById(R.id.ap_wallaperpreview_main_image);
        backButton = findViewById(R.id.awp_iv_back);
        imageUrl = getIntent().getStringExtra(getString(R.string.UrlIntent));
        Glide.with(this)
                .load(imageUrl)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(previewImage);

        backButton.setOnClickListener(v -> onBackPressed());


    }
}

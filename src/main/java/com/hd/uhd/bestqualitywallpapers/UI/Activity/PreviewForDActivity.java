package com.hd.uhd.bestqualitywallpapers.UI.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.wallpaper.data.render.texture.TexturePreview;

public class PreviewForDActivity extends AppCompatActivity {
    public TexturePreview preview;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preview is initialised before it becomes the whole content view.
        this.preview = new TexturePreview(this);
        this.preview.init();
        setContentView(this.preview);
    }

    // The GL view must hear of the activity's pause and resume to let go of and rebuild its surface.
    @Override
    public void onResume() {
        super.onResume();
        this.preview.onResume();
    }

    @Override
    public void onPause() {
        this.preview.onPause();
        super.onPause();
    }
}

package com.hd.uhd.bestqualitywallpapers.UI.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.hd.uhd.bestqualitywallpapers.R;

/**
 * Plain thank-you screen shown after the user declines to rate the app from RateDialog; the home
 * screen has already been closed, so back leaves the app.
 */
public class ThankYouActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);
    }
}

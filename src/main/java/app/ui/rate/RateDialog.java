/*
 * Rating prompt dialog that, once created, loads a native ad into its container and wires two
 * buttons. The confirm button opens the app's store page through a market URI built from the
 * package name, then dismisses. The cancel button shows an interstitial ad, and its close callback
 * opens ThankYouActivity and finishes the host activity.
 */
package app.ui.rate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hd.uhd.bestqualitywallpapers.R;

import com.pesonal.adsdk.AdManager;

public class RateDialog extends Dialog {

    public TextView cancelButton, okButton;
    public ConstraintLayout container;
    public Context context;

    public RateDialog(Context context) {
        super(context);
        // Kept for ad loading and for RateThankYouListener, which casts it to Activity.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_rate);

        cancelButton = findViewById(R.id.btnCancel);
        okButton = findViewById(R.id.btnOk);
        container = findViewById(R.id.container2);

        AdManager.getInstance(context).loadNativeAd(container, AdManager.nativeAdId, AdManager.nativeBackupAdId, AdManager.nativeAdLayout);

        okButton.setOnClickListener(v -> {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
            dismiss();
        });

        // The dialog stays open here; RateThankYouListener dismisses it only after the ad closes.
        cancelButton.setOnClickListener(v -> AdManager.getInstance(context).showInterstitial(context, new RateThankYouListener(RateDialog.this), false, 0));
    }
}

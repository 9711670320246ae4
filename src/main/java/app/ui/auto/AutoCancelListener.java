/*
 * Dialog button handler that only dismisses the dialog, discarding any choice and leaving stored
 * settings untouched.
 */
package app.ui.auto;

import android.content.DialogInterface;

import com.hd.uhd.bestqualitywallpapers.UI.Auto.AutoChange;

public class AutoCancelListener implements DialogInterface.OnClickListener {

    public AutoCancelListener(AutoChange autoChange) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Confirm handler for the category dialog: it reads the enabled category values from the
 * AutoChange adapter, passes them to loadWallpapers, then closes the dialog.
 */
package app.ui.auto;

import android.content.DialogInterface;

import com.hd.uhd.bestqualitywallpapers.UI.Auto.AutoChange;

import java.util.List;

public class AutoOkListener implements DialogInterface.OnClickListener {

    public final AutoChange autoChange;

    public AutoOkListener(AutoChange autoChange) {
        this.autoChange = autoChange;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        /* get selected categories */
        List<String> selectedCategories = autoChange.categoryAdapter.getSelectedNames();

        // Any exception from loading is printed and swallowed, so the dialog is still dismissed
        // below.
        try {
            autoChange.loadWallpapers(selectedCategories);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.dismiss();
    }
}

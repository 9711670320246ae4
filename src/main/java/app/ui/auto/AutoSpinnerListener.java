/*
 * Maps a spinner position to an interval value and stores it under the TimeInterval key in the
 * AutoChange preferences on every selection.
 */
package app.ui.auto;

import android.view.View;
import android.widget.AdapterView;

import com.hd.uhd.bestqualitywallpapers.UI.Auto.AutoChange;

public class AutoSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final AutoChange autoChange;

    public AutoSpinnerListener(AutoChange autoChange) {
        this.autoChange = autoChange;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Starts at 1, so positions outside 0 to 4 fall through the default branch and still store
        // 1.
        int interval = 1;

        // Positions 0 to 4 map to 1, 2, 6, 12 and 24; for example, position 3 stores 12.
        switch (position) {
            case 0:
                interval = 1;
                break;
            case 1:
                interval = 2;
                break;
            case 2:
                interval = 6;
                break;
            case 3:
                interval = 12;
                break;
            case 4:
                interval = 24;
                break;
            default:
                break;
        }

        autoChange.prefs.edit().putInt("TimeInterval", interval).apply();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Moves the spinner back to its first entry, the one that maps to interval 1.
        parent.setSelection(0);
    }
}

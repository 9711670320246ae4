package app.ui.task;

import android.content.Intent;

import com.hd.uhd.bestqualitywallpapers.UI.Activity.HomeActivity;
import com.hd.uhd.bestqualitywallpapers.UI.Auto.AutoChange;

import h.i.a.k_2;

/**
 * When invoked, opens the AutoChange screen from the home activity. It keeps no state beyond that
 * activity.
 */
public class AutoChangeLauncher implements k_2.f_2 {
    public final HomeActivity activity;

    public AutoChangeLauncher(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        Intent intent = new Intent(activity, AutoChange.class);
        activity.startActivity(intent);
    }
}

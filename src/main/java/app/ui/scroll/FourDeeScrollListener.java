/*
 * Scroll listener for FourDeeFragment that asks the fragment for more rows when the list's last
 * row becomes fully visible. The fragment's isLoading flag guards the trigger, so one request
 * starts and later scrolls are ignored while the flag stays set.
 */
package app.ui.scroll;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.uhd.bestqualitywallpapers.UI.Fragments.FourDeeFragment;

public class FourDeeScrollListener extends RecyclerView.OnScrollListener {

    public final FourDeeFragment fragment;

    public FourDeeScrollListener(FourDeeFragment fourDeeFragment) {
        this.fragment = fourDeeFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    /**
     * Fires on each scroll event. It triggers only when findLastCompletelyVisibleItemPosition()
     * equals the last index, e.g. 19 for 20 items.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // Points the fragment's items at the adapter's rows, so the size check uses the live list.
        fragment.items = fragment.adapter.rows;

        if (!fragment.isLoading) {
            // For an empty list both sides are -1 (no position), so an empty list also triggers a
            // load.
            if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == fragment.items.size() - 1) {
                fragment.addLoadingItem();
                // Raised after addLoadingItem; while it stays true, further scroll events skip the
                // trigger.
                fragment.isLoading = true;
            }
        }
    }
}

/*
 * Scroll listener for HomeFragment that calls loadMore once the trending list's last row is fully
 * visible, guarded by the fragment's isLoading flag.
 */
package app.ui.scroll;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.uhd.bestqualitywallpapers.UI.Fragments.HomeFragment;

public class HomeScrollListener extends RecyclerView.OnScrollListener {

    public final HomeFragment fragment;

    public HomeScrollListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    /**
     * Triggers when findLastCompletelyVisibleItemPosition() equals the last index of the trending
     * list, e.g. 19 for 20 rows.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // Makes the fragment's items and the trending adapter share one list, so the end check
        // sees current rows.
        fragment.items = fragment.trendingAdapter.rows;

        if (!fragment.isLoading) {
            // For an empty list both sides are -1 (no position), so it triggers as well.
            if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == fragment.items.size() - 1) {
                fragment.loadMore();
                // Raised after loadMore; while it stays true, scroll events do nothing.
                fragment.isLoading = true;
            }
        }
    }
}

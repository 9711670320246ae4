package app.ui.task;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.uhd.bestqualitywallpapers.UI.Activity.ListSameCategoryActivity;

/**
 * Asks for the next page once layout.findLastCompletelyVisibleItemPosition() equals the last
 * index of the adapter list. Setting loading stops later scroll events from asking again until
 * loading is cleared.
 */
public class PaginationScrollListener extends RecyclerView.OnScrollListener {
    public final ListSameCategoryActivity activity;

    public PaginationScrollListener(ListSameCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
        // After the next line, entries is the adapter's own list rather than a copy, so changes to
        // one show in the other.
        activity.entries = activity.adapter.rows;
        if (!activity.loading) {
            if (layout != null && layout.findLastCompletelyVisibleItemPosition() == activity.entries.size() - 1) {
                activity.loadNextPage();
                activity.loading = true;
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }
}

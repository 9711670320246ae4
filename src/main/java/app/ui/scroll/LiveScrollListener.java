package app.ui.scroll;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.uhd.bestqualitywallpapers.UI.Fragments.LiveFragment;

import app.model.kind.ItemKindLoading;
import app.wallpaper.data.FileStorage;

public class LiveScrollListener extends RecyclerView.OnScrollListener {

    public final LiveFragment fragment;

    public LiveScrollListener(LiveFragment liveFragment) {
        this.fragment = liveFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    /**
     * On reaching the last row, appends a placeholder and requests the next "live" page keyed by
     * FileStorage.liveIds. Triggers when the last fully visible row is the last index,
     * e.g. 19 for 20 rows.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        fragment.items = fragment.adapter.items;

        if (!fragment.isLoading) {
            if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == fragment.items.size() - 1) {
                // rows is the adapter's own list, so the insert must be notified at once to keep
                // them in step.
                fragment.items.add(new ItemKindLoading());
                fragment.adapter.notifyItemInserted(fragment.items.size() - 1);
                fragment.viewModel.loadCategoryWallpapers("live", FileStorage.liveIds.toString());
                // Stays true until reset, blocking duplicate placeholders and requests on later
                // scroll events.
                fragment.isLoading = true;
            }
        }
    }
}

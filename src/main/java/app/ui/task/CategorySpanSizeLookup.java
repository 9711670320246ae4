/*
 * Sets grid span widths for ListSameCategoryActivity's list by row kind. Kind 0 rows take one span
 * and kind 1 or 2 rows take three, so in a grid of three spans those rows fill a whole line.
 */
package app.ui.task;

import androidx.recyclerview.widget.GridLayoutManager;

import com.hd.uhd.bestqualitywallpapers.UI.Activity.ListSameCategoryActivity;

public class CategorySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final ListSameCategoryActivity activity;

    public CategorySpanSizeLookup(ListSameCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        switch (activity.adapter.rows.get(position).getKind()) {
            case 0:
            return 1;
            case 1:
            case 2:
            return 3;
            default:
            return -1;
        }
    }
}

/*
 * Stand-in for the image slider library's adapter, which no registry serves.
 */
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the pages of a {@link SliderView}: how many there are, a holder for a page view and
 * the binding of a holder to a position. {@link #notifyDataSetChanged()} makes the slider show
 * the current data.
 */
public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {
    private SliderView slider;

    /** Holds the view of one page. */
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract int getCount();

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder, int position);

    /** Tells the slider showing this adapter that its data changed. */
    public void notifyDataSetChanged() {
        if (slider != null) {
            slider.dataSetChanged();
        }
    }

    void attach(SliderView slider) {
        this.slider = slider;
    }
}

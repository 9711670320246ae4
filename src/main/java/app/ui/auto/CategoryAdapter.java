/*
 * RecyclerView adapter for selectable categories, each shown with a label, a remote image and a
 * green or grey marker. Tapping a row flips the item's enabled flag and the matching entry in the
 * selected sparse array, then rebinds that row so the marker updates. getSelectedNames reads only
 * the enabled flags, so the items themselves hold the selection that the confirm handler collects.
 * Callers fill the public items list; the adapter does not load it.
 */
package app.ui.auto;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.uhd.bestqualitywallpapers.R;

import com.bumptech.glide.Glide;

import app.wallpaper.data.FileStorage;

import response.Item;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Item> items = new ArrayList<>();
    public Context context;
    public LayoutInflater inflater;
    /**
     * Positions marked selected, keyed by adapter position; each tap updates it alongside the
     * flag, but it is not read when collecting names.
     */
    public SparseBooleanArray selected;

    public CategoryAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.selected = new SparseBooleanArray();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Enabled items get the green marker and the rest get grey, so after each rebind the
        // marker mirrors the flag.
        int drawable = items.get(position).enabled ? R.drawable.bg_green_right : R.drawable.bg_grey_right;
        ((CategoryHolder) holder).selectIcon.setBackground(context.getDrawable(drawable));

        ((CategoryHolder) holder).categoryName.setText(items.get(position).label);
        // The URL is the storage base plus category/ plus the item path; for example, path x.jpg
        // gives imageBaseUrl followed by category/x.jpg.
        Glide.with(context).load(FileStorage.imageBaseUrl + "category/" + items.get(position).path).centerCrop().into(((CategoryHolder) holder).image);
        ((CategoryHolder) holder).container.setOnClickListener(v -> {
            if (selected != null) {
                // The sparse array and the item's flag change together. The flag decides, so an
                // item that starts enabled is cleared by its first tap.
                if (items.get(position).enabled) {
                    selected.delete(position);
                    items.get(position).enabled = false;
                }
                else {
                    selected.put(position, true);
                    items.get(position).enabled = true;
                }
            }

            // Rebinding only this row redraws its marker from the updated flag.
            notifyItemChanged(position);
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_rv_auto_category, parent, false);
        return new CategoryHolder(view);
    }

    public List<String> getSelectedNames() {
        // The capacity is sized to all items, the most that can be enabled at once.
        List<String> selectedNames = new ArrayList<>(items.size());

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).enabled) {
                // Collects the value field rather than the shown label; if nothing is enabled the
                // result is an empty list.
                selectedNames.add(items.get(i).value);
            }
        }

        return selectedNames;
    }

    /**
     * Caches the four child views of layout_rv_auto_category so binding does not repeat the
     * lookups.
     */
    public static class CategoryHolder extends RecyclerView.ViewHolder {

        public TextView categoryName;
        public CardView container;
        public ImageView image;
        public ImageView selectIcon;

        public CategoryHolder(View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.rv_auto_cat_name);
            container = itemView.findViewById(R.id.rv_auto_container);
            image = itemView.findViewById(R.id.rv_auto_image);
            selectIcon = itemView.findViewById(R.id.rv_auto_select);
        }
    }
}

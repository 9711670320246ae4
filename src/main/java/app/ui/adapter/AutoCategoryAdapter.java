/*
 * Shows a grid of categories from items, each row with its display name and an image that Glide
 * loads from FileStorage.imageBaseUrl plus "category/" plus the item's image name. Tapping a card
 * first asks AdManager for an interstitial. A CategoryClickListener holding this adapter and the
 * bound position then opens the category list once the ad closes. Callers fill the public items
 * list, and the adapter reads it at every bind, so changes show only after a notify call.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.uhd.bestqualitywallpapers.R;

import response.CategoryResponse;
import app.wallpaper.data.FileStorage;

import com.pesonal.adsdk.AdManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;
import java.util.List;

public class AutoCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public LayoutInflater inflater;
    public List<CategoryResponse.CategoryInfo> items = new ArrayList<>();

    public AutoCategoryAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a CategoryViewHolder.
        CategoryViewHolder viewHolder = (AutoCategoryAdapter.CategoryViewHolder) holder;
        viewHolder.nameText.setText(items.get(position).getDisplayName());
        Glide.with(context)
                .load(FileStorage.imageBaseUrl + "category/" + items.get(position).getImage())
                .centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.imageView);
        CardView container = viewHolder.container;
        // The listener keeps the position from bind time, and CategoryClickListener reads items at
        // that index when the ad closes, so the list must not shrink in between.
        View.OnClickListener listener = v -> AdManager.getInstance(context)
                .showInterstitial(context, new CategoryClickListener(this, position), false, 2);
        container.setOnClickListener(listener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = inflater.inflate(R.layout.layout_rv_auto_category, parent, false);
        return new CategoryViewHolder(layout);
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public CardView container;
        public ImageView imageView;
        public ImageView selectView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.rv_auto_cat_name);
            container = itemView.findViewById(R.id.rv_auto_container);
            imageView = itemView.findViewById(R.id.rv_auto_image);
            selectView = itemView.findViewById(R.id.rv_auto_select);
            // The selection mark in the inflated layout is hidden for every row of this adapter.
            selectView.setVisibility(View.GONE);
        }
    }

}

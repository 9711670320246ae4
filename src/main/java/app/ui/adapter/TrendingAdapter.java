/*
 * Shows a grid of wallpaper thumbnails from items, loading each Details.image URL with Glide as it
 * stands. Tapping an image opens WallpaperSetActivity with the item's category, id and image URL
 * as extras. A null items list counts as empty. The class extends the raw RecyclerView.Adapter
 * type, so the holder casts rely on onCreateViewHolder returning a TrendingViewHolder.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.uhd.bestqualitywallpapers.R;
import com.hd.uhd.bestqualitywallpapers.UI.Activity.WallpaperSetActivity;

import model.Details;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;
import java.util.List;

public class TrendingAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    public List<Details> items = new ArrayList<>();
    public Context context;

    public TrendingAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {
        // The cast holds because onCreateViewHolder only returns a TrendingViewHolder.
        TrendingViewHolder viewHolder = (TrendingViewHolder) holder;
        String url = items.get(position).image;
        Glide.with(context)
                .load(url)
                .centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.imageView);
        // The heart icon is set on every bind, so every row shows it whatever the item is.
        viewHolder.typeView.setImageResource(R.drawable.ic_heart_anable);
        // position is captured at bind time, so it must still index items when the tap fires. The
        // category goes under urlCategory, the id under UrlID and the image under UrlIntent.
        viewHolder.imageView.setOnClickListener(view -> {
            Intent intent = new Intent(context, WallpaperSetActivity.class);
            intent.putExtra(context.getString(R.string.urlCategory),
                    items.get(position).category);
            intent.putExtra(context.getString(R.string.UrlID),
                    items.get(position).id);
            intent.putExtra(context.getString(R.string.UrlIntent),
                    items.get(position).image);
            context.startActivity(intent);
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        // layout_rv_common is the same layout MixedContentAdapter inflates, here reached through
        // rv_trending_image_wallpaper and rv_trending_type.
        View layout = inflater.inflate(R.layout.layout_rv_common, parent, false);
        return new TrendingViewHolder(layout);
    }

    /**
     * Looks up the image and type views once at creation, so binds need no repeated findViewById
     * calls.
     */
    public class TrendingViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ImageView typeView;

        public TrendingViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.rv_trending_image_wallpaper);
            typeView = itemView.findViewById(R.id.rv_trending_type);
        }
    }
}

/*
 * Shows a grid of wallpaper thumbnails from items, loading each Details.image URL with Glide as it
 * stands. A tap opens WallpaperSetActivity with the image URL, category and id as extras under
 * keys taken from string resources, plus intentCode 0. A null items list counts as empty.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.hd.uhd.bestqualitywallpapers.R;
import com.hd.uhd.bestqualitywallpapers.UI.Activity.WallpaperSetActivity;

import model.Details;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;
import java.util.List;

public class ForAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Details> items = new ArrayList<>();
    public Context context;
    public LayoutInflater inflater;

    public ForAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ForViewHolder viewHolder = (ForViewHolder) holder;
        // The URL is used as given, with no base URL put in front of it.
        String url = items.get(position).image;
        Glide.with(context)
                .load(url)
                .centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.imageView);
        // The handler captures position at bind time and reads category and id from items only
        // when tapped, so they come from whatever sits at that index then, while url was fixed at
        // bind.
        viewHolder.imageView.setOnClickListener(v -> {
            Intent intent = new Intent(context, WallpaperSetActivity.class);
            intent.putExtra(context.getString(R.string.UrlIntent),
                    url);
            intent.putExtra(context.getString(R.string.urlCategory),
                    items.get(position).category);
            intent.putExtra(context.getString(R.string.UrlID),
                    items.get(position).id);
            // intentCode goes under a literal key rather than a resource string, and
            // TrendingAdapter opens the same activity without it.
            intent.putExtra("intentCode",
                    0);
            context.startActivity(intent);
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = inflater.inflate(R.layout.layout_rv_for, parent, false);
        return new ForViewHolder(layout);
    }

    public class ForViewHolder extends RecyclerView.ViewHolder {
        public ShapeableImageView imageView;

        public ForViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.rv_for_image);
        }
    }
}

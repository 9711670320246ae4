/*
 * Renders a mixed feed from dataItems, where each ItemKind's getKind() picks the row: 0 is a
 * wallpaper thumbnail, 1 a native ad and 2 a loading row. The kind also serves as the view type,
 * so onCreateViewHolder and onBindViewHolder must agree on which holder each kind gets. Wallpaper
 * thumbnails are built from FileStorage.imageBaseUrl and open WallpaperSensorActivity on tap. Ad
 * rows ask AdManager to fill their layout at every bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.uhd.bestqualitywallpapers.R;
import com.hd.uhd.bestqualitywallpapers.UI.Activity.WallpaperSensorActivity;

import model.Details;
import viewholder.AdViewHolder;
import viewholder.ProgressViewHolder;
import app.model.kind.ItemKind;
import app.model.kind.ItemKindWallpaper;
import app.wallpaper.data.FileStorage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pesonal.adsdk.AdManager;

import java.util.ArrayList;
import java.util.List;

public class MixedContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<Details> categoryItems = new ArrayList<>();
    public List<ItemKind> dataItems = new ArrayList<>();

    public MixedContentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return dataItems == null ? 0 :
                dataItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the kind makes RecyclerView reuse holders only among rows of the same kind, so
        // a ThumbHolder is never handed an ad row to bind.
        return dataItems.get(position).getKind();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int kind = dataItems.get(position).getKind();

        switch (kind) {
            case 0: {
                // Kind 0 items must be ItemKindWallpaper, or this cast fails.
                Details details = ((ItemKindWallpaper) dataItems.get(position)).wallpaper;
                // Thumbnails reuse LiveWallpaperAdapter.ThumbHolder, which onCreateViewHolder
                // builds for view type 0 from layout_rv_common.
                LiveWallpaperAdapter.ThumbHolder viewHolder = (LiveWallpaperAdapter.ThumbHolder) holder;
                String url = details.image;
                // With category "cars" and image "a.jpg", the path is imageBaseUrl followed by
                // "small/cars/a.jpg". The same path is passed to WallpaperSensorActivity on click.
                String loadUrl = FileStorage.imageBaseUrl +"small/" + details.category + "/" + url;
                Glide.with(viewHolder.itemView).load(loadUrl).centerCrop()
                        .transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.image);
                // typeIcon is made visible and given the fork icon on every bind, so a recycled
                // holder always shows it.
                viewHolder.typeIcon.setVisibility(View.VISIBLE);
                viewHolder.typeIcon.setImageResource(R.drawable.fork_icon);
                viewHolder.image.setOnClickListener(v -> {
                    Intent intent = new Intent(context, WallpaperSensorActivity.class);
                    intent.putExtra(context.getString(R.string.UrlIntent), loadUrl);
                    context.startActivity(intent);
                });
                break;
            }

            case 1: {
                AdViewHolder viewHolder = (AdViewHolder) holder;
                // The native ad is requested into the row's adLayout at every bind, so scrolling
                // an ad row back into view calls loadNativeAd again.
                AdManager
                        .getInstance(context)
                        .loadNativeAd(viewHolder.adLayout, AdManager.nativeAdId, AdManager.nativeBackupAdId, AdManager.nativeAdLayout);
                break;
            }

            case 2: {

                // Loading rows show only their inflated layout and need no binding.
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup viewGroup, int viewType) {
        // Each holder is inflated with the parent's context rather than the adapter's stored
        // context.
        if (viewType == 0) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.layout_rv_common, viewGroup, false);
            return new LiveWallpaperAdapter.ThumbHolder(view);
        } else if (viewType == 2) {
            View view =
                    LayoutInflater
                            .from(viewGroup.getContext())
                            .inflate(R.layout.item_loading, viewGroup, false);
            return new ProgressViewHolder(view);
        } else if (viewType == 1) {
            View view =
                    LayoutInflater
                            .from(viewGroup.getContext())
                            .inflate(R.layout.layout_rv_full_ads, viewGroup, false);
            return new AdViewHolder(view);
        }
        return null;
    }
}

/*
 * Lists live wallpapers in a RecyclerView of ItemKind rows, where kind 0 is a thumbnail, 1 a
 * native ad and 2 a loading row. The caller fills items. getItemViewType returns each row's kind,
 * and onCreateViewHolder and onBindViewHolder both follow it. A kind-0 thumbnail is loaded from
 * the live_thumb folder under FileStorage.imageBaseUrl and shows the live icon. A tap shows an
 * interstitial and hands LiveClickListener the adapter, the bare file name and the thumbnail
 * address. ThumbHolder hides the type icon when created, and binding makes it visible.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.hd.uhd.bestqualitywallpapers.R;

import app.model.kind.ItemKind;
import app.model.kind.ItemKindWallpaper;
import viewholder.AdViewHolder;
import viewholder.ProgressViewHolder;
import app.wallpaper.data.FileStorage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pesonal.adsdk.AdManager;
import model.Details;

import java.util.ArrayList;
import java.util.List;

public class LiveWallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Binding reads each wallpaper from its ItemKindWallpaper row, not from this list.
     */
    public List<Details> wallpapers = new ArrayList<>();
    public List<ItemKind> items = new ArrayList<>();
    public LiveWallpaperAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // A null items list counts as empty.
        if (items == null)
            return 0;
        else
            return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The kind is returned as the view type, so the holder created for a row always matches
        // that row's cast in onBindViewHolder.
        return items.get(position).getKind();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The kind picks the casts below. A kind-0 row must be an ItemKindWallpaper, and its holder
        // is the ThumbHolder that onCreateViewHolder made for type 0.
        int kind = items.get(position).getKind();
        if (kind == 0) {
            Details wallpaper = ((ItemKindWallpaper) items.get(position)).wallpaper;

            ThumbHolder thumbHolder = (ThumbHolder) viewHolder;
            // The thumbnail path is FileStorage.imageBaseUrl + "live_thumb/" + image. The bare image
            // is kept as the file name for the click listener.
            String thumb = FileStorage.imageBaseUrl+"live_thumb/" + wallpaper.image;
            String fileName = wallpaper.image;
            // Glide is scoped to the holder's view, not to the adapter context.
            Glide.with(thumbHolder.itemView).load(thumb).centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(thumbHolder.image);
            // Reset on each bind, since ThumbHolder starts with the icon hidden and holders are
            // reused.
            thumbHolder.typeIcon.setVisibility(View.VISIBLE);
            thumbHolder.typeIcon.setImageResource(R.drawable.live);
            

            // For an image "a.png", the listener receives fileName "a.png" and thumb imageBaseUrl
            // + "live_thumb/a.png".
            thumbHolder.image.setOnClickListener(view -> AdManager.getInstance(context).showInterstitial(context,
                    new LiveClickListener(LiveWallpaperAdapter.this, fileName, thumb), false, AdManager.interstitialSlot));
        } else if (kind == 2) {
            //loading: nothing to bind
        } else if (kind == 1) {
            AdViewHolder holder = (AdViewHolder) viewHolder;
            // The native ad is requested again on every bind of an ad row.
            AdManager.getInstance(context).loadNativeAd(holder.adLayout, AdManager.nativeAdId, AdManager.nativeBackupAdId, AdManager.nativeAdLayout);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 0 uses this adapter's ThumbHolder, not the shared WallpaperViewHolder.
        if (viewType == 0) {
            //wallpaper thumbnail
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_rv_common, viewGroup, false);
            return new ThumbHolder(view);
        } else if (viewType == 2) {
            //loading
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_loading, viewGroup, false);
            return new ProgressViewHolder(view);
        } else if (viewType == 1) {
            //native ad
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_rv_full_ads, viewGroup, false);
            return new AdViewHolder(view);
        }
        // Only view types 0, 1 and 2 have a holder.
        return null;
    }

    /**
     * Holds the thumbnail view and the small type icon from layout_rv_common.
     */
    public static class ThumbHolder extends RecyclerView.ViewHolder {
        public ShapeableImageView image;
        public ImageView typeIcon;

        public ThumbHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.rv_trending_image_wallpaper);
            typeIcon = itemView.findViewById(R.id.rv_trending_type);

            // Hidden by default, so only rows bound as kind 0 show the icon.
            typeIcon.setVisibility(View.GONE);
        }
    }
}

/*
 * Shows wallpapers in a RecyclerView whose rows setItems builds from a Details list, putting a
 * native-ad row before every twelfth wallpaper after the first. Row kinds are 0 for a wallpaper, 1
 * for an ad and 2 for loading, and getItemViewType, onCreateViewHolder and onBindViewHolder all
 * follow that kind. A tapped thumbnail shows an interstitial. WallpaperOpenListener then opens the
 * wallpaper using this adapter's context and the intentCode given to the constructor. Each call to
 * setItems replaces rows entirely and refreshes the whole list.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.uhd.bestqualitywallpapers.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pesonal.adsdk.AdManager;
import app.model.kind.ItemKind;
import app.model.kind.ItemKindAd;
import app.model.kind.ItemKindWallpaper;
import viewholder.AdViewHolder;
import viewholder.ProgressViewHolder;
import viewholder.WallpaperViewHolder;
import model.Details;

import java.util.ArrayList;
import java.util.List;

public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<ItemKind> rows = new ArrayList<>();
    /**
     * Keeps the list passed to setItems, which rows is built from.
     */
    public List<Details> sourceItems;
    /**
     * Read by WallpaperOpenListener and passed on under the "intentCode" extra.
     */
    public int intentCode;

    public void setCallback(Callback callback) {

    }


    public interface Callback {
    }

    public WallpaperAdapter(Context context, int intentCode) {
        this.context = context;
        this.intentCode = intentCode;
    }


    @Override
    public int getItemCount() {
        // A null rows list counts as empty.
        if (rows == null)
            return 0;
        else
            return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the kind keeps the holder type and the casts in onBindViewHolder in step.
        return rows.get(position).getKind();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int kind = rows.get(position).getKind();
        if (kind == 0) {
            Details wallpaper = ((ItemKindWallpaper) rows.get(position)).wallpaper;

            WallpaperViewHolder thumbHolder = (WallpaperViewHolder) viewHolder;
            // The image is used as the full thumbnail address with no FileStorage.imageBaseUrl
            // prefix. The same string goes to WallpaperSetActivity.
            String thumb = wallpaper.image;
            // asDrawable matches the DrawableTransitionOptions cross-fade used by the transition.
            Glide.with(thumbHolder.itemView).asDrawable().load(thumb).centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(thumbHolder.image);
            thumbHolder.image.setOnClickListener(view -> {
                // The listener captures this row's image string and Details, and starts the next
                // screen only after the ad closes.
                AdManager.getInstance(context).showInterstitial(context,
                        new WallpaperOpenListener(WallpaperAdapter.this, thumb, wallpaper), false, AdManager.interstitialSlot);
            });
        } else if (kind == 2) {
            //loading: nothing to bind
        } else if (kind == 1) {
            AdViewHolder thumbHolder = (AdViewHolder) viewHolder;
            // The native ad is requested again every time an ad row is bound.
            AdManager.getInstance(context).loadNativeAd(thumbHolder.adLayout, AdManager.nativeAdId, AdManager.nativeBackupAdId, AdManager.nativeAdLayout);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            //wallpaper thumbnail
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_rv_common, viewGroup, false);
            return new WallpaperViewHolder(view);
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
     * With 25 items, wallpapers 0 to 11 come first, then an ad, wallpapers 12 to 23, another ad,
     * then wallpaper 24, giving 27 rows. Index 0 never gets an ad because of i > 0.
     */
    public void setItems(List<Details> source) {
        this.sourceItems = source;
        // Builds a fresh list, so rows from an earlier call, including any loading rows, are
        // dropped.
        this.rows = new ArrayList<>();

        for (int i = 0; i < sourceItems.size(); i++) {
            int interval = 12;
            // An ad row goes before wallpaper i, so the wallpaper's index in rows is shifted by
            // the number of ads above it.
            if (i > 0 && i % interval == 0) {
                ItemKindAd ad = new ItemKindAd();
                rows.add(ad);

                ItemKindWallpaper item = new ItemKindWallpaper();
                item.wallpaper = sourceItems.get(i);
                rows.add(item);

            } else {
                ItemKindWallpaper item = new ItemKindWallpaper();
                item.wallpaper = sourceItems.get(i);
                rows.add(item);
            }
        }

        // The whole list is refreshed, because positions shift by one after each inserted ad.
        notifyDataSetChanged();
    }
}

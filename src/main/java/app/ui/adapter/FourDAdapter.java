/*
 * Shows 4D movements in a RecyclerView whose rows are ItemKind objects. Each row's kind picks its
 * layout: 0 is a thumbnail, 1 a native ad and 2 a loading row. The caller fills rows;
 * getItemViewType hands the kind to onCreateViewHolder, and onBindViewHolder casts the row and
 * holder to match. A thumbnail is loaded from FileStorage.imageBaseUrl and marked with the 4D
 * icon. A tap shows an AdManager interstitial, and FourDOpenListener opens FourDActivity when the
 * ad is closed.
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
import app.model.kind.ItemKindMovement;
import viewholder.AdViewHolder;
import viewholder.ProgressViewHolder;
import viewholder.WallpaperViewHolder;
import app.wallpaper.data.FileStorage;
import model.MovementResponse.Movement;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for 4D movements. A kind-0 row must be an ItemKindMovement, unlike the other adapters.
 */
public class FourDAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Binding reads each movement from its ItemKindMovement row, not from this list.
     */
    public List<Movement> movements = new ArrayList<>();
    public List<ItemKind> rows = new ArrayList<>();

    public void setCallback(Callback callback) {

    }


    public interface Callback {
    }

    public FourDAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // A null rows list counts as an empty list.
        if (rows == null)
            return 0;
        else
            return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind doubles as the view type, so onCreateViewHolder receives 0, 1 or 2.
        return rows.get(position).getKind();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int kind = rows.get(position).getKind();
        if (kind == 0) {
            // Safe only because type 0 was created as a WallpaperViewHolder in onCreateViewHolder.
            WallpaperViewHolder thumbHolder = (WallpaperViewHolder) viewHolder;
            Movement movement = ((ItemKindMovement) rows.get(position)).movement;
            // Path is imageBaseUrl + "4D/" + folderId + "/" + thumbImg. For example, folder "7" with
            // thumb "a.jpg" gives imageBaseUrl + "4D/7/a.jpg".
            String thumb = FileStorage.imageBaseUrl+"4D/" + movement.getFolderId()+"/"+ movement.getThumbImg();
            Glide.with(context).load(thumb).centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(thumbHolder.image);

            // Set on every bind because holders are reused between rows.
            thumbHolder.typeIcon.setVisibility(View.VISIBLE);
            thumbHolder.typeIcon.setImageResource(R.drawable.ford_icon);
            thumbHolder.image.setOnClickListener(view -> {
                // The listener gets this adapter, for its context, and this row's movement. The
                // interstitial call receives false and the interstitial slot unchanged.
                AdManager.getInstance(context).showInterstitial(context,new FourDOpenListener(FourDAdapter.this,movement), false,AdManager.interstitialSlot);
            });
        } else if (kind == 1) {
            AdViewHolder thumbHolder = (AdViewHolder) viewHolder;
            // Each time an ad row is bound, the native ad is requested again into its adLayout,
            // with both the main and the backup ad id.
            AdManager.getInstance(context).loadNativeAd(thumbHolder.adLayout, AdManager.nativeAdId, AdManager.nativeBackupAdId, AdManager.nativeAdLayout);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Kind 2 gets a ProgressViewHolder, which onBindViewHolder leaves untouched.
        if (viewType == 0) {
            //4D wallpaper thumbnail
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
        // Only view types 0, 1 and 2 have a holder here.
        return null;
    }
}

/*
 * Row holder for a wallpaper tile, caching the image and type icon views.
 */
package viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.hd.uhd.bestqualitywallpapers.R;

public class WallpaperViewHolder extends RecyclerView.ViewHolder {
    public ShapeableImageView image;
    public ImageView typeIcon;

    public WallpaperViewHolder(View view) {
        super(view);
        this.image = (ShapeableImageView) view.findViewById(R.id.rv_trending_image_wallpaper);
        this.typeIcon = (ImageView) view.findViewById(R.id.rv_trending_type);
        // The icon starts hidden; the row layout must contain rv_trending_type, or this call
        // throws a NullPointerException.
        this.typeIcon.setVisibility(View.GONE);
    }
}

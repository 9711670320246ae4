/*
 * Row holder for an ad slot, keeping the row's ll_ads LinearLayout; the cast throws if that view
 * is another type.
 */
package viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.hd.uhd.bestqualitywallpapers.R;

public class AdViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout adLayout;

    public AdViewHolder(View view) {
        super(view);
        this.adLayout = (LinearLayout) view.findViewById(R.id.ll_ads);
    }
}

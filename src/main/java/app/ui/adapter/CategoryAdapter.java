/*
 * Feeds an image slider with one page per Label in categories, loading each Label's image into a
 * shaped image view with Glide. Tapping a page starts ListSameCategoryActivity with that Label's
 * name in lower case. The categories list is assigned from outside, and getCount reports zero
 * pages until it is set. Binding and tapping both index categories by page position, so the list
 * must still hold that position when a page is tapped.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.imageview.ShapeableImageView;
import com.hd.uhd.bestqualitywallpapers.R;
import com.hd.uhd.bestqualitywallpapers.UI.Activity.ListSameCategoryActivity;

import com.smarteist.autoimageslider.SliderViewAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import model.Label;

import java.util.List;

/**
 * The category slider: one page per category image; a tap on a page opens that category.
 */
public class CategoryAdapter extends SliderViewAdapter<CategoryAdapter.CategoryHolder> {
    public Context context ;
    public LayoutInflater inflater;
    /**
     * Assigned directly by the caller. While it is null the slider shows no pages.
     */
    public List<Label> categories;

    public CategoryAdapter(@NonNull Context context) {
        this.context = context;
        // Built once from the constructor's context and reused to inflate every page.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if(categories == null){
            return 0;
        }else {
            return categories.size();
        }
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent) {
        // Passing false leaves attaching the page view to the slider.
        View layout = inflater.inflate(R.layout.layout_rv_slider, parent, false);
        return new CategoryHolder(layout);
    }

    /**
     * Shows the category image (Label.image holds its url) and opens the category on a tap.
     */
    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        Glide.with(context)
                .load(categories.get(position).image)
                .centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(holder.image);
        // The listener captures the position from this bind and looks the Label up again when
        // tapped.
        holder.image.setOnClickListener(v -> openCategory(position, v));
    }

    public void openCategory(int index,View view) {
        // A name such as "Nature" is sent as "nature", under the extra key read from
        // R.string.urlCategory.
        String category = categories.get(index).name.toLowerCase();
        Intent intent = new Intent(context,ListSameCategoryActivity.class);
        intent.putExtra(context.getString(R.string.urlCategory),category);
        context.startActivity(intent);
    }

    public class CategoryHolder extends SliderViewAdapter.ViewHolder {
        public ShapeableImageView image;
        public CategoryHolder(@NonNull View itemView) {
            super(itemView);
            // Finds rv_shape_image inside the inflated layout_rv_slider page.
            image = itemView.findViewById(R.id.rv_shape_image);
        }
    }
}

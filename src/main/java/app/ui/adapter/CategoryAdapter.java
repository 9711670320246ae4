package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.imageview.ShapeableImageView;
import com.hd.uhd.bestqualitywallpapers.R;
import com.hd.uhd.bestqualitywallpapers.UI.Activity.ListSameCategoryActivity;

import h.j.a.e_2;
import model.Label;

import java.util.List;

public class CategoryAdapter extends e_2<CategoryAdapter.CategoryHolder> {
    public Context context ;
    public LayoutInflater inflater;
    public List<Label> categories;

    public CategoryAdapter(@NonNull Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int a() {
        // Null categories count as empty, so no rows are shown.
        if(categories == null){
            return 0;
        }else {
            return categories.size();
        }
    }

    /**
     * Starts ListSameCategoryActivity for the category at index, which must be within categories.
     * The view argument is not used.
     */
    public void openCategory(int index,View view) {
        // The name is lower-cased before it is passed under the urlCategory extra key.
        String category = categories.get(index).name.toLowerCase();
        Intent i = new Intent(context,ListSameCategoryActivity.class);
        i.putExtra(context.getString(R.string.urlCategory),category);
        context.startActivity(i);
    }

    public class CategoryHolder extends e_2.b {
        public ShapeableImageView image;
        public CategoryHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.rv_shape_image);
        }
    }
}

package com.hd.uhd.bestqualitywallpapers.UI.Activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.uhd.bestqualitywallpapers.R;

import app.ui.adapter.TrendingAdapter;
import app.wallpaper.data.FavoriteDatabase;

/**
 * Lists the wallpapers saved in the FAV table in a three-column grid. The list is read again on
 * every resume, so a favourite removed in WallpaperSetActivity is gone on return. With no rows
 * getAllFavorites gives null, which the adapter shows as an empty grid.
 */
public class FavActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public ImageView backButton;
    public TrendingAdapter adapter;
    public FavoriteDatabase dbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        recyclerView = findViewById(R.id.af_rv_favorites);
        backButton = findViewById(R.id.af_iv_back);
        dbHelper = new FavoriteDatabase(this);
        adapter = new TrendingAdapter(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        backButton.setOnClickListener(v -> finish());
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.items = dbHelper.getAllFavorites();
        adapter.notifyDataSetChanged();
    }
}

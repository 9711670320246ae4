package com.hd.uhd.bestqualitywallpapers.UI.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.uhd.bestqualitywallpapers.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.pesonal.adsdk.AdManager;
import model.Details;
import response.CategoryListResponse;
import viewmodel.WallpaperViewModel;
import app.ui.adapter.WallpaperAdapter;
import app.model.kind.ItemKind;
import app.model.kind.ItemKindLoading;
import app.ui.task.PaginationScrollListener;
import app.ui.task.CategorySpanSizeLookup;
import app.wallpaper.data.FileStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists one category's wallpapers in a three-column grid and loads further pages through the view
 * model.
 */
public class ListSameCategoryActivity extends AppCompatActivity implements WallpaperAdapter.Callback {

    public RecyclerView recyclerView;
    public WallpaperAdapter adapter;
    public WallpaperViewModel viewModel;
    public TextView titleView;
    public ImageView backButton;
    public boolean loading = false;

    public Intent intent;
    public List<Details> items = new ArrayList<>();
    public List<ItemKind> entries = new ArrayList<>();

    public String categoryUrl, categoryId;

    /**
     * Returns the value it stored, so callers can set and test it in one expression.
     */
    public static boolean setLoading(ListSameCategoryActivity activity, boolean loading) {
        activity.loading = loading;
        return loading;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_same_category);

        AdManager.getInstance(this).loadBanner((ViewGroup) findViewById(R.id.banner_container), AdManager.bannerAdId, AdManager.bannerBackupAdId, AdManager.bannerAdSize);
        intent = getIntent();

        // The same extra is shown as the title and sent as the first argument of every load.
        categoryUrl = intent.getStringExtra(getString(R.string.urlCategory));
        categoryId = getIntent().getStringExtra(getString(R.string.UrlID));

        recyclerView = findViewById(R.id.as_rv_specific);
        titleView = findViewById(R.id.als_tv_category_name);
        backButton = findViewById(R.id.als_iv_back);
        titleView.setText(categoryUrl);

        // Obtain the view model from the activity's store, creating it on first use
        // A fixed key per class lets the same model instance be reused while the store lives. An
        // object of another type under the key is replaced.
        viewModel = new ViewModelProvider(this).get(WallpaperViewModel.class);
        viewModel.init();

        // The buffer is static and is reset whenever this screen is created. The first load sends
        // categoryId; later pages send every id seen so far, e.g. "a,b,c,".
        FileStorage.categoryIds = new StringBuffer();
        adapter = new WallpaperAdapter(this, 1);
        recyclerView.setAdapter(adapter);

        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new CategorySpanSizeLookup(this));
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnScrollListener(new PaginationScrollListener(this));
        adapter.setCallback(this);
        viewModel.loadCategoryWallpapers(categoryUrl, categoryId);
        backButton.setOnClickListener(v -> finish());
        viewModel.getCategoryWallpapers().observe(this, new Observer() {
            @Override
            public void onChanged(Object value) {
                CategoryListResponse categoryListResponse = (CategoryListResponse) value;
                List<Details> temp = new ArrayList<>();
                Details details;
                for (CategoryListResponse.CategoryEntry catEntry : categoryListResponse.getData()) {
                    details = new Details();
                    // details.category holds the category name and details.id the entry id. The image
                    // has the form imageBaseUrl + "small/<category name>/<entry name>".
                    details.category = catEntry.getCategoryName();
                    details.id = catEntry.getId();
                    FileStorage.categoryIds.append(catEntry.getId() + ",");
                    details.image = FileStorage.imageBaseUrl + "small/" + catEntry.getCategoryName() + "/" + catEntry.getName();
                    temp.add(details);
                }
                // Once items is non-empty, each response drops the loading row from entries and
                // clears the loading flag.
                if (!items.isEmpty()) {
                    entries.remove(entries.size() - 1);
                    loading = false;
                }
                items.addAll(temp);
                adapter.setItems(items);
            }
        });
    }

    /**
     * Adds an ItemKindLoading row to entries and announces it at its index before requesting the
     * next page.
     */
    public void loadNextPage() {
        ItemKindLoading item = new ItemKindLoading();
        entries.add(item);
        adapter.notifyItemInserted(entries.size() - 1);
        viewModel.loadCategoryWallpapers(categoryUrl, FileStorage.categoryIds.toString());
    }

}

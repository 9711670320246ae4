/*
 * Builds the home screen from three sources, each filled separately. A trending grid is fed
 * through the view model's getCategories LiveData. A horizontal "for you" strip is fed by a direct
 * Retrofit call. An auto-cycling slider is built from FileStorage.categories. Trending pages
 * append their ids to the shared FileStorage.homeIds buffer and their entries to
 * trendingWallpapers, which goes to the adapter. loadMore adds a loading row and asks for the next
 * page, sending along the ids collected so far. The header buttons open the host's menu, share a
 * store link, or open the store's rating page, and lifecycle events reach the host under the index
 * 0.
 */
package com.hd.uhd.bestqualitywallpapers.UI.Fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import model.Label;
import model.Details;
import network.RetrofitClient;
import network.WallpaperApi;
import response.CategoryListResponse;
import response.CategoryResponse;
import app.wallpaper.data.FileStorage;
import com.hd.uhd.bestqualitywallpapers.util.callback.FragmentCallback;
import com.hd.uhd.bestqualitywallpapers.util.callback.MenuCallback;
import app.ui.adapter.ForAdapter;
import app.ui.adapter.CategoryAdapter;
import app.ui.adapter.WallpaperAdapter;
import app.model.kind.ItemKind;
import app.model.kind.ItemKindLoading;
import app.ui.scroll.HomeScrollListener;
import viewmodel.WallpaperViewModel;

import com.pesonal.adsdk.AdManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements WallpaperAdapter.Callback {
    public static final String TAG = HomeFragment.class.getName();
    public View rootView;
    public WallpaperAdapter trendingAdapter;
    public RecyclerView trendingRecyclerView;
    /**
     * Filled in onViewCreated with one label per category and handed to the slider adapter.
     */
    public List<Label> sliderItems;
    public SliderView sliderView;
    /**
     * Filled once by the Retrofit response in onCreate and shared with forYouAdapter.
     */
    public ArrayList<Details> forYouWallpapers = new ArrayList<>();
    public MenuCallback menuCallback;
    public ImageView menuButton, shareButton, rateButton;
    public WallpaperApi apiService;
    public RecyclerView forYouRecyclerView;
    public WallpaperViewModel viewModel;
    public ForAdapter forYouAdapter;
    /**
     * Accumulates every trending page. The whole list is passed to setItems on each response.
     */
    public List<Details> trendingWallpapers = new ArrayList<>();
    /**
     * Within this file it is only ever reset to false, in the observer, once a later page arrives.
     */
    public boolean isLoading = false;
    public FragmentCallback callback;

    /**
     * loadMore appends a loading row to this list, and the getCategories observer removes the last
     * element once trendingWallpapers is non-empty.
     */
    public List<ItemKind> items;

    /**
     * host must implement both FragmentCallback and MenuCallback, or a cast throws
     * ClassCastException. A null host fails with a NullPointerException at onFragmentCreated.
     */
    public HomeFragment(Object host) {
        this.callback = (FragmentCallback) host;
        this.menuCallback = (MenuCallback) host;
        // The index 0 matches the one sent to onFragmentResumed and onFragmentPaused.
        this.callback.onFragmentCreated(0, TAG);
    }

    /**
     * Leaves both callbacks null. onResume and onPause skip notifying the host in that case, but
     * the menu button still calls menuCallback.
     */
    public HomeFragment() {
    }

    /**
     * Adds a loading row at the end and notifies the trending adapter of an insert at that last
     * index. It then requests the next page with the comma-separated ids already collected, such
     * as "5,9,". The observer in onCreate later removes that last row.
     */
    public void loadMore() {
        items.add(new ItemKindLoading());
        trendingAdapter.notifyItemInserted(items.size() - 1);
        viewModel.loadAllWallpapers(FileStorage.homeIds.toString());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model is scoped to this fragment, so its LiveData is observed only here.
        viewModel = new ViewModelProvider(this).get(WallpaperViewModel.class);
        viewModel.init();
        sliderItems = new ArrayList<>();
        trendingAdapter = new WallpaperAdapter(getContext(), 0);
        // Registers this fragment as the adapter's WallpaperAdapter.Callback.
        trendingAdapter.setCallback(this);
        AdManager.getInstance(getContext()).loadInterstitial(getActivity(), AdManager.interstitialAdId, AdManager.interstitialBackupAdId, AdManager.interstitialFallbackAdId);
        // A fresh buffer per fragment instance means only ids received after this point are sent
        // by loadMore.
        FileStorage.homeIds = new StringBuffer();
        viewModel.getCategories().observe(this, new Observer() {
            @Override
            public void onChanged(Object value) {
                CategoryListResponse response = (CategoryListResponse) value;
                // The page is collected in tmpList first, so it can be added in one addAll after
                // the loading row has been handled.
                List<Details> tmpList = new ArrayList<>();
                for (CategoryListResponse.CategoryEntry item : response.getData()) {
                    Details wallpaper = new Details();
                    wallpaper.category = item.getCategoryName();
                    wallpaper.id = item.getId();
                    FileStorage.homeIds.append(item.getId() + ",");
                    // Builds the thumbnail URL from the image base, "small/", the category and the
                    // file name. For category "Nature" and name "a.jpg", that is imageBaseUrl
                    // followed by "small/Nature/a.jpg".
                    wallpaper.image = FileStorage.imageBaseUrl + "small/" + item.getCategoryName() + "/" + item.getName();
                    tmpList.add(wallpaper);
                }
                // When the list already has entries, the loading row is removed and isLoading cleared
                // before the new page is added.
                if (!trendingWallpapers.isEmpty()) {
                    items.remove(items.size() - 1);
                    isLoading = false;
                }
                trendingWallpapers.addAll(tmpList);
                // The full accumulated list is passed each time, not just the new page.
                trendingAdapter.setItems(trendingWallpapers);
            }
        });
        // Builds a Retrofit client on FileStorage.apiBaseUrl and a WallpaperApi proxy used only
        // for the "for you" strip.
        apiService = RetrofitClient.createRetrofit(FileStorage.apiBaseUrl).create(WallpaperApi.class);
        // enqueue runs the request asynchronously. On Android, Retrofit delivers onResponse and
        // onFailure on the main thread, so the adapter can be touched directly.
        apiService.getAllWallpapers(FileStorage.authLabel, "").enqueue(new Callback<CategoryListResponse>() {
            @Override
            public void onResponse(@NonNull Call<CategoryListResponse> call, @NonNull Response<CategoryListResponse> response) {
                // If response.body() is null, the row is left unchanged.
                if (response.body() == null) {
                    return;
                }
                // Entries use the same small-thumbnail URL scheme as the trending list, but their
                // ids are not added to homeIds.
                for (CategoryListResponse.CategoryEntry item : response.body().getData()) {
                    Details wallpaper = new Details();
                    wallpaper.category = item.getCategoryName();
                    wallpaper.id = item.getId();
                    wallpaper.image = FileStorage.imageBaseUrl + "small/" + item.getCategoryName() + "/" + item.getName();
                    forYouWallpapers.add(wallpaper);

                }
                // forYouAdapter is assigned in onViewCreated, and it gets the same list object as
                // forYouWallpapers.
                forYouAdapter.items = forYouWallpapers;
                forYouAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(@NonNull Call<CategoryListResponse> call, @NonNull Throwable t) {

            }
        });
        // The first trending page is requested with an empty id string, because none have been
        // collected yet.
        viewModel.loadAllWallpapers("");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (callback != null) {
            callback.onFragmentResumed(0);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (callback != null) {
            callback.onFragmentPaused(0);
        }
    }

    /**
     * host must satisfy the same casts as the constructor.
     */
    public static Fragment newInstance(Object host) {
        return new HomeFragment(host);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(com.hd.uhd.bestqualitywallpapers.R.layout.layout_fragment_wallpaper_home, container, false);
        trendingRecyclerView = rootView.findViewById(com.hd.uhd.bestqualitywallpapers.R.id.lfwt_rv_trneding);
        forYouRecyclerView = rootView.findViewById(com.hd.uhd.bestqualitywallpapers.R.id.rv_for_you);
        shareButton = rootView.findViewById(com.hd.uhd.bestqualitywallpapers.R.id.am_iv_share);
        rateButton = rootView.findViewById(com.hd.uhd.bestqualitywallpapers.R.id.am_iv_rate_star);
        // The strip stays hidden until onViewCreated has given it an adapter and a layout manager.
        forYouRecyclerView.setVisibility(View.GONE);
        sliderView = rootView.findViewById(com.hd.uhd.bestqualitywallpapers.R.id.new_slider);
        menuButton = rootView.findViewById(com.hd.uhd.bestqualitywallpapers.R.id.am_menu);
        // The span lookup reads trendingAdapter.rows, so positions here are adapter row positions.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Wallpapers take one column; ad and loading rows span all three.
                switch (trendingAdapter.rows.get(position).getKind()) {
                    case 0:
                        return 1;
                    case 1:
                    case 2:
                        return 3;
                    default:
                        return -1;
                }
            }
        });
        trendingRecyclerView.setLayoutManager(gridLayoutManager);
        trendingRecyclerView.setAdapter(trendingAdapter);
        // The listener receives this fragment, which exposes loadMore and isLoading as public
        // members.
        trendingRecyclerView.addOnScrollListener(new HomeScrollListener(this));
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Starting a new list keeps a re-created view from adding the categories to entries from
        // an earlier pass.
        sliderItems = new ArrayList<>();
        forYouRecyclerView.setVisibility(View.VISIBLE);
        forYouAdapter = new ForAdapter(getContext());
        forYouRecyclerView.setAdapter(forYouAdapter);
        // Horizontal, not reversed.
        forYouRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Each category in FileStorage.categories becomes one slider entry. An empty category list
        // gives an empty slider.
        for (CategoryResponse.CategoryInfo category : FileStorage.categories) {

            Label label = new Label();
            // Category images use the "category/" path under the image base, followed by the
            // category's image name.
            label.image = FileStorage.imageBaseUrl + "category/" + category.getImage();
            label.name = category.getName();
            sliderItems.add(label);
        }
        // A new slider adapter is built each time the view is created, from the labels gathered
        // just above.
        CategoryAdapter sliderAdapter = new CategoryAdapter(getContext());
        sliderAdapter.categories = sliderItems;
        sliderAdapter.notifyDataSetChanged();
        sliderView.setSliderAdapter(sliderAdapter);
        sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM);
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
        sliderView.setIndicatorSelectedColor(Color.WHITE);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);
        // Each slide stays for three seconds, and the slider cycles back and forth rather than
        // wrapping around.
        sliderView.setScrollTimeInSec(3);
        sliderView.setAutoCycle(true);
        sliderView.startAutoCycle();

        menuButton.setOnClickListener(v -> {
            menuCallback.openMenu();
        });
        shareButton.setOnClickListener(v -> {
            // Shares plain text made of the app name and a store link built from this app's
            // package name.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String packageName=getContext().getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT,"Download "+getString(com.hd.uhd.bestqualitywallpapers.R.string.app_name)+" from following link to set new exclusive, 4D and Live Wallpaper " +
                    "\n" + "\n" + "https://play.google.com/store/apps/details?id="+packageName);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // ActivityNotFoundException is thrown when no installed app handles ACTION_SEND, and a
            // short toast is shown in its place.
            try {
                startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getContext(), "App have not been installed.",
                        Toast.LENGTH_SHORT).show();
            }
        });
        rateButton.setOnClickListener(v -> {
            String packageName = getContext().getPackageName();
            // The market: scheme opens a store app. When none is installed, the catch block opens
            // the same listing as a web page.
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                // NO_HISTORY keeps the store screen off the back stack, and MULTIPLE_TASK with
                // NEW_DOCUMENT opens it as its own document task.
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                startActivity(rateIntent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }
        });
    }
}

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

import com.smarteist.autoimageslider.SliderView;

import f.q.a0;
import f.q.c0;
import f.q.d0;
import f.q.s;
import f.q.x;
import f.q.y;

import com.hd.uhd.bestqualitywallpapers.data.model.item.SliderItem;
import com.hd.uhd.bestqualitywallpapers.data.model.item.Wallpaper;
import com.hd.uhd.bestqualitywallpapers.network.ApiClient;
import com.hd.uhd.bestqualitywallpapers.network.ApiService;
import com.hd.uhd.bestqualitywallpapers.network.response.WallpaperResponse;
import com.hd.uhd.bestqualitywallpapers.network.response.category.CategoryItem;
import com.hd.uhd.bestqualitywallpapers.util.AppData;
import com.hd.uhd.bestqualitywallpapers.util.callback.FragmentCallback;
import com.hd.uhd.bestqualitywallpapers.util.callback.MenuCallback;
import com.hd.uhd.bestqualitywallpapers.view.adapter.ForYouAdapter;
import com.hd.uhd.bestqualitywallpapers.view.adapter.SliderAdapter;
import com.hd.uhd.bestqualitywallpapers.view.adapter.TrendingAdapter;
import com.hd.uhd.bestqualitywallpapers.view.adapter.item.ListItem;
import com.hd.uhd.bestqualitywallpapers.view.adapter.item.LoadingItem;
import app.ui.scroll.HomeScrollListener;
import viewmodel.WallpaperViewModel;

import java.util.ArrayList;
import java.util.List;

import q.n_2;

/**
 * Home screen with three parts: a paged trending grid, a horizontal "for you" row filled straight
 * from ApiService, and a category slider. It reports to the callback as index 0.
 */
public class HomeFragment extends Fragment implements TrendingAdapter.LoadMoreListener {
    public static final String TAG = HomeFragment.class.getName();
    public View rootView;
    public TrendingAdapter trendingAdapter;
    public RecyclerView trendingRecyclerView;
    public List<SliderItem> sliderItems;
    public SliderView sliderView;
    public ArrayList<Wallpaper> forYouWallpapers = new ArrayList<>();
    public MenuCallback menuCallback;
    public ImageView menuButton, shareButton, rateButton;
    public ApiService apiService;
    public RecyclerView forYouRecyclerView;
    public WallpaperViewModel viewModel;
    public ForYouAdapter forYouAdapter;
    public List<Wallpaper> trendingWallpapers = new ArrayList<>();
    public boolean isLoading = false;
    public FragmentCallback callback;

    public List<ListItem> items;

    /**
     * obj must implement both FragmentCallback and MenuCallback, or a cast throws
     * ClassCastException. A null obj fails with a NullPointerException at onFragmentCreated.
     */
    public HomeFragment(Object obj) {
        this.callback = (FragmentCallback) obj;
        this.menuCallback = (MenuCallback) obj;
        this.callback.onFragmentCreated(0, TAG);
    }

    public HomeFragment() {
    }

    @Override
    public void loadMore() {
        items.add(new LoadingItem());
        trendingAdapter.notifyItemInserted(items.size() - 1);
        viewModel.loadTrending(AppData.homeIds.toString());
    }

    @Override
    public void b(@Nullable Bundle savedInstanceState) {
        super.b(savedInstanceState);
        // Same lookup as ViewModelProvider.get: reuse the stored view model or create and store a new one.
        y factory = new y(E0().getApplication());
        d0 store = q();
        String canonicalName = WallpaperViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        Class<WallpaperViewModel> modelClass = WallpaperViewModel.class;
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        x model = store.a.get(key);
        if (modelClass.isInstance(model)) {
            if ((Object) factory instanceof c0) {
                c0 requeryFactory = (c0) (Object) factory;
            }
        } else {
            model = (Object) factory instanceof a0 ? ((a0) (Object) factory).a(key, WallpaperViewModel.class) : factory.a(WallpaperViewModel.class);
            x previous = store.a.put(key, model);
            if (previous != null) {
                previous.b();
            }
        }
        viewModel = (WallpaperViewModel) model;
        viewModel.init();
        new ArrayList<>();
        sliderItems = new ArrayList<>();
        trendingAdapter = new TrendingAdapter(j(), 0);
        trendingAdapter.setLoadMoreListener(this);
        h.i.a.k_2.b(j()).a(c(), h.i.a.k_2.U, h.i.a.k_2.Y, h.i.a.k_2.g0);
        // The ids are reset before the first request. Each trending response appends to them, and
        // loadMore sends them back.
        AppData.homeIds = new StringBuffer();
        viewModel.getTrendingData().a(this, new s() {
            @Override
            public void a(Object o) {
                WallpaperResponse response = (WallpaperResponse) o;
                List<Wallpaper> tmpList = new ArrayList<>();
                for (WallpaperResponse.Item item : response.getWallpapers()) {
                    Wallpaper wallpaper = new Wallpaper();
                    wallpaper.category = item.getCategory();
                    wallpaper.id = item.getId();
                    AppData.homeIds.append(item.getId() + ",");
                    // Trending images use the small path built from category and file name. For
                    // example, category "cars" with image "a.jpg" ends in "small/cars/a.jpg".
                    wallpaper.image = "https://cdn.content-host.example/wallpaper/small/" + item.getCategory() + "/" + item.getImage();
                    tmpList.add(wallpaper);
                }
                // When the list already has entries, its last one is removed and isLoading cleared
                // before the new page is added.
                if (!trendingWallpapers.isEmpty()) {
                    trendingWallpapers.remove(trendingWallpapers.size() - 1);
                    isLoading = false;
                }
                trendingWallpapers.addAll(tmpList);
                // The adapter always receives the whole accumulated list, not only the latest
                // page.
                trendingAdapter.setWallpapers(trendingWallpapers);
            }
        });
        apiService = ApiClient.getClient(AppData.apiBaseUrl).a(ApiService.class);
        // The "for you" row bypasses the view model and appends each successful result to
        // forYouWallpapers.
        apiService.getWallpapers(AppData.forYouCategory, "").a(new q.d<WallpaperResponse>() {
            @Override
            public void a(@NonNull q.b<WallpaperResponse> call, @NonNull n_2<WallpaperResponse> response) {
                // If response.b is null, the row is left unchanged.
                if (response.b == null) {
                    return;
                }
                for (WallpaperResponse.Item item : response.b.getWallpapers()) {
                    Wallpaper rb = new Wallpaper();
                    rb.category = item.getCategory();
                    rb.id = item.getId();
                    rb.image = AppData.imageBaseUrl + "small/" + item.getCategory() + "/" + item.getImage();
                    forYouWallpapers.add(rb);

                }
                // forYouAdapter is assigned only when the view is created, and this callback
                // writes into it.
                forYouAdapter.wallpapers = forYouWallpapers;
                forYouAdapter.notifyDataSetChanged();
            }

            // A failed request is ignored, and the row keeps what it had.
            @Override
            public void a(@NonNull q.b<WallpaperResponse> call, @NonNull Throwable t) {

            }
        });
        // The first trending request sends an empty id string.
        viewModel.loadTrending("");
    }

    @Override
    public void m0() {
        super.m0();
        if (callback != null) {
            callback.onFragmentResumed(0);
        }
    }


    @Override
    public void q0() {
        super.q0();
        if (callback != null) {
            callback.onFragmentPaused(0);
        }
    }

    public static Fragment newInstance(Object obj) {
        return new HomeFragment(obj);
    }

    @Override
    public View a(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(com.hd.uhd.bestqualitywallpapers.R.layout.layout_fragment_wallpaper_home, container, false);
        trendingRecyclerView = rootView.findViewById(com.hd.uhd.bestqualitywallpapers.R.id.lfwt_rv_trneding);
        forYouRecyclerView = rootView.findViewById(com.hd.uhd.bestqualitywallpapers.R.id.rv_for_you);
        shareButton = rootView.findViewById(com.hd.uhd.bestqualitywallpapers.R.id.am_iv_share);
        rateButton = rootView.findViewById(com.hd.uhd.bestqualitywallpapers.R.id.am_iv_rate_star);
        // The "for you" row stays hidden until its adapter and layout manager are attached when
        // the view is created.
        forYouRecyclerView.setVisibility(View.GONE);
        sliderView = rootView.findViewById(com.hd.uhd.bestqualitywallpapers.R.id.new_slider);
        menuButton = rootView.findViewById(com.hd.uhd.bestqualitywallpapers.R.id.am_menu);
        GridLayoutManager grdLM = new GridLayoutManager(j(), 3);
        grdLM.a(new GridLayoutManager.c() {
            @Override
            public int a(int position) {
                // Wallpapers take one column; ad and loading rows span all three.
                switch (trendingAdapter.items.get(position).getType()) {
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
        trendingRecyclerView.setLayoutManager(grdLM);
        trendingRecyclerView.setAdapter(trendingAdapter);
        trendingRecyclerView.a(new HomeScrollListener(this));
        return rootView;
    }

    @Override
    public void a(@NonNull View view, @Nullable Bundle savedInstanceState) {
        sliderItems = new ArrayList<>();
        forYouRecyclerView.setVisibility(View.VISIBLE);
        forYouAdapter = new ForYouAdapter(j());
        forYouRecyclerView.setAdapter(forYouAdapter);
        j();
        // Horizontal, not reversed.
        forYouRecyclerView.setLayoutManager(new LinearLayoutManager(0, false));

        // Each category in AppData.categories becomes one slider entry. An empty category list
        // gives an empty slider.
        for (CategoryItem category : AppData.categories) {

            SliderItem rb = new SliderItem();
            rb.image = AppData.imageBaseUrl + "category/" + category.getImage();
            rb.title = category.getName();
            sliderItems.add(rb);
        }
        SliderAdapter sliderAdapter = new SliderAdapter(j());
        sliderAdapter.e = sliderItems;
        sliderAdapter.b();
        sliderView.setSliderAdapter(sliderAdapter);
        sliderView.setIndicatorAnimation(h.j.a.a.d.d.e_2.WORM);
        sliderView.setSliderTransformAnimation(h.j.a.d.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(2);
        sliderView.setIndicatorSelectedColor(Color.WHITE);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);
        // The slider advances every 3 seconds while auto cycling.
        sliderView.setScrollTimeInSec(3);
        sliderView.setAutoCycle(true);
        sliderView.n();

        menuButton.setOnClickListener(view1 -> {
            menuCallback.openMenu();
        });
        shareButton.setOnClickListener(view1 -> {
            Intent s = new Intent(Intent.ACTION_SEND);
            s.setType("text/plain");
            // The shared text ends with a Google Play link built from this app's package name.
            String pkg=j().getPackageName();
            s.putExtra(Intent.EXTRA_TEXT,"Download "+a(com.hd.uhd.bestqualitywallpapers.R.string.app_name)+" from following link to set new exclusive, 4D and Live Wallpaper " +
                    "\n" + "\n" + "https://play.google.com/store/apps/details?id="+pkg);
            s.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                a(s);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(j(), "App have not been installed.",
                        Toast.LENGTH_SHORT).show();
            }
        });
        rateButton.setOnClickListener(view1 -> {
            String pkg = j().getPackageName();
            // The market: link is tried first. If no app handles it, the web page of the same
            // listing is opened.
            Uri uri = Uri.parse("market://details?id=" + pkg);
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            try {
                // NO_HISTORY keeps the store page out of the back stack. MULTIPLE_TASK with
                // NEW_DOCUMENT opens it as a separate task.
                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                a(i);
            } catch (ActivityNotFoundException e) {
                a(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + pkg)));
            }
        });
    }
}

/*
 * Shows a three-column grid of wallpapers from the "live" category, mixed with full-width ad rows.
 * onCreate gets a fragment-scoped view model, registers an observer and starts the first request.
 * Each response is appended to wallpapers, and its ids to the shared FileStorage.liveIds buffer.
 * The adapter's row list is then rebuilt from the whole accumulated list. The views are set up in
 * onCreateView and onViewCreated, and the host callback hears of creation, resume and pause under
 * the index 1.
 */
package com.hd.uhd.bestqualitywallpapers.UI.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import model.Details;
import response.CategoryListResponse;
import app.wallpaper.data.FileStorage;
import com.hd.uhd.bestqualitywallpapers.util.callback.FragmentCallback;
import app.ui.adapter.LiveWallpaperAdapter;
import app.model.kind.ItemKindAd;
import app.model.kind.ItemKind;
import app.model.kind.ItemKindWallpaper;
import app.ui.scroll.LiveScrollListener;
import viewmodel.WallpaperViewModel;

import com.pesonal.adsdk.AdManager;

import java.util.ArrayList;
import java.util.List;

public class LiveFragment extends Fragment {
    public static final String TAG = LiveFragment.class.getName();
    public View rootView;
    public RecyclerView recyclerView;
    public LiveWallpaperAdapter adapter;
    public WallpaperViewModel viewModel;
    /**
     * Holds every page received so far and is never cleared, so each response adds to it and all
     * rows are rebuilt from the full list.
     */
    public List<Details> wallpapers = new ArrayList<>();
    /**
     * Within this file it is only ever reset to false, which happens in the observer when a later
     * page arrives.
     */
    public boolean isLoading = false;
    /**
     * When the observer sees a non-empty wallpapers list, it removes the last element of this
     * list. If the list is empty at that moment, the removal throws IndexOutOfBoundsException.
     */
    public List<ItemKind> items = new ArrayList<>();
    public FragmentCallback callback;

    /**
     * onFragmentCreated is called at once, so a null callback throws NullPointerException here.
     * The index 1 matches the one sent to onFragmentResumed and onFragmentPaused.
     */
    public LiveFragment(FragmentCallback callback) {
        this.callback = callback;
        this.callback.onFragmentCreated(1, TAG);
    }

    /**
     * Leaves callback null, which is why onResume and onPause check for null before notifying the
     * host.
     */
    public LiveFragment() {
    }

    public static Fragment newInstance(FragmentCallback callback) {
        return new LiveFragment(callback);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProvider(this) scopes the model to this fragment, so this instance does not
        // share its model with the other fragments.
        viewModel = new ViewModelProvider(this).get(WallpaperViewModel.class);
        viewModel.init();
        adapter = new LiveWallpaperAdapter(getContext());
        FileStorage.liveIds = new StringBuffer();
        AdManager.getInstance(getContext()).loadInterstitial(getActivity(), AdManager.interstitialAdId, AdManager.interstitialBackupAdId, AdManager.interstitialFallbackAdId);
        viewModel.getCategoryWallpapers().observe(this, new Observer() {
            @Override
            public void onChanged(Object value) {
                // The observer is a raw type, so each value is cast. Anything other than a
                // CategoryListResponse would throw ClassCastException.
                CategoryListResponse response = (CategoryListResponse) value;
                // The loading row is dropped, and isLoading cleared, only when the list
                // already has entries. The first response therefore removes nothing.
                if (!wallpapers.isEmpty()) {
                    items.remove(items.size() - 1);
                    isLoading = false;
                }
                for (CategoryListResponse.CategoryEntry item : response.getData()) {
                    Details wallpaper = new Details();
                    wallpaper.category = item.getCategoryName();
                    wallpaper.id = item.getId();
                    // Only the bare name is stored here, with no base URL, unlike the home
                    // screen's entries.
                    wallpaper.image = item.getName();
                    // Each id is followed by a comma, so ids 5 then 9 leave the buffer as "5,9,".
                    FileStorage.liveIds.append(item.getId() + ",");
                    wallpapers.add(wallpaper);
                }
                // The adapter gets the same list object, so later additions to wallpapers are
                // visible through it.
                adapter.wallpapers = wallpapers;
                // The rows are rebuilt from scratch on every response. For example, 13 wallpapers
                // give W0 to W11, an ad, then W12, for 14 rows.
                adapter.items = new ArrayList<>();
                for (int i = 0; i < adapter.wallpapers.size(); i++) {
                    // An ad row goes before every twelfth wallpaper.
                    if (i > 0 && i % 12 == 0) {
                        ItemKindAd adItem = new ItemKindAd();
                        adapter.items.add(adItem);
                        ItemKindWallpaper wallpaperItem = new ItemKindWallpaper();
                        wallpaperItem.wallpaper = adapter.wallpapers.get(i);
                        adapter.items.add(wallpaperItem);
                    } else {
                        ItemKindWallpaper wallpaperItem = new ItemKindWallpaper();
                        wallpaperItem.wallpaper = adapter.wallpapers.get(i);
                        adapter.items.add(wallpaperItem);
                    }
                }
                // A full refresh is used because every row object has just been replaced.
                adapter.notifyDataSetChanged();
            }
        });
        // The buffer is reset again right before the first request, so it starts empty when that
        // request is sent.
        FileStorage.liveIds = new StringBuffer();
        // Requests the first page of "live" wallpapers with an empty second argument. The result
        // reaches the observer above.
        viewModel.loadCategoryWallpapers("live", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (callback != null) {
            callback.onFragmentResumed(1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (callback != null) {
            callback.onFragmentPaused(1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(com.hd.uhd.bestqualitywallpapers.R.layout.layout_fragment_wallpaper_live, container, false);
        recyclerView = rootView.findViewById(com.hd.uhd.bestqualitywallpapers.R.id.lfwl_rv_live);
        // The scroll listener receives this fragment itself, so it has access to public fields
        // such as isLoading and items.
        recyclerView.addOnScrollListener(new LiveScrollListener(this));
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView.setAdapter(adapter);
        // The grid has three columns, and the span lookup below decides how many of them each row
        // fills.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Wallpapers take one column; ad and loading rows span all three.
                switch (adapter.items.get(position).getKind()) {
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
        // Both the adapter and the span lookup read adapter.items, so positions in the lookup are
        // row positions, counting ad rows.
        recyclerView.setLayoutManager(gridLayoutManager);
    }
}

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

import f.q.a0;
import f.q.c0;
import f.q.d0;
import f.q.s;
import f.q.x;
import f.q.y;
import f.q.z;

import com.hd.uhd.bestqualitywallpapers.data.model.item.Wallpaper;
import com.hd.uhd.bestqualitywallpapers.network.response.WallpaperResponse;
import com.hd.uhd.bestqualitywallpapers.util.AppData;
import com.hd.uhd.bestqualitywallpapers.util.callback.FragmentCallback;
import com.hd.uhd.bestqualitywallpapers.view.adapter.FourKAdapter;
import com.hd.uhd.bestqualitywallpapers.view.adapter.item.AdItem;
import com.hd.uhd.bestqualitywallpapers.view.adapter.item.ListItem;
import com.hd.uhd.bestqualitywallpapers.view.adapter.item.WallpaperItem;
import app.ui.scroll.FourKScrollListener;
import viewmodel.WallpaperViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the "exclusive" category as a three-column grid and reports to the callback as index 2.
 * After every twelve wallpapers an ad row is placed.
 */
public class FourKFragment extends Fragment {
    public static final String TAG = FourKFragment.class.getName();
    public View rootView;
    public RecyclerView recyclerView;
    public FourKAdapter adapter;
    public WallpaperViewModel viewModel;
    public List<Wallpaper> wallpapers = new ArrayList<>();
    public boolean isLoading = false;
    public List<ListItem> items = new ArrayList<>();
    public FragmentCallback callback;

    /**
     * The callback must not be null, or onFragmentCreated throws a NullPointerException while the
     * fragment is being built.
     */
    public FourKFragment(FragmentCallback callback) {
        this.callback = callback;
        this.callback.onFragmentCreated(2, TAG);
    }

    /**
     * This constructor leaves callback null, so the resume and pause hooks check it before
     * reporting.
     */
    public FourKFragment() {
    }

    public static Fragment newInstance(FragmentCallback callback) {
        return new FourKFragment(callback);
    }

    @Override
    public void b(@Nullable Bundle savedInstanceState) {
        super.b(savedInstanceState);
        // Same lookup as ViewModelProvider.get: reuse the stored view model or create and store a new one.
        z factory = new y(E0().getApplication());
        d0 store = q();
        String canonicalName = WallpaperViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        Class<WallpaperViewModel> modelClass = WallpaperViewModel.class;
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        x model = store.a(key);
        if (modelClass.isInstance(model)) {
            if (factory instanceof c0) {
                c0 requeryFactory = (c0) factory;
            }
        } else {
            model = factory instanceof a0 ? ((a0) factory).a(key, WallpaperViewModel.class) : factory.a(WallpaperViewModel.class);
            x previous = store.a.put(key, model);
            if (previous != null) {
                previous.b();
            }
        }
        viewModel = (WallpaperViewModel) model;
        viewModel.init();
        // The ids list starts empty for this instance. Each response then appends its ids to it.
        AppData.fourKIds = new StringBuffer();
        adapter = new FourKAdapter(j());
        h.i.a.k_2.b(j()).a(c(), h.i.a.k_2.U, h.i.a.k_2.Y, h.i.a.k_2.g0);
        viewModel.getCategoryData().a(this, new s() {
            @Override
            public void a(Object o) {
                WallpaperResponse response = (WallpaperResponse) o;
                // The last held entry is dropped, and isLoading cleared, only when the list
                // already has entries. The first response therefore removes nothing.
                if (!wallpapers.isEmpty()) {
                    wallpapers.remove(wallpapers.size() - 1);
                    isLoading = false;
                }
                for (WallpaperResponse.Item item : response.getWallpapers()) {
                    Wallpaper wallpaper = new Wallpaper();
                    wallpaper.category = item.getCategory();
                    wallpaper.id = item.getId();
                    wallpaper.image = item.getImage();
                    // Each id is followed by a comma. For example, ids 5 and 9 give "5,9,".
                    AppData.fourKIds.append(wallpaper.id + ",");
                    wallpapers.add(wallpaper);
                }
                adapter.wallpapers = wallpapers;
                // The rows are rebuilt from the whole list on every response, so earlier pages are
                // not added twice.
                adapter.items = new ArrayList<>();
                // Example: 25 wallpapers get ad rows before indexes 12 and 24, which gives 27
                // items.
                for (int i = 0; i < adapter.wallpapers.size(); i++) {
                    // An ad row goes before every twelfth wallpaper.
                    if (i > 0 && i % 12 == 0) {
                        AdItem adItem = new AdItem();
                        adapter.items.add(adItem);
                        WallpaperItem wallpaperItem = new WallpaperItem();
                        wallpaperItem.wallpaper = adapter.wallpapers.get(i);
                        adapter.items.add(wallpaperItem);
                    } else {
                        WallpaperItem wallpaperItem = new WallpaperItem();
                        wallpaperItem.wallpaper = adapter.wallpapers.get(i);
                        adapter.items.add(wallpaperItem);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        // The request is made after the observer is registered.
        viewModel.loadCategory("exclusive", "");
    }

    @Override
    public void m0() {
        super.m0();
        if (callback != null) {
            callback.onFragmentResumed(2);
        }
    }

    @Override
    public void q0() {
        super.q0();
        if (callback != null) {
            callback.onFragmentPaused(2);
        }
    }

    @Nullable
    @Override
    public View a(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(com.hd.uhd.bestqualitywallpapers.R.layout.layout_fragment_wallpaper_fourk, container, false);
        recyclerView = rootView.findViewById(com.hd.uhd.bestqualitywallpapers.R.id.lfwl_rv_waqllpaper);
        recyclerView.a(new FourKScrollListener(this));
        return rootView;
    }

    @Override
    public void a(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The span lookup reads adapter.items by position. Every position the adapter reports must
        // therefore exist in that list.
        recyclerView.setAdapter(adapter);
        GridLayoutManager grdLM = new GridLayoutManager(j(), 3);
        grdLM.a(new GridLayoutManager.c() {
            @Override
            public int a(int position) {
                // Wallpapers take one column; ad and loading rows span all three.
                switch (adapter.items.get(position).getType()) {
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
        recyclerView.setLayoutManager(grdLM);
    }
}

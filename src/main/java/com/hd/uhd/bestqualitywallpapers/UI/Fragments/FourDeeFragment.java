package com.hd.uhd.bestqualitywallpapers.UI.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.uhd.bestqualitywallpapers.R;

import f.q.a0;
import f.q.c0;
import f.q.d0;
import f.q.x;
import f.q.y;
import f.q.z;

import model.MovementResponse;
import viewmodel.WallpaperViewModel;
import app.ui.adapter.FourDAdapter;
import app.model.kind.ItemKind;
import app.wallpaper.common.core.ui.adapter.item.ItemKindLoading;
import app.wallpaper.common.core.ui.adapter.item.ItemKindWallpaper;
import app.model.kind.ItemKindZeroBanner;
import app.ui.scroll.FourDeeScrollListener;
import app.wallpaper.data.FileStorage;
import app.wallpaper.common.core.util.host.FragmentHost;
import h.i.a.k_2;

import java.util.ArrayList;
import java.util.List;

public class FourDeeFragment extends Fragment implements FourDAdapter.Callback {
    public static final String TAG=FourDeeFragment.class.getName();
    public FourDAdapter adapter;
    public View rootView;
    public RecyclerView recyclerView;
    public WallpaperViewModel viewModel;
    public List<MovementResponse.Movement> wallpapers=new ArrayList<>();
    public boolean isLoading=false;
    public List<ItemKind> items=new ArrayList<>();
    public FragmentHost listener;
    /**
     * Registers index 3 with TAG. The no-arg constructor leaves listener null, so resume and pause
     * are then not reported to a host.
     */
    public FourDeeFragment(FragmentHost listener) {
        this.listener = listener;
        this.listener.registerFragment(3,TAG);
    }
    public FourDeeFragment() {
    }
    public static Fragment newInstance(FragmentHost host) {
        return new FourDeeFragment(host);
    }
    /**
     * Appends a loading row and asks for more 4D wallpapers, passing the folder ids collected so
     * far.
     */
    public void addLoadingItem() {
        ItemKindLoading loadingItem = new ItemKindLoading();
        items.add(loadingItem);
        adapter.notifyItemInserted(items.size() - 1);
        viewModel.load4DWallpapers(FileStorage.errorBuffer.toString());
    }
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_fragment_wallpaper_fourd, container, false);
        recyclerView = rootView.findViewById(R.id.rv_wallpaper_4d_);

        recyclerView.a(new FourDeeScrollListener(this));
        recyclerView.setAdapter(adapter);
        return rootView;
    }
    @Override
    public void a(View view, Bundle savedInstanceState) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(j(), 3);
        gridLayoutManager.a(new GridLayoutManager.c() {
            @Override
            public int a(int position) {
                // The grid has three columns. Kinds 1 and 2 map to 3, kind 0 maps to 1, and any
                // other kind maps to -1.
                int kind=adapter.rows.get(position).getKind();
                switch (kind) {
                    case 1:
                    case 2:
                        return 3;
                    case 0:
                        return 1;
                    default:
                        return -1;
                }
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);
    }
    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        wallpapers = new ArrayList<>();
        z factory = new y(E0().getApplication());
        d0 store = q();
        String canonicalName = WallpaperViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        Class<WallpaperViewModel> modelClass = WallpaperViewModel.class;
        // reuse the view model kept in the store under its default key, or create and keep a new one
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        x model = store.a(key);
        if (modelClass.isInstance(model)) {
            if (factory instanceof c0) {
                c0 requeryFactory = (c0) factory;
            }
        } else {
            model = factory instanceof a0 ? ((a0) factory).a(key, modelClass) : factory.a(modelClass);
            // A different object already stored under the key is replaced, and its b() is called.
            x previous = store.a.put(key, model);
            if (previous != null) {
                previous.b();
            }
        }
        viewModel = (WallpaperViewModel) model;
        viewModel.init();
        adapter = new FourDAdapter(j());
        adapter.setCallback(this);
        // Reset before the first load. Every page with layers appends its folder ids, each
        // followed by a comma, so ids "a" and "b" give "a,b,".
        FileStorage.errorBuffer=new StringBuffer();
        viewModel.get4DWallpapers().a(this, o -> {
            MovementResponse movementResponse = (MovementResponse) o;
            // A page with no layers changes nothing: the list, rows, isLoading and errorBuffer all
            // stay as they were.
            if (!movementResponse.getData().getLayers().isEmpty()) {
                if (!wallpapers.isEmpty()) {
                    wallpapers.remove(wallpapers.size() - 1);
                    isLoading = false;
                }
                List<MovementResponse.Movement> newItems = movementResponse.getData().getLayers();
                wallpapers.addAll(newItems);
                adapter.wallpapers = wallpapers;
                // Rows are rebuilt from the full list on every page, which is why
                // notifyDataSetChanged follows. Banners come before wallpapers 9, 18 and 27, so 20
                // wallpapers give 22 rows.
                adapter.rows = new ArrayList<>();
                // every ninth wallpaper is preceded by a banner row
                for (int i = 0; i < adapter.wallpapers.size(); i++) {
                    if (i > 0 && i % 9 == 0) {
                        ItemKindZeroBanner banner = new ItemKindZeroBanner();
                        adapter.rows.add(banner);
                        ItemKindWallpaper row = new ItemKindWallpaper();
                        row.wallpaper = adapter.wallpapers.get(i);
                        adapter.rows.add(row);
                    } else {
                        ItemKindWallpaper row = new ItemKindWallpaper();
                        row.wallpaper = adapter.wallpapers.get(i);
                        adapter.rows.add(row);
                    }
                }
                adapter.notifyDataSetChanged();
                for(int i=0;i<movementResponse.getData().getFolderId().size();i++){
                    String id=(String) movementResponse.getData().getFolderId().get(i);
                    FileStorage.errorBuffer.append(id+",");
                }
            }
        });
        k_2.b(j()).a(c(), k_2.U, k_2.Y, k_2.g0);
        // The first request sends an empty id string because no folder ids have been collected
        // yet.
        viewModel.load4DWallpapers("");
    }
    @Override
    public void m0() {
        super.m0();
        if (listener != null) {
            listener.onFragmentResumed(3);
        }
    }
    @Override
    public void q0() {
        super.q0();
        if (listener != null) {
            listener.onFragmentPaused(3);
        }
    }


}

/*
 * Lists 4D wallpapers from WallpaperViewModel in a three-column grid, loading them page by page.
 * onCreate registers an observer that appends each page to wallpapers, rebuilds the adapter's rows
 * with banner rows mixed in, and records the page's ids in FileStorage.fourDIds. addLoadingItem
 * appends a loading row and asks for the next page using those ids. A FourDeeScrollListener on the
 * RecyclerView receives the fragment, and the host hears about creation, resume and pause as page
 * 3.
 */
package com.hd.uhd.bestqualitywallpapers.UI.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.uhd.bestqualitywallpapers.R;

import androidx.lifecycle.ViewModelProvider;

import model.MovementResponse;
import viewmodel.WallpaperViewModel;
import app.ui.adapter.FourDAdapter;
import app.model.kind.ItemKind;
import app.model.kind.ItemKindLoading;
import app.model.kind.ItemKindAd;
import app.model.kind.ItemKindMovement;
import app.ui.scroll.FourDeeScrollListener;
import app.wallpaper.data.FileStorage;
import app.wallpapers.base.core.util.callback.FragmentHost;
import com.pesonal.adsdk.AdManager;

import java.util.ArrayList;
import java.util.List;

public class FourDeeFragment extends Fragment implements FourDAdapter.Callback {
    public static final String TAG=FourDeeFragment.class.getName();
    public FourDAdapter adapter;
    public View rootView;
    public RecyclerView recyclerView;
    public WallpaperViewModel viewModel;
    /**
     * Holds every wallpaper loaded so far across pages; the observer also hands this list to the
     * adapter as its movements.
     */
    public List<MovementResponse.Movement> wallpapers=new ArrayList<>();
    public boolean isLoading=false;
    /**
     * Receives the loading placeholder from addLoadingItem; the observer removes it again when the
     * next page arrives.
     */
    public List<ItemKind> items=new ArrayList<>();
    public FragmentHost listener;
    /**
     * Reports creation to the host immediately, as page 3.
     */
    public FourDeeFragment(FragmentHost listener) {
        this.listener = listener;
        this.listener.onFragmentCreated(3,TAG);
    }
    public FourDeeFragment() {
    }
    public static Fragment newInstance(FragmentHost host) {
        return new FourDeeFragment(host);
    }
    /**
     * Sends the ids collected so far, comma-joined with a trailing comma, for example "12,15,".
     * The first load in onCreate sends "" instead.
     */
    public void addLoadingItem() {
        ItemKindLoading loadingItem = new ItemKindLoading();
        items.add(loadingItem);
        adapter.notifyItemInserted(items.size() - 1);
        viewModel.load4DWallpapers(FileStorage.fourDIds.toString());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_fragment_wallpaper_fourd, container, false);
        recyclerView = rootView.findViewById(R.id.rv_wallpaper_4d_);

        recyclerView.addOnScrollListener(new FourDeeScrollListener(this));
        recyclerView.setAdapter(adapter);
        return rootView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        // Kinds 1 and 2 span all three columns and kind 0 takes one, so three kind-0 rows share a
        // line.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wallpapers = new ArrayList<>();
        // reuse the view model kept in the store under its default key, or create and keep a new one
        viewModel = new ViewModelProvider(this).get(WallpaperViewModel.class);
        viewModel.init();
        adapter = new FourDAdapter(getContext());
        adapter.setCallback(this);
        // A fresh buffer for each creation keeps ids from an earlier instance out of the next-page
        // requests.
        FileStorage.fourDIds=new StringBuffer();
        viewModel.get4DWallpapers().observe(this, value -> {
            MovementResponse movementResponse = (MovementResponse) value;
            // A next-page answer drops the loading row and clears isLoading, empty or not; a page
            // with no layers changes nothing else: the list and fourDIds stay as they were.
            if (!wallpapers.isEmpty()) {
                items.remove(items.size() - 1);
                isLoading = false;
                adapter.notifyItemRemoved(items.size());
            }
            if (!movementResponse.getData().getData().isEmpty()) {
                List<MovementResponse.Movement> newItems = movementResponse.getData().getData();
                wallpapers.addAll(newItems);
                adapter.movements = wallpapers;
                // Rows are rebuilt from all loaded wallpapers, not just the new page, and
                // notifyDataSetChanged redraws everything. With 20 wallpapers, banners go before
                // indices 9 and 18, giving 22 rows.
                adapter.rows = new ArrayList<>();
                // every ninth wallpaper is preceded by a banner row
                for (int i = 0; i < adapter.movements.size(); i++) {
                    if (i > 0 && i % 9 == 0) {
                        ItemKindAd banner = new ItemKindAd();
                        adapter.rows.add(banner);
                        ItemKindMovement row = new ItemKindMovement();
                        row.movement = adapter.movements.get(i);
                        adapter.rows.add(row);
                    } else {
                        ItemKindMovement row = new ItemKindMovement();
                        row.movement = adapter.movements.get(i);
                        adapter.rows.add(row);
                    }
                }
                adapter.notifyDataSetChanged();
                // Each id from getAllIds is appended with a trailing comma, building the string
                // that addLoadingItem sends.
                for(int i=0;i<movementResponse.getData().getAllIds().size();i++){
                    String id=movementResponse.getData().getAllIds().get(i);
                    FileStorage.fourDIds.append(id+",");
                }
            }
        });
        // Starts an interstitial load through AdManager with its three interstitial ad ids.
        AdManager.getInstance(getContext()).loadInterstitial(getActivity(), AdManager.interstitialAdId, AdManager.interstitialBackupAdId, AdManager.interstitialFallbackAdId);
        // Requests the first page with no ids; its answer arrives through the observer registered
        // above.
        viewModel.load4DWallpapers("");
    }
    @Override
    public void onResume() {
        super.onResume();
        // listener is null when the fragment was built through the empty constructor.
        if (listener != null) {
            listener.onFragmentResumed(3);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (listener != null) {
            listener.onFragmentPaused(3);
        }
    }


}

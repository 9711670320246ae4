/*
 * Shows FileStorage's category list in a two-column grid through an AutoCategoryAdapter. It
 * reports resume and pause to a FragmentHost as page 4. The adapter is built in onCreate, before
 * onCreateView attaches it to the RecyclerView.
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

import response.CategoryResponse;
import app.ui.adapter.AutoCategoryAdapter;
import app.wallpaper.data.FileStorage;
import app.wallpapers.base.core.util.callback.FragmentHost;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment {
    public static final String TAG=CategoryFragment.class.getName();
    public View rootView;
    public AutoCategoryAdapter adapter;
    public RecyclerView recyclerView;
    public FragmentHost listener;
    public List<CategoryResponse.CategoryInfo> categories=new ArrayList<>();
    /**
     * Reports creation to the host immediately, as page 4, with this class name as the tag.
     */
    public CategoryFragment(FragmentHost listener) {
        this.listener=listener;
        listener.onFragmentCreated(4,TAG);
    }
    /**
     * Leaves listener null, so onResume and onPause report nothing. newInstance and the
     * framework's recreation of the fragment both use this constructor.
     */
    public CategoryFragment(){

    }
    public static Fragment newInstance() {
        CategoryFragment fragment=new CategoryFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_fragment_wallpaper_category, container, false);
        recyclerView = rootView.findViewById(R.id.rv_category);
        recyclerView.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(gridLayoutManager);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses FileStorage.categories itself rather than a copy, and the adapter holds that same
        // list object.
        this.categories = FileStorage.categories;

        // onCreate runs before onCreateView, so the adapter already exists when the RecyclerView
        // receives it, and a recreated view reattaches this same adapter.
        adapter = new AutoCategoryAdapter(getContext());
        adapter.items = categories;
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onResume() {
        super.onResume();
        // listener is null when the fragment was built through the empty constructor.
        if (listener != null) {
            listener.onFragmentResumed(4);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (listener != null) {
            listener.onFragmentPaused(4);
        }
    }

}

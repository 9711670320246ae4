package app.ui.adapter;

import app.wallpapers.base.core.util.callback.FragmentHost;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;

import com.hd.uhd.bestqualitywallpapers.UI.Fragments.CategoryFragment;
import com.hd.uhd.bestqualitywallpapers.UI.Fragments.FourDeeFragment;
import com.hd.uhd.bestqualitywallpapers.UI.Fragments.FourKFragment;
import com.hd.uhd.bestqualitywallpapers.UI.Fragments.HomeFragment;
import com.hd.uhd.bestqualitywallpapers.UI.Fragments.LiveFragment;

/**
 * The tabs are fixed. The count must stay equal to the length of titles, because
 * getPageTitle(int) indexes titles by position.
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {
    public String[] titles = {"HOME","LIVE WALLPAPER","EXCLUSIVE","TRENDING","CATEGORY"};
    public FragmentHost callback;

    public MainPagerAdapter(FragmentManager supportFragmentManager, int behavior) {
        super(supportFragmentManager,behavior);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position] ;
    }

    @Override
    public int getCount() {
        return 5;
    }

    /**
     * The tab fragments, at the index each one registers with its host: home 0, live 1,
     * exclusive 2, 4D 3, category 4.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return HomeFragment.newInstance(callback);
            case 1:
                return LiveFragment.newInstance(callback);
            case 2:
                return FourKFragment.newInstance(callback);
            case 3:
                return FourDeeFragment.newInstance(callback);
            default:
                return CategoryFragment.newInstance();
        }
    }

}

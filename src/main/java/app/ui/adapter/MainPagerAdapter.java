package app.ui.adapter;

import app.wallpaper.data.callback.FragmentHost;
import f.o.d.p_2;
import f.o.d.u;

/**
 * The tabs are fixed. The count must stay equal to the length of titles, because a(int) indexes
 * titles by position.
 */
public class MainPagerAdapter extends u {
    public String[] titles = {"HOME","LIVE WALLPAPER","EXCLUSIVE","TRENDING","CATEGORY"};
    public FragmentHost callback;

    public MainPagerAdapter(p_2 supportFragmentManager, int behavior) {
        super(supportFragmentManager,behavior);
    }

    @Override
    public CharSequence a(int position) {
        return titles[position] ;
    }

    @Override
    public int a() {
        return 5;
    }

}

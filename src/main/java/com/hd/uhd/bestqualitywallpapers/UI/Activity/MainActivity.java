/*
 * Builds the home screen: an auto-cycling slider of featured categories, five pager tabs with
 * custom views, a navigation drawer, and share and rate actions. onCreate reads the static
 * FileStorage.features and FileStorage.imageBaseUrl, so both must be filled before this activity
 * starts. Scrolling the pager recolours the tab indicator through updateIndicatorColor and
 * setIndicatorColor. Drawer rows go through onClick, which opens other screens or runs share or
 * rate and then closes the drawer. On API 23 and later it asks for storage write permission when
 * that permission is missing. On API 29 and lower it creates a folder under the public Pictures
 * directory.
 */
package com.hd.uhd.bestqualitywallpapers.UI.Activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hd.uhd.bestqualitywallpapers.R;
import com.hd.uhd.bestqualitywallpapers.UI.Auto.AutoChange;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import model.Label;
import response.CategoryResponse.Feature;
import app.ui.adapter.CategoryAdapter;
import app.ui.adapter.MainPagerAdapter;
import app.wallpaper.data.FileStorage;
import app.wallpapers.base.core.util.callback.FragmentHost;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Tab labels are tied to positions 0 to 4 in both createTabView and setIndicatorColor, so
 * reordering the pager's pages means changing both methods.
 */
public class MainActivity extends AppCompatActivity implements FragmentHost, View.OnClickListener {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ImageView rateButton, shareButton, menuButton;
    public DrawerLayout drawerLayout;
    public MainPagerAdapter pagerAdapter;
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Filled once in onCreate from FileStorage.features. The slider's adapter is given this same
     * list object.
     */
    public List<Label> categories = new ArrayList<>();
    public SliderView slider;

    /**
     * The FragmentHost callbacks here have empty bodies. onCreate registers this activity as the
     * pager adapter's callback.
     */
    public void onFragmentCreated(int index, String tag) {
    }

    public void onFragmentResumed(int index) {
    }

    public void onFragmentPaused(int index) {
    }

    /**
     * The menu button of a tab opens the drawer, as the menu button of this screen does.
     */
    public void openMenu() {
        this.drawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * Static helper used by the pager listener. It only forwards to setIndicatorColor.
     */
    public static void updateIndicatorColor(MainActivity mainActivity, int position) {
        mainActivity.setIndicatorColor(position);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabs);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        rateButton = (ImageView) findViewById(R.id.am_iv_rate_star);
        shareButton = (ImageView) findViewById(R.id.am_iv_share);
        menuButton = (ImageView) findViewById(R.id.am_menu);
        this.slider = (SliderView) findViewById(R.id.new_slider);
        // The toggle is built with the drawer and two string resources, then added as a drawer
        // listener. syncState then matches the toggle to the drawer's current open state.
        this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, R.string.open, R.string.close);
        this.drawerLayout.addDrawerListener(this.drawerToggle);
        this.drawerToggle.syncState();
        // Each drawer row sends its click to onClick, which branches on the row's id.
        findViewById(R.id.am_ll_nav_about).setOnClickListener(this);
        findViewById(R.id.am_ll_nav_auto_change).setOnClickListener(this);
        findViewById(R.id.am_ll_nav_fav).setOnClickListener(this);
        findViewById(R.id.am_ll_nav_privacy).setOnClickListener(this);
        findViewById(R.id.am_ll_nav_rate_us).setOnClickListener(this);
        findViewById(R.id.am_ll_nav_shareApp).setOnClickListener(this);
        this.categories = new ArrayList<>();
        // Each slider entry's id is FileStorage.imageBaseUrl + "category/" + the image name. For
        // example, imageBaseUrl "s/" and image "a.jpg" give "s/category/a.jpg". An empty features
        // leaves the slider with no entries.
        for (Feature next : FileStorage.features) {
            Label label = new Label();
            label.image = FileStorage.imageBaseUrl + "category/" + next.getImage();
            label.name = next.getDisplayName();
            this.categories.add(label);
        }
        CategoryAdapter categoryAdapter = new CategoryAdapter(this);
        // The adapter gets the list before notifyDataSetChanged, and both happen before it is
        // attached to the slider, so the first draw already has the entries.
        categoryAdapter.categories = this.categories;
        categoryAdapter.notifyDataSetChanged();
        this.slider.setSliderAdapter(categoryAdapter);
        this.slider.setIndicatorAnimation(IndicatorAnimationType.WORM);
        this.slider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        this.slider.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
        this.slider.setIndicatorSelectedColor(Color.WHITE);
        this.slider.setIndicatorUnselectedColor(Color.GRAY);
        // Slides change every 3 seconds. Because the direction is back-and-forth, the slider
        // reverses at each end instead of wrapping around.
        this.slider.setScrollTimeInSec(3);
        this.slider.setAutoCycle(true);
        this.slider.startAutoCycle();
        this.menuButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed, so off-screen
        // pages stop at STARTED.
        this.pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pagerAdapter.callback = this;
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabLayout.setupWithViewPager(this.viewPager);
        // setupWithViewPager creates one tab per adapter page, so these five calls need at least
        // five pages. With fewer pages, getTabAt returns null for the missing ones.
        this.tabLayout.getTabAt(0).setCustomView(createTabView(0));
        this.tabLayout.getTabAt(1).setCustomView(createTabView(1));
        this.tabLayout.getTabAt(2).setCustomView(createTabView(2));
        this.tabLayout.getTabAt(3).setCustomView(createTabView(3));
        this.tabLayout.getTabAt(4).setCustomView(createTabView(4));
        // A result of 0 from checkSelfPermission means the permission is granted. The request is
        // only sent when it is not granted and the device is on API 23 or later.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
        }
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the first page on screen. Dragging from page 1 toward page 2 keeps
                // page 1's colour until page 2 fills the view. Dragging back from 2 toward 1
                // switches to page 1's colour at once.
                MainActivity.updateIndicatorColor(MainActivity.this, position);
            }

            public void onPageSelected(int position) {
            }
        });
        // The margins are applied after the custom tab views are set. The tab strip's children
        // already exist because setupWithViewPager created them.
        applyTabMargins(this.tabLayout, 10, 10);
        // mkdir makes only the last level, so the folder is created only when the public Pictures
        // directory already exists. On API 30 and above this step is skipped.
        if (Build.VERSION.SDK_INT <= 29) {
            // Concatenating with "" turns the File into its path string before a new File is built
            // from it.
            File file = new File("" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + File.separator + "HD Wallpaper"));
            if (!file.exists()) {
                file.mkdir();
            }
        }
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.shareApp();
            }
        });
        this.rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.rateApp();
            }
        });
    }

    public void onClick(View view) {
        // About and privacy only close the drawer. The other rows act first and then close it.
        // Unknown ids do nothing.
        switch (view.getId()) {
            case R.id.am_ll_nav_about:
                closeDrawer();
                return;
            case R.id.am_ll_nav_auto_change:
                startActivity(new Intent(this, AutoChange.class));
                closeDrawer();
                return;
            case R.id.am_ll_nav_fav:
                startActivity(new Intent(this, FavActivity.class));
                closeDrawer();
                return;
            case R.id.am_ll_nav_privacy:
                closeDrawer();
                return;
            case R.id.am_ll_nav_rate_us:
                rateApp();
                closeDrawer();
                return;
            case R.id.am_ll_nav_shareApp:
                shareApp();
                closeDrawer();
                return;
            default:
                return;
        }
    }

    public final void closeDrawer() {
        this.drawerLayout.closeDrawer(Gravity.START);
    }

    public final void rateApp() {
        String packageName = getPackageName();
        // The market: URI needs a store app. If none can handle it, ActivityNotFoundException
        // leads to the store web page for the same package name.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page off this app's back stack. NEW_DOCUMENT together with
        // MULTIPLE_TASK opens it as a separate task each time.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public final void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String packageName = getPackageName();
        // The shared text is the app name plus the store web link for this package.
        intent.putExtra(Intent.EXTRA_TEXT, "Download " + getString(R.string.app_name) + " from following link to set new exclusive, 4D and Live Wallpaper \n\n" + "http://play.google.com/store/apps/details?id=" + packageName);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Shown when no installed app accepts a plain-text share.
            Toast.makeText(this, "App have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }

    // Builds the custom view of a tab; the tab at the given position gets the highlighted style
    public final View createTabView(int position) {
        // With a null parent, the root layout's own layout_ attributes are not applied. The tab
        // supplies its own layout params once the view is set as its custom view.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_custom_tabs, null);
        ImageView tabIcon = (ImageView) view.findViewById(R.id.iv_tab_icon);
        TextView tabTitle = (TextView) view.findViewById(R.id.tab_title);
        ViewGroup tabBackground = (ConstraintLayout) view.findViewById(R.id.bg_tab);
        Resources resources = getResources();
        // Each case below reads the values computed for the same position, so every tab built here
        // gets its round background and a white title.
        Drawable topBackground = position == 0 ? resources.getDrawable(R.drawable.bg_categoy_1_round)
                : resources.getDrawable(R.drawable.bg_category_1_unselected);
        Drawable fourDBackground = getResources()
                .getDrawable(position == 1 ? R.drawable.bg_categoy_2_round : R.drawable.bg_category_2_unselected);
        Drawable liveBackground = getResources()
                .getDrawable(position == 2 ? R.drawable.bg_categoy_3_round : R.drawable.bg_category_3_unselected);
        Drawable fourKBackground = getResources()
                .getDrawable(position == 3 ? R.drawable.bg_categoy_4_round : R.drawable.bg_category_4_unselected);
        // Position 4 reuses the drawables of position 0: the round one when selected, the
        // unselected one otherwise.
        Drawable categoryBackground = position == 4 ? getResources().getDrawable(R.drawable.bg_categoy_1_round)
                : getResources().getDrawable(R.drawable.bg_category_1_unselected);
        Resources colorResources = getResources();
        int topColor = position == 0 ? colorResources.getColor(R.color.white) : colorResources.getColor(R.color.black);
        int fourDColor = position == 1 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black);
        int liveColor = position == 2 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black);
        int fourKColor = position == 3 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black);
        int categoryColor = position == 4 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black);
        // A position outside 0 to 4 leaves the inflated layout's default background, title and
        // icon unchanged.
        switch (position) {
            case 0:
                tabBackground.setBackground(topBackground);
                tabTitle.setText("TOP");
                tabTitle.setTextColor(topColor);
                tabIcon.setImageResource(R.drawable.ic_top);
                break;
            case 1:
                tabBackground.setBackground(fourDBackground);
                tabTitle.setText("4D");
                tabTitle.setTextColor(fourDColor);
                tabIcon.setImageResource(R.drawable.ic_4d);
                break;
            case 2:
                tabBackground.setBackground(liveBackground);
                tabTitle.setText("LIVE");
                tabTitle.setTextColor(liveColor);
                tabIcon.setImageResource(R.drawable.ic_live);
                break;
            case 3:
                tabBackground.setBackground(fourKBackground);
                tabTitle.setText("4K");
                tabTitle.setTextColor(fourKColor);
                tabIcon.setImageResource(R.drawable.ic_4k);
                break;
            case 4:
                tabBackground.setBackground(categoryBackground);
                tabTitle.setText("CATEGORY");
                tabTitle.setTextColor(categoryColor);
                tabIcon.setImageResource(R.drawable.ic_category);
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Positions 0 and 4 both fall through to cat_1_sta. Positions 1, 2 and 3 get cat_2_sta,
     * cat_3_sta and cat_4_sta. Any other value returns without changing the colour. Only position
     * 1 turns the full-width indicator off, and no branch turns it back on, so after page 1 has
     * been reached the indicator stays content-width.
     */
    public final void setIndicatorColor(int position) {
        if (position != 0) {
            if (position == 1) {
                this.tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.cat_2_sta));
                this.tabLayout.setTabIndicatorFullWidth(false);
                return;
            }
            if (position == 2) {
                this.tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.cat_3_sta));
                return;
            }
            if (position == 3) {
                this.tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.cat_4_sta));
                return;
            }
            if (position != 4) {
                return;
            }
        }
        this.tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.cat_1_sta));
    }

    /**
     * The tab views live inside the TabLayout's first child. The first tab gets outerMargin at the
     * start and innerMargin at the end. The last tab gets innerMargin at the start and outerMargin
     * at the end. Middle tabs get innerMargin on both sides, so 10 and 10 give every tab 10 on each
     * side. With a single tab the first-tab rule applies. If the first child is not a ViewGroup, nothing is changed.
     */
    public void applyTabMargins(TabLayout tabLayout, int outerMargin, int innerMargin) {
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) tabStrip;
            int childCount = viewGroup.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View tabView = viewGroup.getChildAt(index);
                // A minimum width of 0 lets each tab shrink to its content. The padding becomes 0
                // on the left and 5 on the right, while top and bottom are kept.
                tabView.setMinimumWidth(0);
                tabView.setPadding(0, tabView.getPaddingTop(), 5, tabView.getPaddingBottom());
                if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                    if (index == 0) {
                        marginLayoutParams.setMarginStart(outerMargin);
                        marginLayoutParams.setMarginEnd(innerMargin);
                    } else if (index == childCount - 1) {
                        marginLayoutParams.setMarginStart(innerMargin);
                        marginLayoutParams.setMarginEnd(outerMargin);
                    } else {
                        marginLayoutParams.setMarginStart(innerMargin);
                        marginLayoutParams.setMarginEnd(innerMargin);
                    }
                }
            }
            // The margin changes are made directly on the existing layout params, so requestLayout
            // is needed to make the strip measure again with them.
            tabLayout.requestLayout();
        }
    }
}

/*
 * Hosts the main screen: a bottom navigation bar that switches among five tab fragments, and a
 * side drawer with extra actions. All five fragments are added to one container once and then only
 * hidden and shown, with currentFragment naming the visible one. After recreation they are taken
 * back from the fragment manager by tag rather than added again. Drawer rows go through onClick,
 * which opens other activities, share and store intents, an interstitial or the image picker. A
 * picked image comes back in onActivityResult and is passed on to GalleryPreviewActivity. Back
 * shows a rate dialog instead of leaving.
 */
package com.hd.uhd.bestqualitywallpapers.UI.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.hd.uhd.bestqualitywallpapers.R;
import com.hd.uhd.bestqualitywallpapers.UI.Fragments.CategoryFragment;
import com.hd.uhd.bestqualitywallpapers.UI.Fragments.FourDeeFragment;
import com.hd.uhd.bestqualitywallpapers.UI.Fragments.FourKFragment;
import com.hd.uhd.bestqualitywallpapers.UI.Fragments.HomeFragment;
import com.hd.uhd.bestqualitywallpapers.UI.Fragments.LiveFragment;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pesonal.adsdk.AdManager;
import app.ui.rate.RateDialog;
import app.ui.task.AutoChangeLauncher;
import app.wallpapers.base.core.util.callback.DrawerHost;
import app.wallpapers.base.core.util.callback.FragmentHost;

public class HomeActivity extends AppCompatActivity implements FragmentHost, BottomNavigationView.OnNavigationItemSelectedListener, DrawerHost, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    public FrameLayout contentFrame;
    public androidx.drawerlayout.widget.DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;

    /**
     * Built with this activity as their host. On recreation, these instances are replaced by the
     * ones the fragment manager restores.
     */
    public HomeFragment homeFragment = new HomeFragment(this);
    public FourKFragment fourKFragment = new FourKFragment(this);
    public LiveFragment liveFragment = new LiveFragment(this);
    public FourDeeFragment fourDeeFragment = new FourDeeFragment(this);
    public CategoryFragment categoryFragment = new CategoryFragment(this);
    public FragmentManager fragmentManager;
    /**
     * Names the visible tab so each navigation step knows which fragment to hide. If it does not
     * match the fragment actually shown, the old tab stays visible under the new one.
     */
    public Fragment currentFragment = homeFragment;

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        FragmentTransaction fragmentTransaction;
        switch (item.getItemId()) {

            case R.id.nav_home:
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.hide(currentFragment);
                fragmentTransaction.show(homeFragment);
                fragmentTransaction.commit();
                currentFragment = homeFragment;
                return true;


            case R.id.nav_4k:
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.hide(currentFragment);
                fragmentTransaction.show(fourKFragment);
                fragmentTransaction.commit();
                currentFragment = fourKFragment;
                return true;

            case R.id.nav_live:
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.hide(currentFragment);
                fragmentTransaction.show(liveFragment);
                fragmentTransaction.commit();
                currentFragment = liveFragment;
                return true;

            case R.id.nav_4d:
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.hide(currentFragment);
                fragmentTransaction.show(fourDeeFragment);
                fragmentTransaction.commit();
                currentFragment = fourDeeFragment;
                return true;

            case R.id.nav_category:
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.hide(currentFragment);
                fragmentTransaction.show(categoryFragment);
                fragmentTransaction.commit();
                currentFragment = categoryFragment;
                return true;

        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);
        BottomNavigationView bottomNavigation = findViewById(R.id.nav_view);
        contentFrame = findViewById(R.id.nav_host_fragment);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open,
                R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        // Brings the toggle's indicator in line with whether the drawer is open right now.
        drawerToggle.syncState();
        fragmentManager = getSupportFragmentManager();

        contentFrame.removeAllViews();

        if (savedInstanceState != null) {
            // A recreated activity gets its five tabs back from the fragment manager, hidden or
            // shown as they were: they are used in place of a second set, with this host.
            homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("home");
            homeFragment.callback = this;
            homeFragment.menuCallback = this;
            fourDeeFragment = (FourDeeFragment) fragmentManager.findFragmentByTag("fourdee");
            fourDeeFragment.listener = this;
            liveFragment = (LiveFragment) fragmentManager.findFragmentByTag("live");
            liveFragment.callback = this;
            fourKFragment = (FourKFragment) fragmentManager.findFragmentByTag("fourk");
            fourKFragment.callback = this;
            categoryFragment = (CategoryFragment) fragmentManager.findFragmentByTag("category");
            categoryFragment.listener = this;
            // The tab that is not hidden becomes currentFragment, so the first switch after
            // recreation hides the right fragment.
            for (Fragment fragment : new Fragment[]{homeFragment, fourDeeFragment, liveFragment,
                    fourKFragment, categoryFragment}) {
                if (!fragment.isHidden()) {
                    currentFragment = fragment;
                }
            }
        } else {
            // Add every tab fragment up front; all but home start hidden
            FragmentTransaction trans = fragmentManager.beginTransaction();
            // The tags given here are the ones findFragmentByTag looks up after recreation, so
            // both branches must use the same strings.
            trans.add(R.id.nav_host_fragment, fourDeeFragment, "fourdee");
            trans.hide(fourDeeFragment);
            trans.commit();

            FragmentTransaction trans2 = fragmentManager.beginTransaction();
            trans2.add(R.id.nav_host_fragment, liveFragment, "live");
            trans2.hide(liveFragment);
            trans2.commit();

            FragmentTransaction trans3 = fragmentManager.beginTransaction();
            trans3.add(R.id.nav_host_fragment, fourKFragment, "fourk");
            trans3.hide(fourKFragment);
            trans3.commit();

            FragmentTransaction trans5 = fragmentManager.beginTransaction();
            trans5.add(R.id.nav_host_fragment, categoryFragment, "category");
            trans5.hide(categoryFragment);
            trans5.commit();

            // Home is added last and is not hidden, so it is the visible tab that currentFragment
            // already names. This transaction is also recorded on the back stack under "home".
            FragmentTransaction trans4 = fragmentManager.beginTransaction();
            trans4.add(R.id.nav_host_fragment, homeFragment, "home");
            trans4.addToBackStack("home");
            trans4.commit();
        }

        findViewById(R.id.am_ll_nav_about).setOnClickListener(this);
        findViewById(R.id.am_ll_nav_auto_change).setOnClickListener(this);
        findViewById(R.id.am_ll_nav_fav).setOnClickListener(this);
        findViewById(R.id.am_ll_nav_privacy).setOnClickListener(this);
        findViewById(R.id.am_ll_nav_rate_us).setOnClickListener(this);
        findViewById(R.id.am_ll_nav_shareApp).setOnClickListener(this);
        findViewById(R.id.am_ll_nav_image_4k).setOnClickListener(this);

        bottomNavigation.setOnNavigationItemSelectedListener(this);
        // Runtime permission requests exist from API 23 on. Request code 1 is matched in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }

    }


    /**
     * Empty, as is onMessage: calling either has no effect in this host.
     */
    public void onFragmentSelected(int fragmentId) {

    }

    public void onMessage(int code, String message) {

    }

    /**
     * The lifecycle notifications from the implemented host interface are accepted and ignored
     * here.
     */
    @Override
    public void onFragmentCreated(int index, String tag) {

    }

    @Override
    public void onFragmentResumed(int index) {

    }

    @Override
    public void onFragmentPaused(int index) {

    }

    /**
     * The menu button of a tab opens the drawer, or closes it when it is open.
     */
    @Override
    public void openMenu() {
        toggleDrawer();
    }

    @Override
    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawers();
        } else {
            drawerLayout.open();
        }
    }

    /**
     * Empty: page changes are not tracked by this activity.
     */
    public void onPageSelected(int page) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Shows a toast only when a result exists and it is a denial. An empty result
                // array, as from a cancelled request, shows nothing.
                if (grantResults.length < 1 || grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "You might not use some of the feature of app ", Toast.LENGTH_SHORT).show();
                }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called after each drawer action so the drawer is closed when the user comes back.
     */
    public final void closeNavDrawer() {
        drawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public void onBackPressed() {
        Dialog dialog = new RateDialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 11 is the image picker started from the drawer. On RESULT_OK the picked URI string
        // becomes the "path" extra that GalleryPreviewActivity reads.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                Uri selectedImage = data.getData();
                String selectedImagePath = selectedImage.toString();
                Intent intent = new Intent(this, GalleryPreviewActivity.class);
                intent.putExtra("path", selectedImagePath);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Every drawer row closes the drawer. Only the image row closes it before starting its
        // activity; the others close it after.
        switch (v.getId()) {
            case R.id.am_ll_nav_about:
                closeNavDrawer();
                break;

            case R.id.am_ll_nav_auto_change:
                // Auto change goes through AdManager's interstitial with an AutoChangeLauncher,
                // using the default interstitial slot.
                AdManager.getInstance(this).showInterstitial(this, new AutoChangeLauncher(this), false, AdManager.interstitialSlot);
                closeNavDrawer();
                break;

            case R.id.am_ll_nav_fav:
                startActivity(new Intent(this, FavActivity.class));
                closeNavDrawer();
                break;

            case R.id.am_ll_nav_shareApp:
                // Plain-text share of the app name and a store link built from this package name.
                // A toast covers devices with no share target.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                final String appPackageName = this.getPackageName();
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Download " + getString(R.string.app_name) + " from following link to set new exclusive, 4D and Live Wallpaper \n\nhttp://play.google.com/store/apps/details?id=" + appPackageName);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException exception) {
                    Toast.makeText(this, "App have not been installed.", Toast.LENGTH_SHORT).show();
                }
                closeNavDrawer();
                break;

            case R.id.am_ll_nav_rate_us:
                String packageName = getPackageName();
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent rate_intent = new Intent(Intent.ACTION_VIEW, uri);

                // Opens the store app as a separate document task that is kept out of history.
                // Without a market handler, the web store page is opened instead.
                rate_intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                rate_intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                rate_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(rate_intent);
                } catch (ActivityNotFoundException e) {
                    Intent intent_goto = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
                    startActivity(intent_goto);
                }
                closeNavDrawer();
                break;

            case R.id.am_ll_nav_privacy:
                Intent privacyIntent = new Intent(Intent.ACTION_VIEW);
                // Any exception from starting the viewer, not only a missing activity, ends in the
                // toast.
                privacyIntent.setData(Uri.parse(AdManager.privacyPolicyUrl));
                try {
                    startActivity(privacyIntent);
                } catch (Exception e) {
                    Toast.makeText(HomeActivity.this, "Sorry Right now we cannot show Privacy policy for you", Toast.LENGTH_SHORT).show();
                }
                closeNavDrawer();
                break;


            case R.id.am_ll_nav_image_4k:
                closeNavDrawer();
                // Picker over shared external images. Its result arrives in onActivityResult with
                // request code 11.
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 11);

        }
    }

}

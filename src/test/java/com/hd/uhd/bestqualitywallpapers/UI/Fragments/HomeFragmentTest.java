/*
 * Opens HomeActivity against the local server with the categories preloaded into FileStorage, then
 * checks the home tab and the category tab. The home test waits for the trending and for-you lists
 * to fill, taps a trending wallpaper and the category slider, and reads the extras of each started
 * intent. It then scrolls trending to its last row and reads the bodies of the all.php requests to
 * see which ids the next page excluded. The category test switches the bottom bar and taps the
 * second grid cell.
 */
package com.hd.uhd.bestqualitywallpapers.UI.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.ServedApp.await;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hd.uhd.bestqualitywallpapers.R;
import com.hd.uhd.bestqualitywallpapers.UI.Activity.HomeActivity;
import com.hd.uhd.bestqualitywallpapers.UI.Activity.ListSameCategoryActivity;
import com.hd.uhd.bestqualitywallpapers.UI.Activity.WallpaperSetActivity;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.kind.ItemKind;
import app.model.kind.ItemKindAd;
import app.model.kind.ItemKindWallpaper;
import app.wallpaper.data.FileStorage;
import network.RetrofitClient;
import network.WallpaperApi;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.ApiServer;
import server.ServedApp;
import viewholder.WallpaperViewHolder;

/**
 * The home and category tabs of HomeActivity on the stand-in server, with the categories the
 * splash would have loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private ApiServer server;
    private HomeActivity home;

    @Before
    public void start() throws Exception {
        server = ServedApp.start();
        // The categories must be in FileStorage before the activity is built.
        FileStorage.categories = RetrofitClient.createRetrofit(FileStorage.apiBaseUrl).create(WallpaperApi.class)
                .getCategories(FileStorage.authLabel).execute().body().getData().getCategories();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.shutdown();
    }

    private static RecyclerView.ViewHolder holderAt(RecyclerView list, int position) {
        // Scrolling binds the row only after layout, so the looper is idled briefly before the
        // holder is looked up; for the last row this also triggers the next page.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position);
    }

    private Intent opened(Class<?> screen) {
        // Consumes the next started intent, so each tap is checked against its own intent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeTabPagesTrendingOpensWallpapersAndCategories() throws Exception {
        HomeFragment tab = home.homeFragment;
        // 20 trending wallpapers plus one ad row make 21 rows.
        await(() -> tab.trendingAdapter.rows.size() == 21 && tab.forYouAdapter.getItemCount() == 20);
        List<ItemKind> rows = tab.trendingAdapter.rows;
        assertTrue(rows.get(12) instanceof ItemKindAd);
        ItemKindWallpaper first = (ItemKindWallpaper) rows.get(0);
        // Ids are served highest first, so row 0 is wallpaper 204 under the small image path.
        assertEquals(FileStorage.imageBaseUrl + "small/exclusive/exclusive_204.jpg", first.wallpaper.image);

        RecyclerView list = home.findViewById(R.id.lfwt_rv_trneding);
        ((WallpaperViewHolder) holderAt(list, 0)).image.performClick();
        Intent detail = opened(WallpaperSetActivity.class);
        assertEquals(first.wallpaper.image, detail.getStringExtra(home.getString(R.string.UrlIntent)));
        assertEquals("exclusive", detail.getStringExtra(home.getString(R.string.urlCategory)));
        assertEquals("204", detail.getStringExtra(home.getString(R.string.UrlID)));

        // The category slider opens its category.
        home.findViewById(R.id.rv_shape_image).performClick();
        assertEquals("nature", opened(ListSameCategoryActivity.class)
                .getStringExtra(home.getString(R.string.urlCategory)));

        // Scrolled to the end: the next page excludes every id shown, and no wallpaper is lost.
        StringBuilder seen = new StringBuilder();
        // Builds 204,203, and so on down to 185: the 20 ids of the first page, each followed by a
        // comma.
        for (int id = 204; id > 184; id--) {
            seen.append(id).append(',');
        }
        holderAt(list, rows.size() - 1);
        await(() -> tab.trendingAdapter.rows.size() > 22);
        List<String> sent = new ArrayList<>();
        for (RecordedRequest r : server.requests()) {
            if (r.getPath().contains("all.php")) {
                // The body is cloned so that reading it does not drain the recorded buffer, then
                // URL-decoded so the commas compare as plain text.
                sent.add(URLDecoder.decode(r.getBody().clone().readUtf8(), "UTF-8"));
            }
        }
        // The first two all.php requests go out with an empty exclude; only the third, for the
        // next page, lists the 20 ids already seen.
        assertEquals(Arrays.asList("exclude=", "exclude=", "exclude=" + seen), sent);
        List<ItemKind> next = tab.trendingAdapter.rows;
        assertEquals(43, next.size());
        assertTrue(next.get(25) instanceof ItemKindAd);
        // Wallpaper 165 is the 40th id counting down from 204, so two full pages are present and
        // nothing was skipped.
        assertEquals("165", ((ItemKindWallpaper) next.get(42)).wallpaper.id);
    }

    @Test
    public void categoryTabListsCategoriesAndOpensOne() throws Exception {
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_category);
        RecyclerView grid = home.findViewById(R.id.rv_category);
        // The server holds three categories, and position 1 is cars.
        assertEquals(3, grid.getAdapter().getItemCount());
        holderAt(grid, 1).itemView.performClick();
        assertEquals("cars", opened(ListSameCategoryActivity.class)
                .getStringExtra(home.getString(R.string.urlCategory)));
    }
}

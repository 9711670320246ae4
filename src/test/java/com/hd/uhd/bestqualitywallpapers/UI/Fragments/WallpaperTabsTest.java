package com.hd.uhd.bestqualitywallpapers.UI.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.ServedApp.await;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hd.uhd.bestqualitywallpapers.R;
import com.hd.uhd.bestqualitywallpapers.UI.Activity.FourDActivity;
import com.hd.uhd.bestqualitywallpapers.UI.Activity.HomeActivity;
import com.hd.uhd.bestqualitywallpapers.UI.Activity.LiveWallpaperActivity;
import com.hd.uhd.bestqualitywallpapers.UI.Activity.WallpaperSensorActivity;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import app.model.kind.ItemKind;
import app.model.kind.ItemKindAd;
import app.model.kind.ItemKindWallpaper;
import app.model.kind.ItemKindMovement;
import app.ui.adapter.LiveWallpaperAdapter;
import app.wallpaper.data.FileStorage;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.ApiServer;
import server.ServedApp;
import viewholder.AdViewHolder;
import viewholder.WallpaperViewHolder;

/**
 * The exclusive, live and 4D tabs of HomeActivity on the stand-in server, each reached through the
 * bottom bar: first page with its ad row, a tap, and the next page once scrolled to the end.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTabsTest {

    private ApiServer server;
    private HomeActivity home;

    @Before
    public void start() {
        server = ServedApp.start();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Every tab loads its first page at once; wait for all of them so a shared id buffer
        // would show in the exclude lists below.
        await(() -> home.fourKFragment.adapter.dataItems.size() == 21
                && home.liveFragment.adapter.items.size() == 21 && home.fourDeeFragment.adapter.rows.size() == 22);
    }

    @After
    public void stop() {
        server.shutdown();
    }

    private RecyclerView show(int tab, int list) {
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(tab);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drop whatever started before the tap under test
        }
        return home.findViewById(list);
    }

    private RecyclerView.ViewHolder holderAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Waits for the page after one of firstPage rows: more rows and no loading row at the end. */
    private void awaitNextPage(Supplier<List<ItemKind>> rows, int firstPage) {
        await(() -> rows.get().size() > firstPage + 1 && rows.get().get(rows.get().size() - 1).getKind() == 0);
    }

    /** The decoded form bodies of the requests whose path or body contains what. */
    private List<String> sent(String what) throws Exception {
        List<String> bodies = new ArrayList<>();
        for (RecordedRequest r : server.requests()) {
            String body = URLDecoder.decode(r.getBody().clone().readUtf8(), "UTF-8");
            if ((r.getPath() + body).contains(what)) {
                bodies.add(body);
            }
        }
        return bodies;
    }

    /** The "exclude" value the next page must send: each wallpaper row's id and a comma. */
    private static String idsOf(List<ItemKind> rows) {
        StringBuilder ids = new StringBuilder();
        for (ItemKind row : rows) {
            if (row instanceof ItemKindWallpaper) {
                ids.append(((ItemKindWallpaper) row).wallpaper.id).append(',');
            } else if (row instanceof ItemKindMovement) {
                ids.append(((ItemKindMovement) row).movement.getFolderId()).append(',');
            }
        }
        return ids.toString();
    }

    @Test
    public void exclusiveTabPagesAndOpensTheSensorScreen() throws Exception {
        RecyclerView list = show(R.id.nav_4k, R.id.lfwl_rv_waqllpaper);
        List<ItemKind> rows = home.fourKFragment.adapter.dataItems;
        assertTrue(rows.get(12) instanceof ItemKindAd);
        ItemKindWallpaper first = (ItemKindWallpaper) rows.get(0);
        assertEquals("exclusive", first.wallpaper.category);

        ((LiveWallpaperAdapter.ThumbHolder) holderAt(list, 0)).image.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(WallpaperSensorActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(FileStorage.imageBaseUrl + "small/exclusive/" + first.wallpaper.image,
                opened.getStringExtra(home.getString(R.string.UrlIntent)));

        String seen = idsOf(rows);
        holderAt(list, rows.size() - 1);
        awaitNextPage(() -> home.fourKFragment.adapter.dataItems, 21);
        assertEquals(Arrays.asList("category=exclusive&exclude=", "category=exclusive&exclude=" + seen),
                sent("category=exclusive"));
        List<ItemKind> next = home.fourKFragment.adapter.dataItems;
        assertEquals("179", ((ItemKindWallpaper) next.get(next.size() - 1)).wallpaper.id);
        // No wallpaper of the first page is lost: all 26, with ad rows before the 12th and 24th.
        assertEquals(28, next.size());
    }

    @Test
    public void liveTabPagesAndOpensTheVideoScreen() throws Exception {
        RecyclerView list = show(R.id.nav_live, R.id.lfwl_rv_live);
        List<ItemKind> rows = home.liveFragment.adapter.items;
        assertTrue(rows.get(12) instanceof ItemKindAd);
        ItemKindWallpaper first = (ItemKindWallpaper) rows.get(0);

        ((LiveWallpaperAdapter.ThumbHolder) holderAt(list, 0)).image.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveWallpaperActivity.class.getName(), opened.getComponent().getClassName());
        String video = first.wallpaper.image.replace(".gif", ".mp4");
        assertEquals(FileStorage.imageBaseUrl + "live_thumb/" + first.wallpaper.image,
                opened.getStringExtra(home.getString(R.string.UrlIntent)));
        assertEquals(FileStorage.imageBaseUrl + "live/" + video, opened.getStringExtra(home.getString(R.string.UrlLive)));
        assertEquals(video, opened.getStringExtra("name"));

        String seen = idsOf(rows);
        holderAt(list, rows.size() - 1);
        awaitNextPage(() -> home.liveFragment.adapter.items, 21);
        assertEquals(Arrays.asList("category=live&exclude=", "category=live&exclude=" + seen), sent("category=live"));
        List<ItemKind> next = home.liveFragment.adapter.items;
        assertEquals("205", ((ItemKindWallpaper) next.get(next.size() - 1)).wallpaper.id);
    }

    @Test
    public void fourDTabHasAdRowsOfKindOnePagesAndOpensTheFourDScreen() throws Exception {
        RecyclerView list = show(R.id.nav_4d, R.id.rv_wallpaper_4d_);
        List<ItemKind> rows = home.fourDeeFragment.adapter.rows;
        // An ad row before the 10th and 19th movement, of kind 1 and bound as a native ad.
        assertEquals(1, rows.get(9).getKind());
        assertEquals(1, rows.get(19).getKind());
        ItemKindMovement first = (ItemKindMovement) rows.get(0);

        ((WallpaperViewHolder) holderAt(list, 0)).image.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(FourDActivity.class.getName(), opened.getComponent().getClassName());
        assertSame(first.movement, FileStorage.selectedItem);
        assertTrue(holderAt(list, 9) instanceof AdViewHolder);

        String seen = idsOf(rows);
        holderAt(list, rows.size() - 1);
        awaitNextPage(() -> home.fourDeeFragment.adapter.rows, 22);
        assertEquals(Arrays.asList("exclude=", "exclude=" + seen), sent("get_4d_wallpaper"));
        List<ItemKind> next = home.fourDeeFragment.adapter.rows;
        assertEquals("301", ((ItemKindMovement) next.get(next.size() - 1)).movement.getFolderId());

        // Past the last folder the answer is empty: the loading row goes all the same.
        int all = next.size();
        holderAt(list, all - 1);
        await(() -> !home.fourDeeFragment.isLoading && server.requests().stream()
                .filter(r -> r.getPath().contains("get_4d_wallpaper")).count() == 3);
        assertEquals(all, home.fourDeeFragment.adapter.rows.size());
        assertEquals(0, home.fourDeeFragment.adapter.rows.get(all - 1).getKind());
    }
}

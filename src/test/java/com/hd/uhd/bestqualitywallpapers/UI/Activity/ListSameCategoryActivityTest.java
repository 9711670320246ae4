/*
 * Opens ListSameCategoryActivity for the cars category against an ApiServer started before each
 * test and shut down after it. The test waits for the first page, scrolls to the last row to
 * trigger the next load, and reads that load's recorded form body to count the excluded ids. It
 * then taps the first row and checks the intent built for WallpaperSetActivity.
 */
package com.hd.uhd.bestqualitywallpapers.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.ServedApp.await;

import android.content.Intent;
import android.os.Looper;

import com.hd.uhd.bestqualitywallpapers.R;

import app.wallpaper.data.FileStorage;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.ApiServer;
import server.ServedApp;

/**
 * One category on the stand-in server: its first page, the next on scrolling to the end, a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class ListSameCategoryActivityTest {

    private ApiServer server;

    @Before
    public void start() {
        server = ServedApp.start();
    }

    @After
    public void stop() {
        server.shutdown();
    }

    @Test
    public void listsFirstPageThenNextOnScrollAndTapOpensDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListSameCategoryActivity.class)
                .putExtra("urlCategory", "cars");
        ListSameCategoryActivity list = Robolectric.buildActivity(ListSameCategoryActivity.class, intent)
                .setup().get();
        // 26 cars in two pages of 20: an ad row goes before the 13th.
        await(() -> list.items.size() == 20);
        // 21 rows are the 20 wallpapers plus the one ad row, which sits at adapter index 12 and
        // reports kind 1.
        assertEquals(21, list.adapter.getItemCount());
        assertEquals(1, list.adapter.rows.get(12).getKind());
        assertEquals("cars", list.titleView.getText().toString());

        // Position 20 is the last of the 21 rows, so reaching it is what makes the activity ask
        // for the next page.
        list.recyclerView.scrollToPosition(20);
        await(() -> list.items.size() == 26);
        // 28 rows are the 26 wallpapers plus two ad rows.
        assertEquals(28, list.adapter.getItemCount());
        assertEquals(false, list.loading);
        // Starts from the newest request and then keeps the last one whose path names
        // all_data_by_category.php, so any later request to another path is not picked.
        RecordedRequest next = server.requests().get(server.requests().size() - 1);
        for (RecordedRequest r : server.requests()) {
            if (r.getPath().contains("all_data_by_category.php")) {
                next = r;
            }
        }
        // The second page excludes the 20 ids already shown.
        String form = next.getBody().readUtf8();
        // The body is cut from exclude= and split on the URL-encoded comma, giving one piece per
        // id, so 20 shown ids give 20 pieces.
        assertEquals(20, form.substring(form.indexOf("exclude=")).split("%2C").length);

        list.recyclerView.scrollToPosition(0);
        // Idling after the scroll back lets the RecyclerView lay out row 0, so it has a view
        // holder to click.
        shadowOf(Looper.getMainLooper()).idle();
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.rv_trending_image_wallpaper).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(WallpaperSetActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("cars", detail.getStringExtra("urlCategory"));
        assertEquals(1, detail.getIntExtra("intentCode", 0));
        // The detail's UrlIntent is the image base plus small/cars/cars_, the UrlID sent in the
        // same intent, and .jpg.
        assertEquals(FileStorage.imageBaseUrl + "small/cars/cars_" + detail.getStringExtra("UrlID") + ".jpg",
                detail.getStringExtra("UrlIntent"));
    }
}

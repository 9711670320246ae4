/*
 * Drives the AutoChange screen under Robolectric against a local API and image server that each
 * test starts, with the category list preloaded into FileStorage the way the app's first screen
 * stores it. Each test builds the activity, taps category tiles by adapter position and presses
 * the set button. It then checks what came out: the live wallpaper picker intent, the single image
 * saved under files/Auto, the saved list of further wallpapers, and any toasts and dialogs.
 * Requests recorded by the server show which paths were fetched. Setup must clear the shadowed
 * live wallpaper and load the categories before any activity is built.
 */
package com.hd.uhd.bestqualitywallpapers.UI.Auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.ServedApp.await;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hd.uhd.bestqualitywallpapers.R;
import com.hd.uhd.bestqualitywallpapers.UI.Activity.ShadowLiveWallpaperManager;
import com.hd.uhd.bestqualitywallpapers.Utils.WallPaper.AutoWallpaper.AutoNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.ui.auto.CategoryAdapter;
import app.wallpaper.data.FileStorage;
import model.Pair;
import network.RetrofitClient;
import network.WallpaperApi;
import server.ApiServer;
import server.DataSet;
import server.ServedApp;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLiveWallpaperManager.class)
public class AutoChangeTest {
    /**
     * Replaced inside tooFewWallpapersOpenNoPickerAndSaveNoList, so tearDown shuts down whichever
     * server is current at that point.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // With no live wallpaper reported, pressing set goes straight to preparing wallpapers;
        // confirmDialogFirstWhenAutoNewIsTheLiveWallpaper sets AutoNew here instead and gets a
        // dialog first.
        ShadowLiveWallpaperManager.setLive(null);
        server = ServedApp.start();
        setUpCategories();
    }

    /** The categories as the splash stores them. */
    private static void setUpCategories() throws Exception {
        // Fetches the categories through the app's own Retrofit client from the base URL the
        // started server set, so the tiles built from FileStorage.categories match that server's
        // data.
        FileStorage.categories = RetrofitClient.createRetrofit(FileStorage.apiBaseUrl).create(WallpaperApi.class)
                .getCategories(FileStorage.authLabel).execute().body().getData().getCategories();
    }

    @After
    public void tearDown() {
        // Glide keeps a process-wide instance; tearing it down stops loads started in one test
        // from reaching the next.
        Glide.tearDown();
        server.shutdown();
    }

    private AutoChange start() {
        // setup() takes the activity through create, start and resume; idling the main looper then
        // runs posted work such as laying out the category list, without which the view holders
        // would be null.
        AutoChange activity = Robolectric.buildActivity(AutoChange.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void tap(AutoChange activity, int position) {
        // The holder lookup needs the row laid out; idling afterwards runs whatever the click
        // posted.
        activity.categoryList.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoCategoriesRunToThePickerWithAutoFileAndList() throws Exception {
        AutoChange activity = start();
        tap(activity, 0);
        tap(activity, 1);
        tap(activity, 2);
        // Tiles 0 and 1 stay chosen and tile 2 is back off, which gives the two names below.
        tap(activity, 2); // toggled off again
        List<String> chosen = activity.categoryAdapter.getSelectedNames();
        assertEquals(2, chosen.size());
        // a chosen tile and one toggled off show their state apart, with nothing drawn over it
        ImageView on = ((CategoryAdapter.CategoryHolder) activity.categoryList.findViewHolderForAdapterPosition(0)).selectIcon;
        ImageView off = ((CategoryAdapter.CategoryHolder) activity.categoryList.findViewHolderForAdapterPosition(2)).selectIcon;
        assertNull(on.getDrawable());
        assertEquals(R.drawable.bg_green_right, shadowOf(on.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_grey_right, shadowOf(off.getBackground()).getCreatedFromResId());

        activity.setButton.performClick();
        // Preparation finishes off the main thread, so the test polls; peek leaves the intent
        // queued for the get on the next line.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertNotNull(picker);
        assertSame(activity.loadingDialog, ShadowDialog.getLatestDialog()); // shown, then dismissed
        assertFalse(activity.loadingDialog.isShowing());
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(new ComponentName(activity, AutoNew.class),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // one page of 20 per category; one image saved, all but two of the shuffled rest listed
        File[] saved = new File(activity.getFilesDir(), "Auto").listFiles();
        assertEquals(1, saved.length);
        // The file name is the category, an underscore, then the rest, so for example
        // nature_101.jpg gives nature.
        String category = saved[0].getName().split("_")[0];
        assertTrue(chosen.contains(category));
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
        assertTrue(server.requests().stream().anyMatch(
                r -> r.getPath().equals("/img/hd/" + category + "/" + saved[0].getName())));
        assertTrue(server.requests().stream().anyMatch(r -> r.getPath().startsWith("/img/category/")));
        List<Pair> list = FileStorage.loadList(activity, FileStorage.autoArrayName);
        // Two categories of 20 give 40 wallpapers; one becomes the saved file and the list holds
        // 38.
        assertEquals(38, list.size());
        for (Pair pair : list) {
            assertTrue(chosen.contains(pair.key));
        }
    }

    @Test
    public void aTileEnabledAtLoadIsClearedByItsFirstTap() {
        AutoChange activity = start();
        // Marks tile 0 as enabled directly, as if it had loaded that way, before any tap.
        activity.categoryAdapter.items.get(0).enabled = true;
        tap(activity, 0);
        assertFalse(activity.categoryAdapter.items.get(0).enabled);
        assertTrue(activity.categoryAdapter.getSelectedNames().isEmpty());
    }

    @Test
    public void tooFewWallpapersOpenNoPickerAndSaveNoList() throws Exception {
        server.shutdown();
        // A server with one category holding one wallpaper, too few for the preparation to
        // succeed.
        server = ApiServer.start(new DataSet().addCategory("9", "solo", "Solo", "solo.jpg")
                .addWallpaper(900, "solo", "solo_900.jpg"));
        // Both base URLs must follow the new server, and the categories are reloaded so that tile
        // 0 is solo.
        FileStorage.apiBaseUrl = server.apiUrl() + "/";
        FileStorage.imageBaseUrl = server.imageUrl() + "/";
        setUpCategories();
        AutoChange activity = start();
        tap(activity, 0);
        activity.setButton.performClick();
        await(() -> "Could not prepare the wallpapers, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(activity.getFilesDir(), FileStorage.autoArrayName).exists());
    }

    @Test
    public void emptyChoiceOnlyToasts() throws Exception {
        AutoChange activity = start();
        activity.setButton.performClick();
        // The expected result is an absence, so instead of polling the test waits a fixed time and
        // drains the main looper before it checks.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please select category first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(activity.getFilesDir(), FileStorage.autoArrayName).exists());
    }

    @Test
    public void confirmDialogFirstWhenAutoNewIsTheLiveWallpaper() throws Exception {
        ShadowLiveWallpaperManager.setLive(new ComponentName(RuntimeEnvironment.getApplication(), AutoNew.class));
        AutoChange activity = start();
        tap(activity, 0);
        activity.setButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No per-category wallpaper request goes out while the dialog waits for an answer.
        assertTrue(server.requests().stream().noneMatch(r -> r.getPath().contains("all_data_by_category")));

        // The negative button closes the dialog without opening the picker.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

package com.hd.uhd.bestqualitywallpapers.UI.Activity;

import static com.hd.uhd.bestqualitywallpapers.UI.Activity.ListSameCategoryActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.hd.uhd.bestqualitywallpapers.R;

import java.util.List;

import app.wallpaper.data.FavoriteDatabase;
import app.wallpaper.data.FileStorage;
import model.Details;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import server.ApiServer;

/**
 * The wallpaper detail on the stand-in server: the hd image, its actions, the favourite toggle and
 * the find-or-insert of the saved image.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperSetActivityTest {

    private final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private ApiServer server;

    @Before
    public void start() {
        server = ApiServer.start();
        FileStorage.prefix = server.apiUrl() + "/";
        FileStorage.suffix = server.imageUrl() + "/";
        FileStorage.label = ApiServer.LABEL;
    }

    @After
    public void stop() {
        server.shutdown();
    }

    private WallpaperSetActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperSetActivity.class)
                .putExtra("UrlIntent", FileStorage.suffix + "small/cars/cars_127.jpg")
                .putExtra("urlCategory", "cars").putExtra("UrlID", "127");
        return Robolectric.buildActivity(WallpaperSetActivity.class, intent).setup().get();
    }

    private static Intent click(WallpaperSetActivity detail, View view) {
        view.performClick();
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void opensHdImageAndSetsSharesDownloadsPreviewsAndFindsSimilar() {
        WallpaperSetActivity detail = open();
        String hd = FileStorage.suffix + "hd/cars/cars_127.jpg";
        try { await(() -> detail.imagePreview.getDrawable() != null && detail.exitAllowed); } catch (AssertionError e) {
            System.out.println("DBG " + detail.imagePreview.getDrawable() + " " + detail.exitAllowed + " " + detail.loadFailed + " " + detail.blurImage.getDrawable());
            for (okhttp3.mockwebserver.RecordedRequest r : server.requests()) System.out.println("DBG " + r.getPath());
            throw e; }
        assertEquals(View.GONE, detail.progressBar.getVisibility());
        assertEquals(hd, detail.imageUrl);

        Intent chooser = click(detail, detail.setWallpaperButton);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Set as:", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        ContentValues saved = shadowOf(detail.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("IMG_WALL_127.jpg", saved.getAsString(MediaStore.Images.ImageColumns.DISPLAY_NAME));
        assertEquals("Pictures/HD Wallpaper", saved.getAsString(MediaStore.Images.ImageColumns.RELATIVE_PATH));
        assertEquals(Intent.ACTION_SEND, click(detail, detail.shareLayout).getAction());

        detail.downloadLayout.performClick();
        await(() -> "Download Succesfully".equals(ShadowToast.getTextOfLatestToast()));

        Intent preview = click(detail, detail.previewLayout);
        assertEquals(WallpaperPreview.class.getName(), preview.getComponent().getClassName());
        assertEquals(hd, preview.getStringExtra("UrlIntent"));
        Intent similar = click(detail, detail.similarLayout);
        assertEquals(ListSameCategoryActivity.class.getName(), similar.getComponent().getClassName());
        assertEquals("cars", similar.getStringExtra("urlCategory"));
        assertEquals("127", similar.getStringExtra("UrlID"));

        // Back first closes the settings panel, then leaves (the backdrop has loaded).
        detail.settingButton.performClick();
        assertEquals(View.VISIBLE, detail.extraSettingsLayout.getVisibility());
        detail.onBackPressed();
        assertEquals(View.GONE, detail.extraSettingsLayout.getVisibility());
        assertFalse(detail.isFinishing());
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void favouriteStartsFromTheFavTableAndTogglesOnlyThisWallpaper() {
        FavoriteDatabase db = new FavoriteDatabase(RuntimeEnvironment.getApplication());
        db.insertFavorite("999", "nature", "other");
        WallpaperSetActivity detail = open();
        assertFalse(detail.isFavorite);
        detail.favButton.performClick();
        List<Details> favs = db.getAllFavorites();
        assertEquals(2, favs.size());
        assertEquals("127", favs.get(1).name);
        assertEquals("cars", favs.get(1).id);
        assertEquals(FileStorage.suffix + "hd/cars/cars_127.jpg", favs.get(1).url);

        // A new screen reads the stored state, and a tap removes this wallpaper's row only.
        WallpaperSetActivity again = open();
        assertTrue(again.isFavorite);
        assertEquals(R.drawable.ic_heart_anable, shadowOf(again.favButton.getDrawable()).getCreatedFromResId());
        again.favButton.performClick();
        assertFalse(again.isFavorite);
        assertEquals(1, db.getAllFavorites().size());
        assertEquals("999", db.getAllFavorites().get(0).name);
    }

    @Test
    public void savedImageIsFoundInTheBucketByNameOrElseInserted() {
        WallpaperSetActivity detail = open();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ShadowContentResolver resolver = shadowOf(detail.getContentResolver());
        RoboCursor bucket = new RoboCursor();
        bucket.setColumnNames(java.util.Arrays.asList(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.Media._ID));
        bucket.setResults(new Object[][]{{"HD Wallpaper", "IMG_WALL_5.jpg", 5}, {"HD Wallpaper", "IMG_WALL_127.jpg", 8}});
        resolver.setCursor(IMAGES, bucket);
        int inserts = resolver.getInsertStatements().size();
        assertEquals(Uri.withAppendedPath(IMAGES, "8"), detail.insertOrFindImage(bitmap,
                "IMG_WALL_127.jpg", "image/jpg", "Pictures/HD Wallpaper", IMAGES));
        assertEquals(inserts, resolver.getInsertStatements().size());

        // A name not in the bucket is saved as a new image.
        Uri added = detail.insertOrFindImage(bitmap, "IMG_WALL_9.jpg", "image/jpg", "Pictures/HD Wallpaper", IMAGES);
        assertNotNull(added);
        assertEquals(inserts + 1, resolver.getInsertStatements().size());
        assertNull(resolver.getInsertStatements().get(inserts).getContentValues()
                .getAsString(MediaStore.Images.Media._ID));
    }
}

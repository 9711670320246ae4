/*
 * Adds an Images content provider under the media authority, so MediaStore inserts, queries and
 * file writes from WallpaperSetActivity land in memory rows and cache files. It then opens the
 * detail for cars_127 from the ApiServer. The tests follow the hd load and each action's intent,
 * and the FileProvider share with SDK_INT set to Android 9. They also cover the favourite toggle
 * in FavoriteDatabase and insertOrFindImage, which reuses an image by folder and name or inserts
 * it. click waits until an activity has started, since the intent may come after the click
 * returns.
 */
package com.hd.uhd.bestqualitywallpapers.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.ServedApp.await;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;

import com.hd.uhd.bestqualitywallpapers.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import server.ApiServer;
import server.ServedApp;

/**
 * The wallpaper detail on the stand-in server: the hd image, its actions, the favourite toggle and
 * the find-or-insert of the saved image.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperSetActivityTest {

    /**
     * Base URI passed to insertOrFindImage and insertImage in the last test.
     */
    private final Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private ApiServer server;
    /**
     * Kept so tests can read its rows and the descriptors it handed out.
     */
    private Images media;

    /**
     * MediaStore's images as the app reads them back: each row's bucket is the folder it was saved
     * in, and the bytes go to a file in the cache.
     */
    static class Images extends ContentProvider {
        /**
         * Each row is the bucket, the display name and the id.
         */
        final List<Object[]> rows = new ArrayList<>();
        /**
         * Every descriptor handed out, so a test can check the activity closed it.
         */
        final List<ParcelFileDescriptor> opened = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                if (row[0].equals(args[0])) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Keeps the text after the last slash, so Pictures/HD Wallpaper becomes bucket HD
            // Wallpaper. Ids count from 1 and the returned URI ends with the new id, so the first
            // insert yields id 1.
            String path = values.getAsString(MediaStore.Images.ImageColumns.RELATIVE_PATH);
            rows.add(new Object[]{path.substring(path.lastIndexOf('/') + 1),
                    values.getAsString(MediaStore.Images.ImageColumns.DISPLAY_NAME), rows.size() + 1});
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The file is named by the URI's last segment, such as 1 for the first insert, in the
            // cache directory, and is created if missing.
            opened.add(ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()),
                    ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_WRITE_ONLY));
            return opened.get(opened.size() - 1);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void start() {
        // MediaStore URIs use the media authority, so this provider receives the activity's
        // MediaStore calls; it starts empty for each test.
        media = Robolectric.buildContentProvider(Images.class).create("media").get();
        server = ServedApp.start();
    }

    @After
    public void stop() {
        server.shutdown();
    }

    private WallpaperSetActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperSetActivity.class)
                .putExtra("UrlIntent", FileStorage.imageBaseUrl + "small/cars/cars_127.jpg")
                .putExtra("urlCategory", "cars").putExtra("UrlID", "127");
        return Robolectric.buildActivity(WallpaperSetActivity.class, intent).setup().get();
    }

    /**
     * Clicks, waits until some activity has started, then takes that intent.
     */
    private static Intent click(WallpaperSetActivity detail, View view) {
        view.performClick();
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void opensHdImageAndSetsSharesDownloadsPreviewsAndFindsSimilar() {
        WallpaperSetActivity detail = open();
        String hd = FileStorage.imageBaseUrl + "hd/cars/cars_127.jpg";
        // Waits for both the shown hd image and exitAllowed, so the load has completed.
        await(() -> detail.imagePreview.getDrawable() != null && detail.exitAllowed);
        assertEquals(View.GONE, detail.progressBar.getVisibility());
        assertEquals(hd, detail.imageUrl);

        Intent chooser = click(detail, detail.setWallpaperButton);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Set as:", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The first insert the resolver saw is the set-as save.
        ContentValues saved = shadowOf(detail.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("IMG_WALL_127.jpg", saved.getAsString(MediaStore.Images.ImageColumns.DISPLAY_NAME));
        assertEquals("Pictures/HD Wallpaper", saved.getAsString(MediaStore.Images.ImageColumns.RELATIVE_PATH));
        assertEquals("image/jpeg", saved.getAsString(MediaStore.Images.ImageColumns.MIME_TYPE));
        // The bytes went to cache file 1, named after the first inserted id.
        assertTrue(new File(detail.getCacheDir(), "1").length() > 0);
        // The descriptor handed to the activity has been closed after writing.
        assertFalse(media.opened.get(0).getFileDescriptor().valid());
        assertEquals(Intent.ACTION_SEND, click(detail, detail.shareLayout).getAction());

        detail.downloadLayout.performClick();
        // Waits for the toast text exactly as the app shows it.
        await(() -> "Download Succesfully".equals(ShadowToast.getTextOfLatestToast()));
        // Share and download find the image set-as saved.
        assertEquals(1, shadowOf(detail.getContentResolver()).getInsertStatements().size());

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
        // The first back press only hides the panel and the screen stays open.
        detail.onBackPressed();
        assertEquals(View.GONE, detail.extraSettingsLayout.getVisibility());
        assertFalse(detail.isFinishing());
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void beforeAndroid10TheSharedFileGoesThroughTheFileProvider() {
        // as on a device, the public folders lie in external storage, and Pictures is there
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Creates Pictures so the old-style save into it can succeed.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        WallpaperSetActivity detail = open();
        // SDK_INT is a static shared by later tests, so it is saved here and restored in finally.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            Intent share = click(detail, detail.shareLayout);
            Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", stream.getScheme());
            assertEquals("com.hd.uhd.bestqualitywallpapers.provider", stream.getAuthority());
            // The share grants read access to the content URI it carries.
            assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // On the old path the file is written straight into the public Pictures/HD Wallpaper
            // folder.
            assertTrue(new File(Environment.getExternalStoragePublicDirectory("Pictures/HD Wallpaper"),
                    "IMG_WALL_127.jpg").length() > 0);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void favouriteStartsFromTheFavTableAndTogglesOnlyThisWallpaper() {
        FavoriteDatabase db = new FavoriteDatabase(RuntimeEnvironment.getApplication());
        // Another wallpaper's row is stored first so the test can show that only this wallpaper's
        // row is touched.
        db.insertFavorite("999", "nature", "other");
        WallpaperSetActivity detail = open();
        // 127 is not in the table yet, so the screen starts as not favourite.
        assertFalse(detail.isFavorite);
        detail.favButton.performClick();
        List<Details> favs = db.getAllFavorites();
        assertEquals(2, favs.size());
        // Index 1, after the row for 999 that was inserted first.
        assertEquals("127", favs.get(1).id);
        assertEquals("cars", favs.get(1).category);
        assertEquals(FileStorage.imageBaseUrl + "hd/cars/cars_127.jpg", favs.get(1).image);

        // A new screen reads the stored state, and a tap removes this wallpaper's row only.
        WallpaperSetActivity again = open();
        assertTrue(again.isFavorite);
        // The shown drawable is the filled heart resource.
        assertEquals(R.drawable.ic_heart_anable, shadowOf(again.favButton.getDrawable()).getCreatedFromResId());
        again.favButton.performClick();
        assertFalse(again.isFavorite);
        // Removing 127 leaves only the row for 999.
        assertEquals(1, db.getAllFavorites().size());
        assertEquals("999", db.getAllFavorites().get(0).id);
    }

    @Test
    public void savedImageIsFoundInTheBucketByNameOrElseInserted() {
        WallpaperSetActivity detail = open();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        String bucket = "Pictures/HD Wallpaper";
        // The provider is empty, so this inserts as id 1.
        Uri saved = detail.insertOrFindImage(bitmap, "IMG_WALL_127.jpg", "image/jpeg", bucket, images);
        // Another name in the same bucket is inserted as id 2.
        Uri other = detail.insertOrFindImage(bitmap, "IMG_WALL_9.jpg", "image/jpeg", bucket, images);
        // The same name in another folder is not a match.
        detail.insertImage("IMG_WALL_5.jpg", "image/jpeg", "Pictures/Other", images, bitmap);
        // Different names yield different URIs.
        assertNotEquals(saved, other);
        // The same name in the same bucket is found, so the insert count stays at 3, counting the
        // insertImage into Other.
        assertEquals(saved, detail.insertOrFindImage(bitmap, "IMG_WALL_127.jpg", "image/jpeg", bucket, images));
        assertEquals(3, shadowOf(detail.getContentResolver()).getInsertStatements().size());
        // IMG_WALL_5.jpg exists only in bucket Other, so it is inserted again here and the count
        // becomes 4.
        detail.insertOrFindImage(bitmap, "IMG_WALL_5.jpg", "image/jpeg", bucket, images);
        assertEquals(4, shadowOf(detail.getContentResolver()).getInsertStatements().size());
    }
}

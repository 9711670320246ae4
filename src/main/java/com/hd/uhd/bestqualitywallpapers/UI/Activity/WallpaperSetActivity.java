/*
 * Shows one wallpaper full screen and lets the user set it, share it, download it, mark it as a
 * favourite, preview it or open similar wallpapers. onCreate reads the URL, id, category and
 * launch mode from the starting intent. It then starts a background download whose result goes to
 * WallpaperImageCallback while a blurred small copy loads behind it, and reads the FAV table to
 * choose the heart icon. Set, share and download all go through performAction, which loads the
 * full bitmap with Glide and stores or finds it through insertOrFindImage and insertImage. It then
 * acts on the Uri that comes back. exitAllowed decides whether back can leave the screen and can
 * be changed through the static setExitAllowed.
 */
package com.hd.uhd.bestqualitywallpapers.UI.Activity;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hd.uhd.bestqualitywallpapers.R;
import com.hd.uhd.bestqualitywallpapers.Utils.GenericFileProvider;

import app.ui.task.GlideRequestListener;
import app.ui.task.ImageDownloadTask;
import app.ui.task.WallpaperImageCallback;
import app.wallpaper.data.FavoriteDatabase;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import h.e.c.b.WallpaperUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class WallpaperSetActivity extends AppCompatActivity {
    public static final String TAG = WallpaperSetActivity.class.getName();
    /**
     * Bound to the layout in onCreate; blurImage holds the blurred backdrop and imagePreview
     * receives touches that close the settings panel.
     */
    public ImageView imagePreview, setWallpaperButton, backButton, settingButton, favButton, blurImage;
    /**
     * Read from the "intentCode" extra, default 0: 1 hides the similar-wallpapers entry, 0 and 2
     * show it, and any other value leaves the layout as inflated.
     */
    public int launchMode;
    public Intent intent;
    /**
     * imageExtension is the text after the last dot of the URL, so ".../hd/42.jpg" gives "jpg";
     * with no dot, lastIndexOf is -1 and the whole URL is kept.
     */
    public String imageUrl, category, wallpaperId, imageExtension;
    public ProgressBar progressBar;
    public ConstraintLayout extraSettingsLayout;
    public FavoriteDatabase dbHelper;
    public LinearLayout downloadLayout, similarLayout, previewLayout, shareLayout;
    /**
     * Mirrors whether a FAV row exists for wallpaperId: set from the query in onCreate and flipped
     * by every tap on favButton.
     */
    public boolean isFavorite = false;
    /**
     * Holds the download subscription so onDestroy can dispose of it.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Starts false, so back presses are ignored until something sets it to true.
     */
    public boolean exitAllowed = false;
    /**
     * Set by GlideRequestListener when the blurred backdrop fails to load.
     */
    public boolean loadFailed = false;

    /**
     * Returns the state it was given, so a caller can set the flag and use the value in one
     * expression.
     */
    public static boolean setExitAllowed(WallpaperSetActivity activity, boolean state) {
        activity.exitAllowed = state;
        return state;
    }

    @Override
    public void onBackPressed() {
        // An open settings panel takes the back press first; only with the panel hidden and
        // exitAllowed true does the activity finish, otherwise the press does nothing.
        if (extraSettingsLayout.getVisibility() == View.VISIBLE) {
            extraSettingsLayout.setVisibility(View.GONE);
        } else if (exitAllowed) {
            super.onBackPressed();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_set);
        intent = getIntent();
        // The extra must be present: a null URL makes the replace below throw.
        imageUrl = intent.getStringExtra(getString(R.string.UrlIntent));
        // Every "small" in the URL becomes "hd", so ".../small/42.jpg" turns into ".../hd/42.jpg".
        imageUrl = imageUrl.replace("small", "hd");
        imageExtension = imageUrl.substring(imageUrl.lastIndexOf(".") + 1);
        wallpaperId = intent.getStringExtra(getString(R.string.UrlID));
        launchMode = intent.getIntExtra("intentCode", 0);
        category = intent.getStringExtra(getString(R.string.urlCategory));
        imagePreview = findViewById(R.id.awp_image_preview);
        extraSettingsLayout = findViewById(R.id.aws_extra_settings);
        favButton = findViewById(R.id.aws_fav_wallpaper);
        setWallpaperButton = findViewById(R.id.aws_set_wallpaper);
        settingButton = findViewById(R.id.aws_setting_wallpaper);
        downloadLayout = findViewById(R.id.aws_ll_download);
        blurImage = findViewById(R.id.awp_image_blur);
        previewLayout = findViewById(R.id.aws_ll_preview);
        shareLayout = findViewById(R.id.aws_ll_share);
        similarLayout = findViewById(R.id.aws_ll_simliar);
        backButton = findViewById(R.id.aws_iv_back);
        progressBar = findViewById(R.id.preogressbar);
        dbHelper = new FavoriteDatabase(WallpaperSetActivity.this);
        String androidUrl = imageUrl.replace("small", "hd");
        // fromCallable runs ImageDownloadTask on the io scheduler, and observeOn delivers its
        // result and error on the main thread. The progress bar and the blurred backdrop start as
        // the subscription is made in onCreate.
        Disposable disposable = Observable.fromCallable(new ImageDownloadTask(WallpaperSetActivity.this, androidUrl)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(downloadDisposable -> {
                    progressBar.setVisibility(View.VISIBLE);
                    // The small image is centre-cropped and blurred with radius 40 at sampling 4.
                    // GlideRequestListener gets the activity, so it can set loadFailed.
                    Glide.with(WallpaperSetActivity.this)
                            .load(WallpaperUtils.smallImageUrl(imageUrl)).apply(
                            new RequestOptions().centerCrop())
                            .transform(new BlurTransformation(40, 4))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .listener(new GlideRequestListener(WallpaperSetActivity.this)).into(blurImage);

                }).doOnTerminate(() -> {
                    // doOnTerminate hides the progress bar after both success and error.
                    progressBar.setVisibility(View.GONE);
                }).subscribe(new WallpaperImageCallback(WallpaperSetActivity.this), throwable -> {
                    Toast.makeText(WallpaperSetActivity.this, "Error While Loading Image", Toast.LENGTH_SHORT).show();
                });
        // Without this the subscription would outlive the activity, because onDestroy clears only
        // what is in disposables.
        disposables.add(disposable);
        switch (launchMode) {
            case 1:
                similarLayout.setVisibility(View.GONE);
                break;
            case 0:
            case 2:
                similarLayout.setVisibility(View.VISIBLE);
                break;
        }
        // Look up whether this wallpaper is already stored as a favourite
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        ContentValues favoriteValues = new ContentValues();
        // The id is passed as a bound argument, not spliced into the SQL. The delete in
        // favButton's listener uses the same "wallapper_id" column name.
        Cursor favoriteCursor = readableDatabase.rawQuery("SELECT * FROM FAV WHERE wallapper_id = ?",
                new String[]{wallpaperId});
        // Only the first matching row is read. No row leaves favoriteValues null, which the check
        // below treats as not a favourite.
        if (favoriteCursor.moveToFirst()) {
            String favoriteId = favoriteCursor.getString(favoriteCursor.getColumnIndexOrThrow("wallapper_id"));
            String favoriteCategory = favoriteCursor.getString(favoriteCursor.getColumnIndexOrThrow("category"));
            String favoriteImage = favoriteCursor.getString(favoriteCursor.getColumnIndexOrThrow("image_category"));
            favoriteValues.put("wallapper_id", favoriteId);
            favoriteValues.put("category", favoriteCategory);
            favoriteValues.put("image_category", favoriteImage);
        } else {
            favoriteValues = null;
        }
        favoriteCursor.close();
        if (favoriteValues == null) {
            isFavorite = false;
            favButton.setImageResource(R.drawable.ic_heart_disable);
        } else {
            isFavorite = true;
            favButton.setImageResource(R.drawable.ic_heart_anable);
        }
        // Action codes used by performAction: 1 sets the wallpaper, 0 shares it, 2 downloads it.
        setWallpaperButton.setOnClickListener(v -> performAction(1));
        previewLayout.setOnClickListener(view -> {
            Intent previewIntent = new Intent(WallpaperSetActivity.this, WallpaperPreview.class);
            // The preview gets the "hd" URL, not the one the intent carried.
            previewIntent.putExtra(getString(R.string.UrlIntent), imageUrl);
            startActivity(previewIntent);
        });
        shareLayout.setOnClickListener(v -> performAction(0));
        downloadLayout.setOnClickListener(v -> performAction(2));
        settingButton.setOnClickListener(v -> {
            // Only VISIBLE and GONE are toggled; an INVISIBLE panel is left as it is.
            switch (extraSettingsLayout.getVisibility()) {
                case View.VISIBLE:
                    extraSettingsLayout.setVisibility(View.GONE);
                    break;
                case View.GONE:
                    extraSettingsLayout.setVisibility(View.VISIBLE);
                    break;
            }
        });
        similarLayout.setOnClickListener(v -> {
            Intent intent = new Intent(WallpaperSetActivity.this, ListSameCategoryActivity.class);
            intent.putExtra(getString(R.string.urlCategory), category);
            intent.putExtra(getString(R.string.UrlID), wallpaperId);
            startActivity(intent);
        });
        // Returning true consumes every touch on the preview, and a touch closes an open settings
        // panel.
        imagePreview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (extraSettingsLayout.getVisibility() == View.VISIBLE) {
                    extraSettingsLayout.setVisibility(View.GONE);
                }
                return true;
            }
        });
        // Goes through onBackPressed, so the on-screen back button follows the same panel and
        // exitAllowed rules.
        backButton.setOnClickListener(v -> onBackPressed());
        favButton.setOnClickListener(v -> {
            // Removing deletes every FAV row with this id; adding stores the id, category and "hd"
            // URL through insertFavorite. The flag and icon change after the database write.
            if (isFavorite == true) {
                dbHelper.getWritableDatabase().delete("FAV",
                        "wallapper_id=?", new String[]{wallpaperId});
                isFavorite = false;
                favButton.setImageResource(R.drawable.ic_heart_disable);
            } else {
                isFavorite = true;
                dbHelper.insertFavorite(wallpaperId, category, imageUrl);
                favButton.setImageResource(R.drawable.ic_heart_anable);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Disposing of the download here stops its callbacks from reaching a destroyed activity.
        disposables.clear();
        super.onDestroy();
    }

    public void performAction(final int actionCode) {
        // Integer.MIN_VALUE for both sides is Glide's original-size marker, so the full bitmap is
        // loaded. The target runs on the main thread, and so does the storage work in
        // insertOrFindImage.
        Glide.with(WallpaperSetActivity.this).asBitmap().load(imageUrl).into(new CustomTarget(Integer.MIN_VALUE,
                Integer.MIN_VALUE) {
            @Override
            public void onLoadCleared(Drawable placeholder) {
                // The bitmap is only used inside onResourceReady, so nothing holds it.
            }

            @Override
            public void onResourceReady(Object resource, Transition transition) {
                Bitmap bitmap = (Bitmap) resource;
                // The image is saved or found before any action runs, so sharing and setting
                // always get a stored Uri. With wallpaperId "42" and extension "jpg" the name is
                // "IMG_WALL_42.jpg", the type "image/jpeg" and the path "Pictures/HD Wallpaper".
                Uri imageUri = insertOrFindImage(bitmap, "IMG_WALL_" + wallpaperId + "." + imageExtension,
                        "image/" + imageExtension.replace("jpg", "jpeg"),
                        Environment.DIRECTORY_PICTURES + File.separator + "HD Wallpaper",
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Nothing was stored (the file could not be created), so no action runs.
                if (imageUri == null) {
                    Toast.makeText(WallpaperSetActivity.this, "Could not save the image", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (actionCode == 1) {
                    // ACTION_ATTACH_DATA in a chooser lets the user pick an app to apply the
                    // image. The read grant lets that app open the content Uri.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, "Set as:"));
                } else if (actionCode == 0) {
                    // Shares the stored image through the system send action with the same read
                    // grant.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } else if (actionCode == 2) {
                    Toast.makeText(WallpaperSetActivity.this, "Download Succesfully", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // Reuses an image with the same name in the "HD Wallpaper" bucket, otherwise saves the bitmap
    public Uri insertOrFindImage(Bitmap bitmap, String imageName, String mimeType, String relativePath, Uri contentUri) {
        // Columns are read back by position: 0 is bucket, 1 is name, 2 is row id.
        String[] projection = new String[]{MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.Media._ID};

        String[] selectionArgs = new String[]{"HD Wallpaper"};

        // The lookup always queries the external images table for bucket "HD Wallpaper";
        // contentUri is used only when inserting.
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + "= ?",
                selectionArgs,
                null);
        Uri saveUri = null;
        ArrayList<MediaItem> mediaItems = new ArrayList<>();

        // A null or empty cursor means nothing is stored yet, so the image is inserted.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int displayNameColumn = cursor.getColumnIndexOrThrow(projection[1]);
                int bucketNameColumn = cursor.getColumnIndexOrThrow(projection[0]);
                int mediaIdColumn = cursor.getColumnIndexOrThrow(projection[2]);
                String displayName = cursor.getString(displayNameColumn);
                String bucketName = cursor.getString(bucketNameColumn);
                int mediaId = cursor.getInt(mediaIdColumn);
                mediaItems.add(new MediaItem(displayName, bucketName, mediaId));
            } while (cursor.moveToNext());
            for (MediaItem mediaItem : mediaItems) {
                // The first exact, case-sensitive name match wins. "IMG_WALL_42.jpg" reuses only
                // an image with that name and ignores "img_wall_42.jpg".
                if (imageName.equals(mediaItem.displayName)) {
                    saveUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            mediaItem.mediaId);
                    break;
                }
            }
            if (saveUri == null) {
                saveUri = insertImage(imageName, mimeType, relativePath, contentUri, bitmap);
            }
        } else {
            saveUri = insertImage(imageName, mimeType, relativePath, contentUri, bitmap);
        }
        if (cursor != null) {
            cursor.close();
        }
        return saveUri;
    }

    /**
     * Stores the bitmap as a new image and returns its Uri. From Android 10 (Q) it goes through
     * MediaStore with a relative path; before that it is written straight into the public
     * directory.
     */
    public Uri insertImage(String imageName, String mimeType, String relativePath, Uri contentUri, Bitmap bitmap) {
        Uri savedUri = null;
        OutputStream os = null;
        // The resolver creates the row, and openOutputStream gives the stream the bitmap is
        // written to below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imageName);
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, relativePath);
            savedUri = getContentResolver().insert(contentUri, values);
            try {
                os = getContentResolver().openOutputStream(savedUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // With Pictures/HD Wallpaper this is the public pictures folder plus "HD Wallpaper".
            // mkdir creates only that last directory.
            String path = Environment.getExternalStoragePublicDirectory(relativePath).getAbsolutePath();
            boolean isDirectoryCreated = new File(path).exists();
            if (!isDirectoryCreated) {
                new File(path).mkdir();
            }
            File file = new File(path, imageName);
            // On older releases an existing file is returned as is, and nothing is written to it.
            // Other apps get it through the FileProvider: from Android 7 on, a file Uri in an
            // intent throws.
            if (file.exists()) {
                savedUri = GenericFileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            } else {
                try {
                    // If opening the stream fails, savedUri stays null and the caller shows the
                    // could-not-save toast.
                    os = new FileOutputStream(file);
                    savedUri = GenericFileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // os is null when the file already existed or no stream could be opened; nothing is
        // written then.
        if (os != null) {
            // The bitmap is written at quality 100 in the format that mimeType names: PNG, WEBP,
            // else JPEG.
            Bitmap.CompressFormat format = mimeType.equals("image/png") ? Bitmap.CompressFormat.PNG
                    : mimeType.equals("image/webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
            // Quality 100 is ignored by PNG but gives the highest JPEG and lossy WEBP quality.
            bitmap.compress(format, 100, os);
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return savedUri;
    }

    /**
     * Holds the display name and row id of one image in the bucket, so a name match can be turned
     * into a content Uri with ContentUris.withAppendedId.
     */
    public class MediaItem {
        public String displayName;
        public int mediaId;

        public MediaItem(String displayName, String bucketName, int mediaId) {
            this.displayName = displayName;
            this.mediaId = mediaId;
        }
    }
}

package com.hd.uhd.bestqualitywallpapers.UI.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.hd.uhd.bestqualitywallpapers.R;

import app.ui.task.LoadWallpapersTask;
import app.wallpaper.data.FileStorage;
import app.wallpaper.render.model.RendererSetting;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import model.MovementResponse.Movement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Shows the 4D wallpaper FourDOpenListener handed over in FileStorage.selectedItem while its
 * layers download (LoadWallpapersTask, each cached as a file), saves one RendererSetting per
 * layer under FileStorage.layerSettingsName and then opens the GL preview, PreviewForDActivity.
 */
public class FourDActivity extends AppCompatActivity {

    /** The 4D wallpaper shown; LoadWallpapersTask reads its folder id and layers. */
    public static Movement data;

    /** Remote path of a layer: folder id, then layer file name. */
    public String pathFormat;
    public ImageView thumbImage;
    public ProgressBar progressBar;
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_four_d);
        data = FileStorage.selectedItem;
        pathFormat = FileStorage.imageBaseUrl + "4D/%s/%s";
        thumbImage = findViewById(R.id.fd_iv_thumb);
        progressBar = findViewById(R.id.fd_progress);
        findViewById(R.id.fd_iv_back).setOnClickListener(view -> onBackPressed());
        progressBar.setMax(data.getLayers().size());
        Glide.with(this).load(String.format(pathFormat, data.getFolderId(), data.getThumbImg()))
                .centerCrop().into(thumbImage);

        // saveList empties the files directory, so the settings go first and the layers after.
        FileStorage.saveList(this, FileStorage.layerSettingsName, layerSettings());
        disposables.add(Observable.fromCallable(new LoadWallpapersTask(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLayersLoaded, error -> onLayersFailed()));
    }

    /**
     * One setting per layer: the file LoadWallpapersTask caches it in, and the layer's entries of
     * the item's comma-separated movements and speed divisions.
     */
    public ArrayList<RendererSetting> layerSettings() {
        String[] movements = data.getMovements().split(",");
        String[] speeds = data.getSpeedDivision().split(",");
        ArrayList<RendererSetting> settings = new ArrayList<>();
        for (int i = 0; i < data.getLayers().size(); i++) {
            RendererSetting setting = new RendererSetting();
            setting.texturePath = layerFile(i).getAbsolutePath();
            setting.repeatCount = movements[i].trim();
            setting.speed = speeds[i].trim();
            settings.add(setting);
        }
        return settings;
    }

    /** The cache file of layer i, as LoadWallpapersTask names it. */
    public File layerFile(int i) {
        return new File(getFilesDir().getAbsolutePath() + "/" + data.getFolderId() + "_" + data.getLayers().get(i));
    }

    /**
     * Layer i from its cache file, downloading url into file first when it is not there yet. Runs
     * off the main thread; null when the layer cannot be fetched or decoded.
     */
    public Bitmap loadBitmap(String url, File file, int i) {
        if (!file.exists()) {
            File part = new File(file.getPath() + ".part");
            try {
                URLConnection connection = new URL(url).openConnection();
                connection.connect();
                try (InputStream input = connection.getInputStream();
                     OutputStream output = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = input.read(buffer)) > 0) {
                        output.write(buffer, 0, count);
                    }
                }
                if (!part.renameTo(file)) {
                    throw new IOException("Could not save " + file);
                }
            } catch (IOException e) {
                e.printStackTrace();
                part.delete();
                return null;
            }
        }
        runOnUiThread(() -> progressBar.setProgress(i + 1));
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public void onLayersLoaded(Bitmap[] bitmaps) {
        for (int i = 0; i < data.getLayers().size(); i++) {
            if (bitmaps[i] == null) {
                onLayersFailed();
                return;
            }
        }
        startActivity(new Intent(this, PreviewForDActivity.class));
        finish();
    }

    public void onLayersFailed() {
        Toast.makeText(this, "Could not load this 4D wallpaper", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}

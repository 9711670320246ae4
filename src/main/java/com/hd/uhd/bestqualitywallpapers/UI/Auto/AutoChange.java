/*
 * Lets the user pick wallpaper categories and an interval, then hands a shuffled wallpaper list to
 * the AutoNew live wallpaper. onCreate builds the category grid from FileStorage.categories, the
 * time spinner and the set button. The button calls loadWallpapers directly, or first asks for
 * confirmation when AutoNew is already the live wallpaper. loadWallpapers fetches the selected
 * categories' lists together and flattens them into the wallpapers field. It then runs
 * prepareWallpapers on an IO thread, which downloads one image into files/Auto and returns the
 * rest as pairs. launchLiveWallpaperPicker saves those pairs with FileStorage and opens the system
 * live-wallpaper chooser.
 */
package com.hd.uhd.bestqualitywallpapers.UI.Auto;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.uhd.bestqualitywallpapers.R;
import com.hd.uhd.bestqualitywallpapers.Utils.WallPaper.AutoWallpaper.AutoNew;

import androidx.appcompat.app.AppCompatActivity;

import model.Details;
import model.Pair;
import network.RetrofitClient;
import network.WallpaperApi;
import response.CategoryListResponse;
import response.CategoryResponse;
import response.Item;
import app.ui.auto.AutoCancelListener;
import app.ui.auto.AutoOkListener;
import app.ui.auto.AutoSpinnerListener;
import app.ui.auto.CategoryAdapter;
import app.wallpaper.common.core.ui.dialog.LoadingDialog;
import app.wallpaper.data.FileStorage;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class AutoChange extends AppCompatActivity {
    public ImageView backButton;
    public List<String> timeOptions = new ArrayList<String>();
    public SharedPreferences prefs;
    public Spinner timeSpinner;
    public RecyclerView categoryList;
    public CategoryAdapter categoryAdapter;
    public List<Item> categories=new ArrayList<>();
    public WallpaperApi apiService;
    public LoadingDialog loadingDialog;
    public static final String TAG = AutoChange.class.getName();
    public TextView setButton;
    /**
     * Each successful loadWallpapers response refills this list, and prepareWallpapers reads,
     * shuffles and trims it.
     */
    public List<Details> wallpapers=new ArrayList<>();

    /**
     * Builds a lazy Single: nothing runs until it is subscribed, and loadWallpapers subscribes it
     * on Schedulers.io because the body does network and file work. Any IOException or runtime
     * exception thrown inside becomes the Single's error.
     */
    public final Single<ArrayList<Pair>> prepareWallpapers() {
        return Single.fromCallable(new Callable<ArrayList<Pair>>() {
            @Override
            public ArrayList<Pair> call() throws IOException {

                Collections.shuffle(wallpapers);
                // The first and last entries of the shuffled list are left out, so 10 wallpapers
                // give 8 pairs and 2 give none. With fewer than two entries, subList throws and
                // the Single fails.
                List<Details> midList = wallpapers.subList(1, wallpapers.size() - 1);
                ArrayList<Pair> response = new ArrayList<Pair>();
                for (Details wallpaperObject : midList) {
                    response.add(new Pair(wallpaperObject.category, wallpaperObject.image));
                }
                // A second shuffle picks the image to download apart from the trim, so that image
                // may or may not be among the returned pairs.
                Collections.shuffle(wallpapers);
                Details firstWallpaper = wallpapers.get(0);
                // The image address is imageBaseUrl + "hd/" + category + "/" + image name, all
                // taken from the chosen entry.
                URLConnection connection = new URL(FileStorage.imageBaseUrl + "hd/" + firstWallpaper.category + "/" + firstWallpaper.image).openConnection();
                connection.connect();
                // decodeStream returns null for data it cannot decode; the compress call below
                // then throws and the Single fails.
                Bitmap bitmapToSave = BitmapFactory.decodeStream(connection.getInputStream());
                connection.getInputStream().close();
                //save it in  dir
                File tempDir = new File(getFilesDir().getAbsolutePath() + "/Auto");
                // Files left from an earlier run are deleted first, so after this step the folder
                // holds only the newly downloaded image.
                if (tempDir.exists()) {
                    File[] files = tempDir.listFiles();
                    if (files != null && files.length >= 1) {
                        for (File f : files) {
                            f.delete();
                        }
                    }
                } else {
                    tempDir.mkdir();
                }
                File file = new File(tempDir, firstWallpaper.image);
                // Canonical paths resolve "..", so an image name such as "../x.jpg" would land
                // outside the Auto folder and is rejected. The separator suffix stops a sibling
                // folder such as "AutoX" from passing the prefix test.
                if (!file.getCanonicalPath().startsWith(tempDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid file name: " + firstWallpaper.image);
                }
                try (FileOutputStream fOut = new FileOutputStream(file)) {
                    // 100 is the highest quality; PNG is lossless and ignores it.
                    bitmapToSave.compress(getCompressFormat(firstWallpaper.image), 100, fOut);
                }

                return response;
            }
        });
    }

    /**
     * Matching is by suffix and is case-sensitive: "a.jpeg" gives JPEG and "a.png" gives PNG,
     * while "a.PNG" or "a.webp" fall back to JPEG.
     */
    public Bitmap.CompressFormat getCompressFormat(String path) {
        return path.endsWith(".jpg") || path.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG
                : path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
    }


    /**
     * Wires views, adapters and listeners. The API service and loading dialog are created last,
     * but they are only used after a button click, which cannot happen before onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_change);
        categoryList=findViewById(R.id.rv_ac_category);
        timeSpinner = findViewById(R.id.ac_time_spinner);
        backButton=findViewById(R.id.ac_back);
        categoryAdapter=new CategoryAdapter(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2,RecyclerView.VERTICAL,false);
        categoryList.setLayoutManager(gridLayoutManager);
        // Every category starts unselected and the list is shuffled, so the grid order changes on
        // each visit. The selection is read back through getSelectedNames.
        categories=new ArrayList<Item>();
        for(int i=0;i<FileStorage.categories.size();i++) {
            CategoryResponse.CategoryInfo categoryInfo = FileStorage.categories.get(i);
            Item item = new Item();
            item.label=categoryInfo.getDisplayName();
            item.path=categoryInfo.getImage();
            item.value=categoryInfo.getName();
            item.enabled=false;
            categories.add(item);
        }
        Collections.shuffle(categories);
        categoryAdapter.items = categories;
        categoryAdapter.notifyDataSetChanged();
        categoryList.setAdapter(categoryAdapter);
        setButton=findViewById(R.id.ac_set_Auto);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // These are the labels shown in the spinner; what a choice does is left to
        // AutoSpinnerListener.
        timeOptions.add("1 hour");
        timeOptions.add("2 hour");
        timeOptions.add("6 hour");
        timeOptions.add("12 hour");
        timeOptions.add("24 hour");
        ArrayAdapter spinnerAdapter = new ArrayAdapter(this, R.layout.spinner_item, timeOptions);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeSpinner.setAdapter(spinnerAdapter);
        timeSpinner.setOnItemSelectedListener(new AutoSpinnerListener(this));

        // Only when the current live wallpaper is this app's AutoNew service does the click ask
        // for confirmation first. No live wallpaper, another app's wallpaper, or another service
        // of this app all load the selected categories at once. Exceptions that loadWallpapers
        // throws synchronously are only printed.
        setButton.setOnClickListener(view -> {
            WallpaperManager wallpaperManager=WallpaperManager.getInstance(AutoChange.this);
            if (wallpaperManager.getWallpaperInfo() != null) {
                if(wallpaperManager.getWallpaperInfo().getPackageName().equals(getPackageName())){
                    if(wallpaperManager.getWallpaperInfo().getServiceName().equals(AutoNew.class.getCanonicalName())){
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Are you sure you want to change autowallpaper category?");
                        builder.setPositiveButton("Confirm",new AutoOkListener(this));
                        builder.setNegativeButton("cancel", new AutoCancelListener(this));
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }else{
                        List<String> selectedCategories = categoryAdapter.getSelectedNames();
                        try {
                            loadWallpapers(selectedCategories);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    List<String> selectedCategories = categoryAdapter.getSelectedNames();
                    try {
                        loadWallpapers(selectedCategories);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else {
                List<String> selectedCategories = categoryAdapter.getSelectedNames();
                try {
                    loadWallpapers(selectedCategories);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        backButton.setOnClickListener(v->{
                onBackPressed();
        });

        // When the active live wallpaper belongs to this package, every file inside files/Auto is
        // deleted each time this screen is created.
        WallpaperManager wallpaperManager=WallpaperManager.getInstance(this);
        if (wallpaperManager.getWallpaperInfo() != null) {
            if(wallpaperManager.getWallpaperInfo().getPackageName().equals(getPackageName())){
                for(File file:this.getFilesDir().listFiles()){
                    if(file.getName().equals("Auto")){
                        for(File wp:file.listFiles()){
                            wp.delete();
                        }
                    }
                }
            }
        }

        // permitAll turns off StrictMode checks for this thread, so disk or network work on the
        // main thread is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        apiService= RetrofitClient.createRetrofit(FileStorage.apiBaseUrl).create(WallpaperApi.class);
        loadingDialog=new LoadingDialog(this);
        // Neither back nor a tap outside closes the dialog, so it stays up until preparation ends.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Requests the selected categories' lists, joins them into wallpapers, then prepares the
     * download and launches the chooser.
     */
    @SuppressLint("checkResult")
    public final void loadWallpapers(List<String> selectedCategories) {
        // An empty selection only shows the toast. The request list then stays empty, and zip over
        // no sources completes without emitting, so nothing else runs.
        if(selectedCategories.size()==0){
            Toast.makeText(this,"Please select category first",Toast.LENGTH_SHORT).show();
        }
        List<Observable<CategoryListResponse>> observables=new ArrayList();
        // A single category asks for pages "1" and "2" of that category; several categories ask
        // for page "1" of each, so three categories make three requests.
        if(selectedCategories.size()==1){
            observables.add(apiService.getCategoryWallpapersRx(FileStorage.authLabel,"1", selectedCategories.get(0),""));
            observables.add(apiService.getCategoryWallpapersRx(FileStorage.authLabel,"2", selectedCategories.get(0),""));
        }else {
            for (String category : selectedCategories) {
                Observable<CategoryListResponse> request = apiService.getCategoryWallpapersRx(FileStorage.authLabel,"1", category,"");
                observables.add(request);
            }
        }
        // zip waits for one response from every request and passes them as an array in request
        // order. If any request fails, the error handler at the end runs instead.
        Observable.zip(observables,
                new Function<Object[], List<CategoryListResponse>>() {
                    @Override
                    public List<CategoryListResponse> apply(Object[] objects) {
                        List<CategoryListResponse> responses = new ArrayList<>();
                        for (Object object : objects) {
                            responses.add((CategoryListResponse) object);
                        }
                        return responses;
                    }
                })
                .subscribe(responses -> {
                    // Entries from an earlier load are cleared, so only the current selection's
                    // wallpapers get shuffled and saved.
                    if(wallpapers!=null) {
                        wallpapers.clear();
                    }else {
                        wallpapers = new ArrayList<>();
                    }
                    for(CategoryListResponse response:responses) {
                        for (CategoryListResponse.CategoryEntry wallpaper : response.getData()) {
                            Details details = new Details();
                            details.image = wallpaper.getName();
                            details.id = wallpaper.getId();
                            details.category = wallpaper.getCategoryName();
                            wallpapers.add(details);
                        }
                    }
                    // The loading dialog appears on subscribe and is dismissed on success and on
                    // error alike, because doOnTerminate runs for both.
                    prepareWallpapers().subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> {
                                loadingDialog.show();
                            }).doOnTerminate(()->{
                                loadingDialog.dismiss();
                            }).subscribe((result, error) -> {
                                // A failed preparation opens no picker and saves no list.
                                if (error == null)
                                    launchLiveWallpaperPicker(result);
                                else
                                    Toast.makeText(this, "Could not prepare the wallpapers, please try again", Toast.LENGTH_SHORT).show();
                                // Prints the stack trace only when preparation failed; on success
                                // error is null and nothing is printed.
                                logError(error);
                            });
                },throwable -> {
                    // Handles a failed list request; no loading dialog has been shown at this
                    // stage.
                    Toast.makeText(this, "Could not load the wallpapers, please try again", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Saves the pairs under FileStorage.autoArrayName before opening the system chooser
     * preselected with AutoNew. The chooser is started with request code 11.
     */
    public final void launchLiveWallpaperPicker(ArrayList<Pair> wallpapers) {
        FileStorage.saveList(this,FileStorage.autoArrayName,wallpapers);
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(this, AutoNew.class));
        startActivityForResult(intent, 11);

    }

    public final void logError(Throwable error) {
        if(error!=null){
            error.printStackTrace();
        }
    }
}

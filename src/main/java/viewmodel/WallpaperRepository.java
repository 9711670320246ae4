/*
 * Holds the API built from FileStorage.apiBaseUrl and three LiveData channels that the callbacks
 * write to and the view model exposes read-only.
 */
package viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.wallpaper.data.FileStorage;
import model.MovementResponse;
import network.RetrofitClient;
import network.WallpaperApi;
import response.CategoryListResponse;

/**
 * Construction fails if FileStorage.apiBaseUrl is not a URL ending in "/", since createRetrofit
 * throws.
 */
public class WallpaperRepository {

    public WallpaperApi api;

    public MutableLiveData<CategoryListResponse> categories = new MutableLiveData<>();
    public MutableLiveData<CategoryListResponse> categoryWallpapers = new MutableLiveData<>();
    public MutableLiveData<MovementResponse> fourDWallpapers = new MutableLiveData<>();

    public WallpaperRepository() {
        // Each construction builds a fresh OkHttp client and Retrofit instance and replaces the
        // static RetrofitClient.retrofit.
        api = RetrofitClient.createRetrofit(FileStorage.apiBaseUrl).create(WallpaperApi.class);
    }

}

/*
 * Starts server requests and exposes their results. init creates the repository and copies its
 * LiveData references. Each load method queues a request whose callback posts into one of those,
 * and observers read them through the getters. init must run before any load call, since those
 * dereference repository, and the getters return null until then.
 */
package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.wallpaper.data.FileStorage;
import model.MovementResponse;
import response.CategoryListResponse;

public class WallpaperViewModel extends AndroidViewModel {

    public WallpaperRepository repository;
    public LiveData<CategoryListResponse> categories;
    public LiveData<CategoryListResponse> categoryWallpapers;
    public LiveData<MovementResponse> fourDWallpapers;

    public WallpaperViewModel(Application application) {
        super(application);
    }

    public void init() {
        repository = new WallpaperRepository();
        categories = repository.categories;
        categoryWallpapers = repository.categoryWallpapers;
        fourDWallpapers = repository.fourDWallpapers;
    }

    /**
     * The reply goes to categories, so that channel carries the all-wallpapers list; the limit
     * argument is sent as the exclude field.
     */
    public void loadAllWallpapers(String limit) {
        repository.api.getAllWallpapers(FileStorage.authLabel, limit)
                .enqueue(new CategoriesCallback(repository));
    }

    public void load4DWallpapers(String limit) {
        repository.api.get4DWallpapers(FileStorage.authLabel, limit).enqueue(new FourDCallback(repository));
    }

    public void loadCategoryWallpapers(String categoryId, String limit) {
        // Always requests the first page.
        repository.api.getCategoryWallpapers(FileStorage.authLabel, "1", categoryId, limit)
                .enqueue(new CategoryWallpapersCallback(repository));
    }

    public LiveData<CategoryListResponse> getCategories() {
        return categories;
    }

    public LiveData<CategoryListResponse> getCategoryWallpapers() {
        return categoryWallpapers;
    }

    public LiveData<MovementResponse> get4DWallpapers() {
        return fourDWallpapers;
    }

}

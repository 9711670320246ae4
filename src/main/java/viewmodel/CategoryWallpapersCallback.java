/*
 * Retrofit callback that publishes a category page reply into the repository's categoryWallpapers
 * LiveData; both outcomes post to it.
 */
package viewmodel;

import response.CategoryListResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryWallpapersCallback implements Callback<CategoryListResponse> {

    public final WallpaperRepository repository;

    public CategoryWallpapersCallback(WallpaperRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onResponse(Call<CategoryListResponse> call, Response<CategoryListResponse> response) {
        CategoryListResponse body = response.body();
        repository.categoryWallpapers.postValue(body);
    }

    /**
     * Failures post null, so observers must treat null as no data, not as an empty list.
     */
    @Override
    public void onFailure(Call<CategoryListResponse> call, Throwable t) {
        repository.categoryWallpapers.postValue(null);
    }

}

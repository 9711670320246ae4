/*
 * Retrofit callback that publishes a list reply into the repository's categories LiveData.
 */
package viewmodel;

import response.CategoryListResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoriesCallback implements Callback<CategoryListResponse> {

    public final WallpaperRepository repository;

    public CategoriesCallback(WallpaperRepository repository) {
        this.repository = repository;
    }

    /**
     * A non-2xx reply has a null body, so observers get null here just as on failure.
     */
    @Override
    public void onResponse(Call<CategoryListResponse> call, Response<CategoryListResponse> response) {
        CategoryListResponse body = response.body();
        repository.categories.postValue(body);
    }

    @Override
    public void onFailure(Call<CategoryListResponse> call, Throwable t) {
        repository.categories.postValue(null);
    }
}

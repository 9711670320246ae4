/*
 * Retrofit callback that posts 4D replies, or null on failure, into fourDWallpapers.
 */
package viewmodel;

import model.MovementResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FourDCallback implements Callback<MovementResponse> {

    public final WallpaperRepository repository;

    public FourDCallback(WallpaperRepository repository) {
        this.repository = repository;
    }

    /**
     * postValue hands the value to the main thread; if several arrive first, only the last is
     * delivered.
     */
    @Override
    public void onResponse(Call<MovementResponse> call, Response<MovementResponse> response) {
        repository.fourDWallpapers.postValue(response.body());
    }

    @Override
    public void onFailure(Call<MovementResponse> call, Throwable t) {
        repository.fourDWallpapers.postValue(null);
    }

}

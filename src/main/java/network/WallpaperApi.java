/*
 * Retrofit interface for the wallpaper server. Each method sends the auth string in an
 * Authentication header, and paths resolve against the base URL given to RetrofitClient. Call
 * methods are queued by callers, and the Observable one goes through the Rx adapter.
 */
package network;

import model.MovementResponse;
import response.CategoryListResponse;
import response.CategoryResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface WallpaperApi {

    @GET("get_categories.php")
    Call<CategoryResponse> getCategories(@Header("Authentication") String authentication);

    /**
     * Form-encoded POST: Field values go in the body, and Retrofit leaves out any whose value is
     * null.
     */
    @FormUrlEncoded
    @POST("get_4d_wallpaper.php")
    Call<MovementResponse> get4DWallpapers(@Header("Authentication") String authentication, @Field("exclude") String exclude);

    /**
     * page goes in the query string, while category and exclude go in the form body.
     */
    @FormUrlEncoded
    @POST("all_data_by_category.php")
    Call<CategoryListResponse> getCategoryWallpapers(@Header("Authentication") String authentication, @Query("page") String page, @Field("category") String category, @Field("exclude") String exclude);

    @FormUrlEncoded
    @POST("all_data_by_category.php")
    io.reactivex.Observable<CategoryListResponse> getCategoryWallpapersRx(@Header("Authentication") String authentication, @Query("page") String page, @Field("category") String category, @Field("exclude") String exclude);

    @FormUrlEncoded
    @POST("all.php")
    Call<CategoryListResponse> getAllWallpapers(@Header("Authentication") String authentication, @Field("exclude") String exclude);


}

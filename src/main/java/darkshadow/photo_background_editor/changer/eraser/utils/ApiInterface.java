/*
 * Declares Retrofit GET endpoints resolved against whichever client's base URL creates them; two
 * decode JSON arrays into app-entry lists.
 */
package darkshadow.photo_background_editor.changer.eraser.utils;

import darkshadow.photo_background_editor.changer.eraser.model.AppCountModel;
import darkshadow.photo_background_editor.changer.eraser.model.MoreAppsModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {
    @GET("darkshadowservice/image_fetch.php")
    Call<List<MoreAppsModel>> getAppList();

    @GET("darkshadowservice/image_banner.php")
    Call<List<MoreAppsModel>> getBannerList();

    /**
     * Although named post, this sends a GET with the package and name as URL query parameters.
     */
    @GET("installcount/app_info_darkshadow.php")
    Call<AppCountModel> postAppInstallCount(@Query("app_package") String app_package,
                                            @Query("app_name") String app_name);
}

/*
 * Retrofit contract that sends a GET to the relative path more_app and returns an app-list call.
 */
package app.remote.api;

import app.list.AppListResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AppApi {

    @GET("more_app")
    Call<AppListResponse> getMoreApps();

}

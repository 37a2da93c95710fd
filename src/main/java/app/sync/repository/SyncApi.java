/*
 * Retrofit suspend endpoints for the more_app and advertisement_list paths, resolved against the
 * client's base URL and parsed into the response models.
 */
package app.sync.repository;

import app.response.ResponseID;
import app.response.ResponseModel;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;

public interface SyncApi {

    @GET("more_app")
    Object getMoreApps(Continuation<? super ResponseModel> continuation);

    @GET("advertisement_list")
    Object getAdvertisementList(Continuation<? super ResponseID> continuation);
}

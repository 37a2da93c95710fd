/*
 * Thin pass-through over the sync API: each method hands its continuation to the matching suspend
 * Retrofit call, so response models and network exceptions reach the caller unchanged. The service
 * comes in through the constructor.
 */
package app.sync.repository;

import app.response.ResponseID;
import app.response.ResponseModel;

import kotlin.coroutines.Continuation;

public final class AppRepository {

    public final SyncApi apiService;

    public final Object getMoreApps(Continuation<? super ResponseModel> continuation) {
        return this.apiService.getMoreApps(continuation);
    }

    public final Object getAdvertisementList(Continuation<? super ResponseID> continuation) {
        return this.apiService.getAdvertisementList(continuation);
    }

    public AppRepository(final SyncApi apiService) {
        super();
        this.apiService = apiService;
    }
}

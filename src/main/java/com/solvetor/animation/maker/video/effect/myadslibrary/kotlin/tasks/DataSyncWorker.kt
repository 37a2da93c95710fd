/*
 * Refreshes two local database tables from the network as a WorkManager coroutine job: one holds
 * the app list returned by getMoreApps, the other holds ad tokens keyed by app and ad category.
 * doWork runs both syncs concurrently, waits for both, then calls AdUnitConfig.load, so
 * configuration is read only after both tables have been rewritten. Each sync throws when its
 * response is missing or unsuccessful, and doWork turns that into Result.failure. Below Lollipop,
 * the token list comes from Volley instead, and the two listener classes bridge the callback into
 * a coroutine using the queue stored in requestQueue.
 */
package com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.tasks

import android.content.Context
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.entity.AppEntity
import app.entity.IdEntity
import app.response.ResponseModel as Response
import app.sync.converters.AdUnitConfig
import app.response.ResponseID
import app.sync.repository.AppRepository
import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.service.MainRepository
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response as VolleyResponse
import com.android.volley.VolleyError
import com.android.volley.VolleyLog
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.api.RetrofitBuilder
import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.AppDatabase
import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.helper.NativeHelper
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DataSyncWorker(val appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext,workerParams) {

    /**
     * Created lazily by fetchAdvertisements and then stopped and cleared by syncDetails after each
     * fetch, so each Volley fetch gets a fresh queue.
     */
    private var requestQueue: RequestQueue? = null

    override suspend fun doWork(): Result {
        // supervisorScope keeps a failure in one async job from cancelling the other. The
        // exception surfaces only at await, where the catch turns it into failure, and the scope
        // still waits for the other job before returning.
        return supervisorScope {
            val db = AppDatabase.getInstance(appContext)
            val repository = MainRepository(AppRepository(RetrofitBuilder.getApiService()))

            val moreAppsJob = async { syncAdvertisements(repository, db) }
            val adListJob = async { syncDetails(repository, db) }

            // The worker reports success only after both jobs have finished.
            try {
                adListJob.await()
                moreAppsJob.await()
                // AdUnitConfig.load is reached only if both awaits returned normally; any sync
                // failure skips it.
                AdUnitConfig.load(appContext)
                Result.success()
            } catch (e: Exception) {
                e.printStackTrace()
                Result.failure()
            }
        }
    }

    private suspend fun syncAdvertisements(repository: MainRepository, db: AppDatabase) {
        val response: Response? = repository.getMoreApps()

        // Only responseCode "1" together with responseMessage "success" counts as success. A null
        // response or any other code or message throws, and doWork reports failure.
        if (response != null && response.responseCode == "1" && response.responseMessage == "success") {
            // Null entries are skipped, but a non-null entry with any null field fails on !!
            // before the table is touched.
            val entities = response.data?.filterNotNull()?.map { data ->
                AppEntity(data.position!!, data.name!!, data.appLink!!, data.image!!, data.isTrending!!, 0)
            }

            // A successful response with a null list still clears the table and leaves it empty.
            db.appDao.resetSequence()
            db.appDao.deleteAll()

            // This early return happens after the clear, so the table stays empty when data is
            // null.
            val dataList = entities ?: return
            for (entity in dataList) {
                db.appDao.insert(entity)
            }

        } else {
            throw RuntimeException("Fetching data failed")
        }
    }

    private suspend fun syncDetails(repository: MainRepository, db: AppDatabase) {
        val response: ResponseID? = when {
            // The fetch path is chosen by SDK level, but both paths yield a ResponseID? that is
            // checked the same way below.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP -> {
                // Below Lollipop the list is fetched through Volley
                fetchAdvertisements().also {
                    // Nulling the queue makes the next fetchAdvertisements call build a new one
                    // rather than reuse the stopped queue.
                    requestQueue?.stop()
                    requestQueue = null
                }
            }
            else -> {
                // Lollipop and later use the repository
                repository.getAdvertisementList()
            }
        }

        if (response != null && response.responseCode == "1" && response.responseMessage == "success") {
            // The rows are built before the table is cleared, so an entry with a null field fails
            // on !! with the stored ids kept.
            val idEntities = ArrayList<IdEntity>()
            // Walks entry, then advertisements, then tokens, skipping null entries, null
            // advertisement lists, null ads and null token lists. For example, one entry with two
            // ads holding 2 and 3 tokens yields 5 rows, all sharing that entry's id and name.
            for (data in response.data ?: emptyList()) {
                if (data == null)
                    continue
                val openApp = data.advertisements ?: continue
                for (ad in openApp) {
                    if (ad == null) {
                        continue
                    }
                    val tokens = ad.token ?: continue
                    for (token in tokens) {
                        val idEntity = IdEntity(
                            0,
                            data.id!!,
                            data.name!!,
                            ad.adCategoryId!!,
                            ad.adCategoryName!!,
                            token.google,
                            token.facebook
                        )
                        idEntities.add(idEntity)
                    }
                }
            }
            // A null data list becomes an empty loop, so a successful response with no data leaves
            // this table empty.
            db.idDao.deleteAll()
            db.idDao.resetSequence()
            for (idEntity in idEntities) {
                db.idDao.insert(idEntity)
            }

        } else {
            throw RuntimeException("Fetching data failed")
        }
    }

    /**
     * suspendCoroutine suspends the caller until one of the two listeners resumes it, either with
     * the parsed ResponseID or with null.
     */
    suspend fun fetchAdvertisements(): ResponseID? = suspendCoroutine { continuation ->
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(appContext)

        val jsonObjectRequest = JsonObjectRequest(
            Request.Method.GET,
            NativeHelper().getAppBaseUrl() + "advertisement_list",
            null,
            JsonResponseListener(continuation),
            ErrorResponseListener(continuation)
        )

        requestQueue?.add(jsonObjectRequest)
    }

    /**
     * A null body or a Gson parsing exception resumes with null, which syncDetails then treats as
     * a failed fetch.
     */
    class JsonResponseListener(private val continuation: Continuation<ResponseID?>) : VolleyResponse.Listener<JSONObject> {
        override fun onResponse(response: JSONObject?) {
            if (response != null) {
                try {
                    val gson = Gson()
                    val responseID = gson.fromJson(response.toString(), ResponseID::class.java)
                    continuation.resume(responseID)
                } catch (e: Exception) {
                    e.printStackTrace()
                    continuation.resume(null)
                }
            } else {
                continuation.resume(null)
            }
        }
    }

    /**
     * Any Volley error is logged and resumes with null, so network errors reach doWork as the
     * RuntimeException thrown by syncDetails.
     */
    class ErrorResponseListener(private val continuation: Continuation<ResponseID?>) : VolleyResponse.ErrorListener {
        override fun onErrorResponse(error: VolleyError?) {
            VolleyLog.e("Error: ", error?.message)
            continuation.resume(null)
        }
    }
}

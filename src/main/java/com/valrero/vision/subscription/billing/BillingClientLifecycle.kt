/*
 * Wraps one BillingClient per process, obtained through getInstance, and publishes its results
 * through two LiveData fields. A screen adds it as a lifecycle observer: ON_CREATE builds the
 * client and starts connecting, onBillingSetupFinished then queries the subscription SKU details
 * and the owned subscriptions, and ON_DESTROY ends a ready connection. Purchases from
 * queryPurchases and onPurchasesUpdated both go through processPurchases, which posts them and
 * acknowledges each purchased, unacknowledged one.
 */
package com.valrero.vision.subscription.billing

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

/**
 * The Play Billing client, connected while an observing screen lives. `purchases` gets the
 * user's subscriptions; when Play billing can't be reached it gets an empty list (unpaid).
 */
class BillingClientLifecycle private constructor(private val app: Application) : LifecycleObserver,
    PurchasesUpdatedListener, BillingClientStateListener {

    val purchases = MutableLiveData<List<Purchase>>()
    val skusWithSkuDetails = MutableLiveData<Map<String, SkuDetails>>()
    private var billingClient: BillingClient? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create() {
        // No new client is built while a connected one exists, for example when a second screen
        // observes the same instance. A client that isn't ready is replaced.
        if (billingClient?.isReady == true) return
        billingClient = BillingClient.newBuilder(app).setListener(this).enablePendingPurchases().build()
            .also { it.startConnection(this) }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        // Only a ready client is disconnected. The reference is kept, so the next create finds it
        // not ready and builds a fresh client.
        billingClient?.takeIf { it.isReady }?.endConnection()
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Log.d(TAG, "onBillingSetupFinished: ${billingResult.responseCode} ${billingResult.debugMessage}")
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            querySkuDetails()
            queryPurchases()
        } else {
            // A failed setup still posts an empty list, so observers waiting on purchases get an
            // answer and treat the user as unpaid.
            purchases.postValue(emptyList())
        }
    }

    override fun onBillingServiceDisconnected() {
        // No reconnect is attempted here. A later ON_CREATE builds a new client once this one is
        // no longer ready.
        Log.d(TAG, "onBillingServiceDisconnected")
    }

    fun querySkuDetails() {
        val params = SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.SUBS).setSkusList(SKUS).build()
        billingClient?.querySkuDetailsAsync(params) { result, list ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
                // Details are keyed by SKU id. When all three plans come back, the keys are
                // SKU_WEEKLY, SKU_MONTHLY and SKU_YEARLY. A failed query posts nothing.
                skusWithSkuDetails.postValue(list.associateBy { it.sku })
            }
        }
    }

    fun queryPurchases() {
        // A non-OK result counts as owning no subscriptions, and an empty list is processed.
        billingClient?.queryPurchasesAsync(BillingClient.SkuType.SUBS) { result, list ->
            processPurchases(if (result.responseCode == BillingClient.BillingResponseCode.OK) list else emptyList())
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        Log.d(TAG, "onPurchasesUpdated: ${billingResult.responseCode}")
        // Only OK results are processed. A cancel or an error leaves purchases unchanged.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) processPurchases(list ?: emptyList())
    }

    private fun processPurchases(list: List<Purchase>) {
        // postValue is used because billing callbacks may arrive off the main thread. Observers
        // get the list before any acknowledgement completes.
        purchases.postValue(list)
        for (purchase in list) {
            // A pending purchase is posted but not acknowledged. It is acknowledged on a later
            // update once it reaches PURCHASED.
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                billingClient?.acknowledgePurchase(params) { Log.d(TAG, "acknowledgePurchase: ${it.responseCode}") }
            }
        }
    }

    /** Opens Play's purchase screen; returns the billing response code. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): Int {
        // If create never ran, this returns SERVICE_DISCONNECTED instead of opening the flow.
        val client = billingClient ?: return BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
        return client.launchBillingFlow(activity, params).responseCode
    }

    companion object {
        private const val TAG = "BillingLifecycle"
        const val SKU_WEEKLY = "subscribe_weekly_namephoto"
        const val SKU_MONTHLY = "subscribe_monthly_namephoto"
        const val SKU_YEARLY = "subscribe_yearly_namephoto"
        /**
         * These SKU ids are requested by querySkuDetails and must match the subscription ids
         * configured in Play.
         */
        val SKUS = listOf(SKU_WEEKLY, SKU_MONTHLY, SKU_YEARLY)

        @Volatile
        private var instance: BillingClientLifecycle? = null

        @JvmStatic
        fun getInstance(app: Application): BillingClientLifecycle =
            instance ?: synchronized(this) { instance ?: BillingClientLifecycle(app).also { instance = it } }
    }
}

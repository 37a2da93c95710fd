package com.veldara.photo.birthday.cake.quotes.frame.editor.base

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.prefs2.SubscriptionPrefs
import com.android.billingclient.api.Purchase
import com.valrero.vision.subscription.AppSubscription
import com.veldara.photo.birthday.cake.quotes.frame.editor.NamePhotoOnCakeApplication
import com.veldara.photo.birthday.cake.quotes.frame.editor.NamePhotoOnCakeApplication.ADStat
import lib.proxy.check.core.util.wifi.config.state.ProxyChecker

/**
 * The splash's base: runs the view hooks once the layout is set (views first), preloads the
 * interstitials, and asks billing once for the user's subscription, answered through
 * onSubscriptionChanged.
 */
abstract class SplashBaseActivity : AppCompatActivity() {
    val TAG: String = "SplashActivity"
    val activity: Activity get() = this
    val context: Context get() = this
    private val skuPrices = MutableLiveData<HashMap<String, Long>>()
    private val currency = MutableLiveData<String>()
    private var answered = false

    abstract fun setupViews()

    abstract fun setupListeners()

    /** purchaseState: Purchase.PurchaseState (1 purchased, 2 pending); sku and orderId "" when none. */
    abstract fun onSubscriptionChanged(purchased: Boolean, purchaseState: Int, sku: String, orderId: String)

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        setupViews()
        setupListeners()
    }

    /**
     * The splash's go-ahead for sync and billing: true when the network goes through no proxy.
     * Offline counts as no proxy, so billing still answers (unpaid) and the splash can leave.
     */
    val isNetworkProxied: Boolean
        get() = !ProxyChecker(this).hasProxy()

    fun initBilling(activity: Activity, owner: LifecycleOwner) {
        val billing = (activity.application as AppSubscription).billingClientLifecycle
        owner.lifecycle.addObserver(billing)
        billing.skusWithSkuDetails.observe(owner) { details ->
            skuPrices.value = HashMap(details.mapValues { it.value.priceAmountMicros })
            details.values.firstOrNull()?.let { currency.value = it.priceCurrencyCode }
        }
        billing.purchases.observe(owner) { purchases ->
            if (answered) return@observe
            answered = true
            val purchase = purchases.firstOrNull()
            onSubscriptionChanged(
                purchase?.purchaseState == Purchase.PurchaseState.PURCHASED,
                purchase?.purchaseState ?: Purchase.PurchaseState.UNSPECIFIED_STATE,
                purchase?.skus?.firstOrNull() ?: "",
                purchase?.orderId ?: ""
            )
        }
    }

    fun loadFacebookInterstitial() {
        val app = NamePhotoOnCakeApplication.getInstance()
        if (app.fbAdStatus != ADStat.LODED && app.fbAdStatus != ADStat.LODIING) app.loadFbInterstitial()
    }

    fun loadAdmobInterstitial() {
        val app = NamePhotoOnCakeApplication.getInstance()
        if (app.adStatus != ADStat.LODED && app.adStatus != ADStat.LODIING) app.loadInterstitial()
    }

    fun purchasePrefs(): SubscriptionPrefs = SubscriptionPrefs(this)

    /** Plan prices in micros, by SKU, once Play has sent them. */
    fun skuPriceData(): LiveData<HashMap<String, Long>> = skuPrices

    fun currencyData(): LiveData<String> = currency
}

/*
 * Gives subscription screens cached prices and purchase handling before any billing response
 * arrives. onCreate fills three SKU-keyed maps from SubscriptionPrefs, with fallback defaults, and
 * publishes them and the currency through LiveData. It then attaches the application's billing
 * client to this lifecycle and observes purchases, billing-flow requests and SKU details. SKU
 * details are written back to prefs, and the first reported purchase is forwarded to the subclass
 * through onPurchaseComplete.
 */
package com.valrero.vision.subscription.ui

import android.app.Activity
import android.os.Bundle
import android.util.Log
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.prefs2.SubscriptionPrefs
import app.prefs2.SubscriptionSkus
import lib.billing.subscription.core.viewmodel.SubscriptionViewModel
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.valrero.vision.subscription.AppSubscription
import com.valrero.vision.subscription.billing.BillingClientLifecycle

abstract class BaseSubscriptionActivity : AppCompatActivity() {

    /**
     * Created lazily on first access and scoped to this activity, so it survives configuration
     * changes.
     */
    private val viewModel by viewModels<SubscriptionViewModel>()
    private val prices = HashMap<String, String>()
    /**
     * Amounts in micros, one millionth of a currency unit: 250000000L is 250.
     */
    private val priceMicros = HashMap<String, Long>()
    private val freeTrialPeriods = HashMap<String, String>()
    val pricesLiveData = MutableLiveData<HashMap<String, String>>()
    val priceMicrosLiveData = MutableLiveData<HashMap<String, Long>>()
    val freeTrialPeriodsLiveData = MutableLiveData<HashMap<String, String>>()
    val currencyLiveData = MutableLiveData<String>()

    /**
     * Both lateinit fields are assigned in onCreate, so touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var billingClientLifecycle: BillingClientLifecycle
    lateinit var subscriptionManager: SubscriptionPrefs


    /**
     * Gets the first purchase's order id, its first SKU and its purchaseState as an Int.
     */
    abstract fun onPurchaseComplete(orderId: String, sku: String, state: Int)

    /**
     * The query methods only delegate to the view model and return nothing; results reach this
     * class through the LiveData observed in onCreate.
     */
    protected fun queryPurchases() {
        viewModel.queryPurchases()
    }

    protected fun querySkuDetails() {

        viewModel.querySkuDetails()
    }

    fun queryProductDetails() {
        viewModel.queryProductDetails()
    }

    /**
     * A null or empty list clears the trial-used flag. A non-empty list sets it and reports only
     * index 0: with two purchases, the second is ignored.
     */
    private fun registerPurchases(purchaseList: List<Purchase>?) {

        if (purchaseList != null) {

            Log.d("SubscriptionActivity", "registerPurchases: ${purchaseList.size}")

            if (purchaseList.isEmpty()) {

                subscriptionManager.setTrialUsed(false)

            } else {

                subscriptionManager.setTrialUsed(true)

                var orderId = purchaseList[0].orderId
                // skus[0] assumes every purchase carries at least one SKU, or this throws
                // IndexOutOfBoundsException.
                var sku = purchaseList[0].skus[0]

                onPurchaseComplete(orderId, sku, purchaseList[0].purchaseState)
            }

        } else {
            subscriptionManager.setTrialUsed(false)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        subscriptionManager = SubscriptionPrefs(this)

        // Defaults apply only when prefs hold no value under the key. The weekly SKU gets no
        // trial-period entry.
        prices["subscribe_monthly_namephoto"] =
            subscriptionManager.getString(SubscriptionSkus.monthlyPriceKey(), "₹250.00")
        prices["subscribe_yearly_namephoto"] =
            subscriptionManager.getString(SubscriptionSkus.yearlyPriceKey(), "₹1,550.00")

        prices["subscribe_weekly_namephoto"] =
            subscriptionManager.getString(SubscriptionSkus.weeklyPriceKey(), "₹1000.00")



        priceMicros["subscribe_monthly_namephoto"] =
            subscriptionManager.getLong(SubscriptionSkus.monthlyPriceMicrosKey(), 250000000L)
        priceMicros["subscribe_yearly_namephoto"] =
            subscriptionManager.getLong(SubscriptionSkus.yearlyPriceMicrosKey(), 1550000000L)

        priceMicros["subscribe_weekly_namephoto"] =
            subscriptionManager.getLong(SubscriptionSkus.weeklyPriceMicrosKey(), 100000000L)


        freeTrialPeriods["subscribe_monthly_namephoto"] =
            subscriptionManager.getString(SubscriptionSkus.monthlyTrialKey(), "P3D")
        freeTrialPeriods["subscribe_yearly_namephoto"] =
            subscriptionManager.getString(SubscriptionSkus.yearlyTrialKey(), "P3D")
        currencyLiveData.value =
            subscriptionManager.getString(SubscriptionSkus.currencyKey(), "INR")

        // The LiveData holds these same map instances, so later changes to the maps notify no
        // observer. Values are published once per onCreate.
        pricesLiveData.value = prices
        priceMicrosLiveData.value = priceMicros
        freeTrialPeriodsLiveData.value = freeTrialPeriods


        // Throws ClassCastException unless the application class is AppSubscription.
        billingClientLifecycle = (application as AppSubscription).billingClientLifecycle
        // Tie the billing client to this activity's lifecycle
        lifecycle.addObserver(billingClientLifecycle)

        // Observe purchasesUpdated
        billingClientLifecycle.purchases.observe(this, purchasesUpdateObserver)

        // Observe billing events from the ViewModel.
        viewModel.billingFlowParams.observe(this, billingEventObserver)
        // Observer properties are initialized at construction, before onCreate, so they are
        // non-null even though they are declared below.
        viewModel.skuDetails.observe(this, skuDetailsObserver)


    }

    /**
     * Each matched SKU saves its price, micros, trial period and currency code, so the last SKU in
     * the map decides the stored currency. Unmatched SKUs are skipped. The LiveData fields are not
     * refreshed here.
     */
    private val skuDetailsObserver = Observer<Map<String, SkuDetails>> {
        for (item in it.entries.iterator()) {
            val skuDetails = item.value

            if (skuDetails.sku == "subscribe_monthly_namephoto") {
                Log.e("SubscriptionActivity", "onCreate: month : " + skuDetails.price)

                subscriptionManager.setMonthlyPrice(skuDetails.price)
                subscriptionManager.setStartTime(skuDetails.priceAmountMicros)
                subscriptionManager.setTrialPeriod(skuDetails.freeTrialPeriod)
                subscriptionManager.setCode(skuDetails.priceCurrencyCode)

            } else if (skuDetails.sku == "subscribe_yearly_namephoto") {
                Log.e("SubscriptionActivity", "onCreate: year : " + skuDetails.price)
                subscriptionManager.setLifetimePrice(skuDetails.price)
                subscriptionManager.setLastChecked(skuDetails.priceAmountMicros)
                subscriptionManager.setTrialInfo(skuDetails.freeTrialPeriod)
                subscriptionManager.setCode(skuDetails.priceCurrencyCode)

            } else if (skuDetails.sku == "subscribe_weekly_namephoto") {
                Log.e("SubscriptionActivity", "onCreate: week : " + skuDetails.price)
                subscriptionManager.setYearlyPrice(skuDetails.price)
                subscriptionManager.setExpiry(skuDetails.priceAmountMicros)
                subscriptionManager.setTrialInfo(skuDetails.freeTrialPeriod)
                subscriptionManager.setCode(skuDetails.priceCurrencyCode)

            }
        }
    }

    /**
     * registerPurchases handles a null list, so this observer can pass the value on without
     * checking it.
     */
    private val purchasesUpdateObserver = Observer<List<Purchase>> { registerPurchases(it) }

    /**
     * A null value means there is no pending purchase request, so no billing flow is launched.
     */
    private val billingEventObserver = Observer<BillingFlowParams?> {
        if (it != null) {
            // Launch the billing flow
            val activity: Activity = this
            billingClientLifecycle.launchBillingFlow(activity, it)

        }
    }

}

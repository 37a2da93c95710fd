package lib.billing.subscription.core.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import com.valrero.vision.subscription.AppSubscription
import com.valrero.vision.subscription.billing.BillingClientLifecycle

/**
 * The paywall's billing state. The three query calls are the purchase launchers the paywall's
 * plan buttons use (monthly, weekly, yearly): each hands the plan's purchase parameters to
 * `billingFlowParams`, once Play has sent that plan's details.
 */
class SubscriptionViewModel(application: Application) : AndroidViewModel(application) {
    private val billing = (application as AppSubscription).billingClientLifecycle
    val skuDetails: LiveData<Map<String, SkuDetails>> = billing.skusWithSkuDetails
    val billingFlowParams = MutableLiveData<BillingFlowParams?>()

    fun queryPurchases() = buy(BillingClientLifecycle.SKU_MONTHLY)

    fun querySkuDetails() = buy(BillingClientLifecycle.SKU_WEEKLY)

    fun queryProductDetails() = buy(BillingClientLifecycle.SKU_YEARLY)

    private fun buy(sku: String) {
        val details = skuDetails.value?.get(sku)
        if (details == null) {
            Log.d("SubscriptionViewModel", "buy: no details for $sku")
            return
        }
        billingFlowParams.value = BillingFlowParams.newBuilder().setSkuDetails(details).build()
        billingFlowParams.value = null
    }
}

/*
 * Reports the outcome of a live banner request to listener, 0 on failure and 1 on load. A click
 * clears the cached ad and calls loadBannerAd, which, with the cache now empty, requests a new ad
 * into the same container.
 */
package ads.manager

import android.content.Context
import android.util.Log
import android.widget.FrameLayout

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class BannerAdListener(val listener: (Int) -> Unit,val context: Context,val fAdContainer:FrameLayout) : AdListener() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        listener.invoke(0)
        Log.e(AdLog.tag, "onAdFailedToLoad: UnifiedNativeAd, Ad failed to load : " + error.message)
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        listener.invoke(1)
    }

    override fun onAdClicked() {
        super.onAdClicked()
        Log.e(AdLog.tag, "onAdClicked")
        NativeAdManager2.setCachedNativeAd(null)
        NativeAdManager2.loadBannerAd(context,fAdContainer,listener)
    }


}

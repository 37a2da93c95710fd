/*
 * Reports the outcome of the wish layout's live request to listener, 0 on failure and 1 on load,
 * as BannerAdListener does. On a click it clears the cached ad and calls loadBannerAd, so the
 * container is refilled with the banner layout, not the wish layout.
 */
package ads.manager

import android.content.Context
import android.util.Log
import android.widget.FrameLayout

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class WishBannerAdListener(val listener: (Int) -> Unit,val context: Context,val fAdContainer:FrameLayout) : AdListener() {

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

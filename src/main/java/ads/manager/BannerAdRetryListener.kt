/*
 * Reports the outcome of loadAdvanceAd's live request to listener, 0 on failure and 1 on load. On
 * a click it clears the cached ad and calls loadAdvanceAd again so a fresh ad is requested; any
 * exception thrown by that reload is caught and discarded.
 */
package ads.manager

import android.content.Context
import android.util.Log
import android.widget.FrameLayout

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class BannerAdRetryListener(val listener: (Int) -> Unit,val context: Context, val fAdContainer:FrameLayout) : AdListener() {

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
        try {
            NativeAdManager2.loadAdvanceAd(context,fAdContainer,listener)
        } catch (e: java.lang.Exception) {
        }
    }

}

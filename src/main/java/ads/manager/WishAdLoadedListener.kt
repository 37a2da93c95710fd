/*
 * Binds a live native ad, once loaded, to the wish-layout view and replaces the container's
 * contents with it; populateAdView also caches that ad.
 */
package ads.manager

import android.widget.FrameLayout

import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class WishAdLoadedListener(val adView: NativeAdView, val fAdContainer: FrameLayout): NativeAd.OnNativeAdLoadedListener {

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        NativeAdManager2.populateAdView(nativeAd, adView)
        fAdContainer.removeAllViews()
        fAdContainer.addView(adView)

    }

}

/*
 * Fills a caller's FrameLayout with a native ad in one of three layouts, either by requesting a
 * live ad through AdLoader or by reusing the single ad held in cachedNativeAd. Every ad that
 * passes through populateAdView becomes the cached ad, so later load calls of any layout show that
 * same ad. The loaded listeners route live ads back through populateAdView, and the click
 * listeners clear the cache and reload. destroyNativeAd, setCachedNativeAd and the offline branch
 * of loadAdvanceAd clear the cache.
 */
package ads.manager

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.veldara.photo.birthday.cake.quotes.frame.editor.R

import app.sync.converters.AdUnitConfig
import app.network.NetworkUtil

/**
 *
 * This class is used to manage the multiple cases happing on native ads
 */

object NativeAdManager2 {
    /** Java-style access to this object. */
    val instance get() = this

    /**
     * Shared by all three load methods: null makes the next load issue a live request, non-null
     * makes it reuse this ad with no request. Exposed as a plain field for Java callers.
     */
    @JvmField
    var cachedNativeAd: NativeAd? = null

    /**
     * With no cached ad this starts an asynchronous request, and BannerAdListener later reports 1
     * or 0 to listener; with a cached ad it shows it at once and listener is never invoked.
     */
    fun loadBannerAd(context: Context, fAdContainer: FrameLayout, listener: (Int) -> Unit) {
        // Null when AdUnitConfig.current() returns null; it is handed to AdLoader.Builder as is.
        val mUnifiedId = AdUnitConfig.current()?.adUnitId()

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent; it is attached only after an ad is bound, either by the
        // loaded listener or by the else branch.
        val adView =
            inflater.inflate(R.layout.layout_google_native_banner_ad, null) as NativeAdView

        when {
            cachedNativeAd == null -> {
                Log.e(AdLog.tag, "loadOfflineNativeAdvance: live ad")
                AdLoader.Builder(context, mUnifiedId)
                    .forNativeAd(BannerAdLoadedListener(adView, fAdContainer))
                    .withAdListener(BannerAdListener(listener,context = context, fAdContainer))
                    .build()

                    .loadAd(AdRequest.Builder().build())
            }
            else -> {
                Log.e(AdLog.tag, "loadOfflineNativeAdvance: offline ad")
                // The !! relies on this branch running only when cachedNativeAd was non-null in
                // the when check; populateAdView then stores the same ad again.
                populateAdView(cachedNativeAd!!, adView)
                fAdContainer.removeAllViews()
                fAdContainer.addView(adView)
            }
        }
    }

    /**
     * Works like loadBannerAd with the advance layout, but checks connectivity first and reaches
     * listener on every path: 0 when offline, 1 on a cached hit, and 0 or 1 from
     * BannerAdRetryListener for a live request.
     */
    fun loadAdvanceAd(context: Context, fAdContainer: FrameLayout, listener: (Int) -> Unit) {
        val mUnifiedId = AdUnitConfig.current()?.adUnitId()

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val adView =
            inflater.inflate(R.layout.layout_native_advance_new, null) as NativeAdView

        // Offline: drop the cached ad and report that nothing was shown
        if(!NetworkUtil.isOnline(context)) {
            cachedNativeAd = null
            listener.invoke(0)
            return
        }

        when {
            cachedNativeAd == null -> {
                Log.e(AdLog.tag, "loadOfflineNativeAdvance: live ad")
                AdLoader.Builder(context, mUnifiedId)
                    .forNativeAd(AdvanceAdLoadedListener(adView, fAdContainer))
                    .withAdListener(BannerAdRetryListener(listener,context = context, fAdContainer))
                    .build()

                    .loadAd(AdRequest.Builder().build())
            }
            else -> {
                Log.e(AdLog.tag, "loadOfflineNativeAdvance: offline ad")
                populateAdView(cachedNativeAd!!, adView)
                fAdContainer.removeAllViews()
                fAdContainer.addView(adView)
                // Unlike loadBannerAd, the cached path here reports success synchronously, before
                // this method returns.
                listener.invoke(1)
            }
        }
    }

    /**
     * Same flow as loadBannerAd with the wish layout and the Wish listeners; the cached path does
     * not invoke listener.
     */
    fun loadWishBannerAd(context: Context, fAdContainer: FrameLayout, listener: (Int) -> Unit) {
        val mUnifiedId = AdUnitConfig.current()?.adUnitId()

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val adView =
            inflater.inflate(R.layout.layout_google_native_banner_ad_wish, null) as NativeAdView

        when {
            cachedNativeAd == null -> {
                Log.e(AdLog.tag, "loadOfflineNativeAdvance: live ad")
                AdLoader.Builder(context, mUnifiedId)
                    .forNativeAd(
                        WishAdLoadedListener(
                            adView,
                            fAdContainer
                        )
                    )
                    .withAdListener(WishBannerAdListener(listener, context = context, fAdContainer))
                    .build()

                    .loadAd(AdRequest.Builder().build())
            }
            else -> {
                Log.e(AdLog.tag, "loadOfflineNativeAdvance: offline ad")
                populateAdView(cachedNativeAd!!, adView)
                fAdContainer.removeAllViews()
                fAdContainer.addView(adView)
            }
        }
    }

    /**
     * Any exception from destroy is logged. The reference is cleared, so the next load call
     * requests a live ad.
     */
    fun destroyNativeAd(){
        try {
            cachedNativeAd?.destroy()
        } catch (e : Exception) {
            Log.e(AdLog.tag, "destroyNativeAd failed", e)
        }
        cachedNativeAd = null
    }

    fun populateAdView(nativeAd: NativeAd, adView: NativeAdView) {
        // stackTrace[0] of a new Throwable is this method's own frame, so this logs the name
        // populateAdView.
        Log.i(AdLog.tag, Throwable().stackTrace[0].methodName)
        // Caching here makes every displayed ad, live or reused, the one that later load calls
        // show.
        cachedNativeAd = nativeAd
        // Registers each asset view with the NativeAdView; findViewById returns null when the
        // inflated layout lacks that id, and the null checks below skip those assets.
        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        (adView.headlineView as TextView).text = nativeAd.headline

        if (nativeAd.mediaContent != null && adView.mediaView != null) {
            adView.mediaView!!.setMediaContent(nativeAd.mediaContent!!)
        }
        // A missing body is set to GONE so the layout collapses around it, while a missing call to
        // action, rating or advertiser below is set to INVISIBLE and keeps its space.
        if (nativeAd.body == null && adView.bodyView != null) {
            adView.bodyView?.visibility = View.GONE
        } else if (adView.bodyView != null) {
            adView.bodyView?.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }

        if (nativeAd.callToAction == null && adView.callToActionView != null)
            adView.callToActionView?.visibility = View.INVISIBLE
        else if (adView.callToActionView!= null) {
            adView.callToActionView?.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }

        if (nativeAd.icon == null && adView.iconView != null)
            adView.iconView?.visibility = View.GONE
        else if (adView.iconView != null) {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon!!.drawable)
            adView.iconView?.visibility = View.VISIBLE
        }

        // priceView and storeView are not assigned in this method; they are hidden only when
        // already set on this adView.
        if (adView.priceView != null)
            adView.priceView?.visibility = View.GONE

        if (adView.storeView != null)
            adView.storeView?.visibility = View.GONE

        // starRating is a Double and is converted to Float for the RatingBar.
        if (nativeAd.starRating == null && adView.starRatingView != null)
            adView.starRatingView?.visibility = View.INVISIBLE
        else if (adView.starRatingView != null) {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView?.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null && adView.advertiserView != null)
            adView.advertiserView?.visibility = View.INVISIBLE
        else if (adView.advertiserView != null) {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView?.visibility = View.VISIBLE
        }

        // Called after every asset view has been assigned, so the SDK binds the ad to the
        // registered views.
        adView.setNativeAd(nativeAd)

    }

    /**
     * Replaces the reference without calling destroy on the previous ad, unlike destroyNativeAd.
     */
    fun setCachedNativeAd(cachedNativeAd: NativeAd?) {
        this.cachedNativeAd = cachedNativeAd
    }
}

/*
 * Registers three callbacks on the shared AdHelper object when an instance is constructed: one for
 * an interstitial ad before a continuation, one for a rewarded video and one for a watermark
 * dialog. The interstitial callback checks Facebook first, then Google, and otherwise runs the
 * continuation at once. When an ad is chosen, the continuation is handed to that ad's listener. Ad
 * state lives in the application singleton's status fields and in RewardVideoAds' primary and
 * secondary load states. After a dismissal, loadGoogleAd and loadFacebookAd clear the cached
 * interstitial and request a new one.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.example.videotamplatedemo.utils.AdHelper
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.veldara.photo.birthday.cake.quotes.frame.editor.NamePhotoOnCakeApplication
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.Ad_Helper.RewardVideoAds
import com.veldara.photo.birthday.cake.quotes.frame.editor.activity.PremiumScreenActivity
import com.veldara.photo.birthday.cake.quotes.frame.editor.dialog.WatchAdDialogFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.utility.setAdListener

/**
 * Each construction calls every AdHelper setter again through init.
 */
class AdHelperForVideoModule (context: Context) {

    init {
        initShowAd()
    }
    /**
     * Only installs lambdas, so no ad is touched until AdHelper invokes one of them.
     */
    private fun initShowAd() {
        val adHelper = AdHelper
        // The lambda receives the action to run after the ad; Google is considered only when
        // showFbInterstitial() returns false.
        adHelper.initShowAdCallback { runnable: () -> Unit ->
            if (NamePhotoOnCakeApplication.getInstance().showFbInterstitial()) {
                val instance = NamePhotoOnCakeApplication.getInstance()
                val interstitialAd = instance.fbInterstitialAd
                // A listener is attached only when a Facebook ad object already exists in the
                // application.
                if (interstitialAd != null) {
                    setAdListener(
                        interstitialAd,
                        object : InterstitialAdListener {
                            override fun onAdClicked(ad: Ad) {
                                Log.e("TAG", "--> onAdClicked")
                            }

                            override fun onLoggingImpression(ad: Ad) {
                                Log.e("TAG", "--> onLoggingImpression")
                            }

                            override fun onInterstitialDisplayed(ad: Ad) {
                                Log.e("TAG", "--> onInterstitialDisplayed")
                            }

                            // The status is reset to NONE before the continuation runs, then
                            // loadFacebookAd requests the next ad.
                            override fun onInterstitialDismissed(ad: Ad) {
                                NamePhotoOnCakeApplication.getInstance().fbAdStatus =
                                    NamePhotoOnCakeApplication.ADStat.NONE
                                runnable()
                                loadFacebookAd()
                            }

                            override fun onError(
                                ad: Ad,
                                adError: AdError
                            ) {
                                // An error marks the status FAILED and still runs the
                                // continuation, so the caller's flow goes on without the ad.
                                NamePhotoOnCakeApplication.getInstance().fbAdStatus =
                                    NamePhotoOnCakeApplication.ADStat.FAILED
                                runnable()
                            }

                            override fun onAdLoaded(ad: Ad) {
                                Log.e("TAG", "--> onAdLoaded")
                                // Records LODED so later status checks see a ready ad.
                                NamePhotoOnCakeApplication.getInstance().fbAdStatus =
                                    NamePhotoOnCakeApplication.ADStat.LODED
                            }
                        })
                }
            } else if (NamePhotoOnCakeApplication.getInstance().showInterstitial()) {
                // Because of the ?. call, nothing is attached when the application holds no Google
                // interstitial.
                NamePhotoOnCakeApplication.getInstance().interstitialAd?.setAdListener(object :
                    AdListener() {
                    override fun onAdClosed() {
                        super.onAdClosed()
                        // Closing resets the status to NONE, runs the continuation, then
                        // loadGoogleAd fetches a replacement.
                        NamePhotoOnCakeApplication.getInstance().adStatus =
                            NamePhotoOnCakeApplication.ADStat.NONE
                        runnable()
                        loadGoogleAd()
                    }

                    override fun onAdFailedToLoad(i: Int) {
                        super.onAdFailedToLoad(i)
                        // A load failure only records FAILED here.
                        NamePhotoOnCakeApplication.getInstance().adStatus =
                            NamePhotoOnCakeApplication.ADStat.FAILED
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        NamePhotoOnCakeApplication.getInstance().adStatus =
                            NamePhotoOnCakeApplication.ADStat.LODED
                    }
                })
            } else {
                // Neither network is due to show an ad, so the continuation runs immediately.
                runnable()
            }
        }

        // onSuccess fires when the user earns the reward; onFailed fires when no ad is available
        // or showing fails.
        adHelper.setRewardVideoAdCallback { activityReference: Context, onSuccess: () -> Unit, onFailed: () -> Unit ->
            val rewardedAd =
                RewardVideoAds.instance!!.getRewardVideoAd(activityReference)
            if (rewardedAd != null) {
                // Only the reward listener calls onSuccess, and dismissal calls neither callback,
                // so closing without earning the reward reports nothing to the caller.
                val onUserEarnedRewardListener = OnUserEarnedRewardListener { onSuccess() }
                rewardedAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        // The state reset depends on which of the two cached ads was shown,
                        // compared by reference; getRewardVideoAd below drops the shown ad.
                        if (RewardVideoAds.primaryRewardedAd == rewardedAd) {
                            RewardVideoAds.instance?.primaryLoadState =
                                RewardVideoAds.State.NONE
                        } else {
                            RewardVideoAds.instance?.secondaryLoadState =
                                RewardVideoAds.State.NONE
                        }
                        // Asks for a fresh ad after dismissal.
                        RewardVideoAds.instance?.getRewardVideoAd(activityReference)
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                        // This is the same primary/secondary reset as on dismissal, followed by
                        // onFailed; no new ad is requested on this path.
                        if (RewardVideoAds.primaryRewardedAd == rewardedAd) {
                            RewardVideoAds.instance?.primaryLoadState =
                                RewardVideoAds.State.NONE
                        } else {
                            RewardVideoAds.instance?.secondaryLoadState =
                                RewardVideoAds.State.NONE
                        }
                        onFailed()
                    }

                    override fun onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent()
                    }
                }
                // The cast requires the Context passed to the callback to be an Activity; any
                // other Context throws ClassCastException.
                rewardedAd.show(activityReference as Activity, onUserEarnedRewardListener)
            } else {
                onFailed()
            }
        }

        // The dialog's lambda receives the chosen option string and the dialog itself, and every
        // branch dismisses the dialog.
        adHelper.setWatchAdDialogCallback { activityReference: Context, resources: Resources, fragmentManager: FragmentManager, onSuccess: () -> Unit, onFailed: () -> Unit ->
            val watchAdDialogFragment =
                WatchAdDialogFragment(
                    "Remove Watermark",
                    "Get PRO",
                    "To Permanently Remove Watermark",
                    R.drawable.ic_water_mark,
                    "Watch Video Ad",
                    "To Edit Image Without Watermark"
                ) { option: String, dialog: WatchAdDialogFragment ->
                    when (option) {
                        "watchAd" -> {
                            // onSuccess is called before dismiss, so the caller's action starts
                            // while the dialog is still on screen.
                            onSuccess()
                            dialog.dismiss()
                        }

                        "subscribe" -> {
                            // The dialog is dismissed first, then PremiumScreenActivity opens from
                            // the supplied context with no options Bundle.
                            dialog.dismiss()
                            ContextCompat.startActivity(
                                activityReference,
                                Intent(
                                    activityReference,
                                    PremiumScreenActivity::class.java
                                ),
                                null
                            )
                        }

                        else -> dialog.dismiss()
                    }
                }
            // The dialog is shown on the supplied FragmentManager under the tag "watch_dialog".
            watchAdDialogFragment.show(
                fragmentManager,
                "watch_dialog"
            )
        }
    }


    // Reloads the Google interstitial unless one is already loaded or loading
    private fun loadGoogleAd() {
        // The || checks short-circuit: the !! check is reached only when the status is neither
        // LODED nor LODIING, and it then requires interstitialAd to be non-null. For example,
        // status NONE and isLoaded false lead on to a reload.
        if (NamePhotoOnCakeApplication.getInstance()
                .adStatus === NamePhotoOnCakeApplication.ADStat.LODED || NamePhotoOnCakeApplication.getInstance()
                .adStatus === NamePhotoOnCakeApplication.ADStat.LODIING || NamePhotoOnCakeApplication.getInstance()
                .interstitialAd!!.isLoaded
        ) return
        // The old listener is detached and the ad and request fields are cleared before
        // loadInterstitial, so the previous ad's callbacks no longer reach this class.
        NamePhotoOnCakeApplication.getInstance()
            .interstitialAd?.setAdListener(null)
        NamePhotoOnCakeApplication.getInstance().interstitialAd = null
        NamePhotoOnCakeApplication.getInstance().adRequest = null
        NamePhotoOnCakeApplication.getInstance().loadInterstitial()
        // The listener goes on whatever ad loadInterstitial left in the field; if the field is
        // null, nothing is attached.
        NamePhotoOnCakeApplication.getInstance()
            .interstitialAd?.setAdListener(object : AdListener() {
            override fun onAdFailedToLoad(i: Int) {
                super.onAdFailedToLoad(i)
                // FAILED passes the early-return check, so each failure immediately calls
                // loadGoogleAd again. Retries repeat back to back until a load succeeds.
                NamePhotoOnCakeApplication.getInstance().adStatus = NamePhotoOnCakeApplication.ADStat.FAILED
                loadGoogleAd()
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                NamePhotoOnCakeApplication.getInstance().adStatus = NamePhotoOnCakeApplication.ADStat.LODED
            }
        })
    }

    private fun loadFacebookAd() {
        // Only isAdLoaded is checked here, not fbAdStatus, and the !! requires fbInterstitialAd to
        // be non-null.
        if (NamePhotoOnCakeApplication.getInstance().fbInterstitialAd!!
                .isAdLoaded
        ) return
        // The old listener is cleared and the field nulled before loadFbInterstitial, in the same
        // order as the Google reload.
        NamePhotoOnCakeApplication.getInstance().fbInterstitialAd?.let { setAdListener(
            it, null
        ) }
        NamePhotoOnCakeApplication.getInstance().fbInterstitialAd = null
        NamePhotoOnCakeApplication.getInstance().loadFbInterstitial()
        NamePhotoOnCakeApplication.getInstance().fbInterstitialAd?.let { setAdListener(
            it,
            object : InterstitialAdListener {
                override fun onAdClicked(ad: Ad) {}
                override fun onLoggingImpression(ad: Ad) {}
                override fun onInterstitialDismissed(ad: Ad) {
                    // Dismissal resets the status and reloads again, so each newly loaded ad
                    // carries a listener that continues the cycle.
                    NamePhotoOnCakeApplication.getInstance().fbAdStatus = NamePhotoOnCakeApplication.ADStat.NONE
                    loadFacebookAd()
                }

                override fun onError(ad: Ad, adError: AdError) {
                    // An error only records FAILED; this listener makes no retry.
                    NamePhotoOnCakeApplication.getInstance().fbAdStatus = NamePhotoOnCakeApplication.ADStat.FAILED
                }

                override fun onAdLoaded(ad: Ad) {
                    NamePhotoOnCakeApplication.getInstance().fbAdStatus = NamePhotoOnCakeApplication.ADStat.LODED
                }

                override fun onInterstitialDisplayed(ad: Ad) {}
            }) }
    }
}

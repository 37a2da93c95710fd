/*
 * Loads and shows a full-screen app-open ad when the app returns to the foreground. It receives
 * every activity's lifecycle callbacks to track the activity an ad can be shown on, and it
 * observes the start and stop of the whole process. Each stop moves a persisted counter that
 * cycles from 0 to 3. A start that finds the counter at 3, or finds skipNextShow set, may show the
 * cached ad and reports the outcome through CallBackType. A loaded ad stays usable for four hours,
 * and fetchAd must have loaded one before any show can succeed.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.utility

import android.app.Activity
import android.app.Application
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.prefs.AppPrefs
import app.prefs.PrefsStore
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback
import com.veldara.photo.birthday.cake.quotes.frame.editor.NamePhotoOnCakeApplication
import com.veldara.photo.birthday.cake.quotes.frame.editor.base.SplashBaseActivity
import java.util.Date

class AppOpenManager(application: NamePhotoOnCakeApplication?) : LifecycleObserver,
    Application.ActivityLifecycleCallbacks {
    private var appOpenAd: AppOpenAd? = null
    private var loadCallback: AppOpenAdLoadCallback? = null
    private var currentActivity: Activity? = null
    /**
     * This is true only between onAdShowedFullScreenContent and dismissal; while it is set, stops
     * are not counted and show requests return without calling back.
     */
    private var isShowingAd = false

    private var lastLoadTime: Long = 0
    var application1: NamePhotoOnCakeApplication? = null
    /**
     * When this is true, stops are not counted and the next foreground shows an ad at once, then
     * clears the flag.
     */
    var skipNextShow = false
    var adSuppressed = false
    private val logTag = AppOpenManager::class.java.simpleName
    var adUnitId = "ca-app-pub-0000000000000000/0000000000"

    enum class State {
        LOADING, LOADED, FAILED, NONE
    }

    var adState = State.NONE
    private var showCountStore: PrefsStore? = null




    /**
     * The application may be null. In that case the activity callbacks and the counter store are
     * skipped, but the process observer is still added, and fetchAd throws on its non-null
     * assertion.
     */
    init {
        this.application1 = application
        this.application1?.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        if (application != null) {
            showCountStore = PrefsStore(application.applicationContext)
        }

    }

    fun fetchAd() {
        Log.d(
            logTag,
            "fetchAd: " + "${isAdAvailable()} $adState"
        )
        // An ad under four hours old or a request already in flight makes this call do nothing,
        // while a FAILED or expired state lets a new request start.
        if (isAdAvailable() || adState == State.LOADING) {
            return
        }
        loadCallback = object : AppOpenAdLoadCallback() {
            override fun onAppOpenAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
                lastLoadTime = Date().time
                adState = State.LOADED
                Log.d(
                    logTag,
                    "onAppOpenAdLoaded: $lastLoadTime"
                )
            }

            override fun onAppOpenAdFailedToLoad(loadAdError: LoadAdError) {
                adState = State.FAILED
            }
        }
        adState = State.LOADING
        val request = buildAdRequest()

        AppOpenAd.load(application1!!, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback!!)
    }

    fun buildAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
    /**
     * The reference is cleared whichever activity is destroyed, so no ad can be shown until
     * another activity starts or resumes.
     */
    override fun onActivityDestroyed(activity: Activity) {
        currentActivity = null
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {}
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackground() {
        Log.d(
            logTag,
            "onAppBackground: " + "$skipNextShow"
        )
        if (!skipNextShow) {
            if (showCountStore == null || isShowingAd) return
            val settings: SharedPreferences = application1!!.getSharedPreferences("save_dialog", MODE_PRIVATE)
            // While isShow is true in the save_dialog preferences, the counter stays frozen.
            // Otherwise it steps 0, 1, 2, 3 and a stop at 3 writes 0, so a 3 that a foreground
            // left unshown (for example for a subscriber or the splash) is discarded on the next
            // stop.
            if (!settings.getBoolean("isShow", false)) {
                if (showCountStore!!.foregroundCount >= 3) {
                    showCountStore!!.foregroundCount = 0
                } else {
                    showCountStore!!.foregroundCount =
                        showCountStore!!.foregroundCount + 1
                }
            }
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        // Show the ad (if available) when the app moves to foreground.
        if (currentActivity == null || currentActivity is SplashBaseActivity) return
        Log.d(
            logTag,
            "onAppForegrounded: " + "$skipNextShow"
        )
        try {
            // Subscribers never see the ad, and their counter is left as it is.
            if (AppPrefs.getBoolean2(
                    application1!!.applicationContext, "subscribed",
                    false
                )
            ) {
                return
            } else {
                if (skipNextShow) {
                    skipNextShow = false
                    Handler(Looper.getMainLooper()).post {
                        showAdIfAvailable { callBackType: CallBackType ->
                            when (callBackType) {
                                CallBackType.DISMISS, CallBackType.FAILED -> {
                                    // A dismissed or failed ad is gone, so a replacement is
                                    // requested; ERROR means no usable ad was cached, and no
                                    // reload is started here.
                                    fetchAd()
                                }

                                else -> {}
                            }
                        }
                    }
                    return
                }
                // Worked order from 0: stop gives 1, start, stop gives 2, start, stop gives 3, and
                // the next start reaches the show step. The count is reset before the adSuppressed
                // and activity checks, so a suppressed turn still uses up its count.
                if (showCountStore == null || showCountStore!!.foregroundCount != 3) return
                showCountStore!!.foregroundCount = 0
                if (adSuppressed) return
                // With Object's default toString the text begins with the class name, so this
                // check matches that activity type.
                if (currentActivity == null || currentActivity.toString()
                        .contains("com.example.videotamplatedemo.ui.VideoEditActivity")
                ) return
                Handler(Looper.getMainLooper()).post {
                    showAdIfAvailable { callBackType: CallBackType ->
                        when (callBackType) {
                            CallBackType.DISMISS, CallBackType.FAILED -> {
                                fetchAd()
                            }

                            else -> {}
                        }
                    }
                }
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isAdAvailable(): Boolean {
        return appOpenAd != null && wasLoadedWithin(4)
    }


    fun showAdIfAvailable(element: (CallBackType) -> Unit) {
        val handler = Handler(Looper.getMainLooper())

        // The callback is kept in a var and nulled after each use, so the caller hears at most one
        // outcome even if the timeout and an ad callback both run.
        var callback: ((CallBackType) -> Unit)? = element

        // Timeout fallback: drops the ad and reports a failure if it never shows
        val runnable = Runnable {
            appOpenAd?.fullScreenContentCallback = null
            appOpenAd = null
            callback?.invoke(CallBackType.FAILED)
            callback = null
        }


        Log.d(
            logTag,
            "showAdIfAvailable: " + "${isShowingAd} ${isAdAvailable()}"
        )
        // While an ad is on screen the request ends with no callback; when no usable ad exists the
        // caller gets ERROR.
        if (isShowingAd || !isAdAvailable()) {
            Log.d(logTag, "Can not show ad.")
            if (!isShowingAd) {
                callback?.invoke(CallBackType.ERROR)
                callback = null
            }
            if (adState !== State.LOADING) {
                adState = State.NONE
            }
            return
        }
        Log.d(logTag, "Will show ad.")
        Log.d(logTag, "showAdIfAvailable: " + currentActivity)
        // Without a current activity nothing is shown and element is never called.
        if(currentActivity!=null){
            appOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.d(logTag, "onAdDismissedFullScreenContent: ")
                    handler.removeCallbacks(runnable)
                    appOpenAd = null
                    isShowingAd = false

                    callback?.invoke(CallBackType.DISMISS)
                    callback = null
                    adState = State.NONE
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.d(logTag, "onAdFailedToShowFullScreenContent: ")
                    handler.removeCallbacks(runnable)
                    appOpenAd = null
                    callback?.invoke(CallBackType.FAILED)
                    callback = null


                    adState = State.NONE
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d(logTag, "onAdShowedFullScreenContent: ")
                    // Once the ad is on screen the timeout is cancelled, and the outcome then
                    // comes only from dismissal or failure.
                    handler.removeCallbacks(runnable)
                    isShowingAd = true
                }
            }

            appOpenAd?.show(currentActivity!!)
            // The timeout starts after show(); if none of the three ad callbacks arrives within
            // 5000 ms, runnable drops the ad and reports FAILED.
            handler.postDelayed(runnable, 5000)



        }

    }


    /**
     * Example: an ad loaded 3 h 59 min ago gives 14,340,000 ms, which is under 4 × 3,600,000 =
     * 14,400,000, so it still counts; at exactly four hours it does not.
     */
    fun wasLoadedWithin(numHours: Long): Boolean {
        val dateDifference = Date().time - lastLoadTime
        val numMilliSecondsPerHour: Long = 3600000
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    /** The splash's call form of showAdIfAvailable: DISMISS, FAILED and ERROR come as the AD_ names. */
    fun showAd(element: (CallBackType) -> Unit) = showAdIfAvailable {
        element(when (it) {
            CallBackType.DISMISS -> CallBackType.AD_DISMISSED
            CallBackType.FAILED -> CallBackType.AD_FAILED
            else -> CallBackType.AD_NOT_AVAILABLE
        })
    }

    enum class CallBackType {
        DISMISS, FAILED, ERROR, AD_DISMISSED, AD_FAILED, AD_NOT_AVAILABLE
    }


}

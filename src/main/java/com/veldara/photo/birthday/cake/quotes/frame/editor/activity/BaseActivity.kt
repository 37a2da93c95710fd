/*
 * Base activity for the app's screens. It records itself as mActivity/mContext on creation and,
 * for users without a subscription, starts loading both interstitial ads; setContentView then runs
 * the subclass hooks. Ad objects and their ADStat values live in shared fields on
 * NamePhotoOnCakeApplication.instance, which the load, show and listener methods all read and
 * write, so closing an ad sets its status back and starts the next load. Data sync runs
 * runDataSync, then isSyncRunning, then isProxyDisabled, then enqueues a DataWorker tagged with
 * TAG_WORK, and finally has SyncRunnable observe that tag on the UI thread until the work
 * finishes.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.util.UUID
import com.bitbucket.lonelydeveloper97.wifiproxysettingslibrary.proxy_change_realisation.wifi_network.exceptions.NullWifiConfigurationException
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.common.util.concurrent.ListenableFuture
import com.veldara.photo.birthday.cake.quotes.frame.editor.NamePhotoOnCakeApplication
import com.veldara.photo.birthday.cake.quotes.frame.editor.NamePhotoOnCakeApplication.ADStat
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.task.DataWorker
import com.veldara.photo.birthday.cake.quotes.frame.editor.utility.setAdListener
import java.util.concurrent.ExecutionException
import app.prefs.AppPrefs
import lib.proxy.check.core.util.NetworkUtil
import lib.proxy.check.core.util.wifi.config.state.ProxyChecker
import lib.util.main.base.common.shared.helper.network.NetworkUtils

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; because it is lateinit, isSubscribed, showFacebookAd and showAdmobAd
     * throw if called before onCreate has run.
     */
    lateinit var mActivity: Activity
    /**
     * Also assigned in onCreate; the private setter means only this class can change it, while
     * subclasses can still read it.
     */
    lateinit var mContext: Context
        private set

    companion object {
        /**
         * Shared by every subclass. It starts as the companion's own simple name, and each
         * setContentView overwrites it, so SyncRunnable logs under whichever activity set its
         * content last.
         */
        var TAG = this::class.simpleName
    }

    /**
     * Called from setContentView, always after initViews, so subclasses can rely on their views
     * being bound here.
     */
    abstract fun initData()
    abstract fun initViews()

    // The names the subclasses and their helpers use for this activity, its context and the
    // subscription check.
    @get:JvmName("activityValue")
    val activity: Activity get() = this
    fun getActivity(): Activity = this
    @get:JvmName("contextValue")
    val context: Context get() = this
    fun getContext(): Context = this
    fun contextOf(): Context = this
    val activityContext: Context get() = this
    @get:JvmName("isSubscribedValue")
    val isSubscribed: Boolean get() = isSubscribed()

    /**
     * Returns true only when the device is connected, no proxy is both set and confirmed by
     * ProxyChecker, and the internet is reachable. NoSuchMethodException and
     * NullWifiConfigurationException are treated as "no proxy" and give true; any other exception
     * gives false.
     */
    fun isProxyDisabled(): Boolean {
        return try {
            if (!NetworkUtil.isConnected(this)) return false
            if (NetworkUtil.isProxySet(this) && ProxyChecker(this).hasProxy())
                return false
            NetworkUtil.isInternetReachable()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            true
        } catch (e: NullWifiConfigurationException) {
            e.printStackTrace()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * The context must not be null because of the !!. TAG_WORK is created lazily as "DataSync"
     * plus the current milliseconds, and once set it is reused by every later check and enqueue.
     */
    fun isSyncRunning(context: Context?): Boolean {
        if (NamePhotoOnCakeApplication.instance.TAG_WORK == "") {
            NamePhotoOnCakeApplication.instance.TAG_WORK = "DataSync" + System.currentTimeMillis()
        }
        val instance = WorkManager.getInstance(context!!)
        val statuses: ListenableFuture<List<WorkInfo>> =
            instance.getWorkInfosByTag(NamePhotoOnCakeApplication.instance.TAG_WORK)
        return try {
            var running = false
            // get() blocks the calling thread until WorkManager answers; ExecutionException or
            // InterruptedException make the method report no running sync.
            val workInfoList: List<WorkInfo> = statuses.get()
            // The result is true when any WorkInfo in the list is running or enqueued; an empty
            // list gives false.
            for (workInfo in workInfoList) {
                val state = workInfo.state
                running = running || state == WorkInfo.State.RUNNING || state == WorkInfo.State.ENQUEUED
            }
            running
        } catch (e: ExecutionException) {
            e.printStackTrace()
            false
        } catch (e: InterruptedException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Reads the "subscribed" preference through mActivity with a default of false, so it depends
     * on onCreate having run.
     */
    fun isSubscribed(): Boolean {
        return AppPrefs.getBoolean2(mActivity, "subscribed", false)
    }

    /**
     * Does nothing for subscribers, while adStatus is LODED or LODIING, or when the current ad
     * already reports loaded. Otherwise it detaches the old listener and clears the ad and request
     * before loadInterstitial, then attaches AdStatusListener to whatever ad that call stored.
     */
    fun loadAdmobAd() {
        if (!AppPrefs.getBoolean2(this, "subscribed", false)) {
            if (NamePhotoOnCakeApplication.instance.adStatus != ADStat.LODED && NamePhotoOnCakeApplication.instance.adStatus != ADStat.LODIING) {
                if (NamePhotoOnCakeApplication.instance.interstitialAd?.isLoaded != true) {
                    NamePhotoOnCakeApplication.instance.interstitialAd?.setAdListener(null)
                    NamePhotoOnCakeApplication.instance.interstitialAd = null
                    NamePhotoOnCakeApplication.instance.adRequest = null
                    NamePhotoOnCakeApplication.instance.loadInterstitial()
                    NamePhotoOnCakeApplication.instance.interstitialAd
                        ?.setAdListener(AdStatusListener())
                }
            }
        }
    }

    /**
     * Unlike loadAdmobAd it does not check the subscription; onCreate does that before calling it.
     * The listener records LODED or FAILED, and on dismissal resets fbAdStatus to NONE and calls
     * this method again, so the next ad is requested.
     */
    fun loadFacebookAd() {
        if (NamePhotoOnCakeApplication.instance.fbAdStatus != ADStat.LODED && NamePhotoOnCakeApplication.instance.fbAdStatus != ADStat.LODIING
        ) {
            if (NamePhotoOnCakeApplication.instance.fbInterstitialAd?.isAdLoaded != true
            ) {
                NamePhotoOnCakeApplication.instance.fbInterstitialAd?.setAdListener(null)
                NamePhotoOnCakeApplication.instance.fbInterstitialAd = null
                NamePhotoOnCakeApplication.instance.loadFbInterstitial()
                NamePhotoOnCakeApplication.instance.fbInterstitialAd
                    ?.setAdListener(object : InterstitialAdListener {
                        override fun onInterstitialDisplayed(ad: Ad) {}
                        override fun onAdLoaded(ad: Ad) {
                            NamePhotoOnCakeApplication.instance.fbAdStatus = ADStat.LODED
                        }

                        override fun onError(ad: Ad, adError: AdError) {
                            NamePhotoOnCakeApplication.instance.fbAdStatus = ADStat.FAILED
                        }

                        override fun onAdClicked(ad: Ad) {}
                        override fun onLoggingImpression(ad: Ad) {}
                        override fun onInterstitialDismissed(ad: Ad) {
                            NamePhotoOnCakeApplication.instance.fbAdStatus = ADStat.NONE
                            loadFacebookAd()
                        }
                    })
            }
        }
    }

    /**
     * Returns without calling action when offline, when isSyncRunning reports work under TAG_WORK,
     * or when isProxyDisabled is false. Exceptions from the check or the enqueue are printed and
     * swallowed.
     */
    fun runDataSync(
        context: Context,
        life: LifecycleOwner,
        action: ((WorkInfo.State) -> Unit)?
    ) {
        if (!NetworkUtils.isOnline(context)) {
            return
        }
        val syncRunning = isSyncRunning(context)
        if (syncRunning) return
        try {
            if (isProxyDisabled()) {
                if (NamePhotoOnCakeApplication.instance.TAG_WORK == "") {
                    NamePhotoOnCakeApplication.instance.TAG_WORK =
                        "DataSync" + System.currentTimeMillis()
                }
                val request =
                    OneTimeWorkRequest.Builder(DataWorker::class.java)
                        .addTag(NamePhotoOnCakeApplication.instance.TAG_WORK)
                        .build()
                WorkManager.getInstance(context).enqueue(request)
                // LiveData.observe must run on the main thread, hence runOnUiThread. workId ties
                // the observer to this request rather than other work under the same tag.
                runOnUiThread(
                    SyncRunnable(
                        context,
                        life,
                        action
                    ).apply { workId = request.id }
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Observes work by tag and calls action only once the WorkInfo matching workId (or the first
     * one when workId is unset) reaches a finished state (succeeded, failed or cancelled); the
     * observer is removed then, or when lifecycleOwner is destroyed.
     */
    class SyncRunnable(
        mActivity: Context,
        val lifecycleOwner: LifecycleOwner,
        private val action: ((WorkInfo.State) -> Unit)?
    ) : Runnable {
        private val context: Context = mActivity
        var workId: UUID? = null
        override fun run() {
            val instance: WorkManager = WorkManager.getInstance(context)
            val status: LiveData<List<WorkInfo>> =
                instance.getWorkInfosByTagLiveData(NamePhotoOnCakeApplication.instance.TAG_WORK)
            status.observe(lifecycleOwner, object : Observer<List<WorkInfo>> {
                override fun onChanged(workInfo: List<WorkInfo>) {
                    // Example: with an older finished request A and this request B under the tag,
                    // setting workId to B's id skips A. Without workId, the first entry is used
                    // even when it belongs to older work.
                    val info = workInfo.firstOrNull { workId == null || it.id == workId }
                    if (info != null) {
                        val stat = info.state
                        if (stat.isFinished) {
                            Log.d(TAG, "runSyncProcess: " + info.state)
                            // Removing the observer before invoking action means action runs at
                            // most once per SyncRunnable.
                            status.removeObserver(this)
                            action?.invoke(info.state)
                        }
                    }
                }
            })
        }
    }

    /**
     * Exactly one path is taken: subscribers get actionPremium, an ad that showFbInterstitial did
     * not show gives actionNotLoaded, and a shown ad later gives actionClose on dismissal or
     * actionError on error. The new listener replaces the one set by loadFacebookAd, so it repeats
     * the status updates and the reload.
     */
    fun showFacebookAd(
        actionClose: () -> Unit,
        actionError: () -> Unit,
        actionNotLoaded: () -> Unit,
        actionPremium: () -> Unit,
    ) {
        if (!AppPrefs.getBoolean2(mActivity, "subscribed", false)) {
            if (NamePhotoOnCakeApplication.instance.showFbInterstitial()) {
                NamePhotoOnCakeApplication.instance
                    .fbInterstitialAd?.setAdListener(object : InterstitialAdListener {
                        override fun onInterstitialDisplayed(ad: Ad) {
                            Log.e("AD_HELPER", "--> onInterstitialDisplayed")
                        }

                        override fun onAdLoaded(ad: Ad) {
                            Log.e("AD_HELPER", "--> onAdLoaded")
                            NamePhotoOnCakeApplication.instance.fbAdStatus = ADStat.LODED
                        }

                        override fun onError(ad: Ad, adError: AdError) {
                            NamePhotoOnCakeApplication.instance.fbAdStatus = ADStat.FAILED
                            actionError.invoke()
                        }

                        override fun onAdClicked(ad: Ad) {
                            Log.e("AD_HELPER", "--> onAdClicked")
                        }

                        override fun onLoggingImpression(ad: Ad) {
                            Log.e("AD_HELPER", "--> onLoggingImpression")
                        }

                        override fun onInterstitialDismissed(ad: Ad) {
                            NamePhotoOnCakeApplication.instance.fbAdStatus = ADStat.NONE
                            loadFacebookAd()
                            actionClose.invoke()
                        }
                    })
            } else {
                actionNotLoaded.invoke()
            }
        } else {
            actionPremium.invoke()
        }
    }

    /**
     * Same four-way choice as showFacebookAd. Here the new AdListener replaces AdStatusListener,
     * so while it is attached, loading no longer sets adStatus to LODED; closing resets adStatus
     * to NONE and reloads through loadAdmobAd before actionClose.
     */
    fun showAdmobAd(
        actionClose: () -> Unit,
        actionError: () -> Unit,
        actionNotLoaded: () -> Unit,
        actionPremium: () -> Unit,
    ) {
        if (!AppPrefs.getBoolean2(mActivity, "subscribed", false)) {
            if (NamePhotoOnCakeApplication.instance.showInterstitial()) {
                val interstitialAd: com.google.android.gms.ads.InterstitialAd? = NamePhotoOnCakeApplication.instance.interstitialAd
                interstitialAd?.adListener = object : AdListener() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        NamePhotoOnCakeApplication.instance.adStatus = ADStat.FAILED
                        actionError.invoke()
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()

                    }

                    override fun onAdClosed() {
                        super.onAdClosed()
                        NamePhotoOnCakeApplication.instance.adStatus = ADStat.NONE
                        loadAdmobAd()
                        actionClose.invoke()

                    }
                }
            } else {
                actionNotLoaded.invoke()
            }
        } else {
            actionPremium.invoke()
        }
    }

    /**
     * mContext and mActivity are assigned before the ad loads because the subscription checks
     * elsewhere read mActivity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mContext = this
        mActivity = this
        if (!AppPrefs.getBoolean2(mActivity, "subscribed", false)) {
            loadAdmobAd()
            loadFacebookAd()
        }
    }

    /**
     * Only this layout-id overload runs the hooks; other setContentView overloads skip initViews
     * and initData.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        TAG = this::class.simpleName
        initViews()
        initData()
    }

    /**
     * Sets only FAILED or LODED; the reset to NONE happens in showAdmobAd's close handler.
     */
    class AdStatusListener : AdListener() {
        override fun onAdFailedToLoad(i: Int) {
            super.onAdFailedToLoad(i)
            NamePhotoOnCakeApplication.instance.adStatus = ADStat.FAILED
        }

        override fun onAdLoaded() {
            super.onAdLoaded()
            NamePhotoOnCakeApplication.instance.adStatus = ADStat.LODED
        }
    }

    /**
     * Passes this activity as both context and lifecycle owner, so the sync observer is dropped
     * when the activity is destroyed, and action is then never called.
     */
    fun updateData(action: (WorkInfo.State) -> Unit) {
        runDataSync(mContext, this) {
            action.invoke(it)
        }
    }
}

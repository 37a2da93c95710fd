/*
 * Runs the launch screen: it shows a background and an animated loading bar for eight seconds
 * while ads, sync and billing are started, then moves to HomeActivity. setupListeners does the
 * startup work and launches a coroutine that waits 8000 ms and then calls showHandleEvent, while
 * the billing callback onSubscriptionChanged calls startMain. Both paths share the
 * purchasesRegistered flag as a two-party gate: whichever reports first only sets the flag, and
 * the later one navigates. A user who is not subscribed is routed through the app-open ad before
 * HomeActivity starts, and a subscribed one goes straight there. An "open" extra received at
 * launch is forwarded to HomeActivity as "redirect".
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.facebook.appevents.AppEventsLogger
import com.veldara.photo.birthday.cake.quotes.frame.editor.NamePhotoOnCakeApplication
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.base.SplashBaseActivity
import com.veldara.photo.birthday.cake.quotes.frame.editor.utility.AppOpenManager
import com.app.core.shared.common.base.support.lib.ViewIds
import app.prefs.AppPrefs
import app.prefs.PrefsStore
import app.prefs2.SubscriptionSkus
import app.sync.SyncScheduler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.math.BigDecimal
import java.util.Currency

class SplashActivity : SplashBaseActivity() {
    private var appEventsLogger: AppEventsLogger? = null
    /**
     * Gate shared by the timer path and the billing callback. It stays false until the first of
     * them reports, and after that the next call to showHandleEvent or startMain navigates.
     */
    private var purchasesRegistered = false
    /**
     * Delayed coroutine started in setupListeners. onDestroy cancels it and releaseBindJob then
     * clears it.
     */
    private var bindJob: Job? = null
    private var screenHelper: PrefsStore? = null
    /**
     * Value of the launch intent's "open" extra, or empty when the extra is absent or unreadable.
     * A non-empty value is passed on as the "redirect" extra.
     */
    private var openTarget = ""
    fun releaseBindJob() {
        bindJob = null
        System.gc()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clearing after super discards everything the framework just saved, so a recreated splash
        // starts with no restored state.
        outState.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
    }

    override fun setupViews() {
    }

    override fun setupListeners() {
        if (intent.hasExtra("open")) {
            // getStringExtra returns null for a non-String value. The !! then throws and the catch
            // falls back to an empty string.
            openTarget = try {
                intent.getStringExtra("open")!!
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
        // This must be set before animateProgress runs, because that method dereferences it with
        // !!.
        screenHelper = PrefsStore(activity)
        try {
            appEventsLogger = AppEventsLogger.newLogger(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Glide.with(this).asBitmap().load(R.drawable.splash_new_bg).centerCrop().listener(object :
            RequestListener<Bitmap> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                return false
            }
            override fun onResourceReady(resource: Bitmap, model: Any?, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                return true
            }
        }).into(findViewById<View>(R.id.imgBGMain) as ImageView)
        Glide.with(context).load(R.drawable.ic_loading).into(findViewById<ImageView>(ViewIds.imgLoading))
        // Ad loading is skipped when the stored "subscribed" flag, which onSubscriptionChanged
        // writes, is true.
        if (!AppPrefs.getBoolean(this@SplashActivity, "subscribed", false)) {
            loadFacebookInterstitial()
            loadAdmobInterstitial()
            NamePhotoOnCakeApplication.getInstance()?.appOpenManager?.fetchAd()
        }
        if (isNetworkProxied) {
            SyncScheduler().scheduleSync(this, this)
            initBilling(this, this)
        }
        hideSystemUi()
        animateProgress()
        // The coroutine runs on a background dispatcher, and showHandleEvent switches to Main
        // itself. The 8000 ms delay matches the animator duration in animateProgress, so the bar
        // is full when the gate is reached.
        bindJob = CoroutineScope(Dispatchers.Default).launch {
            delay(8000L)
            Log.d(TAG, "bindAction: ")
            // A cancel from onDestroy normally surfaces as an exception thrown out of delay. This
            // check covers a cancel that lands after delay has returned.
            if (!bindJob!!.isCancelled) {
                showHandleEvent()
            }
        }
    }

    fun animateProgress() {
        try {
            val outMetrics = android.util.DisplayMetrics()
            val display = windowManager.defaultDisplay
            val outPoint = Point()
            // Screen size is cached in PrefsStore, and a zero in either value means it has not
            // been measured yet.
            var width: Int = screenHelper!!.deviceWidth
            var height: Int = screenHelper!!.deviceHeight
            if (width == 0 || height == 0) {
                // API 17 and up reads DisplayMetrics, and older versions fall back to getSize.
                // Either result is written back, so later launches skip measuring.
                if (Build.VERSION.SDK_INT >= 17) {
                    display.getMetrics(outMetrics)
                    width = outMetrics.widthPixels
                    height = outMetrics.heightPixels
                } else {
                    display.getSize(outPoint)
                    width = outPoint.x
                    height = outPoint.y
                }
                screenHelper?.deviceWidth = width
                screenHelper?.deviceHeight = height
            }
            Log.d(TAG, "handleValueAnimation: $width $height ")
            val progressBar = findViewById<ProgressBar>(ViewIds.progress_bar_1)
            // The max equals the width, so one animator value drives both the bar and the icon
            // offset.
            progressBar?.max = width
            val valueAnimator = ValueAnimator.ofInt(0, width).apply {
                duration = 8_000
                interpolator = LinearInterpolator()
                addUpdateListener {
                    findViewById<ProgressBar>(ViewIds.progress_bar_1)?.let { bar ->
                        bar.progress = it.animatedValue as Int
                    }
                    // The icon moves at 1/1.3 of the animated value. With a width of 1080 it sits
                    // at about 415 px halfway through and about 831 px at the end.
                    findViewById<ImageView>(ViewIds.imgLoading)?.let { mis: ImageView ->
                        mis.translationX = (it.animatedValue as Int).toFloat() / 1.3f
                    }
                }
            }
            valueAnimator.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideSystemUi() {
        val decorView = window.decorView
        val flagsH11 = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_IMMERSIVE
        // These flags hide the navigation bar and lay content out under the system bars. The
        // non-sticky immersive flag keeps the bars hidden until the user swipes them in.
        decorView.systemUiVisibility = flagsH11
        // The listener does nothing, so once the user brings the bars back they are not hidden
        // again.
        window.decorView.setOnSystemUiVisibilityChangeListener { }
    }

    /**
     * Called from the 8-second timer. The first caller of either this or startMain only opens the
     * gate, and the second caller runs the navigation below.
     */
    suspend fun showHandleEvent() = withContext(Dispatchers.Main) {
        if (purchasesRegistered) {
            if (!AppPrefs.getBoolean(activity, "subscribed", false)) {
                // showAd reports a result through the callback. Failure and no-ad results navigate
                // at once, dismissal waits 100 ms before navigating, and any other result leaves
                // the activity in place.
                NamePhotoOnCakeApplication.getInstance().appOpenManager?.let { openManager ->
                    openManager.showAd { result ->
                        when(result) {
                            AppOpenManager.CallBackType.AD_FAILED -> {
                                // Navigation is skipped if the activity is already finishing, so
                                // HomeActivity is not started from a closing splash.
                                if (!isFinishing) {
                                    startActivity(Intent(this@SplashActivity, HomeActivity::class.java).apply {
                                        if (openTarget != "") putExtra("redirect", openTarget)
                                    })
                                    finish()
                                }
                            }
                            AppOpenManager.CallBackType.AD_NOT_AVAILABLE -> {
                                if (!isFinishing) {
                                    startActivity(Intent(this@SplashActivity, HomeActivity::class.java).apply {
                                        if (openTarget != "") putExtra("redirect", openTarget)
                                    })
                                    finish()
                                }
                            }
                            AppOpenManager.CallBackType.AD_DISMISSED -> {
                                if (!isFinishing) {
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        startActivity(Intent(this@SplashActivity, HomeActivity::class.java).apply {
                                            if (openTarget != "") putExtra("redirect", openTarget)
                                        })
                                        finish()
                                    }, 100)
                                }
                            }
                            else -> {
                            }
                        }
                    }
                }
            } else {
                // Subscribed users bypass the ad and are marked as past their first launch before
                // HomeActivity opens.
                AppPrefs.putBoolean(this@SplashActivity, "isFirstTime", false)
                startActivity(Intent(this@SplashActivity, HomeActivity::class.java).apply {
                    if (openTarget != "") {
                        putExtra("redirect", openTarget)
                    }
                })
                finish()
            }
        } else {
            purchasesRegistered = true
        }
    }


    /**
     * Billing-side counterpart of showHandleEvent, with the same gate and navigation. The stored
     * "subscribed" preference decides which branch runs.
     */
    suspend fun startMain(purchased: Boolean) = withContext(Dispatchers.Main) {
        if (purchasesRegistered) {
            if (!AppPrefs.getBoolean(activity, "subscribed", false)) {
                NamePhotoOnCakeApplication.getInstance().appOpenManager?.let { openManager ->
                    openManager.showAd { result ->
                        when(result) {
                            AppOpenManager.CallBackType.AD_FAILED -> {
                                if (!isFinishing) {
                                    startActivity(Intent(this@SplashActivity, HomeActivity::class.java).apply {
                                        if (openTarget != "") putExtra("redirect", openTarget)
                                    })
                                    finish()
                                }
                            }
                            AppOpenManager.CallBackType.AD_NOT_AVAILABLE -> {
                                if (!isFinishing) {
                                    startActivity(Intent(this@SplashActivity, HomeActivity::class.java).apply {
                                        if (openTarget != "") putExtra("redirect", openTarget)
                                    })
                                    finish()
                                }
                            }
                            AppOpenManager.CallBackType.AD_DISMISSED -> {
                                if (!isFinishing) {
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        startActivity(Intent(this@SplashActivity, HomeActivity::class.java).apply {
                                            if (openTarget != "") putExtra("redirect", openTarget)
                                        })
                                        finish()
                                    }, 100)
                                }
                            }
                            else -> {
                            }
                        }
                    }
                }
            } else {
                AppPrefs.putBoolean(this@SplashActivity, "isFirstTime", false)
                startActivity(Intent(this@SplashActivity, HomeActivity::class.java).apply {
                    if (openTarget != "") {
                        putExtra("redirect", openTarget)
                    }
                })
                finish()
            }

        } else {
            purchasesRegistered = true
        }
    }

    /**
     * The subscription state is stored first, so the navigation in showHandleEvent and startMain
     * reads the current value.
     */
    override fun onSubscriptionChanged(purchased: Boolean, purchaseState: Int, sku: String, orderId: String) {
        AppPrefs.putBoolean(context, "subscribed", purchased)
        if (purchased) {
            try {
                // Logging happens only for purchaseState 1 and only while the flag under
                // purchaseFlagKey reads false. Its default of true means a missing flag skips
                // logging. setPurchaseLogged is recorded before the event is sent.
                if (purchaseState == 1 && !purchasePrefs().getBoolean(SubscriptionSkus.purchaseFlagKey(), true)) {
                    purchasePrefs().setPurchaseLogged(true)
                    try {
                        run {
                            // The value is cast to a map from SKU to price. A missing map or SKU
                            // throws, the catch below absorbs it, and the event is skipped.
                            val priceMap = skuPriceData().value as HashMap<String, Long>?
                            priceMap!![sku]!!.let {
                                // price is stored in micros
                                val originalAmt = it / 1000000
                                // The division above is integer division by one million, so
                                // 4,990,000 micros becomes 4 and the fraction is dropped.
                                if (appEventsLogger != null) {
                                    val currencyName: String
                                    // The currency falls back to INR when no value is available.
                                    // An unknown code makes Currency.getInstance throw, which the
                                    // catch absorbs.
                                    currencyName = currencyData().value as String? ?: "INR"
                                    val params = Bundle()
                                    params.putString("PaymentState", "Payment Received")
                                    params.putString("type", sku)
                                    appEventsLogger!!.logPurchase(BigDecimal.valueOf(originalAmt), Currency.getInstance(currencyName), params)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Both branches apply the same gate. If the timer has already fired, navigation runs
            // now on lifecycleScope; otherwise this call only opens the gate.
            if (purchasesRegistered) {
                lifecycleScope.launch { startMain(true) }
            } else {
                purchasesRegistered = true
            }
        } else {
            if (purchasesRegistered) {
                lifecycleScope.launch { startMain(false) }
            } else {
                purchasesRegistered = true
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the pending timer so that showHandleEvent does not run on a destroyed
        // activity. releaseBindJob then drops the reference.
        bindJob?.cancel()
        releaseBindJob()
    }
}

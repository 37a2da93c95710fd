/*
 * A settings screen that turns clicks on its rows into actions: showing other apps, sharing,
 * rating, checking the store for a newer version, opening the premium screen and showing an
 * interstitial ad. initData makes the activity the click listener for every row, and onClick
 * dispatches on the view id. initViews calls updateUi, which picks the subscribed or unsubscribed
 * layout, hides the rating row once a review visit is recorded, reads the installed version name
 * and then starts the update check. The check scrapes the store page on the IO dispatcher and
 * compares the text to versionName on the main thread. The result sets needsUpdate, which decides
 * whether the update row opens the store or checks again.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.google.android.gms.ads.AdListener
import com.veldara.photo.birthday.cake.quotes.frame.editor.NamePhotoOnCakeApplication
import com.veldara.photo.birthday.cake.quotes.frame.editor.NamePhotoOnCakeApplication.ADStat
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.solvetor.animation.maker.video.effect.myadslibrary.ui.MoreAppActivity
import com.willy.ratingbar.ScaleRatingBar

import com.common.android.network.util.NetworkUtils

import app.cake.settings.SettingsStore
import app.prefs.AppPrefs
import app.prefs.PrefsStore

import kotlinx.android.synthetic.main.activity_settings.*

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jsoup.Connection

/**
 * Display all settings info.
 *
 *
 * 1. Subscription
 * 2. More Apps
 * 3. Rate App (One-Time),
 * 4. Check and update applications,
 * 5. Share app
 */
class SettingsActivity : BaseActivity(), View.OnClickListener {
    /**
     * Only checkForUpdate's main-thread block sets this. onClick reads it, so it stays false until
     * a differing store version has been seen.
     */
    private var needsUpdate = false
    /**
     * updateUi fills this before refreshUpdateStatus runs. If the package lookup fails it stays
     * null, so any non-empty store version then compares as different.
     */
    private var versionName: String? = null
    private var proUserLabel: TextView? = null
    /**
     * updateUi creates this, and the !! uses in onClick, sendFeedbackEmail and openPlayStore rely
     * on updateUi having run first.
     */
    private var rateHelper: PrefsStore? = null;
    /**
     * Holds only the most recent check, because each checkForUpdate call overwrites the reference.
     */
    private var updateCheckJob: Job? = null

    override fun initViews() {
        updateUi()
    }

    override fun initData() {

        rlMoreApps?.setOnClickListener(this)
        rlShareApp?.setOnClickListener(this)
        rlUpdate?.setOnClickListener(this)

        rlSubscription?.setOnClickListener(this)
        rlRateApp?.setOnClickListener(this)
        back_img?.setOnClickListener(this)
        btnAd?.setOnClickListener(this)
    }

    /**
     * Runs the blocking page fetch on IO with a 30-second timeout and returns the text of the
     * eighth element matching the selector (index 7). Any exception, including fewer than eight
     * matches or a network error, gives null.
     */
    private suspend fun fetchOnlineVersion(): String? {
        return withContext(Dispatchers.IO) {
            try {
                val connection: Connection = org.jsoup.Jsoup.connect("https://play.google.com/store/apps/details?id=" + packageName + "&hl=it")
                connection.timeout(30000)
                connection.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                connection.referrer("http://www.google.com")
                val doc = connection.get();
                return@withContext doc.select(".hAyfc .htlgb").get(7).text()
            } catch (e: Exception) {
                return@withContext null
            }
        }
    }


    private fun updateUi() {
        // A missing preference defaults to false, so the unsubscribed branch runs, which also
        // starts loading an ad.
        if (!AppPrefs.getBoolean2(this, "subscribed", false)) {
            loadAd()
            rlMoreApps.visibility = View.VISIBLE
            proUserLabel?.visibility = View.GONE
            btnAd.visibility = View.VISIBLE


        } else {
            rlMoreApps.visibility = View.GONE
            btnAd.visibility = View.GONE
            imgGo.visibility = View.GONE
            textView19?.text = "You are a pro user"
            findViewById<View>(R.id.txtProUserLabal).visibility = View.GONE
            subscribeAnimation.visibility = View.VISIBLE
            proUserLabel?.visibility = View.VISIBLE
        }

        // A non-null visitReviewPlay means the user already left through the store or the feedback
        // path, so the rating row stays hidden.
        rateHelper = PrefsStore(this)
        if (rateHelper!!.visitReviewPlay != null) {
            rlRateApp.visibility = View.GONE
        }
        // On NameNotFoundException, versionName keeps its previous value.
        try {
            val pInfo =packageManager.getPackageInfo(packageName, 0)
            versionName = pInfo.versionName

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        /*1. Auto refresh*/
        refreshUpdateStatus()
    }

    /**
     * Requests an interstitial only when none is loaded and none is loading or loaded by status.
     * The listener is attached after loadInterstitial, to whatever ad object the application holds
     * at that point.
     */
    private fun loadAd() {
        NamePhotoOnCakeApplication.getInstance()?.let {
            val app = it
            // interstitialAd must be non-null on entry here.
            if (app.interstitialAd!!.isLoaded) {
                btnAd.visibility = View.VISIBLE
            } else {
                if (app.adStatus == ADStat.LODED || app.adStatus == ADStat.LODIING) {
                    return
                }
                // The old listener is detached before the reference is dropped, so late callbacks
                // from the old ad no longer reach this activity.
                app.interstitialAd
                        ?.adListener = null
                app.interstitialAd = null
                app.adRequest = null
                app.loadInterstitial()
                app.interstitialAd?.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        NamePhotoOnCakeApplication.getInstance()?.let {
                            it!!.adStatus = ADStat.LODED
                            btnAd.visibility = View.VISIBLE
                        }
                    }

                    // The status is set to FAILED first, so the nested loadAd passes the
                    // LODED/LODIING guard and makes a new request.
                    override fun onAdFailedToLoad(i: Int) {
                        super.onAdFailedToLoad(i)
                        NamePhotoOnCakeApplication.getInstance()?.let {
                            it!!.adStatus = ADStat.FAILED
                            loadAd()
                            btnAd.visibility = View.GONE
                        }
                    }
                }
            }
        }

    }

    /**
     * Sends feedback by e-mail after a low rating.
     */
    private fun sendFeedbackEmail() {
        // The row is hidden and the visit recorded before the mail intent is built, so the rating
        // counts as done even when no mail app exists.
        rlRateApp.visibility = View.GONE
        rateHelper!!.setVisitReviewPlay()

        val intent = Intent(Intent.ACTION_SENDTO)
                .apply {
                    data = Uri.parse("mailto:") // only email apps should handle this
                    putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
                    putExtra(Intent.EXTRA_SUBJECT, "Share valuable feedback to improve app quality of Name Photo On Birthday Cake")
                }
        // A null resolveActivity means no app handles mailto, so a toast is shown instead of
        // calling startActivity.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            Toast.makeText(this, "Email have been not installed.", Toast.LENGTH_SHORT).show()
        }
    }

    private fun openPlayStore() {
        rlRateApp.visibility = View.GONE
        // Records the visit the same way as the feedback path, so both low and high ratings retire
        // the rating row.
        rateHelper!!.setVisitReviewPlay()
        openStorePage()
    }

    /**
     * Check for update
     */
    private fun checkForUpdate() {
        // GlobalScope is not tied to this activity, so the job is kept and cancelled in onDestroy
        // to stop the result from writing to its views.
        updateCheckJob = GlobalScope.launch {
            // Suspends on IO for the fetch, then applies the result on Main. A null or empty
            // result leaves both indicators hidden, as refreshUpdateStatus set them, and leaves
            // needsUpdate unchanged.
            val onlineVersion = fetchOnlineVersion()
            withContext(Dispatchers.Main) {
                if (onlineVersion != null && onlineVersion.isNotEmpty()) {
                    // This is plain string inequality. For example, installed "1.2" against store
                    // "1.2.1" sets needsUpdate, and so would any other difference.
                    if (versionName != onlineVersion) {
                        needsUpdate = true
                        failureNewVersion.visibility = View.VISIBLE
                        txtLatestVersion.visibility = View.GONE
                    } else {
                        needsUpdate = false
                        // Disabling the row stops further clicks from reaching onClick once the
                        // versions match.
                        rlUpdate.isEnabled = false
                        successAnimation.visibility = View.VISIBLE
                        txtLatestVersion.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun openStorePage() {
        // Tries the market scheme first. If no activity handles it, ActivityNotFoundException
        // falls back to the https listing, normally opened in a browser.
        try { //try google play app
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName))
            )
        } catch (anfe: ActivityNotFoundException) { // play app exception
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
            )
        }
    }

    /**
     * Share app
     */
    private fun shareApp() {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Go with Name Photo On Birthday Cake and Make Someone's day very special....")
        // The link uses a fixed package id rather than packageName.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.veldara.photo.birthday.cake.quotes.frame.editor")
        startActivity(Intent.createChooser(sharingIntent, "Choose One"))
    }

    /**
     * Shows the interstitial ad if it can be shown, else asks to try later.
     */
    private fun showInterstitialAd() {
        val app = NamePhotoOnCakeApplication.getInstance()
        // When showInterstitial returns true, this listener replaces the one loadAd attached, so
        // closing the ad is handled here.
        if (app!!.showInterstitial()) {
            app.interstitialAd?.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    val app = NamePhotoOnCakeApplication.getInstance()
                    app?.let {
                        // Resetting the status to NONE lets loadAd pass its guard and preload the
                        // next ad. The button stays hidden until onAdLoaded from loadAd's new
                        // listener shows it.
                        it.adStatus = ADStat.NONE
                        loadAd()
                        btnAd.visibility = View.GONE
                    }
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    loadAd()
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                }
            }
        } else {
            Toast.makeText(this, "Please try after sometime.", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showRateDialog() {
        val rootView: ViewGroup = findViewById(android.R.id.content)
        // Passing the content root with attach false gives the inflated view layout params without
        // adding it to the activity. The dialog owns it.
        val dialogView: View = LayoutInflater.from(this).inflate(
                R.layout.dialog_rate_app_new,
                rootView,
                false
        )
        val builder: AlertDialog.Builder = AlertDialog.Builder(this).apply {
            setView(dialogView)
        }
        val dialog: AlertDialog = builder.create()
        // A transparent window lets the layout's own background shape show.
        dialog.window
                ?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setOnCancelListener({ dialog.dismiss() })
        dialogView.findViewById<ImageView>(R.id.btnClose)
                .setOnClickListener { dialog.dismiss() }

        val ratingBar: ScaleRatingBar = dialogView.findViewById<View>(R.id.ratingBar) as ScaleRatingBar
        // A rating above 3 goes to the store, and 3 or below goes to the feedback email. For
        // example, 3.5 counts as high and 3 as low. Either way, the dialog closes 1000 ms later
        // through a Handler on the current thread's looper.
        ratingBar.setOnRatingChangeListener { ratingBar, rating, fromUser ->
            if (rating > 3) {
                openPlayStore()
            } else {
                sendFeedbackEmail()
            }
            Handler().postDelayed(
                    object : Runnable {
                        override
                        fun run() {
                            dialog.dismiss()
                        }
                    }, 1000
            )
        }

        dialogView.findViewById<View>(R.id.btnNextTime)
                .setOnClickListener { dialog.dismiss() }

        // The dialog is not shown while the activity is finishing, so it is never attached to a
        // closing window.
        if (!this@SettingsActivity.isFinishing()) {
            dialog.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before recreate, so the recreated activity's onResume does not
        // recreate again.
        if (SettingsStore.isBold) {
            SettingsStore.isBold = false
            recreate()
        }
    }

    /**
     * Hides both indicators first so a stale result is not visible during a new check. When
     * offline, it shows the failure indicator without fetching.
     */
    private fun refreshUpdateStatus() {
        successAnimation.visibility = View.GONE
        failureNewVersion.visibility = View.GONE
        if (NetworkUtils.isNetworkConnected(this)) {
            checkForUpdate()
        } else {
            successAnimation.visibility = View.GONE
            failureNewVersion.visibility = View.VISIBLE
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back_img -> finish()

            R.id.btnAd -> // Show Ad
                showInterstitialAd()
            R.id.rlMoreApps -> // More Apps
                startActivity(Intent(this, MoreAppActivity::class.java))
            R.id.rlRateApp -> // Rate App
                if (rateHelper!!.visitReviewPlay == null) showRateDialog()
            R.id.rlUpdate -> // Check for update
                if (needsUpdate) openStorePage() else refreshUpdateStatus()
            R.id.rlSubscription -> {
                // For subscribed users this click does nothing.
                if (!AppPrefs.getBoolean2(this, "subscribed", false)) {
                    startActivity(Intent(this, PremiumScreenActivity::class.java))
                }
            }
            R.id.rlShareApp -> // Share app
                shareApp()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The synthetic view accessors used elsewhere in this class resolve against this layout,
        // so it must be set before they are read.
        setContentView(R.layout.activity_settings)
    }

    override fun onDestroy() {
        // Cancels before the base teardown. Only the job held in updateCheckJob is cancelled.
        updateCheckJob?.cancel()
        super.onDestroy()
    }
}

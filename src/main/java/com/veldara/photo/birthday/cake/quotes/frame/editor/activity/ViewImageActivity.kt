/*
 * Shows one saved cake image in a zoomable view and lets the user share it, either to one target
 * app or through a system chooser, while running interstitial, native-ad and review prompts around
 * the screen. The image path comes from intent extras, with the key chosen by a "status" extra.
 * displayImage runs only once read-storage permission is granted, and it is called from initViews,
 * the permission callback or onRestart. Ad handling passes from showFacebookInterstitial to
 * showAdMobInterstitial, and the shared flags exitAfterAd and goHomeAfterAd decide whether a
 * dismissed or failed ad finishes the screen or opens HomeActivity. Interstitial load state lives
 * in NamePhotoOnCakeApplication.instance and is shared beyond this screen, while a counter in
 * PrefsStore schedules the review prompt.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.gms.tasks.Task
import com.veldara.photo.birthday.cake.quotes.frame.editor.NamePhotoOnCakeApplication
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import ads.manager.NativeAdHolder
import ads.manager.NativeAdManager
import com.veldara.photo.birthday.cake.quotes.frame.editor.custom.ExpandableImageViewTouch
import com.veldara.photo.birthday.cake.quotes.frame.editor.dialog.FullScreenNativeDialog
import app.prefs.AppPrefs
import app.prefs.PrefsStore
import app.cake.settings.SettingsStore
import com.veldara.photo.birthday.cake.quotes.frame.editor.utility.setAdListener
import com.willy.ratingbar.ScaleRatingBar

import java.io.File

/**
 * Overrides the initViews and initData hooks of BaseActivity; the view wiring itself happens in
 * displayImage.
 */
class ViewImageActivity : BaseActivity() {

    /**
     * Absolute file path of the shown image, which every share method wraps in a FileProvider URI;
     * it stays null when the status extra is neither "simple" nor "my_creation".
     */
    private var imagePath: String? = null
    /**
     * Store link put into EXTRA_TEXT by shareFacebook and shareImage; it is set in displayImage,
     * before the buttons that read it are bound.
     */
    private var shareLink: String? = null
    /**
     * Set by onBackPressed; when true, the ad callbacks finish the activity once the ad closes or
     * fails.
     */
    private var exitAfterAd = false
    /**
     * Set by the home button; the ad callbacks then open HomeActivity and finish. exitAfterAd is
     * checked first in every callback, so if both flags are set the screen only finishes.
     */
    private var goHomeAfterAd = false
    /**
     * Tracks whether the snackbar from showSnackbar is on screen; its shown and dismissed
     * callbacks set it.
     */
    private var snackbarShowing = false
    /**
     * Result of the last requestReviewFlow call, or null when that request failed.
     */
    private var reviewInfo: ReviewInfo? = null

    /**
     * Created in initViews; displayImage and the review helpers read it, so initViews must run
     * before them.
     */
    lateinit var session: PrefsStore
    /**
     * Value of the "status" extra: "simple" means the path is under the "image" key, and
     * "my_creation" means it is under "image_url".
     */
    var status: String? = null
    /**
     * True when the launching intent carries a "removeAds" extra, whatever its value. It gates the
     * deferred back and home handling, and showFacebookInterstitial also sets it to true when it
     * offers the native dialog.
     */
    private var removeAds = false

    /**
     * When the application allows a Facebook interstitial and one exists, this only attaches a
     * listener. On dismissal the listener resets the status, starts a new load, then exits or goes
     * home as the flags say; on error it falls back to the AdMob path. Otherwise, a pending exit
     * or home request goes straight to showAdMobInterstitial, and a plain call offers
     * FullScreenNativeDialog.
     */
    private fun showFacebookInterstitial() {
        val instance = NamePhotoOnCakeApplication.instance
        if (instance.showFbInterstitial()) {
            if (instance.fbInterstitialAd != null) {
                instance.fbInterstitialAd!!.setAdListener(object : InterstitialAdListener {
                    override fun onInterstitialDisplayed(ad: Ad) {
                        Log.e("TAG", "--> onInterstitialDisplayed")
                    }

                    override fun onInterstitialDismissed(ad: Ad) {
                        // NONE lets loadFacebookInterstitial pass its early-return check and
                        // request a fresh ad.
                        NamePhotoOnCakeApplication.instance.fbAdStatus = NamePhotoOnCakeApplication.ADStat.NONE
                        loadFacebookInterstitial()
                        // exitAfterAd takes priority over goHomeAfterAd; with neither set, a
                        // dismissal only starts the reload.
                        if (exitAfterAd) {
                            finish()
                        } else if (goHomeAfterAd) {
                            startActivity(
                                Intent(this@ViewImageActivity, HomeActivity::class.java)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            )
                            finish()
                        }
                    }

                    override fun onError(ad: Ad, adError: AdError) {
                        Log.e("TAG", "--> onError " + adError.errorMessage)
                        // FAILED also lets a later loadFacebookInterstitial retry. Only a pending
                        // exit or home request falls back to AdMob, so an error on a plain call
                        // leaves the screen as it is.
                        NamePhotoOnCakeApplication.instance.fbAdStatus = NamePhotoOnCakeApplication.ADStat.FAILED
                        if (exitAfterAd || goHomeAfterAd) {
                            showAdMobInterstitial()
                        }
                    }

                    override fun onAdLoaded(ad: Ad) {
                        Log.e("TAG", "--> onAdLoaded")
                        NamePhotoOnCakeApplication.instance.fbAdStatus = NamePhotoOnCakeApplication.ADStat.LODED
                    }

                    override fun onAdClicked(ad: Ad) {
                        Log.e("TAG", "--> onAdClicked")
                    }

                    override fun onLoggingImpression(ad: Ad) {
                        Log.e("TAG", "--> onLoggingImpression")
                    }
                })
            }
        } else {
            // A pending exit or home request is handed to AdMob, whose else branch finishes or
            // navigates at once when no AdMob interstitial is allowed.
            if (exitAfterAd || goHomeAfterAd) {
                showAdMobInterstitial()
                return
            }

            // If removeAds is already true, the native dialog is skipped. The first call with it
            // false sets it, so the dialog is offered at most once per activity instance, and
            // never when the intent set the flag.
            if (removeAds) return

            removeAds = true
            val nativeAdManager = NativeAdManager.getInstance(context)
            if (nativeAdManager?.nativeAd != null) {
                // The dialog is shown only when NativeAdManager already holds a native ad.
                // isCancelable false means back presses and outside touches do not dismiss it.
                val dialog = FullScreenNativeDialog()
                dialog.isCancelable = false
                dialog.show(supportFragmentManager, "Ads_dialog")
            }
        }
    }

    /**
     * Last step of the ad chain before the screen is left. If showInterstitial() allows an ad and
     * one exists, a listener is attached that, on close or failed load, finishes or opens
     * HomeActivity according to exitAfterAd and goHomeAfterAd. If no ad is allowed, the same
     * navigation runs at once.
     */
    private fun showAdMobInterstitial() {
        val app = NamePhotoOnCakeApplication.instance
        if (app.showInterstitial()) {
            if (app.interstitialAd != null) {
                app.interstitialAd!!.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        super.onAdClosed()
                        // Resetting adStatus on close lets loadAdMobInterstitial start a new
                        // request before the activity leaves.
                        app.adStatus = NamePhotoOnCakeApplication.ADStat.NONE
                        loadAdMobInterstitial()
                        if (exitAfterAd) {
                            finish()
                        } else if (goHomeAfterAd) {
                            startActivity(
                                Intent(this@ViewImageActivity, HomeActivity::class.java)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            )
                            finish()
                        }
                    }

                    // A load failure seen by this listener performs the same exit or home
                    // navigation as a close, so a pending back or home press still completes.
                    override fun onAdFailedToLoad(i: LoadAdError) {
                        super.onAdFailedToLoad(i)
                        if (exitAfterAd) {
                            finish()
                        } else if (goHomeAfterAd) {
                            startActivity(
                                Intent(this@ViewImageActivity, HomeActivity::class.java)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            )
                            finish()
                        }
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                    }
                }
            }
        } else {
            // No ad is allowed, so any pending navigation runs now; with neither flag set this
            // branch does nothing.
            if (exitAfterAd) {
                finish()
            } else if (goHomeAfterAd) {
                startActivity(
                    Intent(this, HomeActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
                finish()
            }
        }
    }

    /**
     * Reads the path from the extras, then for non-subscribers starts both interstitial loads and
     * attaches the AdMob listener. It then either shows the image or asks for read-storage
     * permission. Subscribers skip all ad work.
     */
    override fun initViews() {
        session = PrefsStore(this)
        val extras = intent.extras
        if (extras != null) {
            status = extras.getString("status")
            if (status == "simple") {
                imagePath = extras.getString("image")
                Log.d("ViewImageActivity", "initViewAction: $imagePath")
            } else if (status == "my_creation") {
                imagePath = extras.getString("image_url")
                Log.d("ViewImageActivity", "initViewAction: $imagePath")
            }
            Log.d("ViewImageActivity", "onCreate: $imagePath")
            imagePath!!.contains("Story")
        }

        // hasExtra only checks that the key is present, so an extra holding false still sets
        // removeAds.
        removeAds = intent.hasExtra("removeAds")

        // The "subscribed" preference defaults to false, so a missing value is treated as not
        // subscribed and ads load.
        if (!AppPrefs.getBoolean(this, "subscribed", false)) {
            loadAdMobInterstitial()
            loadFacebookInterstitial()
            if (!removeAds) {

                val instance = NamePhotoOnCakeApplication.instance
                // If an AdMob interstitial may be shown, its listener reloads after a close and
                // calls showFacebookInterstitial on a failed load. Otherwise Facebook is tried at
                // once, and with removeAds false that can offer the native dialog.
                if (instance.showInterstitial()) {
                    if (instance.interstitialAd != null) {
                        instance.interstitialAd!!.adListener = object : AdListener() {
                            override fun onAdClosed() {
                                super.onAdClosed()
                                NamePhotoOnCakeApplication.instance.adStatus = NamePhotoOnCakeApplication.ADStat.NONE
                                loadAdMobInterstitial()
                            }

                            override fun onAdFailedToLoad(i: Int) {
                                super.onAdFailedToLoad(i)
                                showFacebookInterstitial()
                            }

                            override fun onAdLoaded() {
                                super.onAdLoaded()
                            }
                        }
                    }
                } else {
                    showFacebookInterstitial()
                }
            }
        }

        // 508 is the request code matched in onRequestPermissionsResult; the image is shown only
        // after the permission is granted.
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        )
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 508
            )
        else {
            displayImage()
        }

    }


    override fun initData() {

    }

    /**
     * FileProvider needs the authority "$packageName.provider" and a path it covers. Other
     * failures are logged. A missing WhatsApp shows a snackbar.
     */
    fun shareWhatsApp() {
        try {
            val imageUri = FileProvider.getUriForFile(
                this, "$packageName.provider", File(imagePath)
            )
            // The intent is built as ACTION_VIEW, but its action is replaced by ACTION_SEND two
            // lines below, so only SEND reaches the target.
            val share = Intent(Intent.ACTION_VIEW)
            share.type = "image/*"
            share.action = Intent.ACTION_SEND
            share.putExtra(Intent.EXTRA_STREAM, imageUri)
            share.setPackage("com.whatsapp")
            share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=$packageName")
            // Grants the receiving app read access to the content URI so it can open the file
            // behind it.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(share)
        } catch (e: ActivityNotFoundException) {
            showSnackbar("Whatsapp not installed in your device")
        } catch (e: Exception) {
            Log.e("ViewImageActivity", "shareWhatsApp: " + e.message)
        }
    }

    /**
     * Subscribers, and screens opened without the removeAds extra, go back normally. With
     * removeAds, the back press is deferred: exitAfterAd is set, showFacebookInterstitial runs,
     * and an ad callback finishes later. Example: Facebook not allowed, then
     * showAdMobInterstitial, then no AdMob allowed, so finish() runs immediately.
     */
    override fun onBackPressed() {
        if (AppPrefs.getBoolean(this, "subscribed", false)) {
            super.onBackPressed()
        } else {
            if (removeAds) {
                exitAfterAd = true
                Log.d("ViewImageActivity", "onBackPressed: ")
                showFacebookInterstitial()
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Only inflates the layout; views are looked up and bound later in displayImage, which depends
     * on this layout being set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_image)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, including configuration changes, so the held native ad is
        // released each time.
        NativeAdHolder.release()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // A grant leads to displayImage. A denial opens the settings dialog only when
        // shouldShowRequestPermissionRationale returns false, as Android reports after a permanent
        // denial. Otherwise the screen stays without an image until onRestart asks again.
        if (requestCode == 508) {
            // An empty grantResults array, from an interrupted request, counts as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                displayImage()
            } else {
                Log.d("ViewImageActivity", "onRequestPermissionsResult: ")
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                ) showPermissionDialog()
            }
        } else super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * On return from settings or a share target, permission is checked again. displayImage then
     * reruns: it rereads the extras, rebinds the buttons and advances the review counter on every
     * restart.
     */
    override fun onRestart() {
        super.onRestart()
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) ActivityCompat.requestPermissions(
            this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 508
        )
        else displayImage()
    }

    /**
     * Called from displayImage, so the buttons work only after permission is granted, and they are
     * rebound on each call.
     */
    private fun setupClickListeners() {
        val ivBack = findViewById<ImageButton>(R.id.imgBtnBack)
        ivBack.setOnClickListener { onBackPressed() }

        val share = findViewById<LinearLayout>(R.id.txtOther)
        share.setOnClickListener { shareImage() }

        val home = findViewById<ImageButton>(R.id.imgHome)
        // Same decision as onBackPressed: a non-subscriber with removeAds waits for the ad chain
        // through goHomeAfterAd, and everyone else opens HomeActivity at once with CLEAR_TOP and
        // CLEAR_TASK, then finishes.
        home.setOnClickListener {
            if (!AppPrefs.getBoolean(this, "subscribed", false)) {
                if (removeAds) {
                    goHomeAfterAd = true
                    showFacebookInterstitial()
                } else {
                    startActivity(
                        Intent(this@ViewImageActivity, HomeActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    )
                    finish()
                }
            } else {
                startActivity(
                    Intent(this@ViewImageActivity, HomeActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
                finish()
            }
        }


        val facebook = findViewById<LinearLayout>(R.id.txtFb)
        facebook.setOnClickListener { shareFacebook() }

        val whatsApp = findViewById<LinearLayout>(R.id.txtWp)
        whatsApp.setOnClickListener { shareWhatsApp() }

        val instagram = findViewById<LinearLayout>(R.id.txtInsta)
        instagram.setOnClickListener { shareInstagram() }

        val twitter = findViewById<LinearLayout>(R.id.txtTwitter)
        twitter.setOnClickListener { shareTwitter() }
    }

    /**
     * Runs after permission is granted: sets the share link, binds the buttons, loads the image
     * from the extras or from a fallback, and steps the review counter.
     */
    private fun displayImage() {

        shareLink = "https://play.google.com/store/apps/details?id=com.veldara.photo.birthday.cake.quotes.frame.editor"
        setupClickListeners()

        val extras = intent.extras
        if (extras != null) {
            status = extras.getString("status")
            if (status == "simple") {
                imagePath = extras.getString("image")
                Log.d("ViewImageActivity", "initViewAction: $imagePath")
            } else if (status == "my_creation") {
                imagePath = extras.getString("image_url")
                Log.d("ViewImageActivity", "initViewAction: $imagePath")
            }
            Log.d("ViewImageActivity", "onCreate: $imagePath")
            // Paths containing "Story" switch the card's ConstraintLayout dimension ratio to the
            // value below, and requestLayout applies it; other paths keep the ratio set in the
            // layout.
            if (imagePath!!.contains("Story")) {
                (findViewById<View>(R.id.card).layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
                    "2:3.554"
                findViewById<View>(R.id.card).requestLayout()
            }
            BitmapFactory.decodeFile(imagePath)
            // Glide loads the file asynchronously and center-crops it into the zoomable view.
            Glide.with(this).load(imagePath).centerCrop()
                .into(findViewById<ExpandableImageViewTouch>(R.id.viewImage))
        } else {
            // No extras: fall back to the shared preview bitmap or the image stored in preferences
            var bitmap: Bitmap? = SettingsStore.previewBitmap
            // bitmap stays null when neither source gives one, and setImageBitmap(null) then
            // clears the view. A stored string that is not valid Base64 makes Base64.decode throw
            // IllegalArgumentException.
            if (bitmap == null) {
                val imageStr = session.image
                if (!imageStr.equals("", true)) {
                    val b: ByteArray = Base64.decode(imageStr, Base64.DEFAULT)
                    bitmap = BitmapFactory.decodeByteArray(b, 0, b.size)
                }
            }
            (findViewById<View>(R.id.viewImage) as ExpandableImageViewTouch).setImageBitmap(bitmap)
        }

        // Each display below the threshold increments count. At 5 or more, and only while
        // visitReviewPlay is null, the count resets to 0 and a prompt is posted 2000 ms later.
        // Example: a counter of 0 reaches 5 after five displays, so the sixth display triggers the
        // prompt.
        val i = session.count
        Log.d("ViewImageActivity", "onCreate: $i")
        if (i >= 5 && session.visitReviewPlay == null) {
            session.count = 0
            Handler(Looper.getMainLooper()).postDelayed({
                // isFinishing stops the prompt if the screen closed during the delay. API 21 and
                // up uses the Play in-app review flow; older devices get the custom rating dialog.
                if (!isFinishing) if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) showInAppReview()
                else showRateAppDialog()
            }, 2000)
        } else session.count = i + 1
    }

    /**
     * Custom rating dialog for devices below API 21. It closes on the close button, on "next
     * time", on cancel, or one second after a rating is chosen.
     */
    private fun showRateAppDialog() {
        val content = findViewById<ViewGroup>(android.R.id.content)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_rate_app_new, content, false)

        val builder = AlertDialog.Builder(this)
        builder.setView(dialogView)
        val dialog = builder.create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setOnCancelListener { dialog.dismiss() }

        dialogView.findViewById<ImageView>(R.id.btnClose).setOnClickListener { dialog.dismiss() }

        val ratingBar = dialogView.findViewById<ScaleRatingBar>(R.id.ratingBar)
        // Ratings above 3, such as 4 or 5, open the Play Store, and 3 or below open a feedback
        // mail. Both paths call setVisitReviewPlay, and the prompt in displayImage runs only while
        // visitReviewPlay is null.
        ratingBar.setOnRatingChangeListener { baseRatingBar, rating, _ ->
            if (rating > 3) {
                openPlayStore()
                Handler(Looper.getMainLooper()).postDelayed({ dialog.dismiss() }, 1000)
            } else {
                sendFeedbackEmail()
                Handler(Looper.getMainLooper()).postDelayed({ dialog.dismiss() }, 1000)
            }
        }

        dialogView.findViewById<View>(R.id.btnNextTime).setOnClickListener { dialog.dismiss() }

        if (!isFinishing) {
            dialog.show()
        }
    }

    /**
     * Requests a ReviewInfo and, on success, launches the review flow with it; a failed request
     * stores null and stops there. Only a successful launch marks the visit in session, so a
     * failure lets the counter prompt again later.
     */
    private fun showInAppReview() {
        Log.d("ViewImageActivity", "showInAppReview: ")
        val manager = ReviewManagerFactory.create(context)
        manager.requestReviewFlow().addOnCompleteListener { task: Task<ReviewInfo> ->
            reviewInfo = if (task.isSuccessful) task.result else null
            reviewInfo?.let {
                manager.launchReviewFlow(activity, it)
                    .addOnCompleteListener { task1: Task<Void?> ->
                        if (task1.isSuccessful) {
                            Log.d("ViewImageActivity", "showInAppReview: ")
                            session.setVisitReviewPlay()

                        }
                    }
            }
        }
    }

    /**
     * Marks the visit first, then opens the store app through the market: scheme. If no activity
     * handles that scheme, it opens the web URL instead.
     */
    private fun openPlayStore() {
        session.setVisitReviewPlay()

        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                )
            )
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    /**
     * Marks the visit, then builds a SENDTO intent with a mailto: URI so that only mail apps
     * match. resolveActivity checks for a handler first, and a toast is shown when none exists.
     */
    private fun sendFeedbackEmail() {
        session.setVisitReviewPlay()

        val i = Intent(Intent.ACTION_SENDTO)
        i.data = Uri.parse("mailto:")
        i.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@support.example"))
        i.putExtra(
            Intent.EXTRA_SUBJECT,
            "Share valuable feedback to improve app quality of Name Photo On Birthday Cake"
        )
        if (i.resolveActivity(packageManager) != null) startActivity(i)
        else Toast.makeText(this, "Email have been not installed.", Toast.LENGTH_SHORT).show()
    }

    /**
     * Does nothing while the shared status is loaded or loading. Otherwise, if the current ad is
     * not loaded, it drops that ad's listener, the ad and the request, asks the application for a
     * new load, and attaches a listener that records LODED or FAILED. Each failure starts another
     * load right away.
     */
    private fun loadAdMobInterstitial() {
        val instance = NamePhotoOnCakeApplication.instance
        if (instance.adStatus == NamePhotoOnCakeApplication.ADStat.LODED || instance.adStatus == NamePhotoOnCakeApplication.ADStat.LODIING)
            return
        if (!instance.interstitialAd!!.isLoaded) {
            // Clearing the listener before dropping the ad stops that old object from calling back
            // into this activity.
            instance.interstitialAd?.adListener = null
            instance.interstitialAd = null
            instance.adRequest = null
            instance.loadInterstitial()
            instance.interstitialAd?.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    instance.adStatus = NamePhotoOnCakeApplication.ADStat.LODED
                }

                override fun onAdFailedToLoad(i: LoadAdError) {
                    super.onAdFailedToLoad(i)
                    instance.adStatus = NamePhotoOnCakeApplication.ADStat.FAILED
                    loadAdMobInterstitial()
                }
            }
        }
    }

    /**
     * Same pattern for the Facebook interstitial using fbAdStatus, except that a load error only
     * records FAILED without retrying. Because FAILED is not in the early-return check, the next
     * call loads again.
     */
    private fun loadFacebookInterstitial() {
        val instance = NamePhotoOnCakeApplication.instance
        if (instance.fbAdStatus == NamePhotoOnCakeApplication.ADStat.LODED || instance.fbAdStatus == NamePhotoOnCakeApplication.ADStat.LODIING) {
            return
        }

        if (!instance.fbInterstitialAd!!.isAdLoaded) {
            if (instance.fbInterstitialAd != null) instance.fbInterstitialAd!!.setAdListener(null)
            instance.fbInterstitialAd = null
            instance.loadFbInterstitial()
            if (instance.fbInterstitialAd != null) instance.fbInterstitialAd!!.setAdListener(object :
                InterstitialAdListener {
                override fun onInterstitialDisplayed(ad: Ad) {
                }

                // After a dismissal the status is reset and a fresh load starts at once.
                override fun onInterstitialDismissed(ad: Ad) {
                    instance.fbAdStatus = NamePhotoOnCakeApplication.ADStat.NONE
                    loadFacebookInterstitial()
                }

                override fun onError(ad: Ad, adError: AdError) {
                    instance.fbAdStatus = NamePhotoOnCakeApplication.ADStat.FAILED
                }

                override fun onAdLoaded(ad: Ad) {
                    instance.fbAdStatus = NamePhotoOnCakeApplication.ADStat.LODED
                }

                override fun onAdClicked(ad: Ad) {
                }

                override fun onLoggingImpression(ad: Ad) {
                }
            })
        }
    }

    /**
     * Explains the denied storage permission. Cancel opens HomeActivity and finishes; OK opens
     * this app's system settings, and onRestart checks the permission again on return.
     */
    private fun showPermissionDialog() {
        val customDialog = Dialog(this)
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        customDialog.setContentView(R.layout.dialog_permission)
        customDialog.window
        customDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val btnCancel = customDialog.findViewById<Button>(R.id.btnCancel)
        btnCancel.setOnClickListener {
            customDialog.dismiss()
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }
        val btnOK = customDialog.findViewById<Button>(R.id.btnOk)
        btnOK.setOnClickListener {
            openAppSettings(this@ViewImageActivity)
            customDialog.dismiss()
        }
        val window = customDialog.window
        window!!.setGravity(Gravity.CENTER)
        // Width is 90% of the full screen width from Resources.getSystem(), so 1080 px gives 972
        // px; height wraps the content.
        window.setLayout(
            (Resources.getSystem().displayMetrics.widthPixels * 0.90).toInt(),
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        customDialog.show()
    }

    /**
     * Opens the app details page through a package: URI and ignores a null activity. NO_HISTORY
     * and EXCLUDE_FROM_RECENTS keep the settings page out of the back stack and the recents list.
     */
    fun openAppSettings(activity: Activity?) {
        if (activity == null) return
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse("package:" + activity.packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        activity.startActivity(intent)
    }

    /**
     * Same pattern as shareWhatsApp but uses shareLink as the text. skipNextShow on appOpenManager
     * is set only after startActivity returns, so a failed share leaves it unchanged. Both catches
     * print the stack trace, and a missing app also shows a snackbar.
     */
    fun shareFacebook() {
        try {
            val imageUri = FileProvider.getUriForFile(
                this, "$packageName.provider", File(imagePath)
            )
            val share = Intent(Intent.ACTION_VIEW)
            share.type = "image/*"
            share.action = Intent.ACTION_SEND
            share.putExtra(Intent.EXTRA_STREAM, imageUri)
            share.putExtra(Intent.EXTRA_TEXT, shareLink)
            share.setPackage("com.facebook.katana")
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(share)
            val instance = NamePhotoOnCakeApplication.instance
            if (instance.appOpenManager != null) {
                instance.appOpenManager!!.skipNextShow = true
            }
            Log.d("ViewImageActivity", "shareFacebook: 1$share")
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            showSnackbar("Facebook have been not installed.")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Targets the package set below with the store link; failures other than a missing app are
     * only logged.
     */
    private fun shareInstagram() {
        try {
            val imageUri = FileProvider.getUriForFile(
                this, "$packageName.provider", File(imagePath)
            )
            val share = Intent(Intent.ACTION_VIEW)
            share.type = "image/*"
            share.action = Intent.ACTION_SEND
            share.putExtra(Intent.EXTRA_STREAM, imageUri)
            share.setPackage("com.instagram.android")
            share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=$packageName")
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(share)
        } catch (e: ActivityNotFoundException) {
            showSnackbar("Instagram not installed in your device")
        } catch (e: Exception) {
            Log.e("ViewImageActivity", "shareFacebook: $" + e.message)
        }
    }

    /**
     * Uses imagePath!!, so a null path throws NullPointerException, which the generic catch logs.
     */
    private fun shareTwitter() {
        try {
            val imageUri = FileProvider.getUriForFile(
                this, "$packageName.provider", File(imagePath!!)
            )
            val share = Intent(Intent.ACTION_VIEW)
            share.type = "image/*"
            share.action = Intent.ACTION_SEND
            share.putExtra(Intent.EXTRA_STREAM, imageUri)
            share.setPackage("com.twitter.android")
            share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=$packageName")
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(share)
        } catch (e: ActivityNotFoundException) {
            showSnackbar("Twitter have been not installed.")
        } catch (e: Exception) {
            Log.e("ViewImageActivity", "shareTwitter: $" + e.message)
        }
    }

    /**
     * Unlike the targeted shares, only the URI creation is wrapped in try. A null imagePath or a
     * path outside the provider's roots is logged and nothing is shared.
     */
    private fun shareImage() {
        val imageUri = try {
            FileProvider.getUriForFile(
                this, "$packageName.provider", File(imagePath)
            )
        } catch (e: Exception) {
            Log.e("ViewImageActivity", "shareImage: " + e.message)
            return
        }
        val share = Intent()

        share.action = Intent.ACTION_SEND
        share.putExtra(Intent.EXTRA_STREAM, imageUri)
        share.putExtra(Intent.EXTRA_SUBJECT, "Happy Birthday...")
        share.putExtra(Intent.EXTRA_TEXT, shareLink)
        share.type = "image/*"
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(share, "Share with.."))
        // skipNextShow is set after the chooser starts, as in shareFacebook.
        val instance = NamePhotoOnCakeApplication.instance
        if (instance.appOpenManager != null) {
            instance.appOpenManager!!.skipNextShow = true
        }
    }

    /**
     * Hides the share view while the message is up and shows it again on dismissal; it is hidden
     * both before show and in onShown. The bar sits at the bottom of mainContainer with black text
     * on white.
     */
    private fun showSnackbar(s: String) {

        findViewById<View>(R.id.share).visibility = View.GONE

        val snackbar = Snackbar.make(findViewById(R.id.mainContainer), s, Snackbar.LENGTH_SHORT)
        val sbView: View = snackbar.view
        val p = sbView.layoutParams as CoordinatorLayout.LayoutParams
        p.gravity = Gravity.BOTTOM
        // -1 is MATCH_PARENT, so the bar fills the container's width.
        p.width = -1
        sbView.layoutParams = p
        sbView.setBackgroundColor(Color.WHITE)
        // snackbar_text is the Material library's id for the message view inside the snackbar.
        val textView = sbView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        textView.setTextColor(Color.BLACK)
        snackbar.addCallback(object : Snackbar.Callback() {
            override fun onShown(sbar: Snackbar?) {
                snackbarShowing = true
                findViewById<View>(R.id.share).visibility = View.GONE
            }

            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                snackbarShowing = false
                findViewById<View>(R.id.share).visibility = View.VISIBLE

            }
        })
        snackbar.show()
    }
}

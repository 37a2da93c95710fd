/*
 * Displays saved creations as swipeable pages and lets the user share the current file, leave the
 * screen through optional interstitial ads, and rate the app. Startup runs through initViews: it
 * checks storage permission, then loadMediaFromIntent builds photos either from a creations folder
 * or from the single path in the extras, and setupViewPager hands that list to VideoPagerAdapter.
 * Page selection rewrites imagePath, which every share method reads, so sharing always targets the
 * page last selected. Ad state lives on the shared application instance and is updated by the
 * listeners attached here, and review prompts are gated by counters kept in PrefsStore.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.gms.tasks.Task
import com.veldara.photo.birthday.cake.quotes.frame.editor.NamePhotoOnCakeApplication
import com.veldara.photo.birthday.cake.quotes.frame.editor.NamePhotoOnCakeApplication.ADStat
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.model.PhotoModel
import com.veldara.photo.birthday.cake.quotes.frame.editor.utility.setAdListener
import com.willy.ratingbar.BaseRatingBar
import com.willy.ratingbar.ScaleRatingBar

import com.veldara.photo.birthday.cake.quotes.frame.editor.adapter.VideoPagerAdapter
import app.cake.settings.SettingsStore
import app.prefs.AppPrefs
import app.prefs.PrefsStore
import ads.manager.ResourceReleaser

import java.io.File
import java.io.FileFilter

class ViewCreationVideoPagerActivity : BaseActivity() {
    /**
     * Absolute path of the file the share actions send. It starts as the "image" extra and is
     * replaced whenever a pager page is selected.
     */
    private var imagePath: String? = ""
    /**
     * Created in initViews. It keeps the visit count and the reviewed flag that decide whether a
     * review prompt appears, so any method that dereferences it with !! must run after initViews.
     */
    var dialogHelper: PrefsStore? = null
    /**
     * Stays empty until loadMediaFromIntent builds the promotional text, which happens only once
     * storage permission is held.
     */
    private var shareText: String? = ""
    private var pagerAdapter: VideoPagerAdapter? = null
    /**
     * Assigned a fresh list in loadMediaFromIntent, so touching it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var photos: ArrayList<PhotoModel>
    /**
     * Index of the page to open and the page whose video the back, home and start handlers act on.
     * It comes from the "position" extra and is clamped to the last index of photos.
     */
    private var currentPosition: Int = 0
    /**
     * Holds the result of the last review-flow request, or null when that request failed.
     */
    private var reviewInfo: ReviewInfo? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_creation_video_pager)
    }

    /**
     * Fallback rating prompt for devices below Lollipop. A high star rating goes to the store page
     * and anything lower goes to feedback email.
     */
    private fun showRateDialog() {
        val viewGroup = findViewById<ViewGroup>(android.R.id.content)
        val dialogView =
            LayoutInflater.from(this).inflate(R.layout.dialog_rate_app_new, viewGroup, false)

        val builder = AlertDialog.Builder(this)
        builder.setView(dialogView)
        val dialog = builder.create()
        // The transparent window background lets the rounded shape drawn by the inflated layout
        // show instead of the default dialog frame.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialog.setOnCancelListener(RateDialogCancelListener(dialog))
        dialogView.findViewById<ImageView>(R.id.btnClose).setOnClickListener(RateCloseListener(dialog))


        // fromUser is not checked, so any rating change triggers a redirect. For example, 4 stars
        // opens the store, while 3 stars or fewer opens the email chooser.
        dialogView.findViewById<ScaleRatingBar>(R.id.ratingBar).setOnRatingChangeListener(object : BaseRatingBar.OnRatingChangeListener {
            override fun onRatingChange(ratingBar: BaseRatingBar?, rating: Float, fromUser: Boolean) {
                if (rating > 3) {
                    openPlayStore()
                    // The one-second delay keeps the dialog visible while the external activity
                    // starts. Both branches end by dismissing it.
                    android.os.Handler().postDelayed(object : Runnable {
                        override fun run() {
                            dialog.dismiss()
                        }
                    }, 1000)
                } else {
                    sendFeedbackEmail()
                    android.os.Handler().postDelayed(object : Runnable {
                        override fun run() {
                            dialog.dismiss()
                        }
                    }, 1000)
                }

            }
        })

        dialogView.findViewById<View>(R.id.btnNextTime).setOnClickListener(RateLaterListener(dialog))


        // Showing a dialog for an activity that is finishing can throw a window-token error, so
        // the dialog is skipped in that state.
        if (!isFinishing) {
            dialog.show()
        }

    }

    /**
     * Shows a full-width white snackbar at the bottom of mainContainer. The share view is hidden
     * while it is visible so the two do not overlap.
     */
    fun showSnackbar(message: String) {
        findViewById<View>(R.id.share).visibility = View.GONE
        val snackbar =
            Snackbar.make(findViewById(R.id.mainContainer), message, Snackbar.LENGTH_SHORT) // Set the desired gravity
        val snackbarView = snackbar.view
        // The cast only succeeds when mainContainer is a CoordinatorLayout child host. Any other
        // parent makes this line throw ClassCastException.
        val layoutParams = snackbarView.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
        snackbarView.layoutParams = layoutParams
        snackbarView.setBackgroundColor(Color.WHITE)
        val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(Color.BLACK)
        snackbar.addCallback(object : Snackbar.Callback() {
            // Restores the share view on every dismissal, whether from timeout, swipe or a new
            // snackbar replacing this one.
            override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                findViewById<View>(R.id.share).visibility = View.VISIBLE
            }

            override fun onShown(sb: Snackbar) {
                findViewById<View>(R.id.share).visibility = View.GONE
            }
        })
        snackbar.show()
    }

    /**
     * Opens this app's system details page so the user can grant a permission that can no longer
     * be requested from inside the app. A null activity makes the call a no-op.
     */
    fun openAppSettings(context: Activity?) {
        if (context == null) {
            return
        }
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // The "package:" scheme plus the package name is the form the application-details settings
        // screen expects for choosing which app to show.
        intent.data = Uri.parse("package:" + context.packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen from staying in the back
        // stack or the recents list after the user returns.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        context.startActivity(intent)
    }

    /**
     * Setup entry point. The order matters, because dialogHelper must exist before
     * loadMediaFromIntent uses it, and media loads only once read permission is held.
     */
    public override fun initViews() {
        dialogHelper = PrefsStore(this)
        try {
            val sp = getSharedPreferences("save_dialog", Context.MODE_PRIVATE)
            // Resets the "isShow" flag in the "save_dialog" preferences each time this screen
            // initialises. Failures are only logged.
            sp.edit().putBoolean("isShow", false).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Subscribers never trigger an interstitial preload.
        if (!AppPrefs.instance.getBoolean(this, "subscribed", false)) {
            loadInterstitialAd()
        }
        // A non-zero result means the permission is not granted. The request uses code 508, which
        // onRequestPermissionsResult matches before loading the media.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != 0) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                508
            )
        } else {
            loadMediaFromIntent()
        }
    }

    /**
     * Wires the button handlers. It relies on the layout already having been set in onCreate.
     */
    public override fun initData() {
        setClickListeners()
    }

    /**
     * Sends the current file with a store link to one fixed target package. If that package is
     * missing, the user sees a snackbar.
     */
    fun shareWhatsApp() {
        try {
            // The authority must match the FileProvider declared for this package with the
            // ".provider" suffix, and the file must sit under one of its configured paths,
            // otherwise getUriForFile throws IllegalArgumentException. The generic catch below
            // swallows that exception.
            val uri = FileProvider.getUriForFile(
                this,
                packageName + ".provider",
                File(imagePath)
            )
            // The intent is built with ACTION_VIEW, but the apply block switches the action to
            // ACTION_SEND, so the receiver gets a send intent.
            val intent = Intent(Intent.ACTION_VIEW).apply {
                type = "video/mp4"
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, uri)
                setPackage("com.whatsapp")
                putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName)
                // Grants the receiving app temporary read access to the content URI. Without it,
                // the target could not open the file.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
            // Handle the case where the WhatsApp app is not installed or supported
            showSnackbar("Whatsapp not installed in your device")
        } catch (e: Exception) {
            Log.e("ViewCreationImageActivi", "shareWhatsApp: $" + e.message)
        }
    }

    /**
     * Rebuilds photos from the folder that matches the current creation type, newest file first.
     * The pager is only created when at least one file matches.
     */
    private fun loadImagesFromStorage() {
        photos.clear()
        val fileDir: File
        // From Android R onward the base is the public Pictures directory. Older versions use the
        // root of external storage.
        fileDir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        } else {
            Environment.getExternalStorageDirectory()
        }
        val path = fileDir.absolutePath

        // Creation type 0 maps to Cake, 1 to Card and 2 to Story. Every other value, including
        // negative ones, falls through to the Birthday Video folder.
        val file: File = when (SettingsStore.fontSize) {
            0 -> File(path + File.separator + "Photo On Cake/Cake")
            1 -> File(path + File.separator + "Photo On Cake/Card")
            2 -> File(path + File.separator + "Photo On Cake/Story")
            else -> File(path + File.separator + "Photo On Cake/Birthday Video")
        }
        if (file.isDirectory) {
            // listFiles returns null when the directory cannot be read, which the null check below
            // handles.
            val files = file.listFiles(ImageFileFilter)
            if (files != null && files.isNotEmpty()) {
                // Selection-style swap sort that orders files by descending modification time. For
                // example, times 10, 30, 20 become 30, 10, 20 after i=0, then 30, 20, 10 after
                // i=1.
                for (i in files.indices) {
                    for (j in i + 1 until files.size) {
                        if (files[i].lastModified() < files[j].lastModified()) {
                            val temp = files[i]
                            files[i] = files[j]
                            files[j] = temp
                        }
                    }
                }
                Log.d("ViewCreationImageActivi", "getPhotoes: " + files.size)
                for (index in 0 until files.size) {
                    Log.d("ViewCreationImageActivi", "getPhotoes: $index  ${files.size}")
                    // Each entry keeps only the absolute path. The remaining PhotoModel fields get
                    // fixed defaults, and unlike the single-file path, none is marked to play.
                    photos.add(PhotoModel(files[index].absolutePath, "", 0, false, false, null))
                }
            }
        }

        if (photos.size != 0) {
            setupViewPager()
        }
    }

    /**
     * Each button maps to one action. The home button also decides whether an ad plays before
     * returning to HomeActivity.
     */
    private fun setClickListeners() {
        findViewById<ImageView>(R.id.imgMyCreation).setOnClickListener {
            showWallpaperDialog()
        }

        findViewById<ImageButton>(R.id.imgBtnBack).setOnClickListener {
            onBackPressed()
        }

        findViewById<LinearLayout>(R.id.txtOther).setOnClickListener {
            shareOther()
        }

        findViewById<ImageButton>(R.id.imgHome).setOnClickListener {
            try {
                // Pauses the visible video before navigating away. A missing adapter, list or
                // entry throws, and the exception is only logged.
                pagerAdapter!!.getVideoViews()!![currentPosition]!!.pause()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            // This check only asks whether "showAd" is present, while onBackPressed reads its
            // boolean value. An extra of showAd=false therefore counts here but not on back.
            if (intent.hasExtra("showAd") && !AppPrefs.instance.getBoolean(
                    this,
                    "subscribed",
                    false
                )
            ) {
                // When the fb interstitial is chosen, navigation waits for its listener: dismissal
                // or error opens HomeActivity. Attaching the listener does not navigate by itself.
                if (NamePhotoOnCakeApplication.instance.showFbInterstitial()) {
                    if (NamePhotoOnCakeApplication.instance.fbInterstitialAd != null) {
                        NamePhotoOnCakeApplication.instance.fbInterstitialAd?.setAdListener(object :
                            InterstitialAdListener {
                            override fun onInterstitialDisplayed(ad: Ad) {
                                Log.e("TAG", "--> onInterstitialDisplayed")
                            }

                            override fun onInterstitialDismissed(ad: Ad) {
                                NamePhotoOnCakeApplication.instance.fbAdStatus =
                                    ADStat.NONE

                                // Posting the navigation defers it until after the ad callback
                                // returns, so the activity starts from a clean main-thread turn.
                                android.os.Handler().post {
                                    startActivity(
                                        Intent(
                                            this@ViewCreationVideoPagerActivity,
                                            HomeActivity::class.java
                                        )
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    )
                                    finish()
                                }
                            }

                            override fun onError(ad: Ad, adError: AdError) {
                                NamePhotoOnCakeApplication.instance.fbAdStatus =
                                    ADStat.FAILED
                                startActivity(
                                    Intent(
                                        this@ViewCreationVideoPagerActivity,
                                        HomeActivity::class.java
                                    )
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                )
                                finish()
                            }

                            override fun onAdLoaded(ad: Ad) {
                                NamePhotoOnCakeApplication.instance.fbAdStatus =
                                    ADStat.LODED
                                Log.e("TAG", "--> onAdLoaded")
                            }

                            override fun onAdClicked(ad: Ad) {
                                Log.e("TAG", "--> onAdClicked")
                            }

                            override fun onLoggingImpression(ad: Ad) {
                                Log.e("TAG", "--> onLoggingImpression")
                            }
                        }
                        )
                    }
                } else {
                    startActivity(
                        Intent(
                            this@ViewCreationVideoPagerActivity,
                            HomeActivity::class.java
                        )
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    )
                    finish()
                }
            } else {
                startActivity(
                    Intent(
                        this@ViewCreationVideoPagerActivity,
                        HomeActivity::class.java
                    ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
                finish()
            }
        }

        findViewById<LinearLayout>(R.id.txtFb).setOnClickListener {
            shareFacebook()
        }

        findViewById<LinearLayout>(R.id.txtWp).setOnClickListener {
            shareWhatsApp()
        }

        findViewById<LinearLayout>(R.id.txtInsta).setOnClickListener {
            shareInstagram()
        }

        findViewById<LinearLayout>(R.id.txtTwitter).setOnClickListener {
            shareTwitter()
        }
    }

    /**
     * Reads the launch extras to decide between browsing the whole creations folder and previewing
     * one freshly made file, then moves the pager to currentPosition.
     */
    @SuppressLint("WrongConstant", "InvalidAnalyticsName")
    private fun loadMediaFromIntent() {
        shareText =
            "\nGo with Name Photo On Birthday Cake and Make Someone's day very special....\n\n"
        shareText += "https://play.google.com/store/apps/details?id=com.veldara.photo.birthday.cake.quotes.frame.editor"
        photos = ArrayList()
        val intent = intent
        val bundle = intent.extras
        if (bundle != null) {
            imagePath = bundle.getString("image")
            val from = bundle.getString("from")
            // "creation" is compared case-insensitively. Any other value, or a missing "from",
            // takes the single-file branch.
            if (from != null && from.equals("creation", ignoreCase = true)) {
                currentPosition = bundle.getInt("position")
                loadImagesFromStorage()
            } else {
                // Single-file branch: this is a new creation, so it is marked to play and counts
                // toward the review prompt.
                dialogHelper!!.setReloaded(true)
                val photoModel = PhotoModel(imagePath, "", 0, false, false, null)
                photoModel.setPlay(true)
                photos.add(photoModel)
                setupViewPager()
                val count = dialogHelper!!.count
                // The prompt fires once the count has reached 5 and no review has been recorded.
                // For example, count 4 is stored as 5, and the next visit sees 5 and prompts after
                // 2 seconds without incrementing the count.
                if (count >= 5 && dialogHelper!!.visitReviewPlay == null) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (!isFinishing) {
                            // The Play in-app review flow is used on Lollipop and later, and older
                            // versions get the custom star dialog.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                showInAppReview()
                            } else {
                                showRateDialog()
                            }
                        }
                    }, 2000)
                } else {
                    dialogHelper!!.count = count + 1
                }
            }
        }
        // Clamps a stale position. For example, position 7 with 5 photos becomes 4.
        if (currentPosition >= photos.size) {
            currentPosition = photos.size - 1
        }
        val viewpager = findViewById<ViewPager>(R.id.viewpager)
        viewpager.setCurrentItem(currentPosition)
    }

    /**
     * Back either leaves through an interstitial or falls back to default behaviour. The current
     * video is paused first in every case.
     */
    override fun onBackPressed() {
        try {
            pagerAdapter!!.getVideoViews()!![currentPosition]!!.pause()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Log.d("ViewCreationImageActivi", "onBackPressed: " + intent.hasExtra("showAd"))
        // Ads are shown only when the launch intent carries showAd=true and the user is not
        // subscribed.
        if (intent.getBooleanExtra("showAd", false) && !AppPrefs.instance.getBoolean(
                this,
                "subscribed",
                false
            )
        ) {
            // The fb interstitial is preferred, and the other interstitial is used only when that
            // one is not chosen. Each branch finishes from its listener on close or error.
            if (NamePhotoOnCakeApplication.instance.showFbInterstitial()) {
                if (NamePhotoOnCakeApplication.instance.fbInterstitialAd != null) {
                    NamePhotoOnCakeApplication.instance.fbInterstitialAd
                        ?.setAdListener(object : InterstitialAdListener {
                            override fun onAdLoaded(ad: Ad) {
                                Log.e("TAG", "--> onAdLoaded")
                                NamePhotoOnCakeApplication.instance.fbAdStatus =
                                    ADStat.LODED
                            }

                            override fun onError(ad: Ad, adError: AdError) {
                                NamePhotoOnCakeApplication.instance.fbAdStatus =
                                    ADStat.FAILED
                                finish()
                            }

                            override fun onAdClicked(ad: Ad) {
                                Log.e("TAG", "--> onAdClicked")
                            }

                            override fun onLoggingImpression(ad: Ad) {
                                Log.e("TAG", "--> onLoggingImpression")
                            }

                            override fun onInterstitialDismissed(ad: Ad) {
                                NamePhotoOnCakeApplication.instance.fbAdStatus =
                                    ADStat.NONE
                                finish()
                            }

                            override fun onInterstitialDisplayed(ad: Ad) {
                                Log.e("TAG", "--> onInterstitialDisplayed")
                            }
                        })
                }
            } else if (NamePhotoOnCakeApplication.instance.showInterstitial()) {
                if (NamePhotoOnCakeApplication.instance.interstitialAd != null) {
                    NamePhotoOnCakeApplication.instance
                        .interstitialAd?.setAdListener(object : AdListener() {
                            override fun onAdClosed() {
                                super.onAdClosed()
                                NamePhotoOnCakeApplication.instance.adStatus =
                                    ADStat.NONE
                                finish()
                            }

                            // A load failure only records FAILED and does not finish, so leaving
                            // through this branch depends on onAdClosed.
                            override fun onAdFailedToLoad(errorCode: Int) {
                                super.onAdFailedToLoad(errorCode)
                                NamePhotoOnCakeApplication.instance.adStatus =
                                    ADStat.FAILED
                            }

                            override fun onAdLoaded() {
                                super.onAdLoaded()
                                NamePhotoOnCakeApplication.instance.adStatus =
                                    ADStat.LODED
                            }
                        })
                }
            } else {
                finish()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Requests review info and, if that succeeds, launches the Play review sheet. A successful
     * launch is recorded so the prompt condition in loadMediaFromIntent stops matching.
     */
    private fun showInAppReview() {
        Log.d("ViewCreationImageActivi", "showInAppReview: ")
        val manager : ReviewManager = ReviewManagerFactory.create(mContext)
        val flow : Task<ReviewInfo> = manager.requestReviewFlow()
        flow.addOnCompleteListener { task : Task<ReviewInfo> ->
            reviewInfo = if (task.isSuccessful) {
                task.result
            } else {
                null
            }
            // A failed request leaves reviewInfo null, so nothing is launched and nothing is
            // recorded.
            reviewInfo?.let { info ->
                val flow : Task<Void> = manager.launchReviewFlow(mActivity, info)
                flow.addOnCompleteListener { task : Task<Void> ->
                    if (task.isSuccessful) {
                        Log.d("ViewCreationImageActivi", "showInAppReview: ")
                        dialogHelper!!.setVisitReviewPlay()
                    }
                }
            }
        }
    }

    /**
     * Releases the adapter's players first, then the shared releaser. An adapter that was never
     * created throws on !!, and the exception is only logged.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            pagerAdapter!!.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ResourceReleaser.release()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // The code 508 matches the request made in initViews. A grant loads the media; a
            // denial is handled in the else branch.
            508 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted, proceed with loading the media files
                    loadMediaFromIntent()
                } else {
                    // Permission denied, handle the denial or show an error message
                    Log.d("ViewCreationImageActivi", "onRequestPermissionsResult: ")
                    // After a denial, a false rationale result means the system will no longer
                    // show the prompt, so the only route left is the settings dialog.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    ) {
                        showPermissionDialog()
                    }
                }
                return
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    public override fun onRestart() {
        super.onRestart()
    }

    /**
     * Each time the screen becomes visible, the media controller at
     * currentPosition is shown after 300 ms, giving the pager time to create its views. Any failure is
     * logged.
     */
    public override fun onStart() {
        super.onStart()
        Handler(Looper.getMainLooper()).postDelayed({
            Log.d("ViewCreationImageActivi", "run: ")
            try {
                pagerAdapter!!.getMediaControllers()!![currentPosition]!!.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 300)
    }

    /**
     * Starts a fresh interstitial load only when none is loaded or loading. The old ad and request
     * are cleared first, so loadInterstitial builds new ones.
     */
    private fun loadInterstitialAd() {
        if (NamePhotoOnCakeApplication.instance.adStatus != ADStat.LODED && NamePhotoOnCakeApplication.instance.adStatus != ADStat.LODIING && !NamePhotoOnCakeApplication.instance
                .interstitialAd!!.isLoaded
        ) {
            if (NamePhotoOnCakeApplication.instance
                    .interstitialAd != null
            ) {
                NamePhotoOnCakeApplication.instance
                    .interstitialAd!!.setAdListener(null)
            }
            NamePhotoOnCakeApplication.instance.interstitialAd =
                null
            NamePhotoOnCakeApplication.instance.adRequest = null
            NamePhotoOnCakeApplication.instance.loadInterstitial()
            if (NamePhotoOnCakeApplication.instance
                    .interstitialAd != null
            ) {
                NamePhotoOnCakeApplication.instance
                    .interstitialAd!!.setAdListener(object : AdListener() {
                        override fun onAdLoaded() {
                            super.onAdLoaded()
                            NamePhotoOnCakeApplication.instance.adStatus =
                                ADStat.LODED
                        }

                        // Each failure immediately starts another load through this method, so
                        // loading repeats until one succeeds or the status guard stops it.
                        override fun onAdFailedToLoad(errorCode: Int) {
                            super.onAdFailedToLoad(errorCode)
                            NamePhotoOnCakeApplication.instance.adStatus =
                                ADStat.FAILED
                            loadInterstitialAd()
                        }
                    })
            }
        }
    }

    /**
     * Shown after a permanent denial. Cancel returns to HomeActivity and closes this screen, while
     * OK opens app settings and leaves this screen in place.
     */
    private fun showPermissionDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_permission)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dialog.dismiss()
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }
        dialog.findViewById<Button>(R.id.btnOk).setOnClickListener {
            openAppSettings(this)
            dialog.dismiss()
        }
        val window = dialog.window!!
        window.setGravity(Gravity.CENTER)
        // The width is 90% of the physical screen width, so a 1080 px display gives 972 px.
        window.setLayout((Resources.getSystem().displayMetrics.widthPixels * 0.9).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /**
     * Records the visit as reviewed before opening an email chooser, so a low rating also stops
     * later review prompts.
     */
    private fun sendFeedbackEmail() {
        dialogHelper!!.setVisitReviewPlay()
        val feedbackIntent = Intent(Intent.ACTION_SEND)
        feedbackIntent.type = "text/plain"
        feedbackIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf<String>("feedback@cakeapp.example"))
        feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, "Share your valuable feedback with us to improve app quality and add more features in Name Photo On Birthday Cake")
        // The type is set twice, and only the final message/rfc822 value reaches the chooser,
        // which limits the list to email-capable apps.
        feedbackIntent.type = "message/rfc822"
        try {
            startActivity(Intent.createChooser(feedbackIntent, "Send email using..."))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(this, "Email have not been installed.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Marks the review as visited, then opens the store listing through the market scheme and
     * falls back to the web listing when no store app handles it.
     */
    private fun openPlayStore() {
        dialogHelper!!.setVisitReviewPlay()
        val uri: Uri = Uri.parse("market://details?id=" + getPackageName())
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())
                )
            )
        }
    }


    /**
     * Creates a new adapter over photos, attaches the page listener, and asks the current page's
     * controller to show after one second.
     */
    private fun setupViewPager() {
        pagerAdapter = VideoPagerAdapter(this, photos)
        findViewById<ViewPager>(R.id.viewpager).adapter = pagerAdapter
        findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Guards against a position beyond the list by clamping to the last item before
                // indexing.
                val pos = if (position >= photos.size) photos.size - 1 else position
                // Pausing every video keeps only the newly selected page from playing sound.
                pagerAdapter?.getVideoViews()?.let { videoViews ->
                    for (videoView in videoViews) {
                        videoView?.pause()
                    }
                }
                imagePath = photos[pos].getPath()
                currentPosition = pos
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // One page on each side stays built, so at most three pages hold video views at once.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 1
        findViewById<ViewPager>(R.id.viewpager).currentItem = currentPosition
        try {
            android.os.Handler(Looper.getMainLooper()).postDelayed({
                Log.d("ViewCreationImageActivi", "run: ")
                try {
                    pagerAdapter!!.getMediaControllers()!![currentPosition]!!.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shares the current file as video/mp4 with shareText to one fixed target package. A missing
     * target produces a snackbar.
     */
    fun shareFacebook() {
        try {
            val uri = FileProvider.getUriForFile(
                this,
                packageName + ".provider",
                File(imagePath)
            )
            val intent = Intent(Intent.ACTION_VIEW).apply {
                type = "video/mp4"
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, uri)
                putExtra(Intent.EXTRA_TEXT, shareText)
                setPackage("com.facebook.katana")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(intent)
            val app = NamePhotoOnCakeApplication.instance
            if (app != null) {
                val openManager = app.appOpenManager
                // skipNextShow is set only after startActivity returns without throwing.
                openManager?.skipNextShow = true
            }
            Log.d("ViewCreationImageActivi", "shareFacebook: 1$intent")
        } catch (e: android.content.ActivityNotFoundException) {
            e.printStackTrace()
            showSnackbar("Facebook have been not installed.")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the current file through the system chooser with a subject and shareText, leaving the
     * target choice to the user.
     */
    private fun shareOther() {
        val contentUri = FileProvider.getUriForFile(
            this,
            packageName + ".provider",
            File(imagePath)
        )
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, contentUri)
            putExtra(Intent.EXTRA_SUBJECT, "Happy Birthday...")
            putExtra(Intent.EXTRA_TEXT, shareText)
            type = "video/mp4"
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(Intent.createChooser(shareIntent, "Share with.."))
        val app = NamePhotoOnCakeApplication.instance
        if (app != null) {
            val openManager = app.appOpenManager
            openManager?.skipNextShow = true
        }
    }

    /**
     * Like shareWhatsApp, but it uses a different fixed package, and a null imagePath fails at the
     * !! inside the try block.
     */
    private fun shareInstagram() {
        try {
            val uri = FileProvider.getUriForFile(
                this,
                packageName + ".provider",
                File(imagePath!!)
            )
            val intent = Intent(Intent.ACTION_VIEW).apply {
                type = "video/mp4"
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, uri)
                setPackage("com.instagram.android")
                putExtra(
                    Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=" + packageName
                )
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
            // Handle the case where the Instagram app is not installed or supported
            showSnackbar("Instagram not installed in your device")
        } catch (e: Exception) {
            Log.e("ViewCreationImageActivi", "shareInstagram: $" + e.message)
        }

    }

    /**
     * Same flow as shareInstagram with another fixed package. Non-launch failures are only logged.
     */
    private fun shareTwitter() {
        try {
            val uri = FileProvider.getUriForFile(
                this,
                packageName + ".provider",
                File(imagePath!!)
            )
            val intent = Intent(Intent.ACTION_VIEW).apply {
                type = "video/mp4"
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, uri)
                setPackage("com.twitter.android")
                putExtra(
                    Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=" + packageName
                )
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
            // Handle the case where the Twitter app is not installed or supported
            showSnackbar("Twitter have been not installed.")
        } catch (e: java.lang.Exception) {
            Log.e("ViewCreationImageActivi", "shareTwitter: $" + e.message)
        }

    }

    /**
     * Shows a centred dialog at 90% of the screen width. Both of its buttons only dismiss it.
     */
    private fun showWallpaperDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_wallpaper)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val window = dialog.window!!
        window.setGravity(Gravity.CENTER)
        window.setLayout(
            (Resources.getSystem().displayMetrics.widthPixels * 0.9).toInt(),
            WindowManager.LayoutParams.WRAP_CONTENT
        )

        // Set up views and click listeners
        dialog.show()
        // These lookups happen after show(), when the dialog's content view has been created.
        val tvView1 = dialog.findViewById<Button>(R.id.btnWallpaper)
        val tvView2 = dialog.findViewById<Button>(R.id.btnCancel)

        tvView1.setOnClickListener(WallpaperDismissListener(dialog))
        tvView2.setOnClickListener(CancelDismissListener(dialog))


    }

    /**
     * Dismisses the rating dialog when it is cancelled by back or an outside touch.
     */
    internal class RateDialogCancelListener(private val dialog: AlertDialog) :
        DialogInterface.OnCancelListener {
        override fun onCancel(dialogInterface: DialogInterface) {
            dialog.dismiss()
        }
    }

    internal class WallpaperDismissListener(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(view: View?) {
            dialog.dismiss()
        }
    }


    private class RateCloseListener(private val dialog: AlertDialog) : View.OnClickListener {

        override fun onClick(v: View?) {
            dialog.dismiss()
        }

    }

    private class RateLaterListener(private val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }

    internal class CancelDismissListener(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(view: View?) {
            dialog.dismiss()
        }
    }

    /**
     * Accepts files by suffix only. The check is case-sensitive, so "a.jpg" passes and "a.JPG" is
     * rejected, and directories with a matching suffix also pass.
     */
    private object ImageFileFilter : FileFilter {
        override fun accept(file: File): Boolean {
            return file.getPath().endsWith(".jpg") || file.getPath()
                .endsWith(".jpeg") || file.getPath()
                .endsWith(".png") || file.getPath().endsWith(".mp4")
        }
    }
}

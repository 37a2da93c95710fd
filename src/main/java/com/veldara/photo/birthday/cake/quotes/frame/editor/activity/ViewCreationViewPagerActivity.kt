/*
 * Shows the user's saved cake, card and story images in a swipeable pager and shares the one on
 * screen through the system chooser or a share intent aimed at a single app package. Storage
 * permission is checked first, and only once it is granted does setupViewPager read the launch
 * extras, scan the picture folders through loadPhotos and install the adapter. The imagePath field
 * is the state every share method reads; it is set when the pager is built and updated on each
 * page change. Interstitial ads are preloaded for users whose "subscribed" preference is false,
 * and their load state is kept on the application instance.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager
import app.adapter.PhotoPagerAdapter
import app.cake.settings.SettingsStore
import app.prefs.AppPrefs
import app.prefs.PrefsStore
import ads.manager.NativeAdHolder
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.material.snackbar.Snackbar
import com.veldara.photo.birthday.cake.quotes.frame.editor.NamePhotoOnCakeApplication
import com.veldara.photo.birthday.cake.quotes.frame.editor.NamePhotoOnCakeApplication.ADStat
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.model.PhotoModel
import com.veldara.photo.birthday.cake.quotes.frame.editor.utility.setAdListener
import java.io.File
import java.io.FileFilter

class ViewCreationViewPagerActivity : BaseActivity() {
    /**
     * Absolute path of the photo the pager is showing; it is seeded from the "image" extra,
     * replaced from photoList when the pager is built and on every page change, and read by all
     * share methods.
     */
    private var imagePath: String? = null
    private var shareText: String? = null
    /**
     * Filled by loadPhotos from the files found on disk, in newest-first order; its indexes match
     * the pager positions given to PhotoPagerAdapter.
     */
    var photoList: ArrayList<PhotoModel>? = null
    private var currentPosition = 0
    /**
     * Maps view ids to views found by findCache. A null result is stored too, but the next call
     * looks that id up again because null is treated as a miss.
     */
    private val viewCache = HashMap<Int, View?>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_creation_view_pager)
    }

    override fun initViews() {
        // A missing "subscribed" preference reads as false, so ads are preloaded unless that flag
        // was saved as true.
        if (!(AppPrefs.getBoolean(this, "subscribed", false))) {
            loadAdmobInterstitial()
            loadFacebookInterstitial()
        }
        PrefsStore(this)
        // With permission already held the pager is built at once; otherwise the build waits for
        // onRequestPermissionsResult with request code 508.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 508)
        } else {
            setupViewPager()
        }
    }

    private fun doNothing() {}
    override fun initData() {
        bindClickListeners()
    }

    // Looks a view up once and keeps it for later calls
    fun findCache(id: Int): View? {
        // A first call with a given id runs findViewById and keeps the result, so later calls for
        // the same id reuse the stored view.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            viewCache[id] = view
        }
        return view
    }

    private fun bindClickListeners() {
        // Each cast assumes the layout holds a view of that exact type under that id; a missing or
        // differently typed view makes the cast throw.
        val imgMyCreation = findCache(R.id.imgMyCreation) as ImageView
        imgMyCreation.setOnClickListener(View.OnClickListener { showWallpaperDialog() })
        val imgBtnBack = findCache(R.id.imgBtnBack) as ImageButton
        imgBtnBack.setOnClickListener(View.OnClickListener { onBackPressed() })
        val txtOther = findCache(R.id.txtOther) as LinearLayout
        txtOther.setOnClickListener(View.OnClickListener { shareImage() })
        val imgHome = findCache(R.id.imgHome) as ImageButton
        // Home starts HomeActivity and finishes this screen, so back from home does not return
        // here.
        imgHome.setOnClickListener(View.OnClickListener {
            val intent = Intent(this@ViewCreationViewPagerActivity, HomeActivity::class.java)
            startActivity(intent)
            finish()
        })
        val txtFb = findCache(R.id.txtFb) as LinearLayout
        txtFb.setOnClickListener(View.OnClickListener { shareFacebook() })
        val txtWp = findCache(R.id.txtWp) as LinearLayout
        txtWp.setOnClickListener(View.OnClickListener { shareWhatsapp() })
        val txtInsta = findCache(R.id.txtInsta) as LinearLayout
        txtInsta.setOnClickListener(View.OnClickListener { shareInstagram() })
        val txtTwitter = findCache(R.id.txtTwitter) as LinearLayout
        txtTwitter.setOnClickListener(View.OnClickListener { shareTwitterImage() })
    }

    private fun setupViewPager() {
        // shareText is set here, so both the granted branch in initViews and the grant path in
        // onRequestPermissionsResult build it.
        shareText = "\n" + "Go with Name Photo On Birthday Cake and Make Someone's day very special...." + "\n\n"
        shareText = shareText + "https://play.google.com/store/apps/details?id=com.veldara.photo.birthday.cake.quotes.frame.editor"
        photoList = ArrayList()
        val intent = intent
        val bundle = intent.extras
        if (bundle != null) {
            // The "position" extra reads as 0 when absent; loadPhotos may then replace it with the
            // index of the file whose path equals the "image" extra.
            imagePath = bundle.getString("image")
            currentPosition = bundle.getInt("position")
        }
        // loadPhotos runs after the extras are read, because it matches each file path against
        // imagePath to set currentPosition.
        loadPhotos()
        // Clamps a position past the end of the list, e.g. a "position" of 7 with 5 photos and no
        // path match becomes 4.
        if (currentPosition >= photoList!!.size) {
            currentPosition = photoList!!.size - 1
        }
        (findCache(R.id.viewpager) as ViewPager).currentItem = currentPosition
    }

    private fun setupPagerAdapter() {
        // The pager is looked up through findCache each time, so all of these lookups return the
        // same ViewPager instance.
        val pager = findCache(R.id.viewpager) as ViewPager?
        if (pager != null) pager.currentItem = currentPosition
        val pager3 = findCache(R.id.viewpager) as ViewPager?
        pager3?.adapter = PhotoPagerAdapter(this, photoList!!)
        val pager2 = findCache(R.id.viewpager) as ViewPager?
        if (pager2 != null) pager2.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                var position = position
                // Guards the index in the same way setupViewPager clamps currentPosition, so
                // photoList is never read past its last item.
                if (position >= photoList!!.size) {
                    position = photoList!!.size - 1
                }
                // Keeps the share buttons pointed at the page the user has just swiped to.
                imagePath = photoList!![position].path
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                //no need to handle
            }

            override fun onPageScrollStateChanged(state: Int) {
                //no need to handle
            }
        })
        val pager1 = findCache(R.id.viewpager) as ViewPager?
        if (pager1 != null) pager1.currentItem = currentPosition
        // Sets imagePath for the first page shown, since no page-change event is needed for it.
        // This method is only called when photoList is not empty, so the range 0..size-1 is valid.
        imagePath = photoList!![currentPosition.coerceIn(0, photoList!!.size - 1)].path
    }

    private fun loadPhotos() {
        // The list is emptied first, so a second call after a permission grant does not append
        // duplicates.
        photoList!!.clear()
        // This local list holds the raw Files and hides the field of the same name; the field is
        // reached through this.photoList below.
        val photoList = ArrayList<File>()
        val rootFile: File =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            else Environment.getExternalStorageDirectory()

        val folderRoot = rootFile.absolutePath
        // When SettingsStore.fontSize is 1, only the Card folder is scanned; any other value scans
        // both the Cake and Story folders.
        if (SettingsStore.fontSize == 1) {
            val mDir = File(folderRoot +
                    File.separator + "Photo On Cake/Card")
            // listFiles returns null when the folder does not exist or cannot be read, so the null
            // check leaves the list empty instead of failing.
            val files = mDir.listFiles(CardImageFilter())
            if (files != null) {
                photoList.addAll(files)
            }
            // Card files are sorted newest first by last-modified time.
            photoList.sortWith(CardNewestFirstComparator())
        } else {
            val mDir = File(folderRoot +
                    File.separator + "Photo On Cake/Cake")
            val files = mDir.listFiles(CakeImageFilter())
            Log.d("ViewCreationImageActivi", "creartion " + files?.size + ": ")
            if (files != null) {
                photoList.addAll(files)
            }
            val mDirStory = File(folderRoot +
                    File.separator + "Photo On Cake/Story")
            val filesStory = mDirStory.listFiles(StoryImageFilter())
            if (filesStory != null) {
                photoList.addAll(filesStory)
            }
            // Cake and Story files are merged into one list before sorting, so the two folders are
            // interleaved by modification time rather than kept as groups.
            photoList.sortWith(NewestFirstComparator())
        }
        if (photoList.size > 0) {
            for (i in photoList.indices) {
                // Only the absolute path is taken from each file; the remaining PhotoModel
                // arguments are fixed values.
                this.photoList!!.add(PhotoModel(photoList[i].absolutePath, "", 0, false, false, null))
                // A file whose path equals imagePath sets currentPosition to its index in the
                // sorted list, so the launch extra's image is shown first even if its "position"
                // extra was different.
                if (imagePath == photoList[i].absolutePath) {
                    currentPosition = i
                }
            }
        }
        Log.d("ViewCreationImageActivi", this.photoList!!.size.toString() + ": ")
        // With no photos the adapter is never installed, and the pager stays without one.
        if (this.photoList!!.size != 0) {
            photoList.clear()
            setupPagerAdapter()
        }
    }

    private fun showWallpaperDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_wallpaper)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setGravity(Gravity.CENTER)
        // The dialog takes 90% of the physical screen width; for example, 1080 px gives 972 px.
        val width = (Resources.getSystem().displayMetrics.widthPixels * 0.90).toInt()
        dialog.window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
        val btnWallPaper = dialog.findViewById<Button>(R.id.btnWallpaper)
        val btnCancel = dialog.findViewById<Button>(R.id.btnCancel)
        // Both buttons close the dialog; the wallpaper button then calls doNothing, which has an
        // empty body.
        btnWallPaper.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
                doNothing()
            }
        })
        btnCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
            }
        })
    }

    private fun loadAdmobInterstitial() {
        // Returns early when the application reports the ad as loaded or loading, so repeated
        // screen openings do not start parallel requests.
        if (NamePhotoOnCakeApplication.getInstance()?.adStatus === ADStat.LODED || NamePhotoOnCakeApplication.getInstance()?.adStatus === ADStat.LODIING) return
        if (!NamePhotoOnCakeApplication.getInstance()?.interstitialAd?.isLoaded!!) {
            // The old listener and ad objects are cleared before loadInterstitial so the new
            // listener below is attached to whatever interstitialAd holds after that call.
            NamePhotoOnCakeApplication.getInstance()?.interstitialAd?.adListener = null
            NamePhotoOnCakeApplication.getInstance()?.interstitialAd = null
            NamePhotoOnCakeApplication.getInstance()?.adRequest = null
            NamePhotoOnCakeApplication.getInstance()?.loadInterstitial()
            NamePhotoOnCakeApplication.getInstance()?.interstitialAd?.adListener = object : AdListener() {
                // Each failure marks FAILED and calls this method again; FAILED passes the
                // early-return check, so another load is started after each failed attempt.
                override fun onAdFailedToLoad(i: Int) {
                    super.onAdFailedToLoad(i)
                    NamePhotoOnCakeApplication.getInstance()?.adStatus = ADStat.FAILED
                    loadAdmobInterstitial()
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    NamePhotoOnCakeApplication.getInstance()?.adStatus = ADStat.LODED
                }
            }
        }
    }

    private fun loadFacebookInterstitial() {
        // Same guard as the AdMob loader, but this one reads fbAdStatus.
        if (NamePhotoOnCakeApplication.getInstance()?.fbAdStatus === ADStat.LODED || NamePhotoOnCakeApplication.getInstance()?.fbAdStatus === ADStat.LODIING) return
        if (!NamePhotoOnCakeApplication.getInstance()?.fbInterstitialAd?.isAdLoaded!!) {
            NamePhotoOnCakeApplication.getInstance()?.fbInterstitialAd?.setAdListener(null)
            NamePhotoOnCakeApplication.getInstance()?.fbInterstitialAd = null
            NamePhotoOnCakeApplication.getInstance()?.loadFbInterstitial()
            NamePhotoOnCakeApplication.getInstance()?.fbInterstitialAd?.setAdListener(object : InterstitialAdListener {
                override fun onInterstitialDisplayed(ad: Ad) {}
                // After the ad is dismissed, the status goes back to NONE and a new ad is
                // requested, so a fresh one can be ready for the next display.
                override fun onInterstitialDismissed(ad: Ad) {
                    NamePhotoOnCakeApplication.getInstance()?.fbAdStatus = ADStat.NONE
                    loadFacebookInterstitial()
                }

                // Unlike the AdMob path, an error only records FAILED and does not start another
                // load.
                override fun onError(ad: Ad, adError: AdError) {
                    NamePhotoOnCakeApplication.getInstance()?.fbAdStatus = ADStat.FAILED
                }

                override fun onAdLoaded(ad: Ad) {
                    NamePhotoOnCakeApplication.getInstance()?.fbAdStatus = ADStat.LODED
                }

                override fun onAdClicked(ad: Ad) {}
                override fun onLoggingImpression(ad: Ad) {}
            })
        }
    }

    private fun shareFacebook() {
        try {
            // The file is exposed through this app's FileProvider authority, packageName plus
            // ".provider", and FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read that
            // content URI. A null imagePath makes the File constructor throw, and the general
            // catch below handles that.
            val uri = FileProvider.getUriForFile(this, packageName + ".provider", File(imagePath))
            val shareIntent = Intent(Intent.ACTION_VIEW)
            shareIntent.type = "image/*"
            // The action set here replaces ACTION_VIEW from the constructor, so the intent is sent
            // as ACTION_SEND.
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            // This target gets shareText, the promotional text built in setupViewPager, while the
            // other single-app shares send only the store link built from packageName.
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
            // setPackage limits the intent to that one app; if it is not installed, startActivity
            // throws ActivityNotFoundException, which is shown to the user as a snackbar.
            shareIntent.setPackage("com.facebook.katana")
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            this.startActivity(shareIntent)
            // The flag is set only after startActivity returns, so a failed launch leaves it
            // unchanged.
            NamePhotoOnCakeApplication.getInstance()?.appOpenManager?.skipNextShow = true
            Log.d("ViewCreationImageActivi", "shareFacebook: 1$shareIntent")
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            showSnackbar("Facebook have been not installed.")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun shareWhatsapp() {
        try {
            // Same FileProvider and intent setup as shareFacebook, with a different target package
            // and the store link as text; failures other than a missing app are only logged.
            val uri = FileProvider.getUriForFile(this, packageName + ".provider", File(imagePath))
            val whatsappIntent = Intent(Intent.ACTION_VIEW)
            whatsappIntent.type = "image/*"
            whatsappIntent.action = Intent.ACTION_SEND
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri)
            whatsappIntent.setPackage("com.whatsapp")
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName)
            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(whatsappIntent)
        } catch (e: ActivityNotFoundException) {
            showSnackbar("Whatsapp not installed in your device")
        } catch (e: Exception) {
            Log.e("ViewCreationImageActivi", "shareWhatsapp: $" + e.message)
        }
    }

    private fun shareInstagram() {
        try {
            val uri = FileProvider.getUriForFile(this, packageName + ".provider", File(imagePath))
            val instagramIntent = Intent(Intent.ACTION_VIEW)
            instagramIntent.type = "image/*"
            instagramIntent.action = Intent.ACTION_SEND
            instagramIntent.putExtra(Intent.EXTRA_STREAM, uri)
            instagramIntent.setPackage("com.instagram.android")
            instagramIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName)
            instagramIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(instagramIntent)
        } catch (e: ActivityNotFoundException) {
            showSnackbar("Instagram not installed in your device")
        } catch (e: Exception) {
            Log.e("ViewCreationImageActivi", "shareFacebook: $" + e.message)
        }
    }

    private fun shareTwitterImage() {
        try {
            // Here imagePath is asserted non-null, so a null path throws before the URI is built
            // and is caught by the general handler.
            val uri = FileProvider.getUriForFile(this, packageName + ".provider", File(imagePath!!))
            val twitterIntent = Intent(Intent.ACTION_VIEW)
            twitterIntent.type = "image/*"
            twitterIntent.action = Intent.ACTION_SEND
            twitterIntent.putExtra(Intent.EXTRA_STREAM, uri)
            twitterIntent.setPackage("com.twitter.android")
            twitterIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName)
            twitterIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(twitterIntent)
        } catch (e: ActivityNotFoundException) {
            showSnackbar("Twitter have been not installed.")
        } catch (e: Exception) {
            Log.e("ViewCreationImageActivi", "shareTwitter: $" + e.message)
        }
    }

    private fun showSnackbar(msg: String) {
        // The share view is hidden for as long as the snackbar is on screen and made visible again
        // when it is dismissed.
        findViewById<View>(R.id.share).visibility = View.GONE
        val snackbar = Snackbar.make(findViewById(R.id.mainContainer), msg, Snackbar.LENGTH_SHORT)
        val snackBarView = snackbar.view
        // The cast assumes the snackbar's view was laid out with CoordinatorLayout parameters,
        // which requires the mainContainer view to allow that.
        val params = snackBarView.layoutParams as CoordinatorLayout.LayoutParams
        params.gravity = Gravity.BOTTOM
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        snackBarView.layoutParams = params
        snackBarView.setBackgroundColor(Color.WHITE)
        val textView = snackBarView.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(Color.BLACK)
        snackbar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                findViewById<View>(R.id.share).visibility = View.VISIBLE
            }

            override fun onShown(sb: Snackbar) {
                findViewById<View>(R.id.share).visibility = View.GONE
            }
        })
        snackbar.show()
    }

    override fun onBackPressed() {
        // Back always finishes this screen directly.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // super.onDestroy runs first, then the ad holder's destroyAll.
        NativeAdHolder.destroyAll()
    }

    fun showPermissionDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_permission)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setGravity(Gravity.CENTER)
        val width = (Resources.getSystem().displayMetrics.widthPixels * 0.90).toInt()
        dialog.window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
        val btnCancel = dialog.findViewById<Button>(R.id.btnCancel)
        val btnOk = dialog.findViewById<Button>(R.id.btnOk)
        // Declining leaves the screen for HomeActivity, because the pager cannot be filled without
        // the permission.
        btnCancel.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
            val intent = Intent(this@ViewCreationViewPagerActivity, HomeActivity::class.java)
            startActivity(intent)
            finish()
        })
        btnOk.setOnClickListener(View.OnClickListener {
            // The dialog is dismissed after the settings screen is launched.
            openAppSettings(this@ViewCreationViewPagerActivity)
            dialog.dismiss()
        })
    }

    fun openAppSettings(context: Activity?) {
        // A null activity returns at once and no intent is sent.
        if (context == null) {
            return
        }
        val i = Intent()
        // This action string opens the system's app-details page, and the "package:" URI selects
        // this app.
        i.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        i.addCategory(Intent.CATEGORY_DEFAULT)
        i.data = Uri.parse("package:" + context.packageName)
        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and
        // the recents list once the user leaves it.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        context.startActivity(i)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            508 ->       // If request is cancelled, the result arrays are empty
                if (grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setupViewPager()
                } else {
                    Log.d("ViewCreationImageActivi", "onRequestPermissionsResult: ")
                    // When the system would not show a rationale after a denial, for example after
                    // "don't ask again", the app's own dialog offers the settings route. When a
                    // rationale would be shown, nothing further happens here.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showPermissionDialog()
                    }
                }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onRestart() {
        super.onRestart()
    }

    private fun shareImage() {
        try {
            val uri = FileProvider.getUriForFile(
                this@ViewCreationViewPagerActivity,
                packageName + ".provider",
                File(imagePath)
            )
            // Unlike the single-app shares, no package is set, and the chooser lets the user pick
            // any app that handles ACTION_SEND for images.
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Happy Birthday...")
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
            shareIntent.type = "image/*"
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            this.startActivity(
                Intent.createChooser(
                    shareIntent,
                    "Share with.."
                )
            )
            // Set after the chooser launches, in the same way as in shareFacebook.
            NamePhotoOnCakeApplication.getInstance()?.appOpenManager?.skipNextShow = true
            Log.d(
                "AppOpenManager",
                "shareImage: " + NamePhotoOnCakeApplication.getInstance()?.appOpenManager?.skipNextShow.toString() + " "
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    class StoryImageFilter : FileFilter {
        /**
         * The match is case-sensitive and on the path suffix only, so "a.png" passes but "a.PNG"
         * and "a.webp" do not.
         */
        override fun accept(file: File): Boolean {
            return if (file.path.endsWith(".jpg") || file.path.endsWith(".jpeg") || file.path.endsWith(
                    ".png"
                )
            ) true else false
        }
    }

    /**
     * Same suffix test as StoryImageFilter, used for the Cake folder.
     */
    class CakeImageFilter : FileFilter {
        override fun accept(file: File): Boolean {
            return if (file.path.endsWith(".jpg") || file.path.endsWith(".jpeg") || file.path.endsWith(
                    ".png"
                )
            ) true else false
        }
    }

    /**
     * Same suffix test again, used for the Card folder.
     */
    class CardImageFilter : FileFilter {
        override fun accept(file: File): Boolean {
            return if (file.path.endsWith(".jpg") || file.path.endsWith(".jpeg") || file.path.endsWith(
                    ".png"
                )
            ) true else false
        }
    }

    class NewestFirstComparator : Comparator<File> {
        override fun compare(file1: File, file2: File): Int {
            var ret = 0
            try {
                // Comparing file2 to file1 gives newest first: with file1 modified at 100 and
                // file2 at 200, the result is positive, so file1 sorts after file2.
                ret = file2.lastModified().compareTo(file1.lastModified())
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return ret
        }
    }

    class CardNewestFirstComparator : Comparator<File> {
        override fun compare(file1: File, file2: File): Int {
            var ret = 0
            try {
                // Same newest-first rule as NewestFirstComparator; loadPhotos uses this one only
                // for the Card folder.
                ret = file2.lastModified().compareTo(file1.lastModified())
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return ret
        }
    }
}

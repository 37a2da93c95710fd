/*
 * Runs the cake photo editor screen. Its bottom panels (cake list, story list, text editor,
 * sticker panel) switch in response to clicks, and boolean flags record which panel is active. The
 * back, close and done handlers read those flags in a fixed order of priority to decide which
 * panel to restore after the text editor closes. Lifecycle callbacks attach and detach the
 * presenter (onResume/onPause) and register and unregister the connectivity receiver
 * (onStart/onStop). onDestroy releases the ad, job and presenter, then drops every reference.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.Manifest
import android.app.ProgressDialog
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.connectivity.network.state.util.NetworkUtil
import com.framework.ui.view.ext.hideView
import com.google.android.gms.ads.rewarded.RewardedAd
import com.veldara.photo.birthday.cake.quotes.frame.editor.Ad_Helper.RewardVideoAds
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.ViewIds
import com.veldara.photo.birthday.cake.quotes.frame.editor.adapter.StoryLiveAdapter
import ads.manager.NativeAdManager
import com.veldara.photo.birthday.cake.quotes.frame.editor.categorys.CardCategorySheet
import app.adapter.ColorAdapter
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.StoriesModel
import app.database.AdInitializer
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.AddTextFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.BottomSheetStoriesFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.model.PhotoOnCakeParam
import app.prefs.AppPrefs
import app.prefs.PrefsStore
import app.cake.resize.CakePresenter
import app.cake.resize.SizeListener
import app.cake.settings.SettingsStore
import com.visual.editor.model.CakeItem
import com.visual.editor.model.FrameSource
import com.visual.editor.model.ItemListener
import java.io.File
import kotlinx.coroutines.Job

class BDayCakeActivity : BaseActivity(), View.OnClickListener, SizeListener {

    var dataLoader: PrefsStore? = null

    var stickerItems: ArrayList<CakeItem>? = null
    var cakeFonts: ArrayList<CakeItem>? = null
    /**
     * Given this activity in onResume, given null in onPause, and released in onDestroy, so it
     * only holds the activity while the screen is in the foreground.
     */
    var presenter: CakePresenter? = null
    var currentTitle: String? = null
    var assetPaths: ArrayList<String>? = null
    var cakePaths: ArrayList<String>? = null
    var imagePaths: ArrayList<String>? = null
    var isCropped = false
    /**
     * Reset to false whenever showCakeList runs.
     */
    var isAdShown = false
    /**
     * Set true by showCakeList; the btnMoreAPI handler uses it to choose openStore (true) over
     * openStory (false).
     */
    var cakeSelected = false
    var selectedIndex = 0
    var rewardedAd: RewardedAd? = null
    /**
     * Cancelled in onDestroy so the job does not outlive the activity.
     */
    var coroutineJob: Job? = null
    var imagePath: String? = null
    var cacheFile: File? = null
    var listener: ItemListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bday_cake)

    }

    /**
     * Releases the native ad, cancels the job and releases the presenter before any field is
     * nulled, because each call needs its object still referenced. Each list is cleared before its
     * field is set to null, which empties the list object itself and not just this activity's
     * reference to it.
     */
    override fun onDestroy() {
        super.onDestroy()
        adController?.releaseNativeAd()
        coroutineJob?.cancel()
        presenter?.release()
        storiesList?.clear()
        cakeFonts?.clear()
        cakeIds?.clear()
        frameIds?.clear()
        cakeParams?.clear()
        stickerItems?.clear()
        imagePaths?.clear()
        cakePaths?.clear()
        assetPaths?.clear()
        storiesList = null
        progressDialog = null
        receiver = null
        cakeAdapter = null
        addTextFragment = null
        dataLoader = null
        imagePath = null
        cacheFile = null
        currentItem = null
        categorySheet = null
        storiesSheet = null
        shapeHelper = null
        frameSource = null
        cakeFonts = null
        stickerItems = null
        cakeIds = null
        frameIds = null
        storyAdapter = null
        cakeParams = null
        imagePaths = null
        cakePaths = null
        assetPaths = null
        currentTitle = null
        presenter = null
        listener = null
        forceGarbageCollect()
    }


    override fun onPause() {
        super.onPause()
        // Detaching here pairs with the setActivity(this) in onResume, so the presenter never
        // points at a paused activity.
        presenter?.setActivity(null)
    }


    override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only request code 3254 is handled; other codes fall through with no action. An empty
            // grantResults array, which Android delivers when the request is interrupted, is
            // treated as a denial.
            3254 -> if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                confirmSave()
            } else {
                // Check if the user selected "Don't ask again"
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                ) {
                    showPermissionDialog()
                }
                // The toast appears after every denial, whether or not the permission dialog was
                // also shown.
                Toast.makeText(this, "Permission Required!", Toast.LENGTH_SHORT).show()
            }

        }
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onResume() {
        super.onResume()
        // Any exception here is printed and swallowed, so onResume still completes.
        try {
            presenter?.setActivity(this)
            SettingsStore.apply {
                if (this.isBold()) {
                    // The bold flag is cleared before recreate(); if it stayed true, the recreated
                    // activity's onResume would see it again and recreate endlessly.
                    this.setBold(false)
                    recreate()
                }

            }

        }catch (exception: Exception){
            exception.printStackTrace()
        }

    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and unregistered in onStop; the two must stay paired, or
        // unregisterReceiver fails on a receiver that was never registered.
        registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        // Checked on every start, so the watermark is hidden as soon as the subscribed flag is
        // true.
        if (AppPrefs.instance.getBoolean2(activity, "subscribed", false)
        ) {
            val viewById = findViewCached(ViewIds.cl_water_mark) as ConstraintLayout
            hideView(viewById)
        }

    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(receiver)

    }

    var storiesList: ArrayList<StoriesModel>? = null
    var storyAdapter: StoryLiveAdapter? = null
    var categorySheet: CardCategorySheet? = null
    var currentItem: CakeItem? = null
    var adController: NativeAdManager? = null
    var receiver: Receiver? =
        null
    var shapeHelper: AdInitializer? = null
    var frameSource: FrameSource? = null
    var progressDialog: ProgressDialog? = null
    /**
     * Read by the back, close and done handlers: when true and no image is being picked, they
     * reopen the sticker panel. showCakeList resets it to false.
     */
    var isPurchased = false
    var storiesSheet: BottomSheetStoriesFragment? = null
    var cakeIds: ArrayList<Int>? = null
    var frameIds: ArrayList<Int>? = null
    var cakeParams: ArrayList<PhotoOnCakeParam>? = null
    var addTextFragment: AddTextFragment? = null
    var cakeAdapter: ColorAdapter? = null
    /**
     * Only onClickBack uses this to reopen the story list; the close and done handlers have no
     * story branch.
     */
    var isStoryMode = false
    /**
     * True while the cake list is the active panel. It starts true, so the cake list is the
     * default panel to restore.
     */
    var isVisible = true
    /**
     * While true, closing the text editor dims every toolbar button instead of restoring a panel,
     * and back does not offer the discard dialog.
     */
    var isPickingImage = false
    /**
     * onClickBack checks this first: if the text editor is open, back closes it rather than
     * leaving the screen.
     */
    var addTextVisible = false
    var isStickerMode = false

    class AssetUrlHelper {
        fun toAssetUrl(
            path: String
        ): String {
            return "file:///android_asset/" + path + ""
        }
    }

    // Back handling: closes the text editor and restores the active panel, otherwise asks to discard.
    fun onClickBack() {
        if (addTextVisible) {
            hideAddTextFragment()
            Log.d("BDayCakeActivity", "onclickBack: " + isStoryMode)
            // The checks run in priority order: picking an image, then the sticker flag, the
            // cake-list flag and the story flag. The first true one wins, and if none is set every
            // toolbar button is dimmed to 0.6.
            if (isPickingImage) {
                (findViewCached(ViewIds.btnText) as LinearLayout?)!!.setAlpha(0.6f)
                (findViewCached(ViewIds.btnCake) as LinearLayout?)!!.setAlpha(0.6f)
                (findViewCached(ViewIds.btnStory) as LinearLayout?)!!.setAlpha(0.6f)
                (findViewCached(ViewIds.btnGallery) as LinearLayout?)!!.setAlpha(0.6f)
                (findViewCached(ViewIds.btnSticker) as LinearLayout?)!!.setAlpha(0.6f)
            } else if (isPurchased) {
                showStickerPanel()
            } else if (isVisible) {
                showCakeList()
            } else if (isStoryMode) {
                showStoryList()
            } else {
                (findViewCached(ViewIds.btnText) as LinearLayout?)!!.setAlpha(0.6f)
                (findViewCached(ViewIds.btnCake) as LinearLayout?)!!.setAlpha(0.6f)
                (findViewCached(ViewIds.btnStory) as LinearLayout?)!!.setAlpha(0.6f)
                (findViewCached(ViewIds.btnGallery) as LinearLayout?)!!.setAlpha(0.6f)
                (findViewCached(ViewIds.btnSticker) as LinearLayout?)!!.setAlpha(0.6f)
            }
        } else if (!isPickingImage) {
            // With the text editor closed, back shows the discard dialog only when no image is
            // being picked; while picking, this method does nothing.
            showDiscardDialog()
        }
    }

    fun showCakeList() {
        // The text editor is hidden first, then every mode flag is reset, so the cake list is the
        // only active mode afterwards.
        hideAddTextFragment()
        isVisible = true
        isStoryMode = false
        isCropped = false
        isStickerMode = false
        isPurchased = false
        cakeSelected = true
        isAdShown = false
        (findViewCached(ViewIds.layoutCakeList) as ConstraintLayout?)!!.visibility = View.VISIBLE
        (findViewCached(ViewIds.layoutMainLists) as ConstraintLayout?)!!.visibility = View.VISIBLE
        (findViewCached(ViewIds.recycletextColor) as RecyclerView?)!!.visibility = View.GONE
        (findViewCached(ViewIds.thumbListView) as RecyclerView?)!!.visibility = View.GONE
        (findViewCached(ViewIds.recycleSticker) as RecyclerView?)!!.visibility = View.GONE
        (findViewCached(ViewIds.btnText) as LinearLayout?)!!.setAlpha(0.6f)
        (findViewCached(ViewIds.btnStory) as LinearLayout?)!!.setAlpha(0.6f)
        (findViewCached(ViewIds.btnCake) as LinearLayout?)!!.setAlpha(1.0f)
        (findViewCached(ViewIds.btnGallery) as LinearLayout?)!!.setAlpha(0.6f)
        (findViewCached(ViewIds.btnSticker) as LinearLayout?)!!.setAlpha(0.6f)
        openPhotoCakeMenu()
        (findViewCached(ViewIds.mainbottom) as ConstraintLayout?)!!.visibility = View.VISIBLE
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_img -> {
                this.onClickBack()
            }
            R.id.save_img -> {
                (findViewCached(ViewIds.save_img) as ImageView?)!!.setEnabled(false)
                // Tapping save disables the button for 200 ms to absorb double taps. It is
                // re-enabled only if the activity is not finishing by then.
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        if (!activity.isFinishing) {
                            (findViewCached(ViewIds.save_img) as ImageView?)!!.setEnabled(true)
                        }
                    },
                    200
                )
                // The save action runs at once; the delay above only controls when the button can
                // be tapped again.
                this.toggleCakeImage()
            }
            R.id.icClose -> {
                this.hideAddTextFragment()
                if (this.isPickingImage) {
                    (findViewCached(ViewIds.btnText) as LinearLayout?)!!.setAlpha(0.6f)
                    (findViewCached(ViewIds.btnCake) as LinearLayout?)!!.setAlpha(0.6f)
                    (findViewCached(ViewIds.btnStory) as LinearLayout?)!!.setAlpha(0.6f)
                    (findViewCached(ViewIds.btnGallery) as LinearLayout?)!!.setAlpha(0.6f)
                    (findViewCached(ViewIds.btnSticker) as LinearLayout?)!!.setAlpha(0.6f)
                } else if (this.isPurchased) {
                    this.showStickerPanel()
                } else if (this.isVisible) {
                    this.showCakeList()
                } else {
                    (findViewCached(ViewIds.btnText) as LinearLayout?)!!.setAlpha(0.6f)
                    (findViewCached(ViewIds.btnCake) as LinearLayout?)!!.setAlpha(0.6f)
                    (findViewCached(ViewIds.btnStory) as LinearLayout?)!!.setAlpha(0.6f)
                    (findViewCached(ViewIds.btnGallery) as LinearLayout?)!!.setAlpha(0.6f)
                    (findViewCached(ViewIds.btnSticker) as LinearLayout?)!!.setAlpha(0.6f)
                }
            }
            R.id.icDone -> {
                // Done proceeds only when the stored text is non-empty; the !! throws if getText()
                // returns null. The fragment is hidden before updateTextSticker applies the text,
                // then the same priority as icClose picks the panel to restore.
                if (SettingsStore.getText()!!.length > 0) {
                    this.hideAddTextFragment()
                    this.updateTextSticker()
                    if (this.isPickingImage) {
                        (findViewCached(ViewIds.btnText) as LinearLayout?)!!.setAlpha(0.6f)
                        (findViewCached(ViewIds.btnCake) as LinearLayout?)!!.setAlpha(0.6f)
                        (findViewCached(ViewIds.btnStory) as LinearLayout?)!!.setAlpha(0.6f)
                        (findViewCached(ViewIds.btnGallery) as LinearLayout?)!!.setAlpha(0.6f)
                        (findViewCached(ViewIds.btnSticker) as LinearLayout?)!!.setAlpha(0.6f)
                    } else if (this.isPurchased) {
                        this.showStickerPanel()
                    } else if (this.isVisible) {
                        this.showCakeList()
                    } else {
                        (findViewCached(ViewIds.btnText) as LinearLayout?)!!.setAlpha(0.6f)
                        (findViewCached(ViewIds.btnCake) as LinearLayout?)!!.setAlpha(0.6f)
                        (findViewCached(ViewIds.btnStory) as LinearLayout?)!!.setAlpha(0.6f)
                        (findViewCached(ViewIds.btnGallery) as LinearLayout?)!!.setAlpha(0.6f)
                        (findViewCached(ViewIds.btnSticker) as LinearLayout?)!!.setAlpha(0.6f)
                    }
                } else {
                    Toast.makeText(this, "Add Some Text.", Toast.LENGTH_SHORT).show()
                }
            }
            R.id.clAddImage -> {
                this.openGallery()
            }
            R.id.btnGallery -> {
                this.openGallery()
            }
            R.id.btnCake -> {
                this.showCakeList()
            }
            R.id.btnStory -> {
                this.showStoryList()
            }
            R.id.btnText -> {
                this.showAddText()
            }
            R.id.btnColor -> {
                this.showTextPanel()
            }
            R.id.btnSticker -> {
                this.showStickerPanel()
            }
            // The button is disabled on tap and re-enabled only when the network check fails. On
            // success the handler returns with it still disabled. For example, with cakeSelected
            // true and a network available, openStore runs and the button stays disabled.
            R.id.btnMoreAPI -> {
                val viewById = findViewCached(ViewIds.btnMoreAPI) as LottieAnimationView?
                viewById!!.setEnabled(false)
                if (cakeSelected) {
                    if (NetworkUtil.isNetworkAvailable(this)) {
                        this.openStore()
                        return
                    }
                    val viewById2 = findViewCached(ViewIds.btnMoreAPI) as LottieAnimationView?
                    viewById2!!.setEnabled(true)
                    // A duration of 0 equals Toast.LENGTH_SHORT.
                    Toast.makeText(activity, "Please check internet connection", 0).show()
                    return
                }
                if (NetworkUtil.isNetworkAvailable(this)) {
                    this.openStory()
                    return
                }
                val viewById3 = findViewCached(ViewIds.btnMoreAPI) as LottieAnimationView?
                viewById3!!.setEnabled(true)
                Toast.makeText(activity, "Please check internet connection", 0).show()
            }
            R.id.cl_water_mark -> {
                // Tapping the watermark shows its dialog and also requests a rewarded video ad
                // through RewardVideoAds.
                this.showWatermarkDialog()
                RewardVideoAds.getInstance()!!.getRewardVideoAd(activity)
            }
            else -> return
        }
    }


}

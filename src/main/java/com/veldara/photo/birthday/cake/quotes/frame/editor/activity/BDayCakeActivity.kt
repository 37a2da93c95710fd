/*
 * Declares the state of a cake photo editor screen as an Android activity that extends
 * BaseActivity and acts as its own click and size listener. Its fields hold the editor's lists of
 * ids, paths, parameters and overlay items, the adapters and sheets that show them, flags for
 * loading, saving, purchase and reward state, and handles for ads, the database and a background
 * job. The companion object holds state that all instances share, plus a helper that turns an
 * asset path into a URL string.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Layout
import android.util.AttributeSet
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.percentlayout.widget.PercentLayoutHelper
import androidx.percentlayout.widget.PercentRelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import ads.manager.NativeAdManager
import app.NetworkUtil
import app.adapter.ColorAdapter
import app.adapter.StickerAdapter
import app.adapter.StickerAdapter2
import app.cake.resize.CakePresenter
import app.cake.resize.SizeListener
import app.cake.settings.DefaultCakeParams
import app.cake.settings.SettingsStore
import app.database.AdInitializer
import app.prefs.AppPrefs
import app.prefs.PrefsStore
import app.ui.viewext.hideView
import app.ui.viewext.showView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.image.gallery.imagepicker.ImagePicker
import com.image.gallery.imagepicker.model.Image
import com.network.utils.NetworkUtils
import com.veldara.photo.birthday.cake.quotes.frame.editor.Ad_Helper.RewardVideoAds
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.ViewIds
import com.veldara.photo.birthday.cake.quotes.frame.editor.activity.store.StoreActivity
import com.veldara.photo.birthday.cake.quotes.frame.editor.activity.store.StoryActivity
import com.veldara.photo.birthday.cake.quotes.frame.editor.adapter.StoryLiveAdapter
import com.veldara.photo.birthday.cake.quotes.frame.editor.categorys.CardCategorySheet
import com.veldara.photo.birthday.cake.quotes.frame.editor.custom.CustomFrameLayout
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.AppDatabase
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.NameCakePhoto
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.PhotoOnCakeModel
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.StoriesModel
import com.veldara.photo.birthday.cake.quotes.frame.editor.dialog.WatchAdDialogFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.AddTextFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.BottomSheetFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.BottomSheetFragmentDiscard
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.BottomSheetStoriesFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.mask.PorterShapeImageView
import com.veldara.photo.birthday.cake.quotes.frame.editor.model.PhotoOnCakeParam
import com.veldara.photo.birthday.cake.quotes.frame.editor.resize.SizeWatcher
import com.xiaopo.flying.sticker.BitmapStickerIcon
import com.xiaopo.flying.sticker.DeleteIconEvent
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.EditTextIconEvent
import com.xiaopo.flying.sticker.FlipHorizontallyEvent
import com.xiaopo.flying.sticker.Sticker
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.TextSticker
import com.xiaopo.flying.sticker.ZoomIconEvent
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.Serializable
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_bday_cake.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.veldara.photo.birthday.cake.quotes.frame.editor.activity.loadAssetCake as loadAssetCakeLists

/**
 * Implementing View.OnClickListener and SizeListener lets views and size callbacks be pointed
 * straight at this activity instance.
 */
class BDayCakeActivity : BaseActivity(), View.OnClickListener, SizeListener {

    /**
     * Must be non-null before setupColorList runs, or its !! throws NullPointerException.
     */
    var cakeIds: ArrayList<Int>? = null
    var resourceIds: ArrayList<Int>? = null
    var storyAdapter: StoryLiveAdapter? = null
    /**
     * Rebuilt by loadCakeParams with exactly ten entries, where index 0 holds default param 1 and
     * index 9 holds default param 10.
     */
    var cakeParams: ArrayList<PhotoOnCakeParam>? = null
    /**
     * When true, toggleCakeImage brings back the cake image and sticker view instead of trying to
     * save.
     */
    var cakeHidden: Boolean = false
    /**
     * Holds the pixel offset applied when the keyboard appeared, so the hide branch can apply the
     * same amount in reverse; zero means nothing is currently shifted.
     */
    var currentIndex = 0
    /**
     * Created in initViews and dereferenced with !! in saveFrameAndPreview, so initViews must run
     * before any save.
     */
    var dataLoader: PrefsStore? = null
    /**
     * A null value makes initViews2 show the add-image panel instead of a progress bar, and
     * loadPhoto passes it to Glide unchanged.
     * Path of the image the user added; while it is null, confirmSave shows a toast and never
     * opens the save dialog.
     */
    var imagePath: String? = null
    /**
     * Holds the storage root picked during the last save; later joined with a subfolder and
     * currentTitle to build the path handed to the viewer.
     */
    var cacheFile: File? = null
    var cakeAdapter: ColorAdapter? = null
    var addTextFragment: AddTextFragment? = null
    /**
     * Chooses the branch in updateTextSticker: false builds a new sticker, true updates the one
     * held in listener.
     */
    var isLoaded: Boolean = false
    /**
     * onClickBack checks this first: if the text editor is open, back closes it rather than
     * leaving the screen.
     */
    var addTextVisible: Boolean = false
    /**
     * While true, closing the text editor dims every toolbar button instead of restoring a panel,
     * and back does not offer the discard dialog.
     */
    var isPickingImage = false
    /**
     * Turned on by setupCakeAdapter; it selects the Story
     * folder over the Cake folder when saving.
     * Read by showWatchVideoDialog to choose between the story and cake wording of the unlock
     * prompt.
     * Only onClickBack uses this to reopen the story list; the close and done handlers have no
     * story branch.
     */
    var isStoryMode: Boolean = false
    /**
     * Read by the back, close and done handlers: when true and no image is being picked, they
     * reopen the sticker panel. showCakeList resets it to false.
     */
    var isPurchased: Boolean = false
    var isRewardGranted = false
    /**
     * Read by showTextPanel, which opens the colour list only when this holds a TextSticker.
     */
    var currentItem: Sticker? = null
    var categorySheet: CardCategorySheet? = null
    /**
     * Dismissed after a confirmed save if it is currently added to the fragment manager.
     */
    var storiesSheet: BottomSheetStoriesFragment? = null
    var shapeHelper: AdInitializer? = null
    var cakeAdapter2: StickerAdapter? = null
    /**
     * When this is null or empty, onclickStory takes its fallback branch instead of opening the
     * story panel.
     */
    var storiesList: ArrayList<StoriesModel>? = null
    var progressDialog: ProgressDialog? = null
    /**
     * While true, onclickStory with no stories shows "Please wait..." instead of launching.
     */
    var isSaving = false
    var receiver: Receiver? = null
    var adController: NativeAdManager? = null
    /**
     * Holds the job started by loadAssetCake, so the sticker listing can be referenced after
     * launch.
     * Cancelled in onDestroy so the job does not outlive the activity.
     */
    var coroutineJob: Job? = null
    var appDatabase: AppDatabase? = null
    /**
     * The ad picked in showWatermarkDialog; the ad callbacks compare it with the helper's static
     * slots to find which slot it came from.
     */
    private var rewardedAd: RewardedAd? = null
    var selectedIndex: Int = 0
    /**
     * True after openPhotoCakeMenu and false after openStickerMenu, so it tells which menu is
     * active.
     * Set true by showCakeList; the btnMoreAPI handler uses it to choose openStore (true) over
     * openStory (false).
     * Checked before isAdShown in resumePending, so a pending cake selection wins when both are
     * set.
     */
    var cakeSelected: Boolean = false
    /**
     * Reset to false whenever showCakeList runs.
     */
    var isAdShown: Boolean = false
    var isCropped: Boolean = false

    /**
     * Sticker image paths; openStickerMenu dereferences this with !!, so it must be filled before
     * that call.
     * Filled on the main thread by loadStickers with asset URLs, one per file in the stickers
     * folder, after that folder is listed on a background IO thread.
     */
    var imagePaths: ArrayList<String>? = null
    /**
     * Cake paths handed to StickerAdapter together with assetPaths; both must be non-null before
     * openPhotoCakeMenu runs.
     */
    var cakePaths: ArrayList<String>? = null
    var assetPaths: ArrayList<String>? = null
    var currentText: String? = null
    var isReady = false
    var sizeWatcher: SizeWatcher? = null
    var overlayManager: TextSticker? = null
    var overlayEditor: DrawableSticker? = null
     var cakeFonts: ArrayList<Sticker>? = null
    var stickerItems: ArrayList<Sticker>? = null
    /**
     * True while the cake list is the active panel. It starts true, so the cake list is the
     * default panel to restore.
     */
    // Its setter would clash with Activity.setVisible on the JVM.
    @set:JvmName("setCakeListVisible")
    var isVisible = true
    var frameIds: ArrayList<Int>? = null
    /**
     * Given this activity in onResume, given null in onPause, and released in onDestroy, so it
     * only holds the activity while the screen is in the foreground.
     */
    var presenter: CakePresenter? = null
    /**
     * Set to "img_" plus the current millisecond time and ".png" on each save, so repeated saves
     * produce distinct file names.
     */
    var currentTitle: String? = null
    var tabPosition: Int = 0
    /**
     * toggleCakeImage calls confirmSave whenever this is true, including when an earlier call set
     * it.
     */
    var isEdited = false
    /**
     * The sticker built on the first updateTextSticker call, kept so later calls change it in
     * place instead of adding another one.
     */
    var listener: TextSticker? = null
    var frameSource: DrawableSticker? = null
    var isTextSelected = false
    var selectedPosition = 0
    var isStickerMode = false
    private var isRewarded: Boolean = false
    private var isRewardPending = false
    private var isProcessing = false
    private var isPending = false

    /**
     * Created on the first findViewCached call and filled one id at a time.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Other names the pieces of this class and its helper files use for the fields above.
    val mPhotoCakeList get() = cakePaths
    val photoCakeList get() = cakePaths
    val photoThumbList get() = assetPaths
    val mCakeParamsList get() = cakeParams
    val cakeParamsList get() = cakeParams
    val mMainStoryList get() = storiesList
    val templatePicker get() = shapeHelper
    val adInitializer get() = shapeHelper
    val stickerPanel get() = cakeAdapter2
    val cardHolder get() = cakeAdapter
    val lastPath get() = imagePath
    val colorList get() = cakeIds
    val colorThumbList get() = frameIds
    val loadJob get() = coroutineJob
    val frameItems get() = cakeFonts
    val textItems get() = stickerItems
    val textSticker get() = listener
    val isActive get() = cakeSelected
    val isShared get() = isPickingImage
    val isRewardEarned get() = isTextSelected
    var isOpen: Boolean get() = isStoryMode; set(value) { isStoryMode = value }
    var isExported: Boolean get() = addTextVisible; set(value) { addTextVisible = value }
    var pageIndex: Int get() = selectedIndex; set(value) { selectedIndex = value }

    companion object {
        /**
         * Tag for the Log.d calls in the reward callback.
         */
        private const val TAG = "BDayCakeActivity"

        /**
         * Because it sits in the companion object, one value is shared by every instance and stays
         * set after an instance ends, unlike the instance field progressDialog.
         */
        var progressDialog2: ProgressDialog? = null

        // Builds a URL that points at a file inside the app's assets.
        fun toAssetUrl(path: String): String {
            return "file:///android_asset/$path"
        }
        fun getAssetPath(path: String): String = toAssetUrl(path)
        fun assetPath(path: String): String = toAssetUrl(path)

        // Static forms the pieces and helper files call.
        fun getLastPath(a: BDayCakeActivity) = a.imagePath
        fun getPresenter(a: BDayCakeActivity) = a.presenter
        fun getStoryAdapter(a: BDayCakeActivity) = a.storyAdapter
        fun getStoryList(a: BDayCakeActivity) = a.storiesList
        fun getCategorySheet(a: BDayCakeActivity) = a.categorySheet
        fun getStoriesSheet(a: BDayCakeActivity) = a.storiesSheet
        fun getDatabase(a: BDayCakeActivity) = a.appDatabase
        fun getAdInitializer(a: BDayCakeActivity) = a.shapeHelper
        fun setLoading(a: BDayCakeActivity, loading: Boolean) { a.isSaving = loading }
        fun onStoryLoadStart(a: BDayCakeActivity) = a.disableSaveButton()
        fun onStoryLoadEnd(a: BDayCakeActivity) = a.enableSaveButton()
        fun clearEditorState(a: BDayCakeActivity) = a.disableSaveButton()
        fun updateEditorState(a: BDayCakeActivity) = a.enableSaveButton()
        fun showRewardedAd(a: BDayCakeActivity, position: Int, ad: RewardedAd?) = a.showWatchVideoDialog(position, ad)
        fun refreshStories(a: BDayCakeActivity) { a.storyAdapter?.notifyDataSetChanged() }
        // A rewarded unlock is in progress while its dialog is open; offline, that dialog closes.
        fun isRewarded(a: BDayCakeActivity) = a.supportFragmentManager.findFragmentByTag("watch_dialog") != null
        fun handleOfflineReward(a: BDayCakeActivity) { (a.supportFragmentManager.findFragmentByTag("watch_dialog") as? DialogFragment)?.dismiss() }
        fun showCategoryDialog(a: BDayCakeActivity) {
            // The sheet's photo-on-cake pick goes to the editor like a pick from StoreActivity.
            a.categorySheet = CardCategorySheet(object : CardCategorySheet.CardSelectionListener {
                override fun dismiss() {}
                override fun onNameCakePhotoPicked(nameCakePhoto: NameCakePhoto) {}
                override fun onPhotoOnCakePicked(photoOnCakeModel: PhotoOnCakeModel) = a.loadCakeImage(photoOnCakeModel)
            }, 1)
            a.categorySheet!!.show(a.supportFragmentManager, "Card_Category_Dialog")
        }
    }

    // Other names the pieces and helper files call for the methods below.
    fun saveImage() = saveFrameAndPreview()
    fun showCakePanel() = showCakeList()
    fun showStoryList() = onclickStory()
    fun handleBackPress() = onClickBack()
    fun handlePhotoResultFallback() = loadPhoto()
    fun updateTextPanel() = showTextPanel()
    fun invokeA1Reward(position: Int, ad: RewardedAd?) = showWatchVideoDialog(position, ad)
    fun setRewardedAd(ad: RewardedAd?) { rewardedAd = ad }
    fun onShapeChanged() = disableSaveButton()
    fun onCakeLoaded() = enableSaveButton()
    fun updateOriginalImage() = enableSaveButton()
    fun onImageLoaded() = enableSaveButton()
    fun currentCakeUrl() = imagePath
    fun initCakeParams() = loadCakeParams()
    suspend fun awaitCakeSetup() = loadCakePhotos()
    fun initListeners() = setupStickerListener()
    fun initCakeList() = showCakeList()
    fun initPhotoList() = setupColorList()
    fun initBottomBar() = setupStickerIconsBasic()
    fun refreshCakeView() { cakeAdapter2?.notifyDataSetChanged() }
    fun finishCrop() {
        findViewById<StickerView>(R.id.stickerView).y()
        isCropped = false
    }
    // Chooses which follow-up a returning screen gets: the open story or cake list is refreshed.
    fun handleResult(resultPost: () -> Unit, resultPostRefresh: () -> Unit, resultRefresh: () -> Unit, resultEmpty: () -> Unit) = when {
        isStoryMode && storyAdapter != null -> resultPostRefresh()
        cakeSelected && cakeAdapter2 != null -> resultPost()
        storyAdapter != null -> resultRefresh()
        else -> resultEmpty()
    }

    /*
     * Watches for connectivity loss and, when the device is offline, closes the category and stories
     * bottom sheets and hands any active rewarded flow to offline handling. An inner receiver does
     * this by reading the enclosing activity's state. A companion holds one progress dialog slot
     * shared by all instances and builds asset URLs. A nested layout manager catches exceptions from
     * child layout so they do not propagate.
     */
    // Closes open sheets and the rewarded flow once the network is gone
    inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("BDayCakeActivity", "onReceive: ads ")

            // Only the offline case acts, so broadcasts that arrive while online do nothing beyond
            // the log line.
            if (!NetworkUtils.isOnline(context)) {
                try {
                    if (getCategorySheet(this@BDayCakeActivity) != null) {
                        // The `!!` relies on this second call returning the same non-null sheet
                        // that the check above saw.
                        val fragment: BottomSheetDialogFragment = getCategorySheet(this@BDayCakeActivity)!!
                        fragment.dismiss()
                    }
                    if (getStoriesSheet(this@BDayCakeActivity) != null) {
                        val fragment: BottomSheetDialogFragment = getStoriesSheet(this@BDayCakeActivity)!!
                        fragment.dismiss()
                    }
                    // The rewarded flow is handled only after both sheets have been dismissed, and
                    // only if no earlier step threw.
                    if (isRewarded(this@BDayCakeActivity)) {
                        handleOfflineReward(this@BDayCakeActivity)
                    }
                } catch (ex: Exception) {
                    // An exception here skips the remaining steps in the try block but keeps the
                    // receiver from crashing.
                    ex.printStackTrace()
                }
            }

        }
    }

    /**
     * Used for the sticker, text-colour and cake lists. It differs from the stock manager only in
     * how it handles exceptions during layout.
     */
    class CustomLinearLayoutManager : LinearLayoutManager {

        constructor(context: Context) : super(context)
        constructor(context: Context, set: AttributeSet?, i: Int, i2: Int) : super(context,set,i,i2) {}

        // Swallows layout errors instead of crashing the list
        override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
            try {
                super.onLayoutChildren(recycler, state)
            } catch (e: Exception) {
                // The failed pass is only printed to stderr, and no new layout is requested here.
                e.printStackTrace()
            }
        }
    }

    class AssetUrlHelper {
        fun toAssetUrl(
            path: String
        ): String {
            return "file:///android_asset/" + path + ""
        }
    }

    /*
     * Runs a cake photo editor screen with two menus. The cake menu lays a chosen cake image over a
     * masked user photo, and the sticker menu adds picked images as movable stickers. In the cake
     * menu, a click on a locked item goes through a rewarded-ad check. Any other click copies that
     * cake's percentage box into both the photo view and the add-image placeholder, swaps the mask
     * shape, then loads the cake and afterwards the last chosen photo. Flags such as cakeSelected and
     * isAdShown record which menu was opened last.
     */
    /**
     * Opens the cake menu, applies the first cake at once, fixes the frame's shape and then fills
     * the cake list.
     */
    fun openPhotoCakeMenu() {
        cakeSelected = true
        // Entering the cake menu resets both the ad flag and story mode.
        isAdShown = false
        isStoryMode = false
        val callback = object : StickerAdapter.ClickListener {
            override fun onItemClick(position: Int) {
                // Any exception from the lookups and casts below is caught at the end, so a failed
                // click only prints a stack trace and leaves the screen as it was.
                try {
                    if (mPhotoCakeList!!.size <= position) return
                    // An item counts as locked when isNew returns false and the "subscribed"
                    // preference is false, which is also its value when the preference was never
                    // stored.
                    if (!shapeHelper!!.isNew(mPhotoCakeList!![position]) && !AppPrefs.getBoolean(
                            mActivity,
                            "subscribed",
                            false)
                    ) {
                        // A locked item needs a network connection and a loaded rewarded ad.
                        // Otherwise a toast is shown and the cake stays unchanged.
                        if (NetworkUtils.isNetwork(mActivity))
                        {
                            if (RewardVideoAds.getInstance() != null) {
                                if (RewardVideoAds.getInstance()!!.getRewardVideoAd(mActivity) != null) {
                                    // invokeA1Reward receives the clicked position, so the reward
                                    // flow decides what happens to that item. The click handler
                                    // stops here.
                                    invokeA1Reward(position,
                                        RewardVideoAds.getInstance()!!.getRewardVideoAd(mActivity))
                                    return
                                }
                            }
                            Toast.makeText(mActivity,
                                    resources.getString(R.string.try_again_later),
                                    Toast.LENGTH_SHORT).show()
                            return
                        }
                        Toast.makeText(
                            mActivity, "Please check internet connection", Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    // While the new cake loads, the photo and cake are hidden and the progress bar
                    // is shown. The cake's load callback reverses this.
                    findViewById<PorterShapeImageView>(ViewIds.originalImage)!!.visibility = View.INVISIBLE
                    findViewById<ImageView>(ViewIds.cakeImage)!!.visibility = View.GONE
                    findViewById<ProgressBar>(ViewIds.progressLoadStory)!!.visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(ViewIds.clAddImage)!!.visibility = View.GONE
                    val size = mPhotoCakeList!!.size
                    var newPos = 0
                    // The loop runs over the photo-list size but indexes the params list. The last
                    // params entry whose name plus ".webp" appears in the clicked path wins. For
                    // example, the path "cakes/rose.webp" with names ["heart", "rose"] gives
                    // newPos 1. With no match, newPos stays 0 and the first params entry is used.
                    for (index in 0 until size) {
                        Log.d("BDayCakeActivity",
                                "openPhotoOnCake: $index ${mPhotoCakeList!!.size} ${mCakeParamsList!!.size}")
                        if (mPhotoCakeList!![position].contains(mCakeParamsList!![index].name + ".webp")) {
                            newPos = index
                        }
                    }
                    val photoOnCakeParam: PhotoOnCakeParam = mCakeParamsList!![newPos]

                    // The percentages are fractions of the PercentRelativeLayout parent. The cast
                    // requires the photo view to sit in such a layout.
                    val originalParams = (findViewById<PorterShapeImageView>(ViewIds.originalImage)!!
                            .layoutParams as PercentRelativeLayout.LayoutParams).percentLayoutInfo
                    Log.d("BDayCakeActivity",
                            "OnItemClicked: ${photoOnCakeParam.width} = ${photoOnCakeParam.height} = ${photoOnCakeParam.leftMargin} = ${photoOnCakeParam.topMargin}")
                    originalParams.widthPercent = photoOnCakeParam.width
                    originalParams.heightPercent = photoOnCakeParam.height
                    originalParams.leftMarginPercent = photoOnCakeParam.leftMargin
                    originalParams.topMarginPercent = photoOnCakeParam.topMargin

                    // The placeholder gets the same box as the photo, so it appears exactly where
                    // the photo will go.
                    val addImageParams = (findViewById<ConstraintLayout>(ViewIds.clAddImage)!!
                            .layoutParams as PercentRelativeLayout.LayoutParams).percentLayoutInfo
                    Log.d("BDayCakeActivity",
                            "OnItemClicked: ${photoOnCakeParam.width} = ${photoOnCakeParam.height} = ${photoOnCakeParam.leftMargin} = ${photoOnCakeParam.topMargin}")
                    addImageParams.widthPercent = photoOnCakeParam.width
                    addImageParams.heightPercent = photoOnCakeParam.height
                    addImageParams.leftMarginPercent = photoOnCakeParam.leftMargin
                    addImageParams.topMarginPercent = photoOnCakeParam.topMargin

                    // siShape is a drawable resource used as the photo's mask. onShapeChanged runs
                    // right after the mask is replaced.
                    findViewById<PorterShapeImageView>(ViewIds.originalImage)!!
                            .setSiShape(ContextCompat.getDrawable(mContext, photoOnCakeParam.siShape))
                    onShapeChanged()

                    findViewById<ConstraintLayout>(ViewIds.clAddImage)!!.visibility = View.GONE
                    // The photo reload is started only inside the cake's ready callback, so the
                    // cake image is loaded before the previous photo is requested.
                    Glide.with(mActivity)
                            .load(mPhotoCakeList!![position])
                            .into(object : CustomTarget<Drawable>() {
                                override fun onResourceReady(resource: Drawable,
                                                             transition: Transition<in Drawable>?) {
                                    // Put the last chosen photo back into the new cake's shape
                                    Glide.with(mActivity)
                                            .load(lastPath)
                                            .into(object : CustomTarget<Drawable>() {
                                                override fun onResourceReady(resource: Drawable,
                                                                             transition: Transition<in Drawable>?) {
                                                    findViewById<PorterShapeImageView>(
                                                            ViewIds.originalImage)!!.setImageDrawable(
                                                            resource)
                                                }

                                                override fun onLoadCleared(placeholder: Drawable?) {}
                                            })

                                    // onCakeLoaded runs as soon as the cake is ready, before the
                                    // photo load finishes.
                                    onCakeLoaded()

                                    findViewById<PorterShapeImageView>(ViewIds.originalImage)!!.visibility = View.VISIBLE
                                    findViewById<ImageView>(ViewIds.cakeImage)!!.visibility = View.VISIBLE
                                    // The add-image placeholder comes back only when no photo has
                                    // been chosen yet.
                                    if (lastPath == null) {
                                        findViewById<ConstraintLayout>(ViewIds.clAddImage)!!.visibility = View.VISIBLE
                                    }
                                    findViewById<ProgressBar>(ViewIds.progressLoadStory)!!.visibility = View.GONE
                                    findViewById<ImageView>(ViewIds.cakeImage)!!.setImageDrawable(resource)
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {}
                            })

                    // Runs right after the loads start, without waiting for them, so the new
                    // percentage boxes apply on the next layout pass.
                    findViewById<PorterShapeImageView>(ViewIds.originalImage)!!.requestLayout()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        //Default Choose First On Enter
        callback.onItemClick(0)


        // The frame's constraints are edited on a copy of the container's current constraints.
        val constraintLayout = findViewById<ConstraintLayout>(R.id.topViewContainer)

        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        // The transition must start before applyTo so the frame animates to its new size instead
        // of jumping.
        TransitionManager.beginDelayedTransition(constraintLayout)

        // Keep the frame at a 2:3 aspect ratio
        val frame = findViewById<CustomFrameLayout>(ViewIds.frame)!!
        // The "W," prefix makes the width follow the height. A frame 900 pixels tall therefore
        // becomes 600 pixels wide.
        constraintSet.setDimensionRatio(frame.id, "W,2:3")

        constraintSet.applyTo(constraintLayout)

        // The list is built after the first cake is applied and uses the same callback, so tapping
        // any row runs the same locked-item and layout steps.
        cakeAdapter2 = StickerAdapter(cakePaths!!, assetPaths!!, this, callback)

        findViewById<RecyclerView>(ViewIds.recycleCake)!!.adapter = cakeAdapter2
    }

    /**
     * Opens the sticker menu. Each tap loads the picked image and adds it to the StickerView as a
     * new sticker.
     */
    fun openStickerMenu() {
        // The ad flag is set to true here and cleared by openPhotoCakeMenu.
        isAdShown = true
        cakeSelected = false
        val stickerAdapter = StickerAdapter2(imagePaths!!, this) { position: Int ->
            Glide.with(mActivity)
                .load(imagePaths!![position])
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // frameSource always holds the most recently added sticker, and earlier
                        // stickers stay on the view. setupStickerIconsBasic runs after each
                        // addition.
                        frameSource = DrawableSticker(resource)
                        findViewById<StickerView>(ViewIds.stickerView)!!
                            .addSticker(frameSource!!)
                        findViewById<StickerView>(ViewIds.stickerView)!!.invalidate()
                        setupStickerIconsBasic()
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }
        // The safe calls mean that, without the sticker list in the layout, the menu only logs and
        // does nothing else.
        findViewById<RecyclerView>(ViewIds.recycleSticker)?.visibility = View.VISIBLE
        val recycleSticker = findViewById<RecyclerView>(ViewIds.recycleSticker)
        recycleSticker?.adapter = stickerAdapter
        Log.d("BDayCakeActivity", "openStickerMenu: ")
    }

    /*
     * Hosts the cake and story photo editor: the user picks a story template, places a photo and text,
     * and saves the composed frame as an image. The flow is initViews, which creates the preferences
     * store, then setupCakeAdapter, which switches to story mode and loads template images with Glide,
     * and finally saveFrameAndPreview, which draws the frame view to a bitmap, writes it to shared
     * storage and opens the viewer. The mode flag and preferences store are shared between these
     * steps, so story mode must be set before saving for the file to land in the Story folder.
     */
    /**
     * Creates the preferences store and receiver before initViews2 runs, so setup code that runs
     * afterwards can rely on both being present.
     */
    override fun initViews() {
        dataLoader = PrefsStore(this@BDayCakeActivity)
        receiver = Receiver()
        initViews2()
    }

    /**
     * Disables btnMoreAPI while saving and re-shows the watermark close icon only after the bitmap
     * has been drawn.
     */
    fun saveFrameAndPreview() {

        btnMoreAPI.isEnabled = false
        // Hidden before frame.draw so the icon does not appear in the captured image.
        ic_close_water_mark.hideView()

        originalImage.requestLayout()
        stickerView.y()
        currentTitle = "img_" + String.format("%d.png", System.currentTimeMillis())

        // The bitmap matches the frame view's current pixel size; for a 720 by 1280 frame that is
        // 720 x 1280 x 4 bytes, about 3.7 MB in ARGB_8888.
        val bitmap = Bitmap.createBitmap(frame.width, frame.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        frame.draw(canvas)

        val preview = bitmap
        SettingsStore.previewBitmap = preview

        // A JPEG copy at quality 100 is Base64-encoded into the preferences store, separate from
        // the file written below.
        val baos = ByteArrayOutputStream()
        preview?.compress(Bitmap.CompressFormat.JPEG, 100, baos)

        val base = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
        dataLoader!!.image = base
        // On API 30 and above the public Pictures directory is used; below that, the external
        // storage root is used. The Cake or Story subfolder is then created under it.
        cacheFile = if (Build.VERSION.SDK_INT >= 30) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        } else {
            Environment.getExternalStorageDirectory()
        }
        val myDir: File = if (!isStoryMode) {
            File(cacheFile?.absolutePath + "/Photo On Cake/Cake")
        } else {
            File(cacheFile?.absolutePath + "/Photo On Cake/Story")
        }
        myDir.mkdirs()
        val file = File(myDir, currentTitle)

        // A write error is printed, the watermark icon and btnMoreAPI are restored, and the method
        // returns without scanning the file or opening the viewer.
        try {
            FileOutputStream(file).use { out ->
                // The saved file is PNG-encoded at the same full size as the captured frame.
                preview.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ic_close_water_mark.showView()
            btnMoreAPI.isEnabled = true
            Toast.makeText(this, "Unable to save image", Toast.LENGTH_SHORT).show()
            return
        }

        scanMediaFile(file)

        ic_close_water_mark.showView()
        // The viewer path is rebuilt from cacheFile, the mode's subfolder and currentTitle, so it
        // matches the file written above; the result comes back under request code 200.
        if (!isStoryMode) {
            val intent = Intent(activity, ViewImageActivity::class.java)
            intent.putExtra("status", "simple")
            intent.putExtra("image", cacheFile.toString() + "/Photo On Cake/Cake/" + currentTitle)
            startActivityForResult(intent, 200)
        } else {
            val intent = Intent(activity, ViewImageActivity::class.java)
            intent.putExtra("status", "simple")
            intent.putExtra("image", cacheFile.toString() + "/Photo On Cake/Story/" + currentTitle)
            startActivityForResult(intent, 200)
        }
        dataLoader!!.isReloaded = true

    }

    /**
     * Broadcasts a media-scanner request for the file URI so the saved image can be picked up by
     * gallery apps.
     */
    fun scanMediaFile(photo: File) {
        val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val contentUri = Uri.fromFile(photo)
        scanIntent.data = contentUri
        sendBroadcast(scanIntent)
    }

    /**
     * Requires addTextFragment to be non-null. It re-enables the text button and restores the main
     * toolbar in place of the text toolbar and fragment container.
     */
    fun hideAddTextFragment() {
        btnText.isEnabled = true
        supportFragmentManager.beginTransaction().remove(addTextFragment!!).commitAllowingStateLoss()

        toolbar.visibility = View.VISIBLE
        addTextToolbar.visibility = View.GONE
        frmTextFragment.visibility = View.GONE
        addTextVisible = false
    }

    /**
     * Switches the editor into story mode and resets the selection and ad flags before wiring the
     * story list.
     */
    fun setupCakeAdapter() {
        isStoryMode = true
        cakeSelected = false
        isAdShown = false

        val onItemSelectedListener: StoryLiveAdapter.OnItemSelectedListener = object : StoryLiveAdapter.OnItemSelectedListener {
            override fun onItemSelected(position: Int, item: StoriesModel) {

                // Free items load at once. Premium items need a network connection and a loaded
                // rewarded ad, otherwise a toast is shown and nothing changes.
                if (!item.isPremium) {
                    originalImage.visibility = View.INVISIBLE
                    progressLoadStory.visibility = View.VISIBLE
                    cakeImage.visibility = View.INVISIBLE
                    // Saving stays disabled until a Glide load completes or is cleared, so a
                    // half-loaded template cannot be captured.
                    save_img.isEnabled = false
                    val params = originalImage.layoutParams as PercentRelativeLayout.LayoutParams
                    val percentInfo = params.a()
                    onStoryLoadStart(this@BDayCakeActivity)
                    Glide.with(this@BDayCakeActivity.activity).load(item.shapeImage).into(object : CustomTarget<Drawable?>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                            originalImage.setSiShape(resource)
                            save_img.isEnabled = true
                            // The item's width, height, left margin and top margin are copied as
                            // floats into the percent-layout info, and then into the add-image
                            // overlay, so the photo slot and its button line up with the template.
                            percentInfo.a = item.width.toFloat()
                            percentInfo.b = item.height.toFloat()
                            percentInfo.c = item.leftMargin.toFloat()
                            percentInfo.d = item.topMargin.toFloat()
                            originalImage.layoutParams = params
                            originalImage.requestLayout()

                            val addImageParams = clAddImage.layoutParams as PercentRelativeLayout.LayoutParams

                            val addImageInfo = addImageParams.a()
                            addImageInfo.a = item.width.toFloat()
                            addImageInfo.b = item.height.toFloat()

                            addImageInfo.c = item.leftMargin.toFloat()
                            addImageInfo.d = item.topMargin.toFloat()
                            originalImage.visibility = View.VISIBLE

                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            save_img.isEnabled = true
                            originalImage.visibility = View.VISIBLE
                        }
                    })

                    clAddImage.visibility = View.GONE
                    // The second load puts the template artwork into cakeImage. onStoryLoadEnd
                    // runs only on success, not when the load is cleared.
                    Glide.with(this@BDayCakeActivity.activity).load(item.image)
                        .into(object : CustomTarget<Drawable?>() {
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {


                                cakeImage.setImageDrawable(resource)
                                originalImage.requestLayout()

                                save_img.isEnabled = true
                                cakeImage.visibility = View.VISIBLE
                                // The add-image prompt appears only when getLastPath returns null.
                                if (getLastPath(this@BDayCakeActivity) == null)
                                    clAddImage.visibility = View.VISIBLE
                                progressLoadStory.visibility = View.GONE
                                onStoryLoadEnd(this@BDayCakeActivity)

                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                                cakeImage.visibility = View.VISIBLE
                                save_img.isEnabled = true
                                progressLoadStory.visibility = View.GONE
                            }
                        })

                } else if (NetworkUtil.isNetworkAvailable(this@BDayCakeActivity.activity)) {
                    // getRewardVideoAd is called twice: once to check for an ad and once to pass
                    // it to showRewardedAd along with the tapped position.
                    if (RewardVideoAds.instance != null && RewardVideoAds.instance!!.getRewardVideoAd(activity) != null) {
                        val rewardedAd = RewardVideoAds.instance!!.getRewardVideoAd(activity)
                        showRewardedAd(this@BDayCakeActivity, position, rewardedAd)
                    } else {
                        Toast.makeText(this@BDayCakeActivity.activity, resources.getString(R.string.try_again_later), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this@BDayCakeActivity.activity, "Please check your internet connection.", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Expects a non-empty list, because the first item is selected right away so the editor
        // opens with a template loaded.
        if (storiesList != null) {
            onItemSelectedListener.onItemSelected(0, storiesList!![0])
            val topViewContainer = findViewById<ConstraintLayout>(R.id.topViewContainer)
            val constraintSet = ConstraintSet()
            constraintSet.clone(topViewContainer)
            TransitionManager.beginDelayedTransition(topViewContainer)
            // Story frames use a fixed width-based aspect ratio
            constraintSet.setDimensionRatio(frame.id, "W,2:3.554")
            constraintSet.applyTo(topViewContainer)
        }

        // The adapter receives the same listener, so later taps follow the free, premium or
        // offline branches above.
        storyAdapter = StoryLiveAdapter(activity, onItemSelectedListener)
        recycleCake.adapter = storyAdapter
        if (storyAdapter != null)
            storyAdapter!!.setForegroundList(storiesList!!)

    }

    /**
     * Builds a title-less permission dialog with a transparent window background; OK opens the app
     * settings through openAppSettings and then closes the dialog.
     */
    fun showPermissionDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_permission)
        val window = dialog.window
        window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        val buttonCancel: Button = dialog.findViewById(R.id.btnCancel)
        buttonCancel.setOnClickListener { dialog.dismiss() }
        val buttonOk: Button = dialog.findViewById(R.id.btnOk)
        buttonOk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openAppSettings(activity)
                dialog.dismiss()
            }
        })
        window.setGravity(Gravity.CENTER)
        // The width comes from the whole screen's metrics, not from this window; on a 1080 px wide
        // display the dialog is 972 px wide.
        val width = (Resources.getSystem().displayMetrics.widthPixels * 0.9).toInt()

        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /*
     * Runs the birthday-cake editor screen: once storage permissions are confirmed, it routes the
     * toolbar and canvas clicks to this activity and locks premium cakes and stories behind rewarded
     * video ads. For a locked item, showWatchVideoDialog leads to showRewardedAdForItem. That method's
     * callback unlocks the item through templatePicker and refreshes the list adapter. It then sizes
     * the photo view and the add-image area to the item's percent geometry and reloads the photo, mask
     * and cake image with Glide. Each close or failure of an ad resets the matching primary or
     * secondary load state in RewardVideoAds and requests a new ad. showDiscardDialog asks the user to
     * confirm before the screen closes.
     */
    override fun initData() {

        // checkSelfPermission returns 0 (PackageManager.PERMISSION_GRANTED) only when a permission
        // is held. If either storage permission is missing, the user goes back to HomeActivity and
        // this screen finishes before any click listener is attached.
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != 0 || ContextCompat.checkSelfPermission(
                this,
                "android.permission.WRITE_EXTERNAL_STORAGE"
            ) != 0
        ) {
            startActivity(Intent(getActivity(), HomeActivity::class.java))
            finish()
        } else {
            // Every button, the back/save/done/close icons, the animated button, the add-image
            // area and the watermark all share this activity as their listener, so onClick tells
            // them apart by view id.
            findViewById<LinearLayout>(R.id.btnText).setOnClickListener(this)
            findViewById<LinearLayout>(R.id.btnCake).setOnClickListener(this)
            findViewById<LinearLayout>(R.id.btnStory).setOnClickListener(this)
            findViewById<LinearLayout>(R.id.btnGallery).setOnClickListener(this)
            findViewById<LinearLayout>(R.id.btnSticker).setOnClickListener(this)
            findViewById<ImageView>(R.id.back_img).setOnClickListener(this)
            findViewById<ImageView>(R.id.save_img).setOnClickListener(this)
            findViewById<ImageView>(R.id.icDone).setOnClickListener(this)
            findViewById<ImageView>(R.id.icClose).setOnClickListener(this)
            findViewById<LottieAnimationView>(R.id.btnMoreAPI).setOnClickListener(this)
            findViewById<ConstraintLayout>(R.id.clAddImage).setOnClickListener(this)
            findViewById<ConstraintLayout>(R.id.cl_water_mark).setOnClickListener(this)

        }
    }

    /**
     * Precondition: rewardedAd must be non-null, because the !! below throws otherwise. position
     * indexes mPhotoCakeList or mMainStoryList, depending on which branch the reward callback
     * takes.
     */
    fun showRewardedAdForItem(
        position: Int, rewardedAd: RewardedAd?
    ) {
        if (rewardedAd!!.isLoaded) {
            var adCallback: RewardedAdCallback = object : RewardedAdCallback() {
                override fun onRewardedAdOpened() {}
                override fun onRewardedAdClosed() {
                    // The ad is matched by reference against the primary slot. Any other ad is
                    // treated as the secondary one, and only that slot's state goes back to NONE
                    // so RewardVideoAds will load it again.
                    if (RewardVideoAds.primaryRewardedAd == rewardedAd) {
                        RewardVideoAds.getInstance()?.primaryLoadState = RewardVideoAds.State.NONE
                    } else {
                        RewardVideoAds.getInstance()?.secondaryLoadState = RewardVideoAds.State.NONE
                    }
                    RewardVideoAds.getInstance()?.getRewardVideoAd(getActivity())

                }

                override fun onUserEarnedReward(reward: RewardItem) {
                    // When isActive is true, the reward unlocks a cake from mPhotoCakeList.
                    // Otherwise it unlocks a story from mMainStoryList, and the same position is
                    // used as the index in either case.
                    if (this@BDayCakeActivity.isActive) {
                        templatePicker!!.unlockItem(mPhotoCakeList!![position])
                        if (stickerPanel != null) {
                            stickerPanel!!.notifyItemChanged(position)
                        }
                        RewardVideoAds.getInstance()?.getRewardVideoAd(getActivity())

                        // newPos ends as the last index whose param name appears inside the cake
                        // entry, or 0 if none does. Example: if names at indexes 1 and 4 both
                        // match, newPos is 4.
                        var newPos = 0
                        for (i in mCakeParamsList!!.indices) {
                            if (mPhotoCakeList!![position].contains(mCakeParamsList!![i].name)) {
                                newPos = i
                            }
                        }
                        val param: PhotoOnCakeParam = mCakeParamsList!![newPos]
                        val params: PercentRelativeLayout.LayoutParams =
                            findViewById<PorterShapeImageView>(R.id.originalImage).layoutParams as PercentRelativeLayout.LayoutParams
                        // The percent geometry is written straight into the existing LayoutParams.
                        // It has no visible effect until the requestLayout call at the end of this
                        // branch.
                        val info = params.percentLayoutInfo
                        info.widthPercent = param.width
                        info.heightPercent = param.height
                        info.leftMarginPercent = param.leftMargin
                        info.topMarginPercent = param.topMargin
                        val paramsOne: PercentRelativeLayout.LayoutParams =
                            findViewById<ConstraintLayout>(R.id.clAddImage).layoutParams as PercentRelativeLayout.LayoutParams
                        val infoOne = paramsOne.percentLayoutInfo
                        Log.d(
                            TAG,
                            "OnItemClicked: ${param.width} = ${param.height} = ${param.leftMargin} = ${param.topMargin}"
                        )
                        // The add-image area gets the same four values as the photo, so the tap
                        // target stays over the masked photo.
                        infoOne.widthPercent = param.width
                        infoOne.heightPercent = param.height
                        infoOne.leftMarginPercent = param.leftMargin
                        infoOne.topMarginPercent = param.topMargin
                        findViewById<PorterShapeImageView>(R.id.originalImage).setSiShape(
                            resources.getDrawable(param.siShape)
                        )
                        // The user's photo at lastPath is reloaded so it redraws inside the newly
                        // set mask shape.
                        Glide.with(getActivity()).load(lastPath).into(findViewById<PorterShapeImageView>(
                            R.id.originalImage))
                        Glide.with(getActivity()).load(mPhotoCakeList!![position]).into(findViewById<ImageView>(R.id.cakeImage))
                        findViewById<PorterShapeImageView>(R.id.originalImage).requestLayout()
                    } else {
                        Log.d(TAG, "onUserEarnedReward: ")
                        // The story's image is passed to unlockItem, whereas the cake branch
                        // passes the cake entry itself.
                        templatePicker!!.unlockItem(mMainStoryList!![position].image)
                        if (storyAdapter != null) {
                            // The premium flag is cleared only when storyAdapter exists, just
                            // before that row is redrawn.
                            mMainStoryList!![position].isPremium = false
                            storyAdapter!!.notifyItemChanged(position)
                        }
                        RewardVideoAds.getInstance()?.getRewardVideoAd(getActivity())
                        val paramModel: StoriesModel = mMainStoryList!!.get(position)
                        val params: PercentRelativeLayout.LayoutParams =
                            findViewById<PorterShapeImageView>(R.id.originalImage).layoutParams as PercentRelativeLayout.LayoutParams
                        val info = params.percentLayoutInfo
                        // StoriesModel geometry is converted with toFloat because
                        // PercentLayoutInfo fields are floats.
                        info.widthPercent = paramModel.width.toFloat()
                        info.heightPercent = paramModel.height.toFloat()
                        info.leftMarginPercent = paramModel.leftMargin.toFloat()
                        info.topMarginPercent = paramModel.topMargin.toFloat()
                        val paramsOne: PercentRelativeLayout.LayoutParams =
                            findViewById<ConstraintLayout>(R.id.clAddImage).layoutParams as PercentRelativeLayout.LayoutParams
                        val infoOne = paramsOne.percentLayoutInfo
                        infoOne.widthPercent = paramModel.width.toFloat()
                        infoOne.heightPercent = paramModel.height.toFloat()
                        infoOne.leftMarginPercent = paramModel.leftMargin.toFloat()
                        infoOne.topMarginPercent = paramModel.topMargin.toFloat()
                        Glide.with(getActivity()).load(lastPath).into(findViewById<PorterShapeImageView>(
                            R.id.originalImage))
                        // The mask arrives asynchronously through a CustomTarget, because
                        // setSiShape needs a Drawable rather than a view target. It can therefore
                        // be applied after the requestLayout below has already run.
                        Glide.with(getActivity()).load(paramModel.shapeImage).into(object :
                            CustomTarget<Drawable>() {
                            override fun onResourceReady(
                                resource: Drawable, transition: Transition<in Drawable>?
                            ) {
                                findViewById<PorterShapeImageView>(R.id.originalImage).setSiShape(
                                    resource
                                )
                            }

                            // Nothing is kept from the resource, so there is nothing to clear
                            // here.
                            override fun onLoadCleared(placeholder: Drawable?) {}
                        })
                        Glide.with(getActivity()).load(paramModel.image).into(findViewById<ImageView>(
                            R.id.cakeImage))
                        findViewById<PorterShapeImageView>(R.id.originalImage).requestLayout()
                    }
                }

                override fun onRewardedAdFailedToShow(errorCode: Int) {
                    // Reset the load state of whichever ad this was and request a new one.
                    if (RewardVideoAds.primaryRewardedAd == rewardedAd) {
                        RewardVideoAds.getInstance()?.primaryLoadState = RewardVideoAds.State.NONE
                    } else {
                        RewardVideoAds.getInstance()?.secondaryLoadState = RewardVideoAds.State.NONE
                    }
                    RewardVideoAds.getInstance()!!.getRewardVideoAd(getActivity())
                    Toast.makeText(getActivity(), "Please try again later.", Toast.LENGTH_SHORT).show()
                }
            }
            // The ad opens in this activity, and every outcome is reported to adCallback above.
            rewardedAd.show(getActivity(), adCallback)
        } else {
            // If the ad is not loaded, a new load is requested, so a later attempt may find one
            // ready.
            RewardVideoAds.getInstance()?.getRewardVideoAd(getActivity())
            Toast.makeText(getActivity(), "Please try again later.", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * The dialog checks isLoaded again on confirm, so an ad that lost its loaded state while the
     * sheet was open only produces a toast.
     */
    fun showWatchVideoDialog(
        position: Int,
        rewardedAd: RewardedAd?
    ) {
        // Only the description changes between modes; the title, buttons and icon stay the same.
        val description = if (this.isStoryMode) "Watch video to unlock story" else "Watch video to unlock cake"

        val dialog = BottomSheetFragment(
            resources.getString(R.string.watch_video),
            description,
            resources.getString(R.string.watch),
            resources.getString(R.string.cancel),
            R.drawable.ic_video,
            object : BottomSheetFragment.DialogActionListener {
                override fun onPositiveClick(bottomSheetDialog: BottomSheetFragment) {
                    bottomSheetDialog.dismiss()
                    if (rewardedAd!!.isLoaded()) {
                        showRewardedAdForItem(position, rewardedAd)
                    } else {
                        Toast.makeText(
                            getActivity(),
                            "Please try again later.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onNegativeClick(bottomSheetDialog: BottomSheetFragment) {
                    bottomSheetDialog.dismiss()
                }
            }
        )

        // The "watch_dialog" tag identifies this sheet within supportFragmentManager.
        dialog.show(supportFragmentManager, "watch_dialog")
    }

    /**
     * The positive "Discard" button closes the editor without saving. The negative "Continue"
     * button only dismisses the sheet and leaves the edit in place.
     */
    fun showDiscardDialog() {
        val dialog = BottomSheetFragmentDiscard(
            "DISCARD",
            "Your unsaved changes will be lost save changes before closing?",
            "Discard",
            "Continue",
            R.drawable.ic_dialog_discard,
            object : BottomSheetFragmentDiscard.DiscardListener {
                override fun onPositiveClick(bottomSheetDialog: BottomSheetFragmentDiscard) {
                    bottomSheetDialog.dismiss()
                    // The sheet is dismissed before finish() so the activity closes with no dialog
                    // still attached.
                    finish()
                }

                override fun onNegativeClick(bottomSheetDialog: BottomSheetFragmentDiscard) {
                    bottomSheetDialog.dismiss()
                }
            }
        )
        dialog.show(supportFragmentManager, "dialog")
    }

    /*
     * Runs an editing screen where a cake image is combined with a text sticker, saved after
     * confirmation, and freed of its watermark through a rewarded video ad or a premium screen. View
     * lookups go through findViewCached, so the sticker setup, save and watermark code share one map
     * of views. updateTextSticker reads the text, colour and font from SettingsStore and either builds
     * a new sticker or updates the one kept in listener, re-installing the sticker icons first. The
     * watermark flow picks an ad from RewardVideoAds, keeps it in rewardedAd, and its callbacks
     * compare that ad with the helper's primary and secondary slots to decide which slot to reset.
     */
    /**
     * Checks run in order: the cake image must already have a drawable, then imagePath must be
     * set; only then is the confirmation sheet shown.
     */
    fun confirmSave() {
        try {
            // The !! on the next line throws if the view is missing, and the catch block at the
            // end absorbs that and only prints the stack trace.
            val cakeImage = findViewCached(ViewIds.cakeImage) as ImageView?
            if (cakeImage!!.drawable != null) {

                if (imagePath == null) {
                    Toast.makeText(activity, "Please add any image", Toast.LENGTH_SHORT).show()
                    return
                }
                val bottomSheetDialogFragment = BottomSheetFragmentDiscard(
                    "SAVE", "Are you sure want to save this image?", "Cancel", "Save", R.drawable.ic_dialog_save, object : BottomSheetFragmentDiscard.DiscardListener {

                        // This callback only closes the sheet and leaves the image unsaved.
                        override fun onPositiveClick(bottomSheetDialo: BottomSheetFragmentDiscard) {
                            bottomSheetDialo.dismiss()
                        }

                        override fun onNegativeClick(bottomSheetDialog: BottomSheetFragmentDiscard) {
                            bottomSheetDialog.dismiss()
                            // The image is saved before any open category or stories sheet is
                            // closed, so those sheets stay up until saveImage has been called.
                            saveImage()
                            if (categorySheet != null && categorySheet!!.isAdded) {
                                categorySheet!!.dismiss()
                            }

                            if (storiesSheet != null && storiesSheet!!.isAdded) {
                                storiesSheet!!.dismiss()
                            }

                        }
                    })
                bottomSheetDialogFragment.show(
                    supportFragmentManager, "dialog"
                )
            } else {
                // A null drawable here means the cake image has not finished loading, so saving is
                // refused.
                Toast.makeText(this, "Please wait for load image", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openAppSettings(activity: Activity?) {
        // A null activity leaves the method with no effect.
        if (activity == null) {
            return
        }
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // Builds a URI such as "package:" followed by this app's package name, which the
        // details-settings action uses to pick the app.
        intent.data = Uri.parse("package:" + activity.packageName)
        // NEW_TASK opens settings in its own task, NO_HISTORY drops it from the back stack once
        // left, and EXCLUDE_FROM_RECENTS keeps it out of the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        activity.startActivity(intent)
    }

    /**
     * Installs three sticker icons built from the close, scale and flip drawables at the left-top,
     * right-bottom and right-top corners and the _12sdp size; setIcons replaces any icons set before.
     */
    fun setupStickerIconsBasic() {
        // Close Icon
        val closeIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp),
            BitmapStickerIcon.LEFT_TOP, resources.getDimension(R.dimen._12sdp)
        )
        closeIcon.E(DeleteIconEvent())

        // Scale Icon
        val scaleIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),
            BitmapStickerIcon.RIGHT_BOTTOM, resources.getDimension(R.dimen._12sdp)
        )
        scaleIcon.E(ZoomIconEvent())

        // Flip Icon
        val flipIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp),
            BitmapStickerIcon.RIGHT_TOP, resources.getDimension(R.dimen._12sdp)
        )
        flipIcon.E(FlipHorizontallyEvent())

        (findViewCached(ViewIds.stickerView) as StickerView?)!!.setIcons(Arrays.asList(closeIcon, scaleIcon, flipIcon))
        (findViewCached(ViewIds.stickerView) as StickerView?)!!.setBackgroundColor(Color.TRANSPARENT)
        (findViewCached(ViewIds.stickerView) as StickerView?)!!.E(false)
        (findViewCached(ViewIds.stickerView) as StickerView?)!!.D(true)
        (findViewCached(ViewIds.stickerView) as StickerView?)!!.invalidate()
    }

    /**
     * Same as setupStickerIconsBasic plus a fourth icon from ic_edit_sticker at the left-bottom corner,
     * so switching between the two methods adds or removes that icon.
     */
    fun setupStickerIconsWithEdit() {
        // Close Icon
        val closeIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(this,
                R.drawable.sticker_ic_close_white_18dp
            ),
            BitmapStickerIcon.LEFT_TOP, resources.getDimension(R.dimen._12sdp)
        )
        closeIcon.E(DeleteIconEvent())

        // Scale Icon
        val scaleIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(this,
                R.drawable.sticker_ic_scale_white_18dp
            ),
            BitmapStickerIcon.RIGHT_BOTTOM, resources.getDimension(R.dimen._12sdp)
        )
        scaleIcon.E(ZoomIconEvent())

        // Flip Icon
        val flipIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(this,
                R.drawable.sticker_ic_flip_white_18dp
            ),
            BitmapStickerIcon.RIGHT_TOP, resources.getDimension(R.dimen._12sdp)
        )
        flipIcon.E(FlipHorizontallyEvent())

        // Edit Icon
        val editIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(this, R.drawable.ic_edit_sticker),
            BitmapStickerIcon.LEFT_BOTTOM, resources.getDimension(
                R.dimen._12sdp
            )
        )
        // The icon list order is close, scale, flip, edit; each call builds new icon objects
        // rather than reusing earlier ones.
        editIcon.E(EditTextIconEvent())
        (findViewCached(ViewIds.stickerView) as StickerView?)!!.setIcons(Arrays.asList(closeIcon, scaleIcon, flipIcon, editIcon))
        (findViewCached(ViewIds.stickerView) as StickerView?)!!.setBackgroundColor(Color.TRANSPARENT)
        (findViewCached(ViewIds.stickerView) as StickerView?)!!.E(false)
        (findViewCached(ViewIds.stickerView) as StickerView?)!!.D(true)
        (findViewCached(ViewIds.stickerView) as StickerView?)!!.invalidate()
    }

    // Looks a view up by id once and keeps it for later calls.
    fun findViewCached(viewId: Int): View? {
        // Because the map is nullable and created lazily, the first lookup also allocates it.
        if (viewCache == null) viewCache = HashMap()
        // getOrPut treats a stored null as absent, so an id whose view is not found is searched
        // again on every call instead of being cached as missing.
        return viewCache!!.getOrPut(viewId) { findViewById<View>(viewId) }
    }

    /**
     * Re-installs the four icons, including edit, on every call, then creates or updates the
     * single sticker and redraws the view.
     */
    fun updateTextSticker() {
        setupStickerIconsWithEdit()
        if (!isLoaded) {
            // Transparent background and centre alignment are applied only here, at creation; the
            // update branch changes text, colour and font only.
            val sticker = TextSticker(this)
            sticker.G(ContextCompat.getDrawable(applicationContext, R.drawable.sticker_transparent_background)!!)
            sticker.H(SettingsStore.getText())
            sticker.J(SettingsStore.getTextColor())
            // Neon fonts ship in the assets, the others are files on disk.
            if (SettingsStore.getFontPath()!!.contains("fonts_neon")) {
                sticker.L(Typeface.createFromAsset(assets, SettingsStore.getFontPath()))
            } else {
                sticker.L(Typeface.createFromFile(SettingsStore.getFontPath()))
            }
            sticker.K(SettingsStore.getFontPath())
            sticker.I(Layout.Alignment.ALIGN_CENTER)
            sticker.F()
            // Saving the new sticker here is what lets the else branch reach it on later calls.
            listener = sticker
            (findViewCached(ViewIds.stickerView) as StickerView?)!!.a(sticker)
        } else {
            // Assumes listener was set by an earlier creation pass; the !! throws if it is still
            // null.
            listener!!.J(SettingsStore.getTextColor())
            listener!!.H(SettingsStore.getText())
            // Same font rule as at creation, so a font chosen from either source can replace the
            // current one.
            if (SettingsStore.getFontPath()!!.contains("fonts_neon")) {
                listener!!.L(Typeface.createFromAsset(assets, SettingsStore.getFontPath()))
            } else {
                listener!!.L(Typeface.createFromFile(SettingsStore.getFontPath()))
            }
            listener!!.K(SettingsStore.getFontPath())
            listener!!.F()
            (findViewCached(ViewIds.stickerView) as StickerView?)!!.B(listener)
        }
        (findViewCached(ViewIds.stickerView) as StickerView?)!!.invalidate()
    }


    /**
     * With cakeSelected true the cake panel opens; otherwise the sticker panel opens only when
     * isAdShown is true; with both false nothing happens.
     */
    fun resumePending() {
        if (cakeSelected) {
            showCakePanel()
        } else if (isAdShown) {
            showStickerPanel()
        }
    }

    /**
     * Takes the width first and the height second, as SizeListener declares; only the height (the
     * keyboard's) is used.
     */
    override fun onSizeChanged(width: Int, height: Int) {
        Log.d("BDayCakeActivity", "onKeyboardHeightChanged: ")
        val view = findViewById<View>(R.id.keyboard)
        val params: ConstraintLayout.LayoutParams
        params = view.layoutParams as ConstraintLayout.LayoutParams

        // Resizes the keyboard placeholder view to the reported height, for example 0 collapses it
        // and 600 makes it 600 pixels tall.
        params.height = height

        view.layoutParams = params
        // A height of zero is reported as keyboard hidden, any other value as shown together with
        // that height; the hidden call passes the placeholder's current top position.
        if (height != 0) {
            onKeyboardVisibilityChanged(true, height)
        } else {
            onKeyboardVisibilityChanged(false, view.top)
        }


    }

    /**
     * Opens a dialog whose callback receives a tag: "watchAd" runs the rewarded ad flow,
     * "subscribe" opens the premium screen, and any other tag just closes it.
     */
    fun showWatermarkDialog() {
        val dialog = WatchAdDialogFragment(
            "Remove Watermark", "Get PRO", "To Permanently Remove Watermark",
            R.drawable.ic_water_mark, "Watch Video Ad", "To Edit Image Without Watermark"
        ) { callerTag, dialogFragment ->
            when (callerTag) {
                "watchAd" -> {
                    try {
                        dialogFragment.dismiss()
                        Log.e("BDayCakeActivity", "closeWaterMark: ihhh")
                        // Network availability is checked before the ad helper is touched, so
                        // offline users only see the connection toast.
                        if (!NetworkUtil.isNetworkAvailable(activity)) {
                            Toast.makeText(
                                activity,
                                "Please check your internet connection.",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                            // The labelled return leaves only the dialog callback, not
                            // showWatermarkDialog.
                            return@WatchAdDialogFragment
                        }
                        if (RewardVideoAds.getInstance() == null) {
                            Toast.makeText(
                                activity,
                                resources.getString(R.string.try_again_later),
                                Toast.LENGTH_SHORT
                            ).show()
                            return@WatchAdDialogFragment
                        }
                        // getRewardVideoAd is called once for the null check and again for the
                        // value stored in rewardedAd.
                        if (RewardVideoAds.getInstance()!!.getRewardVideoAd(activity) != null) {
                            setRewardedAd(RewardVideoAds.getInstance()!!.getRewardVideoAd(activity))
                            if (getRewardedAd() != null) {
                                if (getRewardedAd()!!.isLoaded) {
                                    // The callbacks below clear the static slot that held this ad,
                                    // so the helper no longer holds it after a reward, close or
                                    // show failure.
                                    val adCallback: RewardedAdCallback = object : RewardedAdCallback() {
                                        override fun onUserEarnedReward(rewardItem: RewardItem) {

                                            (findViewCached(ViewIds.cl_water_mark) as ConstraintLayout).hideView()

                                            RewardVideoAds.getInstance()?.getRewardVideoAd(activity)

                                            if (RewardVideoAds.primaryRewardedAd == getRewardedAd()) {
                                                RewardVideoAds.primaryRewardedAd = null
                                            } else if (RewardVideoAds.secondaryRewardedAd == getRewardedAd()) {
                                                RewardVideoAds.secondaryRewardedAd = null
                                            }
                                        }

                                        override fun onRewardedAdClosed() {
                                            // The load state is reset before the slot is nulled,
                                            // because clearing the primary slot first would make
                                            // this comparison fall through to the secondary
                                            // branch.
                                            if (RewardVideoAds.primaryRewardedAd == getRewardedAd()) {
                                                RewardVideoAds.getInstance()?.primaryLoadState = RewardVideoAds.State.NONE
                                            } else {
                                                RewardVideoAds.getInstance()?.secondaryLoadState = RewardVideoAds.State.NONE
                                            }

                                            // Only the slot that held this exact ad object is
                                            // cleared; a slot holding a different ad is left
                                            // alone.
                                            if (RewardVideoAds.primaryRewardedAd == getRewardedAd()) {
                                                RewardVideoAds.primaryRewardedAd = null
                                            } else if (RewardVideoAds.secondaryRewardedAd == getRewardedAd()) {
                                                RewardVideoAds.secondaryRewardedAd = null
                                            }
                                            // Asks the helper for an ad again after the slots have
                                            // been cleared.
                                            RewardVideoAds.getInstance()?.getRewardVideoAd(activity)
                                        }

                                        override fun onRewardedAdOpened() {}
                                        // Resets state and slots in the same order as
                                        // onRewardedAdClosed, then asks for an ad again and tells
                                        // the user to retry.
                                        override fun onRewardedAdFailedToShow(i: Int) {
                                            if (RewardVideoAds.primaryRewardedAd == getRewardedAd()) {
                                                RewardVideoAds.getInstance()?.primaryLoadState = RewardVideoAds.State.NONE
                                            } else {
                                                RewardVideoAds.getInstance()?.secondaryLoadState = RewardVideoAds.State.NONE
                                            }
                                            if (RewardVideoAds.primaryRewardedAd == getRewardedAd()) {
                                                RewardVideoAds.primaryRewardedAd = null
                                            } else if (RewardVideoAds.secondaryRewardedAd == getRewardedAd()) {
                                                RewardVideoAds.secondaryRewardedAd = null
                                            }
                                            RewardVideoAds.getInstance()!!.getRewardVideoAd(activity)
                                            Toast.makeText(
                                                activity,
                                                "Please try again later.", Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                    // The ad is shown only when isLoaded is true, with the
                                    // callback above attached for this one showing.
                                    getRewardedAd()!!.show(activity, adCallback)
                                    Log.e(
                                        "BDayCakeActivity",
                                        "closeWaterMark: reerererer"
                                    )
                                }
                            } else {
                                // This branch runs when no ad is stored, so each slot is compared
                                // against null before the helper is asked again.
                                if (RewardVideoAds.primaryRewardedAd == getRewardedAd()) {
                                    RewardVideoAds.primaryRewardedAd = null
                                } else if (RewardVideoAds.secondaryRewardedAd == getRewardedAd()) {
                                    RewardVideoAds.secondaryRewardedAd = null
                                }

                                RewardVideoAds.getInstance()?.getRewardVideoAd(activity)
                                Toast.makeText(
                                    activity,
                                    "Please try again later.", Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            Toast.makeText(
                                activity,
                                resources.getString(R.string.try_again_later),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } catch (e: Exception) {
                    }
                }

                "subscribe" -> {
                    dialogFragment.dismiss()
                    // Closes the dialog first and then opens the premium screen on top of this
                    // activity.
                    startActivity(Intent(this@BDayCakeActivity, PremiumScreenActivity::class.java))
                }

                else -> dialogFragment.dismiss()
            }
        }
        dialog.show(supportFragmentManager, "watch_dialog")
    }

    /**
     * A disabled view does not deliver clicks, so the save icon ignores taps until
     * enableSaveButton is called.
     */
    fun disableSaveButton() {
        (findViewCached(ViewIds.save_img) as ImageView?)!!.isEnabled = false
    }

    fun enableSaveButton() {
        (findViewCached(ViewIds.save_img) as ImageView?)!!.isEnabled = true
    }


    /**
     * Runs pending finalizers and then requests collection twice; both gc calls are only requests
     * that the runtime may ignore.
     */
    fun forceGarbageCollect() {
        System.runFinalization()
        Runtime.getRuntime().gc()
        System.gc()
    }

    /**
     * Returns the ad last stored by the watermark flow, or null if none has been picked yet.
     */
    fun getRewardedAd(): RewardedAd? {
        return rewardedAd
    }

    /*
     * Drives a photo-on-cake editor screen. initViews2 disables saving, starts ad loading for
     * non-subscribers, gives each RecyclerView a horizontal layout manager, fills the ten default cake
     * parameters and starts a background coroutine that lists bundled sticker assets into imagePaths.
     * loadPhoto and showStory then fill the shaped photo view and the cake view through Glide. The
     * save button is disabled while a load is pending and enabled again in the Glide ready callbacks.
     * initViews2 must run before anything reads the lists it creates, because every later method
     * dereferences them with !!.
     */
    /**
     * Must be called once, after the content view is set. loadCakeParams and loadAssetCake run at
     * the end because they rely on the lists created above them.
     */
    fun initViews2() {
        // Saving stays off until an image has loaded. The ready callbacks in loadPhoto and
        // showStory turn it back on.
        findViewById<ImageView>(R.id.save_img)!!.isEnabled = false

        shapeHelper = AdInitializer(activity)
        adController = NativeAdManager.getInstance(context)

        // The key defaults to false, so a missing preference counts as not subscribed and the ads
        // are requested.
        if (!AppPrefs.instance.getBoolean(
                activity,
                "subscribed",
                false
            )
        ) {
            RewardVideoAds.getInstance()!!.getRewardVideoAd(this)
            adController?.loadAd()
        }


        storiesList = ArrayList()

        appDatabase = AppDatabase.getInstance(context)
        progressDialog = ProgressDialog(context)
        if (progressDialog != null) {
            progressDialog!!.setMessage("Please wait...")
        }
        if (progressDialog != null) {
            // The dialog is only configured as non-cancellable here and is never shown in this
            // code.
            progressDialog!!.setCancelable(false)
        }

        presenter = CakePresenter(this)
        // post delays measureLayout until the parent has been through a layout pass, so it sees
        // real sizes instead of zero.
        findViewById<ConstraintLayout?>(R.id.parentLayout)?.let { parentLayout ->
            parentLayout.post {
                getPresenter(this)?.measureLayout()

            }
        }

        addTextFragment = AddTextFragment()

        // The thumbnail list uses the stock manager, so a layout exception there is not caught the
        // way it is in the other three lists.
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        layoutManager.scrollToPosition(0)
        findViewById<RecyclerView>(R.id.thumbListView)!!.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.thumbListView)!!.setHasFixedSize(true)

        cakeFonts = ArrayList()


        stickerItems = ArrayList()


        // No photo chosen yet: the spinner is hidden and the add-image panel is offered.
        // loadCakeParams later in this method makes the spinner visible again.
        if (imagePath == null) {
            findViewById<ProgressBar>(R.id.progressLoadStory)!!.visibility = View.GONE

            findViewById<ConstraintLayout>(R.id.clAddImage)!!.visibility = View.VISIBLE

        }
        cakeIds = ArrayList()
        frameIds = ArrayList()

        // These lists must exist before loadAssetCake at the end, because loadStickers appends to
        // imagePaths.
        imagePaths = ArrayList()
        cakePaths = ArrayList()
        assetPaths = ArrayList()


        // Each RecyclerView gets its own manager instance, because a layout manager can only be
        // attached to one RecyclerView at a time.
        val gridlayoutManager = CustomLinearLayoutManager(this)
        gridlayoutManager.orientation = LinearLayoutManager.HORIZONTAL

        findViewById<RecyclerView>(R.id.recycleSticker)!!.let { recyclerView->
            recyclerView.layoutManager = gridlayoutManager
        }


        val colorM = CustomLinearLayoutManager(this@BDayCakeActivity)
        colorM.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.recycletextColor)!!.let { recycled ->
            recycled.layoutManager = colorM
        }

        val colorManager = CustomLinearLayoutManager(this@BDayCakeActivity)
        colorManager.orientation = LinearLayoutManager.HORIZONTAL

        findViewById<RecyclerView>(R.id.recycleCake)!!.let { recycledView->
            recycledView.layoutManager = colorManager
        }

        loadCakeParams()
        loadAssetCake()


    }

    /**
     * Returns immediately. The asset listing finishes later on a background thread, so imagePaths
     * may still be empty right after this call.
     */
    fun loadAssetCake() {
        coroutineJob = GlobalScope.launch {
            loadCake()
        }
    }

    suspend fun loadCake() {
        // Moves the asset directory listing off the main thread.
        withContext(Dispatchers.IO) {
            loadStickers()
        }
    }

    /**
     * Puts the screen into a loading state, with the photo hidden, the spinner shown and saving
     * disabled, and then replaces any earlier cakeParams with a fresh list of the ten defaults.
     */
    fun loadCakeParams() {
        findViewById<PorterShapeImageView>(R.id.originalImage)!!.visibility = View.GONE
        findViewById<ProgressBar>(R.id.progressLoadStory)!!.visibility = View.VISIBLE
        disableSaveButton()

        cakeParams = ArrayList<PhotoOnCakeParam>()
        cakeParams!!.add(DefaultCakeParams.getDefaultCakeParam1())
        cakeParams!!.add(DefaultCakeParams.getDefaultCakeParam2())
        cakeParams!!.add(DefaultCakeParams.getDefaultCakeParam3())
        cakeParams!!.add(DefaultCakeParams.getDefaultCakeParam4())
        cakeParams!!.add(DefaultCakeParams.getDefaultCakeParam5())
        cakeParams!!.add(DefaultCakeParams.getDefaultCakeParam6())
        cakeParams!!.add(DefaultCakeParams.getDefaultCakeParam7())
        cakeParams!!.add(DefaultCakeParams.getDefaultCakeParam8())
        cakeParams!!.add(DefaultCakeParams.getDefaultCakeParam9())
        cakeParams!!.add(DefaultCakeParams.getDefaultCakeParam10())
    }

    fun loadPhoto() {
        try {
            findViewById<ConstraintLayout?>(R.id.clAddImage)?.visibility = View.GONE
            findViewById<ProgressBar?>(R.id.progressLoadStory)?.visibility = View.VISIBLE
            findViewById<PorterShapeImageView?>(R.id.originalImage)?.visibility = View.GONE
            // Checked after the visibility changes, so a finishing activity still shows the
            // spinner. It returns before Glide.with, which rejects an activity that is already
            // destroyed.
            if (isFinishing) return
            Log.d("BDayCakeActivity", "loadPhoto: $imagePath")
            Glide.with(activity).load(imagePath).listener(GlideLoadListener()).into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(dr: Drawable, transition: Transition<in Drawable>?) {
                    // The callback reverses the loading state: the gallery button is re-enabled,
                    // the spinner is hidden, and the drawable is shown before saving is enabled.
                    findViewById<LinearLayout?>(R.id.btnGallery)?.isEnabled = true
                    findViewById<ProgressBar?>(R.id.progressLoadStory)?.visibility = View.GONE
                    findViewById<PorterShapeImageView?>(R.id.originalImage)?.apply {
                        setImageDrawable(dr)
                    }
                    findViewById<PorterShapeImageView?>(R.id.originalImage)?.visibility = View.VISIBLE
                    findViewById<ImageView?>(R.id.save_img)?.isEnabled = true
                    updateEditorState(this@BDayCakeActivity)
                }

                // Nothing is cleared, so the last drawable stays on the view after Glide releases
                // the target.
                override fun onLoadCleared(placeholder: Drawable?) {
                    //empty
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    fun loadStickers() {
        try {
            val strArr = assets.list("stickers")
            Log.d("BDayCakeActivity", "loadSticker: " + strArr!!.size)
            val length = strArr.size
            val found = ArrayList<String>()
            var i = 0
            while (i < length) {
                found.add(toAssetUrl("stickers/" + strArr[i]))
                i++
            }
            runOnUiThread { imagePaths?.addAll(found) }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    /**
     * Works on a copy taken before posting, so changes the caller makes to its model afterwards do
     * not reach the posted block. A null model makes the posted block do nothing.
     */
    fun showStory(storiesModel1: StoriesModel?) {
        val storiesModel = storiesModel1?.copy()
        findViewById<PorterShapeImageView>(R.id.originalImage).post {
            if (storiesModel != null) {
                findViewById<PorterShapeImageView>(R.id.originalImage)!!.visibility = View.INVISIBLE
                findViewById<ProgressBar>(R.id.progressLoadStory)!!.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.cakeImage)!!.visibility = View.INVISIBLE
                findViewById<LottieAnimationView>(R.id.btnMoreAPI)!!.isEnabled = true
                // Called with -1 each time a story is shown.
                if (getStoryAdapter(this@BDayCakeActivity) != null) {
                    getStoryAdapter(this@BDayCakeActivity)!!.updateSelection(-1)
                }
                // The cast only succeeds while originalImage sits inside a PercentRelativeLayout.
                // Otherwise it throws a ClassCastException.
                val layoutParam = findViewById<PorterShapeImageView>(R.id.originalImage)!!
                    .layoutParams as PercentRelativeLayout.LayoutParams
                // Read now but changed only in the shape callback. The change takes effect when
                // the layout params are set again and requestLayout runs.
                val percentLayoutInfo: PercentLayoutHelper.PercentLayoutInfo = layoutParam.percentLayoutInfo
                // Saving is disabled after clearEditorState, and the image callback below turns it
                // back on.
                clearEditorState(this@BDayCakeActivity)
                findViewById<ImageView>(R.id.save_img)!!.isEnabled = false

                findViewById<ConstraintLayout>(R.id.clAddImage)!!.visibility = View.GONE
                Glide.with(activity).load(storiesModel.shapeImage).into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        findViewById<PorterShapeImageView>(R.id.originalImage)!!.setSiShape(resource)
                        // Percent layout values are fractions of the parent, so a width of 0.6
                        // makes the photo 60% of the parent's width.
                        percentLayoutInfo.widthPercent = storiesModel.width.toFloat()
                        percentLayoutInfo.heightPercent = storiesModel.height.toFloat()
                        percentLayoutInfo.leftMarginPercent = storiesModel.leftMargin.toFloat()
                        percentLayoutInfo.topMarginPercent = storiesModel.topMargin.toFloat()
                        findViewById<PorterShapeImageView>(R.id.originalImage)!!
                            .layoutParams = layoutParam
                        findViewById<PorterShapeImageView>(R.id.originalImage)!!.requestLayout()
                        val clAddPhotoParams =
                            findViewById<ConstraintLayout>(R.id.clAddImage)!!.layoutParams as PercentRelativeLayout.LayoutParams
                        // The add-image panel gets the same fractions as the photo, so the two
                        // cover the same area.
                        val percentLayoutInfoclAddPhoto: PercentLayoutHelper.PercentLayoutInfo = clAddPhotoParams.percentLayoutInfo
                        percentLayoutInfoclAddPhoto.widthPercent = storiesModel.width.toFloat()
                        percentLayoutInfoclAddPhoto.heightPercent = storiesModel.height.toFloat()
                        percentLayoutInfoclAddPhoto.leftMarginPercent = storiesModel.leftMargin.toFloat()
                        percentLayoutInfoclAddPhoto.topMarginPercent = storiesModel.topMargin.toFloat()
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        //empty
                    }
                })

                // Runs alongside the shape load above. Either one can finish first, so this
                // callback does not depend on the shape being applied.
                Glide.with(activity).load(storiesModel.image).into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        // With no last path, the user is asked to add a photo. Otherwise that
                        // photo is loaded again into the shaped view.
                        if (getLastPath(this@BDayCakeActivity) == null ) {
                            findViewById<ProgressBar>(R.id.progressLoadStory)!!.visibility = View.GONE

                            findViewById<ConstraintLayout>(R.id.clAddImage)!!.visibility = View.VISIBLE
                            updateEditorState(this@BDayCakeActivity)
                        } else {
                            Glide.with(activity).load(getLastPath(this@BDayCakeActivity)).into(object : CustomTarget<Drawable>() {
                                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                    findViewById<ProgressBar>(R.id.progressLoadStory)!!.visibility = View.GONE

                                    updateEditorState(this@BDayCakeActivity)
                                    findViewById<PorterShapeImageView>(R.id.originalImage)!!
                                        .setImageDrawable(resource)
                                    findViewById<PorterShapeImageView>(R.id.originalImage)
                                        .visibility = View.VISIBLE
                                    findViewById<PorterShapeImageView>(R.id.originalImage)!!
                                        .requestLayout()
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {
                                    //empty
                                }
                            })
                        }
                        // Runs in both branches, so the cake image appears and saving is enabled
                        // before the nested last-path load completes.
                        findViewById<ImageView>(R.id.cakeImage)!!.setImageDrawable(resource)
                        findViewById<ImageView>(R.id.cakeImage)!!.visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.save_img)!!.isEnabled = true
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        //empty
                    }
                })

            }
        }
    }

    /*
     * Sets up a cake photo editing screen. It loads a cake picture and its photo mask from a
     * PhotoOnCakeModel, and it moves the sticker layer out from under the soft keyboard. loadCakeImage
     * starts two independent Glide requests. The shape request sets the mask and sizes the photo slot
     * from the model's percent values. The image request shows the cake, then either restores lastPath
     * into the slot or just refreshes it. currentIndex carries the sticker offset from a
     * keyboard-shown call to the next keyboard-hidden call.
     */
    // Shifts the stickers up while the keyboard covers them and back down once it hides
    fun onKeyboardVisibilityChanged(keyboardVisible: Boolean, keyboardHeight: Int) {
        Log.d("BDayCakeActivity", "onKeyboardVisibilityChanged: $keyboardVisible")
        val stickerView = listener ?: return // Nothing to move without a sticker
        if (keyboardVisible) {
            val parentHeight = findViewById<ConstraintLayout>(R.id.parentLayout).bottom
            val mainBottomHeight = findViewById<ConstraintLayout>(R.id.mainbottom).height
            // Subtracts the bottom bar and a third of layoutMain from the parent's bottom edge.
            // For example, 2000 - 300 - 900/3 gives 1400.
            val adjustedParentHeight = (parentHeight - mainBottomHeight) - (findViewById<ConstraintLayout>(R.id.layoutMain).height / 3)
            val visibleHeight = adjustedParentHeight - findViewById<CustomFrameLayout>(R.id.frame).bottom
            // Continuing the example, a frame bottom of 1200 leaves visibleHeight 200, so an 800
            // px keyboard gives moveDistance 600.
            val moveDistance = keyboardHeight - visibleHeight
            val stickerBottom = stickerView.m().bottom
            // Moves only when the sticker bottom is past moveDistance; otherwise currentIndex
            // stays 0 and the hide branch does nothing.
            if (stickerBottom > moveDistance) {
                // With a sticker bottom of 700 and moveDistance 600, this gives 700 - 580 = 120.
                // The 20 px margin adds to the shift, and the view is moved by -120.
                currentIndex = stickerBottom.toInt() - (moveDistance - 20)
                findViewById<StickerView>(R.id.stickerView).u(0, -currentIndex)
            }
        } else {
            // Reverses only a shift that was actually applied, then clears it so repeated hide
            // events do not move the view again.
            if (currentIndex != 0) {
                findViewById<StickerView>(R.id.stickerView).u(0, currentIndex)
                currentIndex = 0
            }
        }
    }


    /**
     * Shows the progress bar and hides the mask and cake until the cake image arrives. The mask
     * and slot geometry come from a separate shape request that may finish first or last.
     */
    fun loadCakeImage(item: PhotoOnCakeModel?) {
        // Hide other views while loading
        findViewById<PorterShapeImageView>(R.id.originalImage).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.cakeImage).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progressLoadStory).visibility = View.VISIBLE
        item?.let {
            findViewById<ConstraintLayout>(R.id.clAddImage).visibility = View.GONE
        }
        findViewById<LottieAnimationView>(R.id.btnMoreAPI).isEnabled = true
        // Clears the sticker selection, since a new cake is being shown.
        cakeAdapter2!!.setSelectedPosition(-1)

        // Reads the percent layout info once, before the request starts, so the shape callback can
        // edit it and assign the same params back.
        val percentLayoutParams1 = findViewById<PorterShapeImageView>(R.id.originalImage).layoutParams as PercentRelativeLayout.LayoutParams
        val percentLayoutInfoView1 = percentLayoutParams1.percentLayoutInfo



        // Keeps saving off while the cake loads.
        disableSaveButton()
        findViewById<ConstraintLayout>(R.id.clAddImage).visibility = View.GONE

        Glide.with(getActivity())
            .load(item!!.shapeImage)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    findViewById<PorterShapeImageView>(R.id.originalImage).setSiShape(resource)
                    // Copies the model's width, height, left margin and top margin straight into
                    // the percent fields. This places the photo slot relative to the cake
                    // container.
                    percentLayoutInfoView1.widthPercent = item.width.toFloat()
                    percentLayoutInfoView1.heightPercent = item.height.toFloat()
                    percentLayoutInfoView1.leftMarginPercent = item.leftMargin.toFloat()
                    percentLayoutInfoView1.topMarginPercent = item.topMargin.toFloat()

                    findViewById<PorterShapeImageView>(R.id.originalImage).layoutParams = percentLayoutParams1
                    findViewById<PorterShapeImageView>(R.id.originalImage).requestLayout()

                    val scParams = findViewById<ConstraintLayout>(R.id.clAddImage).layoutParams as PercentRelativeLayout.LayoutParams
                    val scPerc = scParams.percentLayoutInfo

                    scPerc.widthPercent = item.width.toFloat()
                    scPerc.heightPercent = item.height.toFloat()
                    scPerc.leftMarginPercent = item.leftMargin.toFloat()
                    scPerc.topMarginPercent = item.topMargin.toFloat()

                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })

        // The listener only reacts to failures. Returning false from either method lets Glide go
        // on to the target as usual.
        Glide.with(getActivity())
            .load(item.image)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    findViewById<ProgressBar>(R.id.progressLoadStory).visibility = View.GONE
                    // Shows the message only when the device is offline. It then makes the adapter
                    // click and select position 0, so the editor falls back to that entry.
                    if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "Please check internet connection", Toast.LENGTH_SHORT).show()
                        cakeAdapter2!!.listener.onItemClick(0)
                        cakeAdapter2!!.setSelectedPosition(0)
                    }
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }
            })
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    findViewById<ConstraintLayout>(R.id.clAddImage).visibility = View.VISIBLE

                    // With no stored path, the slot is just refreshed. Otherwise clAddImage stays
                    // hidden and the stored image is loaded into the mask view first.
                    if (lastPath==null){
                        updateOriginalImage()
                    }
                    else{
                        findViewById<ConstraintLayout>(R.id.clAddImage).visibility = View.GONE
                        val drawableRequestBuilder: RequestBuilder<Drawable?> = Glide.with(getActivity())
                            .load(lastPath)


                        drawableRequestBuilder.into(object :
                            CustomTarget<Drawable?>() {
                            override fun onResourceReady(
                                resource: Drawable,
                                transition: Transition<in Drawable?>?
                            ) {
                                // Sets the stored picture into the masked view before
                                // updateOriginalImage and the relayout, so both see the new
                                // drawable.
                                findViewById<PorterShapeImageView>(R.id.originalImage).setImageDrawable(
                                    resource
                                )
                                updateOriginalImage()
                                findViewById<PorterShapeImageView>(R.id.originalImage).requestLayout()
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {

                            }
                        })
                    }
                    // These run right away and do not wait for the nested lastPath request, so the
                    // cake can show before the restored photo arrives.
                    findViewById<PorterShapeImageView>(R.id.originalImage).visibility =
                        View.VISIBLE
                    findViewById<ImageView>(R.id.cakeImage).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.progressLoadStory).visibility = View.GONE

                    // The cake drawable is set only here, after the loader is hidden. A failed
                    // load never reaches this point, so the cake view stays hidden.
                    findViewById<ImageView>(R.id.cakeImage).setImageDrawable(resource)
                    findViewById<PorterShapeImageView>(R.id.originalImage).requestLayout()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    /*
     * Runs the birthday cake editor screen, where stickers on a canvas are tracked as the current
     * selection and the tool buttons and panels are shown or dimmed to match. setupStickerListener
     * hooks one callback object into stickerView, and each callback updates shared fields such as
     * currentItem, listener, frameSource and the reward and panel flags that other callbacks read.
     * onActivityResult sends results from the image picker, cake picker and story picker into the
     * matching loader, re-enabling buttons when a pick is cancelled. Back presses all go through
     * handleBackPress.
     */
    override fun onBackPressed() {
        handleBackPress()
    }

    /**
     * Registers one listener on stickerView, so its callbacks share this activity's fields and the
     * last assignment to currentItem, listener or frameSource wins.
     */
    fun setupStickerListener() {
        stickerView!!.F(object : StickerView.b {
            override fun a(sticker: Sticker) {
            }

            override fun b(sticker: Sticker) {
            }

            override fun c() {
                // Only acts when isRewardEarned is set: it clears the panel flags, dims all five
                // tool buttons to 0.6 alpha and hides every option list.
                if (isRewardEarned) {
                    isVisible = false
                    isOpen = false
                    isPurchased = false
                    btnText!!.setAlpha(0.6f)
                    btnCake!!.setAlpha(0.6f)

                    btnStory!!.setAlpha(0.6f)
                    btnGallery!!.setAlpha(0.6f)
                    btnSticker!!.setAlpha(0.6f)

                    layoutCakeList!!.setVisibility(View.GONE)
                    layoutMainLists!!.setVisibility(View.GONE)
                    recycletextColor!!.setVisibility(View.GONE)
                    thumbListView!!.setVisibility(View.GONE)
                    recycleSticker!!.setVisibility(View.GONE)
                }
            }

            override fun d(sticker: Sticker) {
            }


            // Every sticker passed here becomes the current item and is appended to frameItems.
            // Drawable stickers are also appended to textItems, and a text sticker becomes
            // listener with the colour picker reset to black.
            override fun e(sticker: Sticker) {
                currentItem = sticker

                frameItems!!.add(sticker)

                if (sticker is DrawableSticker) {
                    textItems!!.add(sticker)
                }

                if (sticker is TextSticker) {
                    listener = sticker
                    cardHolder!!.setSelectedColor(Color.BLACK)

                }
            }

            // Same reset as c, except that isRewardGranted is cleared here as well.
            override fun f(sticker: Sticker) {
                if (isRewardEarned) {
                    isVisible = false
                    isOpen = false
                    isRewardGranted = false
                    isPurchased = false
                    btnText!!.setAlpha(0.6f)
                    btnCake!!.setAlpha(0.6f)

                    btnStory!!.setAlpha(0.6f)
                    btnGallery!!.setAlpha(0.6f)
                    btnSticker!!.setAlpha(0.6f)

                    layoutCakeList!!.setVisibility(View.GONE)
                    layoutMainLists!!.setVisibility(View.GONE)
                    recycletextColor!!.setVisibility(View.GONE)
                    thumbListView!!.setVisibility(View.GONE)
                    recycleSticker!!.setVisibility(View.GONE)
                }
            }

            // Returns at once while isShared is set. The sticker must be a TextSticker, because
            // the cast throws for any other kind.
            override fun g(sticker: Sticker) {
                if (isShared) return
                addTextFragment =
                    AddTextFragment.newInstance((sticker as TextSticker).C(), sticker.E(), sticker.B())

                // isLoaded is cleared before the button highlights change and set again only once
                // the text fragment is about to be attached.
                isLoaded = false

                // Only the text button is shown at full alpha, which marks text editing as the
                // active tool.
                btnText!!.setAlpha(1f)
                btnCake!!.setAlpha(0.6f)

                btnStory!!.setAlpha(0.6f)
                btnGallery!!.setAlpha(0.6f)
                btnSticker!!.setAlpha(0.6f)

                isLoaded = true
                supportFragmentManager.beginTransaction().apply {
                    add(R.id.frmTextFragment, addTextFragment!!)
                    commit()
                }

                // The text fragment container is shown and the main toolbar swapped for the text
                // toolbar; INVISIBLE keeps the toolbar's layout space while hidden.
                frmTextFragment.setVisibility(View.VISIBLE)
                isExported = true
                toolbar!!.setVisibility(View.INVISIBLE)
                addTextToolbar!!.setVisibility(View.VISIBLE)
            }

            override fun h(handlingSticker: Sticker) {
                // no-op
            }

            override fun i(sticker: Sticker) {
                // no-op
            }

            // After this callback exactly one of listener and frameSource is set, depending on
            // whether the sticker is text or drawable.
            override fun j(sticker: Sticker) {
                currentItem = sticker
                if (sticker is TextSticker) {
                    setupStickerIconsWithEdit()

                    listener = sticker
                    frameSource = null
                    // A text sticker whose text is exactly "Hello" is passed to H with an empty
                    // string before being handed to stickerView.B.
                    if (listener!!.C() == "Hello") sticker.H("")
                    stickerView!!.B(sticker)
                    // Forces a redraw so the change to the sticker shows at once.
                    stickerView!!.invalidate()

                } else {
                    setupStickerIconsBasic()
                    frameSource = sticker as DrawableSticker?
                    listener = null

                }
            }

            // For text, the sticker's A value is stored in pageIndex and its B value is loaded
            // into the colour picker, so the picker reflects the selected sticker. The text panel
            // only refreshes when isRewardEarned is set.
            override fun k(sticker: Sticker) {
                currentItem = sticker
                if (sticker is TextSticker) {
                    listener = sticker as TextSticker?
                    setupStickerIconsWithEdit()

                    pageIndex = listener!!.A()
                    Log.d("BDayCakeActivity", "onStickerClicked: Alpha${pageIndex}")
                    cardHolder!!.setSelectedColor(listener!!.B())

                    if (isRewardEarned) updateTextPanel()
                } else {
                    frameSource = (sticker as DrawableSticker?)
                    setupStickerIconsBasic()
                    // For a drawable sticker under isRewardEarned, all tool buttons are dimmed and
                    // the colour list is hidden, since colour applies only to text.
                    if (isRewardEarned) {
                        btnText!!.setAlpha(0.6f)
                        btnCake!!.setAlpha(0.6f)

                        btnStory!!.setAlpha(0.6f)
                        btnGallery!!.setAlpha(0.6f)
                        btnSticker!!.setAlpha(0.6f)

                        recycletextColor!!.setVisibility(View.GONE)
                    }

                }

            }

        })
    }

    @Deprecated("Deprecated in Java")
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cleared first so that any result, including a cancel, ends the picking state before the
        // branches below run.
        isPickingImage = false
        disableSaveButton()

        // Only a successful pick with data reaches the ad; every other request code or result
        // falls to the outer else, which re-enables the gallery and save buttons.
        if (requestCode == 103 && resultCode == RESULT_OK && data != null) {
            val images =
                data.getParcelableArrayListExtra<Image>("ImagePickerImages")
            if (images != null) {
                // Only the first selected image is used.
                imagePath = images[0].path
                // All four ad outcomes call handlePhotoResultFallback, so the photo is handled the
                // same way whether the ad shows, fails or is dismissed.
                showAdmobAd(
                    {
                        handlePhotoResultFallback()
                    }, {
                        handlePhotoResultFallback()

                    }, {
                        handlePhotoResultFallback()
                    }, {
                        handlePhotoResultFallback()
                    })
            } else {

                if (requestCode == 103 && resultCode == RESULT_CANCELED) {
                    btnGallery!!.setEnabled(true)
                    save_img!!.setEnabled(true)
                }
            }
        } else {
            isPickingImage = false
            btnGallery!!.setEnabled(true)
            save_img!!.setEnabled(true)

        }

        if (requestCode == 200) {
            btnMoreAPI.setEnabled(true)
            save_img!!.setEnabled(true)

        }

        // The "model" extra is cast with as?, so a missing extra, null data or a value of another
        // type all reach loadCakeImage as null.
        if (requestCode == 5001) {
            if (resultCode == RESULT_OK) {
                // New Cake
                val photoOnCakeModel = if (data != null) {
                    data.getSerializableExtra("model") as Serializable?
                } else {
                    null
                }
                loadCakeImage(photoOnCakeModel as? PhotoOnCakeModel)
            } else {
                Log.d("BDayCakeActivity", "onActivityResult: cancel")
                // A cancelled cake pick re-enables btnMoreAPI so the user can open the picker
                // again.
                btnMoreAPI!!.setEnabled(true)
            }

        } else if (requestCode == 5002) {
            // -1 is the value of RESULT_OK, so this matches the check used for 5001.
            if (resultCode == -1) {
                val savedStoryModel = if (data != null) {
                    data.getSerializableExtra("model") as Serializable?
                } else {
                    null
                }
                showStory(savedStoryModel as? StoriesModel)
            } else {
                Log.d("BDayCakeActivity", "onActivityResult: cancel")
                btnMoreAPI!!.setEnabled(true)
            }
        }

        // The open cake or story list is refreshed for what the returning screen changed.
        BDayCakeOnActivityResultCallbacks(this).invoke()
        // Called last, after this activity has handled the result.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /*
     * Runs the cake photo editor screen. Its bottom panels (cake list, story list, text editor,
     * sticker panel) switch in response to clicks, and boolean flags record which panel is active. The
     * back, close and done handlers read those flags in a fixed order of priority to decide which
     * panel to restore after the text editor closes. Lifecycle callbacks attach and detach the
     * presenter (onResume/onPause) and register and unregister the connectivity receiver
     * (onStart/onStop). onDestroy releases the ad, job and presenter, then drops every reference.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The photo picked on Home arrives as the picker's extra or in the selected_image
        // preference, which is taken once so that a later plain start doesn't reuse it.
        imagePath = intent.getParcelableArrayListExtra<Image>("ImagePickerImages")?.firstOrNull()?.path
            ?: PrefsStore(this).let { prefs -> prefs.selectedImage.also { prefs.setSelectedImage(null) } }
        setContentView(R.layout.activity_bday_cake)
        if (isFinishing) return
        // Keyboard height changes reach onSizeChanged; the cakes, colours and lists load after.
        sizeWatcher = SizeWatcher(this).also { it.listener = this; it.start() }
        coroutineJob = lifecycleScope.launch { loadAssetCakeLists() }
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
        sizeWatcher?.close()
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
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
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
                    Toast.makeText(activity, "Please check internet connection", Toast.LENGTH_SHORT).show()
                    return
                }
                if (NetworkUtil.isNetworkAvailable(this)) {
                    this.openStory()
                    return
                }
                val viewById3 = findViewCached(ViewIds.btnMoreAPI) as LottieAnimationView?
                viewById3!!.setEnabled(true)
                Toast.makeText(activity, "Please check internet connection", Toast.LENGTH_SHORT).show()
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

    /*
     * Drives the editor screen's bottom toolbar, where each handler sets a group of shared mode flags
     * and shows one list in the shared list area while hiding the others. Those flags are isVisible,
     * isStoryMode, isCropped, isTextSelected and isPurchased, and each panel method resets the other
     * panels' flags before setting its own. Every handler dims the five toolbar buttons to 0.6 alpha
     * and raises only the active one to 1. The store and story screens open for a result under request
     * codes 5001 and 5002. setupColorList must run after cakeIds is filled, because it dereferences
     * that list with !!.
     */
    /**
     * Opens the text colour list only when currentItem is a TextSticker and the sticker view has a
     * handling sticker. A null currentItem fails the first check and falls through to the toast.
     */
    fun showTextPanel() {
        val sticker = currentItem
        if (sticker is TextSticker) {
            val stickerViewObj = findViewById<StickerView>(R.id.stickerView)
            if (stickerViewObj.handlingSticker != null) {
                hideAddTextFragment()
                isVisible = false
                isCropped = false
                isStoryMode = false
                isTextSelected = true
                isPurchased = false
                // All five buttons are dimmed, so no toolbar button looks active while the colour
                // list shows.
                findViewById<LinearLayout>(R.id.btnText).alpha = 0.6f
                findViewById<LinearLayout>(R.id.btnCake).alpha = 0.6f
                findViewById<LinearLayout>(R.id.btnStory).alpha = 0.6f
                findViewById<LinearLayout>(R.id.btnGallery).alpha = 0.6f
                findViewById<LinearLayout>(R.id.btnSticker).alpha = 0.6f
                findViewById<ConstraintLayout>(R.id.layoutMainLists).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.thumbListView).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.layoutCakeList).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recycletextColor).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recycleSticker).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.mainbottom).visibility = View.VISIBLE
                // Returning here skips the toast, which both failed checks reach.
                return
            }
        }
        Toast.makeText(activity, "Select text first.", Toast.LENGTH_SHORT).show()
    }


    /**
     * The gallery button is disabled and isPickingImage is set before the picker opens, so a
     * second tap cannot start another pick.
     */
    fun openGallery() {
        isPickingImage = true
        findViewById<LinearLayout>(R.id.btnGallery).isEnabled = false
        // Any crop state is handled through finishCrop before the picker opens, not after.
        if (isCropped) finishCrop()
        hideAddTextFragment()

        // Configures and opens the image picker
        val picker = ImagePicker.with(this)
        picker.setFolderMode(true)
        picker.setFolderTitle("Album")
        picker.setMultipleMode(false)
        picker.setMaxSize(1)
        picker.setSpanCount(10)
        picker.setBackgroundColor("#ffffff")
        picker.setFreeStyleCrop(true)
        picker.setRequestCode(103)
        picker.setShowGrid(true)
        picker.start()
    }

    /**
     * Starts the store with cakeType 1 under request code 5001. If starting fails, btnMoreAPI is
     * set enabled again so the user can retry.
     */
    fun openStore() {
        try {
            val intent = Intent(this, StoreActivity::class.java)
            intent.putExtra("cakeType", 1)
            startActivityForResult(intent, 5001)
        } catch (e: Exception) {
            e.printStackTrace()
            findViewById<LottieAnimationView>(R.id.btnMoreAPI).isEnabled = true
        }
    }

    /**
     * Same pattern as openStore, using request code 5002 and no extras.
     */
    fun openStory() {
        try {
            val intent = Intent(context, StoryActivity::class.java)
            startActivityForResult(intent, 5002)
        } catch (e: Exception) {
            e.printStackTrace()
            findViewById<LottieAnimationView>(R.id.btnMoreAPI).isEnabled = true
        }
    }

    /**
     * Chooses one of three actions in this order: restore a hidden cake, leave crop mode, or start
     * a save. Example: with cakeHidden false and isCropped true, only the second branch runs and
     * clears isCropped, so the next call reaches the save branch.
     */
    fun toggleCakeImage() {
        if (cakeHidden) {
            // show hidden cake image
            findViewById<ImageView>(R.id.cakeImage).visibility = View.VISIBLE
            findViewById<StickerView>(R.id.stickerView).visibility = View.VISIBLE
            cakeHidden = false
            // Puts the drawable background back on the parent layout when the cake is shown again.
            findViewById<ConstraintLayout>(R.id.parentLayout).setBackgroundResource( R.drawable.bg)
            findViewById<LinearLayout>(R.id.btnText).alpha = 0.6f
            findViewById<LinearLayout>(R.id.btnCake).alpha = 0.6f
            findViewById<LinearLayout>(R.id.btnGallery).alpha = 0.6f
            findViewById<LinearLayout>(R.id.btnSticker).alpha = 0.6f
            findViewById<LinearLayout>(R.id.btnStory).alpha = 0.6f
            resumePending()
        } else if (isCropped) {
            findViewById<StickerView>(R.id.stickerView).y()
            isCropped = false
            findViewById<LinearLayout>(R.id.btnText).alpha = 0.6f
            findViewById<LinearLayout>(R.id.btnCake).alpha = 0.6f
            findViewById<LinearLayout>(R.id.btnGallery).alpha = 0.6f
            findViewById<LinearLayout>(R.id.btnSticker).alpha = 0.6f
            findViewById<LinearLayout>(R.id.btnStory).alpha = 0.6f
            resumePending()
        } else {
            // Without WRITE_EXTERNAL_STORAGE, the permission is requested with code 3254 and
            // isEdited is left unchanged. The save below then runs only if isEdited was already
            // true.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    3254
                )
            } else {
                isEdited = true
            }
            if (isEdited) confirmSave()
        }
    }

    /**
     * Offline, this shows a toast and returns before any flag or view changes.
     */
    fun onclickStory() {
        if (!NetworkUtil.isOnline(this)) {
            Toast.makeText(
                activity,
                "Please Check your internet connection",
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        Log.d("BDayCakeActivity", "onclickStory: ")
        val stories = storiesList
        // Only a non-empty story list opens the panel, and here the story button alone goes to
        // full alpha.
        if (stories != null && stories.size > 0) {


            // Clears every other panel's flags, including cakeSelected and isAdShown, before story
            // mode is entered.
            hideAddTextFragment()
            isStoryMode = true
            isVisible = false
            isCropped = false
            isPurchased = false
             isTextSelected = false
            cakeSelected = false
            isAdShown = false

            findViewById<ConstraintLayout>(R.id.layoutCakeList).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.layoutMainLists).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recycletextColor).visibility = View.GONE
            findViewById<RecyclerView>(R.id.thumbListView).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recycleSticker).visibility = View.GONE
            findViewById<LinearLayout>(R.id.btnText).alpha = 0.6f
            findViewById<LinearLayout>(R.id.btnStory).alpha = 1f
            findViewById<LinearLayout>(R.id.btnCake).alpha = 0.6f
            findViewById<LinearLayout>(R.id.btnGallery).alpha=0.6f
            findViewById<LinearLayout>(R.id.btnSticker).alpha = 0.6f
            // The cake list adapter is set only after the cake list is visible and the other lists
            // are hidden.
            setupCakeAdapter()

            findViewById<ConstraintLayout>(R.id.mainbottom).visibility = View.VISIBLE

        } else {
            if (!isSaving) {
                GlobalScope.launch {
                    BDayCakeStoryLoader(this@BDayCakeActivity).loadStories()
                }
            } else {
                Toast.makeText(activity, "Please wait...", Toast.LENGTH_SHORT).show()
            }

        }
    }


    /**
     * Disables the text button and hides every list, including the colour list, so only the text
     * fragment and its toolbar remain.
     */
    fun showAddText() {
        findViewById<LinearLayout>(R.id.btnText).isEnabled = false
        findViewById<LinearLayout>(R.id.btnText).alpha = 1f
        findViewById<LinearLayout>(R.id.btnCake).alpha = 0.6f
        findViewById<LinearLayout>(R.id.btnStory).alpha = 0.6f
        findViewById<LinearLayout>(R.id.btnGallery).alpha = 0.6f
        findViewById<LinearLayout>(R.id.btnSticker).alpha = 0.6f
        findViewById<ConstraintLayout>(R.id.layoutCakeList).visibility = View.GONE
        findViewById<RecyclerView>(R.id.recycleSticker).visibility = View.GONE
        findViewById<RecyclerView>(R.id.thumbListView).visibility = View.GONE
        findViewById<RecyclerView>(R.id.recycletextColor).visibility = View.GONE
        // Setting isCropped here makes the next toggleCakeImage take its second branch and clear
        // it.
        isCropped = true
        isLoaded = false
        // Stops at the first text sticker; the result is not used further
        for (i in findViewById<StickerView>(R.id.stickerView).stickers.indices) {
            if (findViewById<StickerView>(R.id.stickerView).stickers[i] is TextSticker) {
                break
            }
        }
        // A new fragment is created on every call with null, null and -1, and added rather than
        // replaced into frmTextFragment.
        addTextFragment = AddTextFragment.newInstance(null,null, -1)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.frmTextFragment, addTextFragment!!)
        // commit is asynchronous, so the fragment may not be attached yet when the container
        // becomes visible below.
        transaction.commit()

        findViewById<FrameLayout>(R.id.frmTextFragment).visibility = View.VISIBLE

        addTextVisible = true
        // INVISIBLE rather than GONE keeps the toolbar's space while addTextToolbar is shown in
        // its place.
        findViewById<RelativeLayout>(R.id.toolbar).visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(R.id.addTextToolbar).visibility = View.VISIBLE

    }


    /**
     * Unlike the other panels, this sets isPurchased to true, and it calls openStickerMenu only
     * after the sticker list is visible.
     */
    fun showStickerPanel() {
        hideAddTextFragment()
        isVisible = false
        isStoryMode = false
        isCropped = false
        isTextSelected = false
        isPurchased = true
        findViewById<LinearLayout>(R.id.btnText)?.alpha = 0.6f
        findViewById<LinearLayout>(R.id.btnCake)?.alpha = 0.6f
        findViewById<LinearLayout>(R.id.btnStory)?.alpha = 0.6f
        findViewById<LinearLayout>(R.id.btnGallery)?.alpha = 0.6f
        findViewById<LinearLayout>(R.id.btnSticker).alpha = 1f
        findViewById<ConstraintLayout>(R.id.layoutMainLists).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.thumbListView).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.layoutCakeList).visibility = View.GONE
        findViewById<RecyclerView>(R.id.recycletextColor).visibility = View.GONE
        findViewById<RecyclerView>(R.id.recycleSticker).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.mainbottom).visibility = View.VISIBLE
        openStickerMenu()
    }

    /**
     * Builds the colour adapter over cakeIds and attaches it to the text colour list. Each tap
     * recolours textSticker and invalidates the sticker view so the new colour is drawn.
     */
    fun setupColorList() {
        val listener = object : ColorAdapter.ColorClickListener {
            override fun onColorClick(colorCode: Int) {
                // With no textSticker, a tap does nothing.
                if (textSticker != null) {
                    // A code of -1 is turned into Color.BLACK, and any other code is passed on as
                    // the colour.
                    if (colorCode != -1) {
                        textSticker!!.J(colorCode)
                        findViewById<StickerView>(R.id.stickerView).invalidate()
                    } else {
                        textSticker!!.J(Color.BLACK)
                        findViewById<StickerView>(R.id.stickerView).invalidate()
                    }
                }
            }
        }
        cakeAdapter = ColorAdapter(cakeIds!!, this, listener, false)
        findViewById<RecyclerView>(R.id.recycletextColor).adapter = cakeAdapter
    }
}

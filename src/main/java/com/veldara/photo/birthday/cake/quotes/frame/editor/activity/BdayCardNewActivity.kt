/*
 * Runs a birthday-card editor: the user puts a card background or cake image into the cakeImage
 * view, adds text and image stickers on a StickerView, and saves the drawn frame as a PNG.
 * Start-up runs initViews, then initViewsAndLists, which builds empty lists and launches runTask;
 * the companion bridge gives that coroutine the private loaders and adapter setup. Mode flags and
 * button alpha values hold which bottom panel is open; the show* methods reset them together, and
 * handleBack, icClose and icDone read them to reopen a panel. Locked backgrounds and cakes open
 * only when AdInitializer reports them unlocked or the "subscribed" preference is set, or after a
 * rewarded ad. Saving runs onSaveClicked, then the storage permission, then showSaveSheet, then
 * saveStickerImage, then ViewImageActivity.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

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
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.text.Layout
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
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.common.view.utils.extensions.hideView
import com.common.view.utils.extensions.showView
import com.connectivity.internet.check.util.NetworkUtil
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.veldara.photo.birthday.cake.quotes.frame.editor.Ad_Helper.RewardVideoAds
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.activity.store.StoreActivity
import app.adapter.CakeAdapter
import app.adapter.ColorAdapter
import app.adapter.StickerAdapter2
import com.veldara.photo.birthday.cake.quotes.frame.editor.categorys.CardCategorySheet
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.NameCakePhoto
import app.database.AdInitializer
import com.veldara.photo.birthday.cake.quotes.frame.editor.dialog.WatchAdDialogFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.AddTextFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.BottomSheetFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.BottomSheetFragmentDiscard
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.ScrollableBottomSheet
import com.veldara.photo.birthday.cake.quotes.frame.editor.resize.SizeWatcher as KeyboardController
import app.cake.resize.SizeListener as OnSizeChanged
import app.prefs.AppPrefs
import app.prefs.PrefsStore
import app.cake.settings.SettingsStore
import com.xiaopo.flying.sticker.BitmapStickerIcon
import com.xiaopo.flying.sticker.ColorIconEvent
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
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements View.OnClickListener so that every button wired in initData goes through onClick. It
 * implements OnSizeChanged so the keyboard controller can report a height to onSizeChanged, but
 * only while onResume has attached it as listener.
 */
class BdayCardNewActivity : BaseActivity(), View.OnClickListener, OnSizeChanged {

    /**
     * Built in initViews. saveStickerImage writes to it twice: once with the Base64 JPEG of the
     * finished card and once with the reloaded flag.
     */
    private lateinit var uploader: PrefsStore
    /**
     * Assigned only inside saveStickerImage, where the SDK level picks it. It is also used to
     * build the image path handed to ViewImageActivity, so it must be set before that intent is
     * created.
     */
    private lateinit var saveDirectory: File
    /**
     * Stays null until setupColorAdapter runs from the start-up task. The sticker callbacks e and
     * k dereference it with !!, so those callbacks must not fire before start-up has finished.
     */
    private var colorAdapter: ColorAdapter? = null
    private lateinit var addTextFragment: AddTextFragment


    /**
     * Chooses the branch in addTextSticker: false creates a new TextSticker, and true rewrites
     * currentTextSticker in place. g sets it to true when an existing text sticker is opened for
     * editing, and showTextPanel resets it to false for a fresh one.
     */
    private var isTextEditing: Boolean = false
    /**
     * True while an AddTextFragment is attached to frmTextFragment. It stops g from stacking a
     * second editor. It also makes handleBack close the editor instead of offering the discard
     * sheet.
     */
    private var isAddTextShown: Boolean = false
    private var isTextMode: Boolean = false
    /**
     * Default panel flag. showCakeList, showCakeNewList, showColorPanel and showStickerPanel each
     * set their own flag and clear the others. The back, close and done routes then reopen the
     * panel of whichever flag is set.
     */
    private var isCakeMode: Boolean = true
    private var isCakeNewMode: Boolean = false
    private var isStickerMode: Boolean = false

    /**
     * Set only by showColorPanel. It changes what the c, f and k sticker callbacks do: while it is
     * set, those callbacks rearrange the bottom panels.
     */
    private var isColorMode: Boolean = false
    /**
     * The last sticker passed to the e, j or k callbacks. showColorPanel opens only when this is a
     * TextSticker.
     */
    private var selectedSticker: Sticker? = null

    private lateinit var mCardBGList: ArrayList<String>
    /**
     * Same role as mCardBGList, but for the "cake_name_default" asset folder. It is shown through
     * cakeAdapter in recycleCakeNew.
     */
    private lateinit var mCakeList: ArrayList<String>
    /**
     * One list instance, created empty, that is handed to both CakeAdapter constructors.
     */
    private lateinit var thumbnails: ArrayList<Bitmap>
    private var cardAdapter: CakeAdapter? = null
    private var cakeAdapter: CakeAdapter? = null
    /**
     * Receiver dismisses this sheet when connectivity is lost. While it is null, Receiver returns
     * early.
     */
    private var categorySheet: CardCategorySheet? = null
    /**
     * Created in initViewsAndLists before any asset is inserted. It answers isUnlocked for the
     * adapters' click handlers, and unlockItem records a rewarded unlock under the same path
     * string.
     */
    private lateinit var assetLoader: AdInitializer
    private var discardSheet: BottomSheetFragmentDiscard? = null
    /**
     * Registered in onStart and unregistered in onStop. It is lateinit, so initViews must have
     * created it before onStart runs.
     */
    private lateinit var connectivityReceiver: Receiver
    /**
     * Written by the watermark flow. Its callbacks compare it with
     * RewardVideoAds.primaryRewardedAd and secondaryRewardedAd to decide which slot to clear after
     * the ad is shown.
     */
    var rewardedAd: RewardedAd? = null
    private var alpha = 0
    /**
     * The pair holds which list restoreListState should reopen. showCakeList sets this one,
     * setupStickerAdapter sets the other, and each setter clears its partner.
     */
    private var isCakeListShown: Boolean = false
    private var isStickerListShown: Boolean = false
    /**
     * Set by showTextPanel. While it is true, the save button does not save: onSaveClicked calls
     * y() on the sticker view and restores the list instead. openQuotes calls handleBack first
     * when it is set.
     */
    private var isStickerEditing: Boolean = false
    /**
     * Filled by loadStickerAssets in the order assets.list returns, without sorting.
     * StickerAdapter2 reads it, and so does its click lambda, by position.
     */
    private lateinit var stickerPaths: ArrayList<String>
    /**
     * Set in saveStickerImage to "img_" plus the millisecond timestamp and ".png". For example, a
     * time of 123 gives img_123.png.
     */
    private lateinit var imageFileName: String


    /**
     * Turned true in onSaveClicked once WRITE_EXTERNAL_STORAGE is granted, and never reset in this
     * class.
     */
    private var hasStoragePermission: Boolean = false
    /**
     * Started only after parentLayout has been posted. Its listener is attached in onResume and
     * detached in onPause, and it is closed in onDestroy.
     */
    private var keyboardController: KeyboardController? = null
    /**
     * The text sticker that addTextSticker updates, that colour clicks recolour and that
     * adjustForKeyboard measures. j clears it when an image sticker is handled, so those paths
     * then do nothing.
     */
    private var currentTextSticker: TextSticker? = null
    private var currentImageSticker: DrawableSticker? = null


    /**
     * Appended to by callback e for every sticker it receives. imageStickers gets only the
     * DrawableSticker ones. Callers outside the class can read both lists but not replace them.
     */
    var stickers: ArrayList<Sticker>? = null
        private set
    var imageStickers: ArrayList<Sticker>? = null
        private set


    /**
     * Created empty in initViewsAndLists and handed to runTask through getTextColors and
     * getFontList. setupColorAdapter builds the colour row from whatever textColors holds by then.
     */
    private lateinit var textColors: ArrayList<Int>
    private lateinit var fontList: ArrayList<Int>


    /**
     * When true, onSaveClicked makes cakeImage and stickerView visible again and restores the bg
     * background instead of saving.
     */
    private var isCakeImageHidden: Boolean = false
    /**
     * Pixels last passed, negated, to u on the sticker view while the keyboard is up. The same
     * amount is passed back positive and zeroed when the keyboard height returns to 0.
     */
    var keyboardOffset = 0


    /**
     * Only inflates the layout. Views, lists, ads and listeners are set up in the initViews and
     * initData overrides.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bday_card_new)

    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {

    }

    override fun initViews() {
        uploader = PrefsStore(this@BdayCardNewActivity)

        // The "subscribed" boolean, defaulting to false, is the one flag that skips ad loading
        // here, unlocks every list item in the click handlers and hides the watermark in onStart.
        if (!AppPrefs.getBoolean2(
                this@BdayCardNewActivity,
                "subscribed",
                false
            )
        ) {
            loadAdmobAd()
            loadFacebookAd()
        }
        // Created here so that onStart has a receiver to register.
        connectivityReceiver = Receiver()
        // Must run after uploader is set. It ends by launching the start-up coroutine that fills
        // the lists.
        initViewsAndLists()
    }

    /**
     * If either external-storage permission is missing, the activity starts HomeActivity and
     * finishes itself. The click listeners below are then wired for every editor control.
     */
    override fun initData() {
        if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            )
            !=
            PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            !=
            PackageManager.PERMISSION_GRANTED
        ) {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }
        // Each of these views routes to onClick, which picks the action by view id.
        findViewById<LinearLayout>(R.id.btnText).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.btnColor).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.btnCake).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.btnCakeNew).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.btnSticker).setOnClickListener(this)
        findViewById<ImageView>(R.id.back_img).setOnClickListener(this)
        findViewById<ImageView>(R.id.save_img).setOnClickListener(this)
        findViewById<ImageView>(R.id.icDone).setOnClickListener(this)
        findViewById<ImageView>(R.id.icClose).setOnClickListener(this)
        findViewById<LottieAnimationView>(R.id.btnMoreAPI).setOnClickListener(this)
        findViewById<LottieAnimationView>(R.id.btnMoreAPINew).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.btnQuotes).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_water_mark)
            .setOnClickListener(this)

    }

    /**
     * Both branches first install the four-icon set (delete, scale, colour, edit) through
     * setupImageStickerIcons. Text and font come from SettingsStore. A new sticker gets a
     * transparent background drawable, black colour and centre alignment before being added. An
     * existing currentTextSticker is rewritten and passed to B on the sticker view.
     * currentTextSticker must be non-null when isTextEditing is true, and fontPath must be
     * non-null in both branches.
     */
    private fun addTextSticker() {
        setupImageStickerIcons()
        if (!isTextEditing) {
            // Create new text sticker
            val sticker = TextSticker(this).apply {
                G(
                    ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.sticker_transparent_background
                    )!!
                )
                H(SettingsStore.text)
                J(Color.BLACK)
                // The font source depends on the path. A path containing "fonts_neon", such as
                // "fonts_neon/a.ttf", is read from the APK assets, and any other path is read from
                // the file system with createFromFile.
                if (SettingsStore.fontPath!!
                        .contains("fonts_neon")
                ) L(
                    Typeface.createFromAsset(
                        assets, SettingsStore.fontPath
                    )
                )
                else L(Typeface.createFromFile(SettingsStore.fontPath))
                K(SettingsStore.fontPath)
                I(Layout.Alignment.ALIGN_CENTER)
                F()
            }
            // Kept so that the colour adapter, keyboard adjustment and later edits act on the
            // newly created sticker.
            currentTextSticker = sticker
            findViewById<StickerView>(R.id.stickerView).addSticker(
                sticker
            )
        } else {
            // Update existing text sticker
            currentTextSticker!!.apply {
                H(SettingsStore.text)
                if (SettingsStore.fontPath!!.contains("fonts_neon")) {
                    L(Typeface.createFromAsset(assets, SettingsStore.fontPath))
                } else {
                    L(Typeface.createFromFile(SettingsStore.fontPath))
                }
                K(SettingsStore.fontPath)
                F()
            }
            findViewById<StickerView>(R.id.stickerView).B(currentTextSticker)
        }
        // Forces a redraw so the new or changed text shows at once.
        findViewById<StickerView>(R.id.stickerView).invalidate()
    }

    /**
     * Reopens the list that was open last: the cake list first, then the sticker panel. If neither
     * flag is set, nothing changes.
     */
    private fun restoreListState() {
        if (isCakeListShown) {
            showCakeList()
        } else if (isStickerListShown) {
            showStickerPanel()
        }
    }

    /**
     * Shows the watermark dialog. Its callback receives an action string: "watchAd" runs a
     * rewarded ad that hides cl_water_mark on reward, "subscribe" opens PremiumScreenActivity, and
     * any other action only dismisses. The ad path bails out with a toast when offline or when
     * there is no RewardVideoAds instance.
     */
    private fun showWatermarkDialog() {
        WatchAdDialogFragment(
            "Remove Watermark",
            "Get PRO",
            "To Permanently Remove Watermark",
            R.drawable.ic_water_mark,
            "Watch Video Ad",
            "To Edit Image Without Watermark"
        ) { action, discardDialogFragment ->
            when (action) {
                "watchAd" -> {
                    // Any exception thrown in the watch-ad path is swallowed. In that case the
                    // dismiss call at the end is skipped and the dialog stays open.
                    try {
                        if (!NetworkUtil.isNetworkAvailable(activity)) {
                            Toast.makeText(
                                activity,
                                "Please check your internet connection.",
                                Toast.LENGTH_SHORT
                            ).show()
                            discardDialogFragment.dismiss()
                            return@WatchAdDialogFragment
                        }
                        if (RewardVideoAds.getInstance() == null) {
                            Toast.makeText(
                                activity,
                                resources.getString(R.string.try_again_later),
                                Toast.LENGTH_SHORT
                            ).show()
                            discardDialogFragment.dismiss()
                            return@WatchAdDialogFragment
                        }

                        val rewardVideoAds = RewardVideoAds.getInstance()
                        // A null result means no rewarded ad is ready; that case falls through to
                        // the try-again toast below.
                        if (rewardVideoAds!!.getRewardVideoAd(activity) != null) {
                            rewardedAd = RewardVideoAds.getInstance()!!
                                .getRewardVideoAd(this@BdayCardNewActivity)

                            if (rewardedAd != null) {
                                if (rewardedAd!!.isLoaded) {
                                    val rewardedAdCallback: RewardedAdCallback =
                                        object : RewardedAdCallback() {
                                            override fun onRewardedAdOpened() {
                                            }


                                            // Cleanup when the ad cannot be shown. If rewardedAd
                                            // is the primary slot, primaryLoadState becomes NONE
                                            // and the primary slot is nulled. Otherwise the
                                            // secondary load state is reset, and the secondary
                                            // slot is nulled only if it matches. getRewardVideoAd
                                            // is then called again and a toast is shown.
                                            override fun onRewardedAdFailedToShow(i: Int) {
                                                if (RewardVideoAds.primaryRewardedAd == rewardedAd) {
                                                    RewardVideoAds.getInstance()?.primaryLoadState =
                                                        RewardVideoAds.State.NONE
                                                } else {
                                                    RewardVideoAds.getInstance()?.secondaryLoadState =
                                                        RewardVideoAds.State.NONE
                                                }
                                                if (RewardVideoAds.primaryRewardedAd == rewardedAd) {
                                                    RewardVideoAds.primaryRewardedAd = null
                                                } else if (RewardVideoAds.secondaryRewardedAd == rewardedAd) {
                                                    RewardVideoAds.secondaryRewardedAd = null
                                                }
                                                RewardVideoAds.getInstance()!!
                                                    .getRewardVideoAd(activity)
                                                Toast.makeText(
                                                    activity,
                                                    "Please try again later.",
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            }


                                            // Runs the same slot cleanup and reload as the failure
                                            // case, but without a toast. Removing the watermark is
                                            // handled only in onUserEarnedReward.
                                            override fun onRewardedAdClosed() {
                                                if (RewardVideoAds.primaryRewardedAd == rewardedAd) {
                                                    RewardVideoAds.getInstance()?.primaryLoadState =
                                                        RewardVideoAds.State.NONE
                                                } else {
                                                    RewardVideoAds.getInstance()?.secondaryLoadState =
                                                        RewardVideoAds.State.NONE
                                                }
                                                if (RewardVideoAds.primaryRewardedAd == rewardedAd) {
                                                    RewardVideoAds.primaryRewardedAd = null
                                                } else if (RewardVideoAds.secondaryRewardedAd == rewardedAd) {
                                                    RewardVideoAds.secondaryRewardedAd = null
                                                }
                                                RewardVideoAds.getInstance()
                                                    ?.getRewardVideoAd(activity)
                                            }

                                            // Hides the watermark for this session and frees the
                                            // matching slot. It does not touch the load state,
                                            // which onRewardedAdClosed resets.
                                            override fun onUserEarnedReward(reward: RewardItem) {
                                                hideView(findViewById<ConstraintLayout>(R.id.cl_water_mark))

                                                if (RewardVideoAds.primaryRewardedAd == rewardedAd) {
                                                    RewardVideoAds.primaryRewardedAd = null
                                                } else if (RewardVideoAds.secondaryRewardedAd == rewardedAd) {
                                                    RewardVideoAds.secondaryRewardedAd = null
                                                }
                                                RewardVideoAds.getInstance()
                                                    ?.getRewardVideoAd(activity)
                                            }
                                        }
                                    rewardedAd!!.show(activity, rewardedAdCallback)
                                    Log.e("BdayCardNewActivity", "closeWaterMark: reerererer")
                                } else {
                                    Log.e("BdayCardNewActivity", "closeWaterMark: reerere213rer")
                                    if (RewardVideoAds.primaryRewardedAd == rewardedAd) {
                                        RewardVideoAds.primaryRewardedAd = null
                                    } else if (RewardVideoAds.secondaryRewardedAd == rewardedAd) {
                                        RewardVideoAds.secondaryRewardedAd = null
                                    }
                                    RewardVideoAds.getInstance()!!.getRewardVideoAd(activity)
                                }
                            } else {
                                RewardVideoAds.getInstance()?.getRewardVideoAd(activity)
                                RewardVideoAds.getInstance()!!
                                    .getRewardVideoAd(this@BdayCardNewActivity)
                                Toast.makeText(
                                    activity,
                                    "Please try again later.111",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            Toast.makeText(
                                activity,
                                resources.getString(R.string.try_again_later),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        // Reached on every path through the try that does not throw, so the dialog
                        // closes once the ad has been shown or refused.
                        discardDialogFragment.dismiss()
                    } catch (_: Exception) {
                    }
                }

                "subscribe" -> {
                    // Dismisses the dialog before leaving for the premium screen.
                    discardDialogFragment.dismiss()
                    startActivity(Intent(this, PremiumScreenActivity::class.java))
                }

                else -> discardDialogFragment.dismiss()
            }
        }.show(supportFragmentManager, "watch_dialog")
    }


    /**
     * The order matters. assetLoader must exist before the loaders insert into it. Every list must
     * exist before startBackgroundTask launches the coroutine that fills them. addTextFragment
     * must be set before any hideTextEditor call removes it.
     */
    private fun initViewsAndLists() {
        assetLoader = AdInitializer(activity)
        PrefsStore(activity)
        if (!isSubscribed()) {
            // Preloads a rewarded ad for non-subscribers, so an ad may be ready before the first
            // locked item is tapped.
            RewardVideoAds.getInstance()?.getRewardVideoAd(this)
        }
        mCardBGList = ArrayList()
        mCakeList = ArrayList()
        thumbnails = ArrayList()
        keyboardController = KeyboardController(this)
        val rootLayout = findViewById<View>(R.id.parentLayout)
        // Deferred with post, so start() is called only after this call has returned and
        // parentLayout's message queue reaches it.
        rootLayout.post {
            keyboardController!!.start()
        }

        // Placeholder instance, so that hideTextEditor has a fragment to remove even before any
        // editor has been opened.
        addTextFragment = AddTextFragment()


        // thumbListView gets a horizontal layout manager starting at item 0. setHasFixedSize tells
        // RecyclerView that content changes do not resize the list.
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        layoutManager.scrollToPosition(0)
        findViewById<RecyclerView>(R.id.thumbListView).setLayoutManager(layoutManager)
        findViewById<RecyclerView>(R.id.thumbListView).setHasFixedSize(true)

        // Each bottom list gets its own LinearLayoutManager, because a layout manager cannot be
        // shared between RecyclerViews.
        stickers = ArrayList()
        imageStickers = ArrayList()
        textColors = ArrayList()
        fontList = ArrayList()
        stickerPaths = ArrayList()
        val layoutManager1 = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        findViewById<RecyclerView>(R.id.recycleSticker).setLayoutManager(layoutManager1)

        val layoutManager2 = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        findViewById<RecyclerView>(R.id.recycletextColor).setLayoutManager(layoutManager2)

        val layoutManager3 = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        findViewById<RecyclerView>(R.id.recycleCake).setLayoutManager(layoutManager3)

        val layoutManager4 = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        findViewById<RecyclerView>(R.id.recycleCakeNew).setLayoutManager(layoutManager4)
        // Launched last, once every list and layout manager above exists.
        startBackgroundTask()
    }

    private fun loadCardAndCakeAssets() {

        // Load card backgrounds
        try {
            val cardBackgroundList = assets.list("card")
            for (name in cardBackgroundList!!) {
                mCardBGList.add("file:///android_asset/card" + File.separator + name)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Sorting is plain String order, so "10.png" comes before "2.png". The adapters and the
        // unlock keys all use this sorted order, so an adapter position maps straight to a path.
        Collections.sort(mCardBGList)
        for (i in mCardBGList.indices) {
            // Every card path is registered with assetLoader. isUnlocked and unlockItem later look
            // the item up by this exact string.
            assetLoader.insert(mCardBGList[i])
        }

        // Load cake names
        try {
            val cakeNameList = assets.list("cake_name_default")
            for (name in cakeNameList!!) {
                val assetPath =
                    "file:///android_asset/cake_name_default" + File.separator + name
                mCakeList.add(assetPath)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Same sort and registration as for cards. Positions in recycleCakeNew index into this
        // sorted list.
        Collections.sort(mCakeList)
        for (i in mCakeList.indices) {
            assetLoader.insert(mCakeList[i])
        }
    }

    private fun loadStickerAssets() {
        try {
            val stickerList = assets.list("stickers")
            Log.d("BdayCardNewActivity", "loadSticker: " + stickerList!!.size)
            for (i in stickerList.indices) {
                stickerPaths.add(
                    toAssetPath("stickers/" + stickerList[i])
                )
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Applies an item returned by StoreActivity. It re-enables both store buttons that onClick
     * disabled, passes -1 to setSelectedPosition on both adapters, clears any tint on cakeImage
     * and shows progressBar4 while Glide loads the image through ImageLoadListener. Both adapters
     * must already exist, and item must be non-null.
     */
    private fun applyCakePhoto(item: NameCakePhoto?) {
        findViewById<LottieAnimationView>(R.id.btnMoreAPINew).isEnabled = true
        findViewById<LottieAnimationView>(R.id.btnMoreAPI).isEnabled = true
        cardAdapter!!.setSelectedPosition(-1)
        cakeAdapter!!.setSelectedPosition(-1)
        val imageView = findViewById<ImageView>(R.id.cakeImage)
        imageView.clearColorFilter()
        findViewById<ProgressBar>(R.id.progressBar4).visibility = View.VISIBLE
        Glide.with(this)
            .load(item!!.image)
            .listener(ImageLoadListener(this))
            .into(imageView)
    }

    /**
     * Opens StoreActivity for cards with request code 5002, which onActivityResult handles. If
     * startActivityForResult throws, the btnMoreAPI button that onClick disabled is enabled again.
     */
    private fun openStoreForCard() {
        try {
            val intent = Intent(this, StoreActivity::class.java).apply {
                putExtra("cakeType", 0)
                putExtra("type", "Card")
            }
            startActivityForResult(intent, 5002)
        } catch (e: Exception) {
            findViewById<LottieAnimationView>(R.id.btnMoreAPI).isEnabled = true
            e.printStackTrace()
        }
    }

    /**
     * Cake variant of openStoreForCard. It passes type "Cake" and, on failure, re-enables
     * btnMoreAPINew instead.
     */
    private fun openStoreForCake() {
        try {
            val intent = Intent(this, StoreActivity::class.java).apply {
                putExtra("cakeType", 0)
                putExtra("type", "Cake")
            }
            startActivityForResult(intent, 5002)
        } catch (e: Exception) {
            findViewById<LottieAnimationView>(R.id.btnMoreAPINew).isEnabled = true
            e.printStackTrace()
        }
    }


    /**
     * handleBack closes the text editor if it is shown; otherwise it opens the discard sheet.
     * QuoteActivity is started in either case.
     */
    private fun openQuotes() {
        if (isStickerEditing) {
            handleBack()
        }

        val intent = Intent(this, QuoteActivity::class.java)
        startActivity(intent)
    }


    /**
     * Sizes the keyboard placeholder view to the reported height, so a size of 0 means the
     * keyboard is hidden. The placeholder's current top is handed to adjustForKeyboard.
     */
    override fun onSizeChanged(limit: Int, size: Int) {
        Log.d("BdayCardNewActivity", "onKeyboardHeightChanged: ")
        val keyboardView = findViewById<View>(R.id.keyboard)
        val params = keyboardView.layoutParams as ConstraintLayout.LayoutParams
        params.height = size
        keyboardView.layoutParams = params
        adjustForKeyboard(size != 0, keyboardView.top)
    }

    /**
     * Runs only while currentTextSticker is set. Example: parent bottom 2000, mainbottom height
     * 300, layoutMain height 600 (600 / 3 = 200) and frame bottom 1200 give keyboardOffsets = 2000
     * − 300 − 200 − 1200 = 300. A keyboardTop of 1400 then gives mKeyboardHeight = 1100. If
     * m().bottom is 1250, keyboardOffset = 1250 − (1100 − 20) = 170, and u(0, −170) is called.
     */
    private fun adjustForKeyboard(isVisible: Boolean, keyboardTop: Int) {
        Log.d(
            "BdayCardNewActivity",
            "onKeyboardVisibilityChanged: $isVisible"
        )
        if (currentTextSticker != null) {
            if (isVisible) {
                val keyboardOffsets =
                    ((findViewById<View>(R.id.parentLayout).bottom - findViewById<View>(R.id.mainbottom).height - findViewById<View>(
                        R.id.layoutMain
                    ).height / 3) - findViewById<View>(R.id.frame).bottom)
                val mKeyboardHeight = keyboardTop - keyboardOffsets
                if (currentTextSticker!!.m().bottom > mKeyboardHeight) {
                    keyboardOffset =
                        currentTextSticker!!.m().bottom.toInt() - (mKeyboardHeight - 20)
                    findViewById<StickerView>(R.id.stickerView)
                        .u(0, -keyboardOffset)
                }
            } else {
                // Undoes the earlier shift with the same amount and zeroes it, so a second hide
                // call does nothing.
                if (keyboardOffset != 0) {
                    findViewById<StickerView>(R.id.stickerView)
                        .u(0, keyboardOffset)
                    keyboardOffset = 0
                }
            }
        }
    }

    /**
     * Registers one StickerView.b object with F. Its overrides keep selectedSticker,
     * currentTextSticker and currentImageSticker in step, and switch bottom panels when colour
     * mode is active. The overrides a, b, d and i do nothing.
     */
    private fun setupStickerListener() {
        findViewById<StickerView>(R.id.stickerView).F(
            object : StickerView.b {
                override fun a(sticker: Sticker) {

                }

                override fun b(sticker: Sticker) {

                }

                // In colour mode this clears every other mode flag but leaves isColorMode set. It
                // dims all six buttons and shows the main lists with only the colour row visible.
                override fun c() {
                    if (isColorMode) {
                        isCakeMode = false
                        isCakeNewMode = false
                        isStickerEditing = false
                        isStickerMode = false
                        findViewById<LinearLayout>(R.id.btnText).setAlpha(0.6f)
                        findViewById<LinearLayout>(R.id.btnCake).setAlpha(0.6f)
                        findViewById<LinearLayout>(R.id.btnColor).setAlpha(0.6f)
                        findViewById<LinearLayout>(R.id.btnCakeNew).setAlpha(0.6f)
                        findViewById<LinearLayout>(R.id.btnSticker).setAlpha(0.6f)
                        findViewById<LinearLayout>(R.id.btnQuotes).setAlpha(0.6f)
                        findViewById<ConstraintLayout>(R.id.layoutCakeList).setVisibility(View.GONE)
                        findViewById<ConstraintLayout>(R.id.layoutCakeNewList)
                            .setVisibility(View.GONE)
                        findViewById<ConstraintLayout>(R.id.layoutMainLists).setVisibility(View.VISIBLE)
                        findViewById<RecyclerView>(R.id.recycletextColor).setVisibility(View.VISIBLE)
                        findViewById<RecyclerView>(R.id.thumbListView).setVisibility(View.GONE)
                        findViewById<RecyclerView>(R.id.recycleSticker).setVisibility(View.GONE)
                    }
                }

                override fun d(sticker: Sticker) {

                }

                // Records each sticker it receives. A TextSticker becomes current, and the colour
                // row preselects black, which matches the colour addTextSticker gives new text.
                override fun e(sticker: Sticker) {
                    selectedSticker = sticker
                    stickers!!.add(sticker)
                    if (sticker is DrawableSticker) {
                        imageStickers!!.add(sticker)
                    }
                    if (sticker is TextSticker) {
                        currentTextSticker = sticker
                        colorAdapter!!.setSelectedColor(Color.BLACK)
                    }
                }

                // In colour mode this leaves colour mode entirely, hides every list, then calls
                // showCakeList, which shows the card list again and marks btnCake active.
                override fun f(sticker: Sticker) {
                    if (isColorMode) {
                        isCakeMode = false
                        isCakeNewMode = false
                        isStickerEditing = false
                        isColorMode = false
                        isStickerMode = false
                        findViewById<LinearLayout>(R.id.btnText).setAlpha(0.6f)
                        findViewById<LinearLayout>(R.id.btnCake).setAlpha(0.6f)
                        findViewById<LinearLayout>(R.id.btnColor).setAlpha(0.6f)
                        findViewById<LinearLayout>(R.id.btnCakeNew).setAlpha(0.6f)
                        findViewById<LinearLayout>(R.id.btnSticker).setAlpha(0.6f)
                        findViewById<LinearLayout>(R.id.btnQuotes).setAlpha(0.6f)
                        findViewById<ConstraintLayout>(R.id.layoutCakeList).setVisibility(View.GONE)
                        findViewById<ConstraintLayout>(R.id.layoutCakeNewList)
                            .setVisibility(View.GONE)
                        findViewById<ConstraintLayout>(R.id.layoutMainLists).setVisibility(View.GONE)
                        findViewById<RecyclerView>(R.id.recycletextColor).setVisibility(View.GONE)
                        findViewById<RecyclerView>(R.id.thumbListView).setVisibility(View.GONE)
                        findViewById<RecyclerView>(R.id.recycleSticker).setVisibility(View.GONE)
                        showCakeList()
                    }
                }

                // Opens the text editor for an existing sticker, pre-filled with the values from
                // C() and E(). It does nothing while an editor is already shown. The sticker must
                // be a TextSticker, or the cast throws. Because isTextEditing ends up true, a
                // later icDone updates this sticker instead of creating a new one.
                override fun g(sticker: Sticker) {
                    if (isAddTextShown) {
                        return
                    }
                    addTextFragment = AddTextFragment.newInstance(
                        (sticker as TextSticker).C(), sticker.E()
                    )
                    isTextEditing = false
                    findViewById<LinearLayout>(R.id.btnText).setAlpha(1.0f)
                    findViewById<LinearLayout>(R.id.btnCake).setAlpha(0.6f)
                    findViewById<LinearLayout>(R.id.btnColor).setAlpha(0.6f)
                    findViewById<LinearLayout>(R.id.btnCakeNew).setAlpha(0.6f)
                    findViewById<LinearLayout>(R.id.btnSticker).setAlpha(0.6f)
                    findViewById<LinearLayout>(R.id.btnQuotes).setAlpha(0.6f)
                    isTextEditing = true
                    supportFragmentManager.beginTransaction()
                        .add(R.id.frmTextFragment, addTextFragment)
                        .commit()
                    isAddTextShown = true
                    findViewById<RelativeLayout>(R.id.toolbar).setVisibility(View.INVISIBLE)
                    findViewById<ConstraintLayout>(R.id.addTextToolbar).setVisibility(View.VISIBLE)
                }

                // Opens the colour row, or shows the "Select text first." toast under the
                // conditions checked in showColorPanel.
                override fun h(handlingSticker: Sticker) {
                    showColorPanel()
                }

                override fun i(sticker: Sticker) {

                }

                // A TextSticker gets the four-icon set and becomes current, and a text of exactly
                // "Hello" is replaced with an empty string before redrawing. Any other sticker
                // must be a DrawableSticker; it gets the three-icon set with flip and clears
                // currentTextSticker.
                override fun j(sticker: Sticker) {
                    selectedSticker = sticker
                    if (sticker is TextSticker) {
                        setupImageStickerIcons()
                        currentTextSticker = sticker
                        currentImageSticker = null
                        if (currentTextSticker!!.C() == "Hello") {
                            sticker.H("")
                        }
                        findViewById<StickerView>(R.id.stickerView).B(sticker)
                        findViewById<StickerView>(R.id.stickerView).invalidate()
                    } else {
                        setupTextStickerIcons()
                        currentImageSticker = sticker as DrawableSticker
                        currentTextSticker = null
                    }
                }

                // For text, this stores A() in alpha and preselects B() in the colour row, and
                // reopens the colour row if colour mode is on. For an image sticker in colour
                // mode, it dims the buttons and hides the colour row while isColorMode stays true.
                override fun k(sticker: Sticker) {
                    selectedSticker = sticker
                    if (sticker is TextSticker) {
                        currentTextSticker = sticker
                        setupImageStickerIcons()
                        alpha = currentTextSticker!!.A()
                        Log.d("BdayCardNewActivity", "onStickerClicked: Alpha$alpha")
                        colorAdapter!!.setSelectedColor(currentTextSticker!!.B())
                        if (isColorMode) {
                            showColorPanel()
                        }
                    } else {
                        currentImageSticker = sticker as DrawableSticker
                        setupTextStickerIcons()
                        if (isColorMode) {
                            findViewById<LinearLayout>(R.id.btnText).setAlpha(0.6f)
                            findViewById<LinearLayout>(R.id.btnCake).setAlpha(0.6f)
                            findViewById<LinearLayout>(R.id.btnColor).setAlpha(0.6f)
                            findViewById<LinearLayout>(R.id.btnSticker).setAlpha(0.6f)
                            findViewById<LinearLayout>(R.id.btnQuotes).setAlpha(0.6f)
                            findViewById<RecyclerView>(R.id.recycletextColor).setVisibility(View.GONE)
                        }
                    }
                }
            })
    }

    /**
     * While the text editor is open, this closes it and picks what to restore in priority order:
     * text mode, then sticker, then cake, then cake-new, and finally just dimming the buttons.
     * With no editor open, it asks whether to discard the card. icClose and icDone use the same
     * chain.
     */
    private fun handleBack() {
        if (isAddTextShown) {
            hideTextEditor()
            if (isTextMode) {
                findViewById<LinearLayout>(R.id.btnText).setAlpha(0.6f)
                findViewById<LinearLayout>(R.id.btnCake).setAlpha(0.6f)
                findViewById<LinearLayout>(R.id.btnColor).setAlpha(0.6f)
                findViewById<LinearLayout>(R.id.btnCakeNew).setAlpha(0.6f)
                findViewById<LinearLayout>(R.id.btnSticker).setAlpha(0.6f)
            } else if (isStickerMode) {
                showStickerPanel()
            } else if (isCakeMode) {
                showCakeList()
            } else if (isCakeNewMode) {
                showCakeNewList()
            } else {
                findViewById<LinearLayout>(R.id.btnText).setAlpha(0.6f)
                findViewById<LinearLayout>(R.id.btnCake).setAlpha(0.6f)
                findViewById<LinearLayout>(R.id.btnColor).setAlpha(0.6f)
                findViewById<LinearLayout>(R.id.btnCakeNew).setAlpha(0.6f)
                findViewById<LinearLayout>(R.id.btnSticker).setAlpha(0.6f)
            }
        } else {
            showDiscardSheet()

        }

    }

    /**
     * Calls hideTextEditor, so addTextFragment must already be set. It makes the card list
     * (layoutCakeList, backed by cardAdapter) the only visible list, marks btnCake active and
     * records the cake list as the one to restore.
     */
    private fun showCakeList() {
        hideTextEditor()
        isCakeMode = true
        isStickerEditing = false
        isCakeNewMode = false
        isColorMode = false
        isStickerMode = false
        // Scrolls recycleCake back to its first item each time the panel opens.
        findViewById<RecyclerView>(R.id.recycleCake).smoothScrollToPosition(0)

        isCakeListShown = true
        isStickerListShown = false
        findViewById<ConstraintLayout>(R.id.layoutCakeList).setVisibility(View.VISIBLE)
        findViewById<ConstraintLayout>(R.id.layoutMainLists).setVisibility(View.VISIBLE)
        findViewById<RecyclerView>(R.id.recycletextColor).setVisibility(View.GONE)
        findViewById<ConstraintLayout>(R.id.layoutCakeNewList).setVisibility(View.GONE)
        findViewById<RecyclerView>(R.id.thumbListView).setVisibility(View.GONE)
        findViewById<RecyclerView>(R.id.recycleSticker).setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.btnText).setAlpha(0.6f)
        findViewById<LinearLayout>(R.id.btnColor).setAlpha(0.6f)
        findViewById<LinearLayout>(R.id.btnCake).setAlpha(1.0f)
        findViewById<LinearLayout>(R.id.btnCakeNew).setAlpha(0.6f)
        findViewById<LinearLayout>(R.id.btnSticker).setAlpha(0.6f)
        findViewById<LinearLayout>(R.id.btnQuotes).setAlpha(0.6f)
        findViewById<ConstraintLayout>(R.id.mainbottom).setVisibility(View.VISIBLE)
    }

    /**
     * Like showCakeList, but for layoutCakeNewList, which shows the cake list in recycleCakeNew.
     * It leaves isCakeListShown and isStickerListShown unchanged, so restoreListState will not
     * return here.
     */
    private fun showCakeNewList() {
        isCakeMode = false
        isStickerEditing = false
        isCakeNewMode = true
        isColorMode = false
        isStickerMode = false
        hideTextEditor()
        findViewById<LinearLayout>(R.id.btnText).setAlpha(0.6f)
        findViewById<LinearLayout>(R.id.btnCake).setAlpha(0.6f)
        findViewById<LinearLayout>(R.id.btnColor).setAlpha(0.6f)
        findViewById<LinearLayout>(R.id.btnCakeNew).setAlpha(1.0f)
        findViewById<LinearLayout>(R.id.btnSticker).setAlpha(0.6f)
        findViewById<LinearLayout>(R.id.btnQuotes).setAlpha(0.6f)
        findViewById<RecyclerView>(R.id.recycleCakeNew).smoothScrollToPosition(0)
        findViewById<ConstraintLayout>(R.id.layoutMainLists).setVisibility(View.VISIBLE)
        findViewById<RecyclerView>(R.id.thumbListView).setVisibility(View.GONE)
        findViewById<ConstraintLayout>(R.id.layoutCakeList).setVisibility(View.GONE)
        findViewById<ConstraintLayout>(R.id.layoutCakeNewList).setVisibility(View.VISIBLE)
        findViewById<RecyclerView>(R.id.recycletextColor).setVisibility(View.GONE)
        findViewById<RecyclerView>(R.id.recycleSticker).setVisibility(View.GONE)
        findViewById<ConstraintLayout>(R.id.mainbottom).setVisibility(View.VISIBLE)
    }

    /**
     * Opens only when the last reported sticker is a TextSticker and the sticker view is currently
     * handling a sticker. Otherwise only a toast is shown and no flag changes.
     */
    private fun showColorPanel() {
        if (selectedSticker is TextSticker && (findViewById<StickerView>(
                R.id.stickerView
            ).handlingSticker != null)
        ) {
            hideTextEditor()
            isCakeMode = false
            isStickerEditing = false
            isCakeNewMode = false
            isColorMode = true
            isStickerMode = false
            findViewById<LinearLayout>(R.id.btnText).setAlpha(0.6f)
            findViewById<LinearLayout>(R.id.btnCake).setAlpha(0.6f)
            findViewById<LinearLayout>(R.id.btnColor).setAlpha(1.0f)
            findViewById<LinearLayout>(R.id.btnCakeNew).setAlpha(0.6f)
            findViewById<LinearLayout>(R.id.btnSticker).setAlpha(0.6f)
            findViewById<LinearLayout>(R.id.btnQuotes).setAlpha(0.6f)
            findViewById<ConstraintLayout>(R.id.layoutMainLists).setVisibility(View.VISIBLE)
            findViewById<RecyclerView>(R.id.thumbListView).setVisibility(View.GONE)
            findViewById<ConstraintLayout>(R.id.layoutCakeList).setVisibility(View.GONE)
            findViewById<ConstraintLayout>(R.id.layoutCakeNewList).setVisibility(View.GONE)
            findViewById<RecyclerView>(R.id.recycletextColor).setVisibility(View.VISIBLE)
            findViewById<RecyclerView>(R.id.recycleSticker).setVisibility(View.GONE)
            findViewById<ConstraintLayout>(R.id.mainbottom).setVisibility(View.VISIBLE)
        } else {
            Toast.makeText(activity, "Select text first.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The save button has three roles. It leaves the hidden-image state, or it ends sticker
     * editing, or it saves. Saving checks WRITE_EXTERNAL_STORAGE. If the permission is missing,
     * request 3254 is sent and onRequestPermissionsResult opens the save sheet on grant. If it is
     * present, the sheet opens at once.
     */
    private fun onSaveClicked() {
        if (isCakeImageHidden) {
            findViewById<ImageView>(R.id.cakeImage).setVisibility(View.VISIBLE)
            findViewById<StickerView>(R.id.stickerView)
                .setVisibility(View.VISIBLE)
            isCakeImageHidden = false
            findViewById<ConstraintLayout>(R.id.parentLayout)
                .setBackgroundResource(R.drawable.bg)

            findViewById<LinearLayout>(R.id.btnText).setAlpha(0.6f)
            findViewById<LinearLayout>(R.id.btnCake).setAlpha(0.6f)
            findViewById<LinearLayout>(R.id.btnCakeNew).setAlpha(0.6f)
            findViewById<LinearLayout>(R.id.btnSticker).setAlpha(0.6f)
            findViewById<LinearLayout>(R.id.btnColor).setAlpha(0.6f)
            restoreListState()
        } else if (isStickerEditing) {
            // Ends sticker editing by calling y() on the view, then reopens the last list instead
            // of saving.
            findViewById<StickerView>(R.id.stickerView).y()
            isStickerEditing = false
            findViewById<LinearLayout>(R.id.btnText).setAlpha(0.6f)
            findViewById<LinearLayout>(R.id.btnCake).setAlpha(0.6f)
            findViewById<LinearLayout>(R.id.btnCakeNew).setAlpha(0.6f)
            findViewById<LinearLayout>(R.id.btnSticker).setAlpha(0.6f)
            findViewById<LinearLayout>(R.id.btnColor).setAlpha(0.6f)
            restoreListState()
        } else {
            if (ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    3254
                )
            } else {
                hasStoragePermission = true
            }
            if (hasStoragePermission) {
                showSaveSheet()
            }
        }
    }

    /**
     * Opens a blank text editor. btnText is disabled until hideTextEditor enables it again, all
     * lists are hidden and isTextEditing is reset, so icDone will create a new sticker.
     */
    private fun showTextPanel() {
        findViewById<LinearLayout>(R.id.btnText).setEnabled(false)
        findViewById<LinearLayout>(R.id.btnText).setAlpha(1.0f)
        findViewById<LinearLayout>(R.id.btnCake).setAlpha(0.6f)
        findViewById<LinearLayout>(R.id.btnColor).setAlpha(0.6f)
        findViewById<LinearLayout>(R.id.btnCakeNew).setAlpha(0.6f)
        findViewById<LinearLayout>(R.id.btnSticker).setAlpha(0.6f)
        findViewById<LinearLayout>(R.id.btnQuotes).setAlpha(0.6f)
        findViewById<ConstraintLayout>(R.id.layoutCakeList).setVisibility(View.GONE)
        findViewById<RecyclerView>(R.id.recycleSticker).setVisibility(View.GONE)
        findViewById<RecyclerView>(R.id.thumbListView).setVisibility(View.GONE)
        findViewById<ConstraintLayout>(R.id.layoutCakeNewList).setVisibility(View.GONE)
        findViewById<RecyclerView>(R.id.recycletextColor).setVisibility(View.GONE)
        isStickerEditing = true
        isTextEditing = false

        val stickers = findViewById<StickerView>(
            R.id.stickerView
        ).stickers
        for (i in stickers.indices) {
            if (findViewById<StickerView>(R.id.stickerView)
                    .stickers[i] is TextSticker
            ) {
                break
            }
        }
        // Dismisses a sheet under the "dialog" tag. The reward, discard and save sheets use the
        // same tag, so if one of them is found the cast throws and the exception is only printed.
        try {
            val save = supportFragmentManager.findFragmentByTag("dialog")
            if (save != null) {
                save as ScrollableBottomSheet
                save.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A fresh fragment with null arguments replaces the field, so hideTextEditor later removes
        // this one.
        addTextFragment = AddTextFragment.newInstance(null, null)
        supportFragmentManager.beginTransaction()
            .add(
                R.id.frmTextFragment,
                addTextFragment
            )
            .commit()
        isAddTextShown = true
        findViewById<RelativeLayout>(R.id.toolbar).setVisibility(View.INVISIBLE)
        findViewById<ConstraintLayout>(R.id.addTextToolbar).setVisibility(View.VISIBLE)
    }

    /**
     * Makes recycleSticker the only visible list and marks btnSticker active. Every call builds a
     * new StickerAdapter2 through setupStickerAdapter.
     */
    private fun showStickerPanel() {
        hideTextEditor()
        isCakeMode = false
        isStickerEditing = false
        isCakeNewMode = false
        isColorMode = false
        isStickerMode = true
        findViewById<LinearLayout>(R.id.btnText).setAlpha(0.6f)
        findViewById<LinearLayout>(R.id.btnCake).setAlpha(0.6f)
        findViewById<LinearLayout>(R.id.btnCakeNew).setAlpha(0.6f)
        findViewById<LinearLayout>(R.id.btnColor).setAlpha(0.6f)
        findViewById<LinearLayout>(R.id.btnSticker).setAlpha(1.0f)
        findViewById<LinearLayout>(R.id.btnQuotes).setAlpha(0.6f)
        findViewById<ConstraintLayout>(R.id.layoutMainLists).setVisibility(View.VISIBLE)
        findViewById<RecyclerView>(R.id.thumbListView).setVisibility(View.GONE)
        findViewById<ConstraintLayout>(R.id.layoutCakeList).setVisibility(View.GONE)
        findViewById<ConstraintLayout>(R.id.layoutCakeNewList).setVisibility(View.GONE)
        findViewById<RecyclerView>(R.id.recycletextColor).setVisibility(View.GONE)
        findViewById<RecyclerView>(R.id.recycleSticker).setVisibility(View.VISIBLE)
        findViewById<ConstraintLayout>(R.id.mainbottom).setVisibility(View.VISIBLE)
        setupStickerAdapter()
    }

    /**
     * Handles taps on cake items. An item that is unlocked, or any item for a subscriber, is
     * loaded into cakeImage, and cardAdapter's selection is cleared, so cardAdapter must already
     * exist. A locked item offers a rewarded ad when online and one is ready; otherwise a toast is
     * shown. Example: locked position 3, online, ad ready → showRewardBottomSheet(3, false, ad).
     */
    private fun setupCakeAdapter() {
        val cakeClickListener: CakeAdapter.CakeClickListener = object : CakeAdapter.CakeClickListener {
            override fun onItemClick(position: Int) {
                if (assetLoader.isUnlocked(
                        mCakeList[position]
                    ) || AppPrefs.getBoolean2(
                        this@BdayCardNewActivity,
                        "subscribed",
                        false
                    )
                ) {
                    cardAdapter!!.setSelectedPosition(-1)
                    val imageView = findViewById<ImageView>(R.id.cakeImage)
                    imageView.clearColorFilter()
                    findViewById<ProgressBar>(R.id.progressBar4).visibility = View.VISIBLE
                    Glide.with(this@BdayCardNewActivity)
                        .load(mCakeList[position])
                        .listener(ImageLoadListener(this@BdayCardNewActivity))
                        .into(imageView)
                } else {
                    if (NetworkUtil.isNetworkAvailable(this@BdayCardNewActivity)) {
                        if (RewardVideoAds.getInstance() != null && RewardVideoAds.getInstance()!!
                                .getRewardVideoAd(
                                    this@BdayCardNewActivity
                                ) != null
                        ) {
                            val rewardedAd =
                                RewardVideoAds.getInstance()!!
                                    .getRewardVideoAd(this@BdayCardNewActivity)
                            showRewardBottomSheet(position, false, rewardedAd)
                        } else {
                            Toast.makeText(
                                this@BdayCardNewActivity,
                                this@BdayCardNewActivity.resources.getString(R.string.try_again_later),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        Toast.makeText(
                            activity,
                            "Please check your internet connection.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }

        // The cake list is shown in recycleCakeNew, while the card list goes to recycleCake. The
        // initial selection is -1.
        cakeAdapter = CakeAdapter(mCakeList, thumbnails, this, cakeClickListener)
        findViewById<RecyclerView>(R.id.recycleCakeNew).setAdapter(cakeAdapter)
        cakeAdapter!!.setSelectedPosition(-1)
    }

    /**
     * Mirror of setupCakeAdapter for card backgrounds. It reads mCardBGList, clears cakeAdapter's
     * selection on load, so cakeAdapter must already exist, and passes isCard = true to the reward
     * sheet.
     */
    private fun setupCardAdapter() {
        val cardClickListener: CakeAdapter.CakeClickListener = object : CakeAdapter.CakeClickListener {
            override fun onItemClick(position: Int) {
                if (assetLoader.isUnlocked(
                        mCardBGList[position]
                    ) || AppPrefs.getBoolean2(
                        this@BdayCardNewActivity,
                        "subscribed",
                        false
                    )
                ) {
                    cakeAdapter!!.setSelectedPosition(-1)
                    val imageView = findViewById<ImageView>(R.id.cakeImage)
                    imageView.clearColorFilter()
                    findViewById<ProgressBar>(R.id.progressBar4).visibility = View.VISIBLE
                    Glide.with(this@BdayCardNewActivity)
                        .load(mCardBGList[position])
                        .listener(ImageLoadListener(this@BdayCardNewActivity))
                        .into(imageView)
                } else {
                    if (NetworkUtil.isNetworkAvailable(this@BdayCardNewActivity)) {
                        if (RewardVideoAds.getInstance() != null && RewardVideoAds.getInstance()!!
                                .getRewardVideoAd(
                                    this@BdayCardNewActivity
                                ) != null
                        ) {
                            val rewardedAd =
                                RewardVideoAds.getInstance()!!
                                    .getRewardVideoAd(this@BdayCardNewActivity)
                            showRewardBottomSheet(position, true, rewardedAd)
                        } else {
                            Toast.makeText(
                                this@BdayCardNewActivity,
                                this@BdayCardNewActivity.resources.getString(R.string.try_again_later),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        Toast.makeText(
                            activity,
                            "Please check your internet connection.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
        cardAdapter = CakeAdapter(mCardBGList, thumbnails, this, cardClickListener)
        findViewById<RecyclerView>(R.id.recycleCake).setAdapter(cardAdapter)
    }

    /**
     * Clicks recolour currentTextSticker and redraw. A value of -1 maps to black, and any other
     * value is used as the colour. With no current text sticker, the click does nothing.
     */
    private fun setupColorAdapter() {
        colorAdapter = ColorAdapter(
            textColors, this,
            object : ColorAdapter.ColorClickListener {
                override fun onColorClick(i: Int) {
                    if (currentTextSticker != null) {
                        if (i != -1) {
                            currentTextSticker!!.J(i)
                            findViewById<StickerView>(R.id.stickerView)
                                .invalidate()
                        } else {
                            currentTextSticker!!.J(Color.BLACK)
                            findViewById<StickerView>(R.id.stickerView)
                                .invalidate()
                        }
                    }
                }
            }, true
        )
        findViewById<RecyclerView>(R.id.recycletextColor).setAdapter(colorAdapter)
    }

    /**
     * Marks the sticker list as the one to restore. Each tap loads that sticker's asset with Glide
     * and adds a new DrawableSticker, so tapping the same item twice adds two stickers. The
     * three-icon set with flip is then installed.
     */
    private fun setupStickerAdapter() {
        isStickerListShown = true
        isCakeListShown = false

        // Same list object as stickerPaths, not a copy, so the adapter and the click lambda see
        // the same entries.
        val originalPaths = stickerPaths

        val adapter = StickerAdapter2(originalPaths, this) { position ->
            Glide.with(this)
                .load(originalPaths[position])
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        currentImageSticker = DrawableSticker(resource)

                        findViewById<StickerView>(R.id.stickerView).apply {
                            addSticker(currentImageSticker!!)
                            invalidate()
                        }

                        setupTextStickerIcons()
                    }

                    // Left empty, because the drawable is already held by the DrawableSticker
                    // created in onResourceReady.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }

        findViewById<RecyclerView>(R.id.recycleSticker).apply {
            this.adapter = adapter
        }
    }

    /**
     * Shown when the storage permission has been refused without a rationale. OK opens this app's
     * settings page, and both buttons close the dialog.
     */
    fun showPermissionDialog() {

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_permission)

        // Make background transparent
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val btnCancel = dialog.findViewById<Button>(R.id.btnCancel)
        val btnOk = dialog.findViewById<Button>(R.id.btnOk)

        btnCancel.setOnClickListener {
            dialog.dismiss()
        }
        btnOk.setOnClickListener {
            openAppSettings(this)
            dialog.dismiss()
        }

        // Set dialog width to 90% of screen width
        val window1 = dialog.window!!
        window1.setGravity(Gravity.CENTER)
        // Width is 90% of the screen, so a 1080-pixel-wide display gives a 972-pixel dialog, with
        // the height wrapping the content.
        val displayMetrics = Resources.getSystem().displayMetrics
        val width = (displayMetrics.widthPixels * 0.9).toInt()
        window1.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)


        dialog.show()
    }

    private fun scanMediaFile(file: File?) {
        val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val contentUri = Uri.fromFile(file)
        scanIntent.data = contentUri
        sendBroadcast(scanIntent)
    }

    /**
     * Only asks for finalization and collection. The runtime decides whether either happens.
     */
    private fun runGarbageCollection() {
        System.runFinalization()
        Runtime.getRuntime().gc()
        System.gc()
    }

    /**
     * Removes the current addTextFragment, re-enables btnText and swaps the add-text toolbar back
     * for the main one. commitAllowingStateLoss lets this run even after the activity's state has
     * been saved.
     */
    private fun hideTextEditor() {
        findViewById<LinearLayout>(R.id.btnText).setEnabled(true)
        supportFragmentManager.beginTransaction().remove(addTextFragment).commitAllowingStateLoss()
        findViewById<RelativeLayout>(R.id.toolbar).setVisibility(View.VISIBLE)
        findViewById<ConstraintLayout>(R.id.addTextToolbar).setVisibility(View.GONE)
        isAddTextShown = false
    }

    /**
     * Code 300 comes back from ViewImageActivity and re-enables btnMoreAPINew, which
     * saveStickerImage disabled. Code 5002 comes from StoreActivity: with RESULT_OK and a
     * serializable "model" extra, the item is applied. Any other result code re-enables both store
     * buttons.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 300) {
            findViewById<LottieAnimationView>(R.id.btnMoreAPINew).isEnabled = true
        }
        if (requestCode == 5002) {
            if (resultCode == RESULT_OK) {
                val selectedItem: NameCakePhoto? =
                    data?.getSerializableExtra("model") as? NameCakePhoto

                if (selectedItem != null) {
                    applyCakePhoto(selectedItem)
                }
            } else {
                findViewById<LottieAnimationView>(R.id.btnMoreAPINew).isEnabled = true
                findViewById<LottieAnimationView>(R.id.btnMoreAPI).isEnabled = true
            }
        }
    }

    /**
     * Back goes through the same path as the toolbar back icon.
     */
    override fun onBackPressed() {
        handleBack()

    }

    /**
     * Maps each wired view id to its action. Ids not listed here are ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.back_img -> handleBack()
            R.id.btnCake -> showCakeList()
            R.id.btnCakeNew -> showCakeNewList()
            R.id.btnColor -> showColorPanel()
            R.id.btnQuotes -> openQuotes()
            R.id.save_img -> onSaveClicked()
            R.id.btnSticker -> showStickerPanel()
            R.id.btnText -> showTextPanel()
            R.id.cl_water_mark -> showWatermarkDialog()

            // Closes the editor without adding text, then restores the panel with the same
            // priority chain as handleBack.
            R.id.icClose -> {
                hideTextEditor()
                if (isTextMode) {
                    findViewById<LinearLayout>(R.id.btnText).setAlpha(0.6f)
                    findViewById<LinearLayout>(R.id.btnCake).setAlpha(0.6f)
                    findViewById<LinearLayout>(R.id.btnColor).setAlpha(0.6f)
                    findViewById<LinearLayout>(R.id.btnCakeNew).setAlpha(0.6f)
                    findViewById<LinearLayout>(R.id.btnSticker).setAlpha(0.6f)
                } else if (isStickerMode) {
                    showStickerPanel()
                } else if (isCakeMode) {
                    showCakeList()
                } else if (isCakeNewMode) {
                    showCakeNewList()
                } else {
                    findViewById<LinearLayout>(R.id.btnText).setAlpha(0.6f)
                    findViewById<LinearLayout>(R.id.btnCake).setAlpha(0.6f)
                    findViewById<LinearLayout>(R.id.btnColor).setAlpha(0.6f)
                    findViewById<LinearLayout>(R.id.btnCakeNew).setAlpha(0.6f)
                    findViewById<LinearLayout>(R.id.btnSticker).setAlpha(0.6f)
                }
            }

            // SettingsStore.text must be non-null, and empty text only shows a toast. Otherwise
            // the editor is closed before addTextSticker creates or updates the sticker, then the
            // panel is restored by mode.
            R.id.icDone -> {
                if (SettingsStore.text!!.length > 0) {
                    hideTextEditor()
                    addTextSticker()
                    if (isTextMode) {
                        findViewById<LinearLayout>(R.id.btnText).setAlpha(0.6f)
                        findViewById<LinearLayout>(R.id.btnCake).setAlpha(0.6f)
                        findViewById<LinearLayout>(R.id.btnColor).setAlpha(0.6f)
                        findViewById<LinearLayout>(R.id.btnCakeNew).setAlpha(0.6f)
                        findViewById<LinearLayout>(R.id.btnSticker).setAlpha(0.6f)
                    } else if (isStickerMode) {
                        showStickerPanel()
                    } else if (isCakeMode) {
                        showCakeList()
                    } else if (isCakeNewMode) {
                        showCakeNewList()
                    } else {
                        findViewById<LinearLayout>(R.id.btnText).setAlpha(0.6f)
                        findViewById<LinearLayout>(R.id.btnCake).setAlpha(0.6f)
                        findViewById<LinearLayout>(R.id.btnColor).setAlpha(0.6f)
                        findViewById<LinearLayout>(R.id.btnCakeNew).setAlpha(0.6f)
                        findViewById<LinearLayout>(R.id.btnSticker).setAlpha(0.6f)
                    }
                } else {
                    Toast.makeText(this, "Add Some Text.", Toast.LENGTH_SHORT).show()
                }
            }

            // The button is disabled before launching, so repeated taps cannot open more store
            // screens. It is enabled again when offline, when the launch throws, or by
            // onActivityResult or applyCakePhoto.
            R.id.btnMoreAPI -> {
                findViewById<LottieAnimationView>(R.id.btnMoreAPI).isEnabled = false
                if (NetworkUtil.isNetworkAvailable(this@BdayCardNewActivity)) {
                    openStoreForCard()
                } else {
                    findViewById<LottieAnimationView>(R.id.btnMoreAPI).isEnabled = true
                    Toast.makeText(activity, "Please check internet connection", Toast.LENGTH_SHORT)
                        .show()
                }
            }

            // Same guard as btnMoreAPI, but for the cake store.
            R.id.btnMoreAPINew -> {
                findViewById<LottieAnimationView>(R.id.btnMoreAPINew).isEnabled = false
                if (NetworkUtil.isNetworkAvailable(this@BdayCardNewActivity)) {
                    openStoreForCake()
                } else {
                    findViewById<LottieAnimationView>(R.id.btnMoreAPINew).isEnabled = true
                    Toast.makeText(activity, "Please check internet connection", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Shuts the keyboard controller down when the activity is destroyed. Its listener was
        // already cleared in onPause.
        keyboardController?.close()
        runGarbageCollection()
    }

    override fun onPause() {
        super.onPause()
        // Detached while paused, so keyboard height reports reach onSizeChanged only between
        // onResume and onPause.
        keyboardController?.listener = null
    }

    /**
     * Handles the storage request sent by onSaveClicked. An empty result array, as when the
     * request is cancelled, counts as a denial. On a denial, the settings dialog appears only when
     * shouldShowRequestPermissionRationale is false. A grant opens the save sheet.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            3254 -> {
                if (grantResults.size <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    val showRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    if (!showRationale) {
                        showPermissionDialog()
                    }
                } else {
                    showSaveSheet()
                }
                return
            }

            else -> return
        }
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onResume() {
        super.onResume()
        Log.d("BdayCardNewActivity", "pemission onResume: ")

        keyboardController?.listener = this
        // The flag is cleared before recreate(), so the recreated instance does not recreate
        // again.
        if (SettingsStore.needsRecreate) {
            SettingsStore.needsRecreate = false
            recreate()
        }
    }

    override fun onStart() {
        super.onStart()
        // Listens for the connectivity-change broadcast only between onStart and onStop, matching
        // the unregister call there.
        registerReceiver(
            connectivityReceiver,
            IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        )
        // Subscribers never see the watermark. It is re-checked on every start, so a subscription
        // made on another screen applies on return.
        if (AppPrefs.getBoolean2(activity, "subscribed", false)) {
            val waterMark = findViewById<ConstraintLayout>(R.id.cl_water_mark)
            hideView(waterMark)
        }


    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(connectivityReceiver)
    }

    private fun startBackgroundTask() {
        // One start-up (RunTask.kt): assets on a background thread, then colours, the first
        // background and the lists on the main thread
        lifecycleScope.launch { runTask() }
    }

    /**
     * The frame must have a non-zero size, because createBitmap rejects zero dimensions. The
     * close-watermark icon is hidden and y() is called on the sticker view before drawing, so
     * neither appears in the capture. The bitmap goes to SettingsStore, to uploader as a Base64
     * JPEG and to disk as a PNG. A write failure restores the icon and button, shows a toast and
     * stops. Success scans the file and opens ViewImageActivity with request code 300.
     */
    private fun saveStickerImage() {
        findViewById<LottieAnimationView>(R.id.btnMoreAPINew).isEnabled = false
        var closeWaterMark = findViewById<ImageView>(R.id.ic_close_water_mark)
        hideView(closeWaterMark)
        findViewById<StickerView>(R.id.stickerView).y()
        val imageName = String.format("%d.png", System.currentTimeMillis())
        imageFileName = "img_$imageName"
        val bitmap = Bitmap.createBitmap(
            findViewById<FrameLayout>(R.id.frame).getWidth(),
            findViewById<FrameLayout>(R.id.frame).height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        findViewById<FrameLayout>(R.id.frame).draw(canvas)
        SettingsStore.previewBitmap = bitmap
        val outputStream = ByteArrayOutputStream()
        bitmap.compress(
            Bitmap.CompressFormat.JPEG,
            100,
            outputStream
        )
        val encoded = Base64.encodeToString(
            outputStream.toByteArray(),
            Base64.DEFAULT
        )
        uploader.setImage(
            encoded
        )
        // On API 30 and above, the file goes under the public Pictures directory; below that,
        // under the root of external storage. Either way it lands in "Photo On Cake/Card".
        saveDirectory =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            ) else Environment.getExternalStorageDirectory()
        val path =
            File(saveDirectory.absolutePath + "/Photo On Cake/Card")
        path.mkdirs()
        val imageFile = File(path, imageFileName)
        try {
            FileOutputStream(imageFile).use { stream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                stream.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showView(findViewById<ImageView>(R.id.ic_close_water_mark))
            findViewById<LottieAnimationView>(R.id.btnMoreAPINew).isEnabled = true
            Toast.makeText(this, "Unable to save image.", Toast.LENGTH_SHORT).show()
            return
        }
        scanMediaFile(imageFile)
        closeWaterMark = findViewById<ImageView>(R.id.ic_close_water_mark)
        showView(closeWaterMark)
        val intent = Intent(this, ViewImageActivity::class.java)
        intent.putExtra("status", "simple")
        // Rebuilds the same location as imageFile from saveDirectory, the folder names and
        // imageFileName.
        intent.putExtra("image", "$saveDirectory/Photo On Cake/Card/$imageFileName")
        startActivityForResult(intent, 300)
        // Set only after a successful write; the failure path returns before reaching it.
        uploader.setReloaded(
            true
        )
    }

    /**
     * rewardedAd must be non-null. On reward, the item's path is unlocked in assetLoader, its row
     * is refreshed, another ad is requested and the item is loaded into cakeImage. Closing or
     * failing resets the load state of the matching slot and requests another ad, but leaves the
     * slot objects unchanged. An ad that is not loaded only triggers a new request and a toast.
     */
    private fun showRewardedAd(position: Int, rewardedAd: RewardedAd?, isCard: Boolean) {
        if (rewardedAd!!.isLoaded) {

            rewardedAd.show(
                this,
                object : RewardedAdCallback() {
                    override fun onRewardedAdOpened() {

                    }

                    override fun onRewardedAdClosed() {
                        if (RewardVideoAds.primaryRewardedAd == rewardedAd) {
                            RewardVideoAds.getInstance()?.primaryLoadState = RewardVideoAds.State.NONE
                        } else {
                            RewardVideoAds.getInstance()?.secondaryLoadState = RewardVideoAds.State.NONE
                        }
                        RewardVideoAds.getInstance()?.getRewardVideoAd(this@BdayCardNewActivity)
                    }

                    override fun onUserEarnedReward(reward: RewardItem) {
                        // isCard chooses both the list that position indexes into and the adapter
                        // whose row is refreshed.
                        if (isCard) {
                            assetLoader.unlockItem(mCardBGList[position])
                            cardAdapter?.notifyItemChanged(position)
                            RewardVideoAds.getInstance()?.getRewardVideoAd(this@BdayCardNewActivity)

                            val imageView = findViewById<ImageView>(R.id.cakeImage)
                            imageView.clearColorFilter()
                            findViewById<ProgressBar>(R.id.progressBar4).visibility = View.VISIBLE
                            Glide.with(this@BdayCardNewActivity)
                                .load(mCardBGList[position])
                                .listener(ImageLoadListener(this@BdayCardNewActivity))
                                .into(imageView)




                        } else {
                            assetLoader.unlockItem(mCakeList[position])
                            cakeAdapter?.notifyItemChanged(position)
                            RewardVideoAds.getInstance()?.getRewardVideoAd(this@BdayCardNewActivity)

                            val imageView = findViewById<ImageView>(R.id.cakeImage)
                            imageView.clearColorFilter()
                            findViewById<ProgressBar>(R.id.progressBar4).visibility = View.VISIBLE
                            Glide.with(this@BdayCardNewActivity)
                                .load(mCakeList[position])
                                .listener(ImageLoadListener(this@BdayCardNewActivity))
                                .into(imageView)




                        }
                    }

                    override fun onRewardedAdFailedToShow(i: Int) {
                        if (RewardVideoAds.primaryRewardedAd == rewardedAd) {
                            RewardVideoAds.getInstance()?.primaryLoadState = RewardVideoAds.State.NONE
                        } else {
                            RewardVideoAds.getInstance()?.secondaryLoadState = RewardVideoAds.State.NONE
                        }
                        RewardVideoAds.getInstance()?.getRewardVideoAd(this@BdayCardNewActivity)
                        Toast.makeText(
                            this@BdayCardNewActivity,
                            "Please try after sometime.",
                            Toast.LENGTH_SHORT
                        ).show()


                    }
                })
        } else {
            RewardVideoAds.getInstance()?.getRewardVideoAd(this)
            Toast.makeText(this, "Please try after sometime.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * isCard only changes the description line. onPositiveClick dismisses the sheet first, then
     * shows the ad if it is loaded; otherwise it shows a toast. The sheet is added under the
     * "dialog" tag.
     */
    private fun showRewardBottomSheet(
        position: Int,
        isCard: Boolean,
        rewardedAd: RewardedAd?
    ) {
        val description: String
        description = if (isCard) {
            "Watch video to unlock card"
        } else {

            "Watch video to unlock cake"

        }

        val bottomSheetDialog = BottomSheetFragment(
            resources.getString(R.string.watch_video),
            description,
            resources.getString(R.string.watch),
            resources.getString(R.string.cancel),
            R.drawable.ic_video,
            object : BottomSheetFragment.DialogActionListener {
                override fun onPositiveClick(bottomSheetDialo: BottomSheetFragment) {
                    bottomSheetDialo.dismiss()

                    if (rewardedAd!!.isLoaded) {
                        showRewardedAd(position, rewardedAd, isCard)
                    } else {
                        Toast.makeText(
                            this@BdayCardNewActivity,
                            "Please try after sometime.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onNegativeClick(bottomSheetDialog: BottomSheetFragment) {
                    bottomSheetDialog.dismiss()
                }
            }
        )
        bottomSheetDialog.show(supportFragmentManager, "dialog")
    }

    /**
     * onPositiveClick dismisses the sheet and finishes the activity, which drops the unsaved card.
     * onNegativeClick only dismisses it.
     */
    private fun showDiscardSheet() {
        discardSheet =
            BottomSheetFragmentDiscard(
                "DISCARD",
                "Your unsaved changes will be lost save changes before closing?",
                "Discard",
                "Continue",
                R.drawable.ic_dialog_discard,
                object : BottomSheetFragmentDiscard.DiscardListener {
                    override fun onPositiveClick(bottomSheetDialo: BottomSheetFragmentDiscard) {
                        bottomSheetDialo.dismiss()
                        this@BdayCardNewActivity.finish()
                    }

                    override fun onNegativeClick(bottomSheetDialog: BottomSheetFragmentDiscard) {
                        bottomSheetDialog.dismiss()
                    }
                }
            )
        discardSheet!!.show(supportFragmentManager, "dialog")
    }

    /**
     * Opens only once cakeImage holds a drawable; until then a wait toast is shown. In this sheet
     * onNegativeClick runs saveStickerImage and onPositiveClick only dismisses. Exceptions are
     * printed.
     */
    fun showSaveSheet() {
        try {
            if (findViewById<ImageView>(R.id.cakeImage)
                    .drawable != null
            ) {
                BottomSheetFragmentDiscard(
                    "SAVE",
                    "Are you sure want to save this image?",
                    "Cancel",
                    "Save",
                    R.drawable.ic_dialog_save,
                    object : BottomSheetFragmentDiscard.DiscardListener {
                        override fun onPositiveClick(bottomSheetDialo: BottomSheetFragmentDiscard) {
                            bottomSheetDialo.dismiss()
                        }

                        override fun onNegativeClick(bottomSheetDialog: BottomSheetFragmentDiscard) {
                            bottomSheetDialog.dismiss()
                            saveStickerImage()
                        }
                    }
                ).show(supportFragmentManager, "dialog")
            } else {
                Toast.makeText(this, "Please wait for load image", Toast.LENGTH_SHORT).show()
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Returns without doing anything for a null activity. The intent targets this package's
     * app-details settings page, and the flags start it in a new task that is kept out of the back
     * stack and the recents list.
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
     * Inner, so it can reach categorySheet. Online broadcasts only log; offline broadcasts dismiss
     * the sheet, and any exception is printed.
     */
    inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("BdayCardNewActivity", "onReceive: ads ")
            if (!NetworkUtil.isNetworkAvailable(context)) {
                try {
                    if (categorySheet == null) return
                    categorySheet!!.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Installs three icons: delete at the top left, zoom at the bottom right and flip at the top
     * right. j, k and setupStickerAdapter call it when a DrawableSticker is handled or added.
     */
    fun setupTextStickerIcons() {
        val deleteIcon =
            BitmapStickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp),
                BitmapStickerIcon.LEFT_TOP,
                resources.getDimension(R.dimen._12sdp)
            )
        deleteIcon.E(DeleteIconEvent())

        val scaleIcon =
            BitmapStickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),
                BitmapStickerIcon.RIGHT_BOTTOM,
                resources.getDimension(R.dimen._12sdp)
            )
        scaleIcon.E(ZoomIconEvent())

        val flipHorizontallyIcon =
            BitmapStickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp),
                BitmapStickerIcon.RIGHT_TOP,
                resources.getDimension(R.dimen._12sdp)
            )
        flipHorizontallyIcon.E(FlipHorizontallyEvent())

        findViewById<StickerView>(R.id.stickerView).setIcons(
            listOf(
                deleteIcon,
                scaleIcon,
                flipHorizontallyIcon
            )
        )
        findViewById<StickerView>(R.id.stickerView).setBackgroundColor(Color.TRANSPARENT)
        findViewById<StickerView>(R.id.stickerView).E(false)
        findViewById<StickerView>(R.id.stickerView).D(true)
        findViewById<StickerView>(R.id.stickerView).invalidate()
    }

    /**
     * Installs four icons: delete, zoom, colour and edit at the four corners. addTextSticker and
     * the j and k callbacks call it for TextSticker instances, so the colour and edit icons appear
     * only then.
     */
    fun setupImageStickerIcons() {
        val deleteIcon =
            BitmapStickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp),
                BitmapStickerIcon.LEFT_TOP,
                resources.getDimension(R.dimen._12sdp)
            )
        deleteIcon.E(DeleteIconEvent())

        val scaleIcon =
            BitmapStickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),
                BitmapStickerIcon.RIGHT_BOTTOM,
                resources.getDimension(R.dimen._12sdp)
            )
        scaleIcon.E(ZoomIconEvent())

        val colorIcon =
            BitmapStickerIcon(
                ContextCompat.getDrawable(this, R.drawable.color_icon),
                BitmapStickerIcon.RIGHT_TOP,
                resources.getDimension(R.dimen._12sdp)
            )
        colorIcon.E(ColorIconEvent())

        val editIcon =
            BitmapStickerIcon(
                ContextCompat.getDrawable(this, R.drawable.ic_edit_sticker),
                BitmapStickerIcon.LEFT_BOTTOM,
                resources.getDimension(R.dimen._12sdp)
            )
        editIcon.E(EditTextIconEvent())

        findViewById<StickerView>(R.id.stickerView).setIcons(
            listOf(
                deleteIcon,
                scaleIcon,
                colorIcon,
                editIcon
            )
        )
        findViewById<StickerView>(R.id.stickerView).setBackgroundColor(Color.TRANSPARENT)
        findViewById<StickerView>(R.id.stickerView).E(false)
        findViewById<StickerView>(R.id.stickerView).D(true)
        findViewById<StickerView>(R.id.stickerView).invalidate()
    }

    /**
     * Static bridge that lets the top-level runTask reach private members. Each function takes the
     * activity and forwards to it.
     */
    companion object {
        var progressDialog: ProgressDialog? = null

        // The start-up steps that runTask() (RunTask.kt) calls on the activity.
        fun callLoadAssetLists(a: BdayCardNewActivity) = a.loadCardAndCakeAssets()
        fun callLoadStickers(a: BdayCardNewActivity) = a.loadStickerAssets()
        fun getTextColors(a: BdayCardNewActivity): ArrayList<Int>? = a.textColors
        fun getFontList(a: BdayCardNewActivity): ArrayList<Int>? = a.fontList
        fun getCakeNames(a: BdayCardNewActivity): ArrayList<String>? = a.mCakeList
        fun getCardBackgrounds(a: BdayCardNewActivity): ArrayList<String>? = a.mCardBGList
        fun callSetupCardAdapter(a: BdayCardNewActivity) = a.setupCardAdapter()
        fun callSetupStickerListener(a: BdayCardNewActivity) = a.setupStickerListener()
        fun callShowCakeList(a: BdayCardNewActivity) = a.showCakeList()
        fun callSetupColorAdapter(a: BdayCardNewActivity) = a.setupColorAdapter()
        fun callSetupCakeAdapter(a: BdayCardNewActivity) = a.setupCakeAdapter()

        fun toAssetPath(path: String): String {
            return "file:///android_asset/$path"
        }
    }

}

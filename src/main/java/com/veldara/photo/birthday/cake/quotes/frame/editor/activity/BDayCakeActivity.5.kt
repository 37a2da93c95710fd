/*
 * Runs an editing screen where a cake image is combined with a text sticker, saved after
 * confirmation, and freed of its watermark through a rewarded video ad or a premium screen. View
 * lookups go through findViewCached, so the sticker setup, save and watermark code share one map
 * of views. updateTextSticker reads the text, colour and font from SettingsStore and either builds
 * a new sticker or updates the one kept in listener, re-installing the sticker icons first. The
 * watermark flow picks an ad from RewardVideoAds, keeps it in rewardedAd, and its callbacks
 * compare that ad with the helper's primary and secondary slots to decide which slot to reset.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.provider.Settings
import android.text.Layout
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.ViewIds
import com.veldara.photo.birthday.cake.quotes.frame.editor.Ad_Helper.RewardVideoAds
import app.adapter.ColorAdapter
import com.veldara.photo.birthday.cake.quotes.frame.editor.dialog.WatchAdDialogFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.BottomSheetFragmentDiscard
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.BottomSheetStoriesFragment
import app.cake.resize.SizeListener
import app.cake.settings.SettingsStore
import com.xiaopo.flying.sticker.StickerView
import com.common.android.util.network.NetworkUtil
import com.foundation.android.view.ext.hideView
import java.util.Arrays
import java.util.HashMap

import k.v.a.a.b
import k.v.a.a.d
import k.v.a.a.f
import k.v.a.a.g
import k.v.a.a.m
import k.v.a.a.n

/**
 * Receives keyboard height changes through SizeListener.onSizeChanged and click events through
 * View.OnClickListener, alongside the editing actions below.
 */
class BDayCakeActivity : BaseActivity(), View.OnClickListener, SizeListener {
    /**
     * Path of the image the user added; while it is null, confirmSave shows a toast and never
     * opens the save dialog.
     */
    private var imagePath: String? = null
    private var cakeAdapter: ColorAdapter? = null
    /**
     * Chooses the branch in updateTextSticker: false builds a new sticker, true updates the one
     * held in listener.
     */
    private var isLoaded = false
    private var isProcessing = false

    /**
     * Dismissed after a confirmed save if it is currently added to the fragment manager.
     */
    private var storiesSheet: BottomSheetStoriesFragment? = null

    private var receiver: Receiver? = null

    /**
     * Created on the first findViewCached call and filled one id at a time.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * The ad picked in showWatermarkDialog; the ad callbacks compare it with the helper's static
     * slots to find which slot it came from.
     */
    private var rewardedAd: RewardedAd? = null

    private var selectedIndex = 0

    /**
     * Checked before isAdShown in resumePending, so a pending cake selection wins when both are
     * set.
     */
    private var cakeSelected = false

    private var isAdShown = false


    /**
     * The sticker built on the first updateTextSticker call, kept so later calls change it in
     * place instead of adding another one.
     */
    private var listener: m? = null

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
     * Installs three sticker icons built from the close, scale and flip drawables with int
     * arguments 0, 3 and 1 and the _12sdp size; setIcons replaces any icons set before.
     */
    fun setupStickerIconsBasic() {
        // Close Icon
        val closeIcon = b(
            ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp),
            0, resources.getDimension(R.dimen._12sdp)
        )
        closeIcon.E(d())

        // Scale Icon
        val scaleIcon = b(
            ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),
            3, resources.getDimension(R.dimen._12sdp)
        )
        scaleIcon.E(n())

        // Flip Icon
        val flipIcon = b(
            ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp),
            1, resources.getDimension(R.dimen._12sdp)
        )
        flipIcon.E(g())

        (findViewCached(ViewIds.stickerView) as StickerView?)!!.setIcons(Arrays.asList(closeIcon, scaleIcon, flipIcon))
        (findViewCached(ViewIds.stickerView) as StickerView?)!!.setBackgroundColor(Color.TRANSPARENT)
        (findViewCached(ViewIds.stickerView) as StickerView?)!!.E(false)
        (findViewCached(ViewIds.stickerView) as StickerView?)!!.D(true)
        (findViewCached(ViewIds.stickerView) as StickerView?)!!.invalidate()
    }

    /**
     * Same as setupStickerIconsBasic plus a fourth icon from ic_edit_sticker with int argument 2,
     * so switching between the two methods adds or removes that icon.
     */
    fun setupStickerIconsWithEdit() {
        // Close Icon
        val closeIcon = b(
            ContextCompat.getDrawable(this,
                R.drawable.sticker_ic_close_white_18dp
            ),
            0, resources.getDimension(R.dimen._12sdp)
        )
        closeIcon.E(d())

        // Scale Icon
        val scaleIcon = b(
            ContextCompat.getDrawable(this,
                R.drawable.sticker_ic_scale_white_18dp
            ),
            3, resources.getDimension(R.dimen._12sdp)
        )
        scaleIcon.E(n())

        // Flip Icon
        val flipIcon = b(
            ContextCompat.getDrawable(this,
                R.drawable.sticker_ic_flip_white_18dp
            ),
            1, resources.getDimension(R.dimen._12sdp)
        )
        flipIcon.E(g())

        // Edit Icon
        val editIcon = b(
            ContextCompat.getDrawable(this, R.drawable.ic_edit_sticker),
            2, resources.getDimension(
                R.dimen._12sdp
            )
        )
        // The icon list order is close, scale, flip, edit; each call builds new icon objects
        // rather than reusing earlier ones.
        editIcon.E(f())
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
            val sticker = m(this)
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
     * The first parameter is the height even though the interface lists width second; only the
     * height is used.
     */
    override fun onSizeChanged(height: Int, width: Int) {
        Log.d("BDayCakeActivity", "onKeyboardHeightChanged: ")
        val view = findViewById<View>(R.id.keyboard)
        val params: ConstraintLayout.LayoutParams
        params = view.layoutParams as ConstraintLayout.LayoutParams

        // Resizes the keyboard placeholder view to the reported height, for example 0 collapses it
        // and 600 makes it 600 pixels tall.
        params.height = height

        view.layoutParams = params
        // A height of zero is reported as keyboard hidden, any other value as shown, together with
        // the placeholder's current top position.
        if (height != 0) {
            onKeyboardVisibilityChanged(true, view.top)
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

    companion object {
        /**
         * Held in the companion object, so one value is shared by every instance of this activity.
         */
        private var progressDialog2: ProgressDialog? = null

        // URL of a file bundled in the app's assets.
        fun getAssetPath(path: String): String {
            return "file:///android_asset/" + path
        }
    }
}

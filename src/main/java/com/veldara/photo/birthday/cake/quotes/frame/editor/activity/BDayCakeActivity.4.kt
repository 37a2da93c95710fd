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
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.percentlayout.widget.PercentRelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.Ad_Helper.RewardVideoAds
import app.adapter.ColorAdapter
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.AppDatabase
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.StoriesModel
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.BottomSheetFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.BottomSheetFragmentDiscard
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.BottomSheetStoriesFragment
import ads.manager.NativeAdManager
import com.veldara.photo.birthday.cake.quotes.frame.editor.mask.PorterShapeImageView
import com.veldara.photo.birthday.cake.quotes.frame.editor.model.PhotoOnCakeParam
import app.cake.resize.CakePresenter
import app.cake.resize.SizeListener

class BDayCakeActivity : BaseActivity(), View.OnClickListener, SizeListener {

    /**
     * Declared lateinit, so each of these must be assigned before it is first read, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: CakePresenter
    private var adController: NativeAdManager? = null
    /**
     * Both ad methods below take a rewardedAd parameter that shadows this field, so inside them
     * the parameter is the value that gets used.
     */
    var rewardedAd: RewardedAd? = null

    private lateinit var cakeAdapter: ColorAdapter
    private lateinit var storiesSheet: BottomSheetStoriesFragment
    private lateinit var appDatabase: AppDatabase
    companion object {
        /**
         * Tag for the Log.d calls in the reward callback.
         */
        private const val TAG = "BDayCakeActivity"

        // Builds the URI of a file in the app's assets.
        fun assetPath(path: String): String {
            return "file:///android_asset/$path"
        }
    }

    private var isEdited = false
    private var isCropped = false
    private var isRewardPending = false
    /**
     * Read by showWatchVideoDialog to choose between the story and cake wording of the unlock
     * prompt.
     */
    private var isStoryMode = false

    private var currentTitle: String? = null
    private var selectedIndex = 0
    private var imagePath: String? = null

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
                            if (mPhotoCakeList!![position].contains(mCakeParamsList!![i].getName())) {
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
                        info.widthPercent = param.getWidth()
                        info.heightPercent = param.getHeight()
                        info.leftMarginPercent = param.getLeftMargin()
                        info.topMarginPercent = param.getTopMargin()
                        val paramsOne: PercentRelativeLayout.LayoutParams =
                            findViewById<ConstraintLayout>(R.id.clAddImage).layoutParams as PercentRelativeLayout.LayoutParams
                        val infoOne = paramsOne.percentLayoutInfo
                        Log.d(
                            TAG,
                            "OnItemClicked: ${param.getWidth()} = ${param.getHeight()} = ${param.getLeftMargin()} = ${param.getTopMargin()}"
                        )
                        // The add-image area gets the same four values as the photo, so the tap
                        // target stays over the masked photo.
                        infoOne.widthPercent = param.getWidth()
                        infoOne.heightPercent = param.getHeight()
                        infoOne.leftMarginPercent = param.getLeftMargin()
                        infoOne.topMarginPercent = param.getTopMargin()
                        findViewById<PorterShapeImageView>(R.id.originalImage).setSiShape(
                            resources.getDrawable(param.getSiShape())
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
                        templatePicker!!.unlockItem(mMainStoryList!![position].getImage())
                        if (storyAdapter != null) {
                            // The premium flag is cleared only when storyAdapter exists, just
                            // before that row is redrawn.
                            mMainStoryList!![position].premium = false
                            storyAdapter!!.notifyItemChanged(position)
                        }
                        RewardVideoAds.getInstance()?.getRewardVideoAd(getActivity())
                        val paramModel: StoriesModel = mMainStoryList!!.get(position)
                        val params: PercentRelativeLayout.LayoutParams =
                            findViewById<PorterShapeImageView>(R.id.originalImage).layoutParams as PercentRelativeLayout.LayoutParams
                        val info = params.percentLayoutInfo
                        // StoriesModel geometry is converted with toFloat because
                        // PercentLayoutInfo fields are floats.
                        info.widthPercent = paramModel.getWidth().toFloat()
                        info.heightPercent = paramModel.getHeight().toFloat()
                        info.leftMarginPercent = paramModel.getLeftMargin().toFloat()
                        info.topMarginPercent = paramModel.getTopMargin().toFloat()
                        val paramsOne: PercentRelativeLayout.LayoutParams =
                            findViewById<ConstraintLayout>(R.id.clAddImage).layoutParams as PercentRelativeLayout.LayoutParams
                        val infoOne = paramsOne.percentLayoutInfo
                        infoOne.widthPercent = paramModel.getWidth().toFloat()
                        infoOne.heightPercent = paramModel.getHeight().toFloat()
                        infoOne.leftMarginPercent = paramModel.getLeftMargin().toFloat()
                        infoOne.topMarginPercent = paramModel.getTopMargin().toFloat()
                        Glide.with(getActivity()).load(lastPath).into(findViewById<PorterShapeImageView>(
                            R.id.originalImage))
                        // The mask arrives asynchronously through a CustomTarget, because
                        // setSiShape needs a Drawable rather than a view target. It can therefore
                        // be applied after the requestLayout below has already run.
                        Glide.with(getActivity()).load(paramModel.getShapeImage()).into(object :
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
                        Glide.with(getActivity()).load(paramModel.getImage()).into(findViewById<ImageView>(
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
}

/*
 * Runs a cake photo editor screen with two menus. The cake menu lays a chosen cake image over a
 * masked user photo, and the sticker menu adds picked images as movable stickers. In the cake
 * menu, a click on a locked item goes through a rewarded-ad check. Any other click copies that
 * cake's percentage box into both the photo view and the add-image placeholder, swaps the mask
 * shape, then loads the cake and afterwards the last chosen photo. Flags such as cakeSelected and
 * isAdShown record which menu was opened last.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.percentlayout.widget.PercentRelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.ads.rewarded.RewardedAd
import com.veldara.photo.birthday.cake.quotes.frame.editor.Ad_Helper.RewardVideoAds
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.ViewIds
import com.veldara.photo.birthday.cake.quotes.frame.editor.adapter.StoryLiveAdapter
import app.adapter.ColorAdapter
import app.adapter.StickerAdapter
import app.adapter.StickerAdapter2
import app.database.AdInitializer
import app.cake.resize.CakePresenter
import app.cake.resize.SizeListener
import com.veldara.photo.birthday.cake.quotes.frame.editor.custom.CustomFrameLayout
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.AppDatabase
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.AddTextFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.BottomSheetStoriesFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.mask.PorterShapeImageView
import com.veldara.photo.birthday.cake.quotes.frame.editor.model.PhotoOnCakeParam
import app.prefs.AppPrefs
import com.network.utils.NetworkUtils
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.StickerView

class BDayCakeActivity : BaseActivity(), View.OnClickListener, SizeListener {
    /**
     * True after openPhotoCakeMenu and false after openStickerMenu, so it tells which menu is
     * active.
     */
    private var cakeSelected = false
    private var storyAdapter: StoryLiveAdapter? = null
    private var selectedIndex = 0
    private var cakeAdapter: ColorAdapter? = null
    private var cakeAdapter2: StickerAdapter? = null
    private var storiesSheet: BottomSheetStoriesFragment? = null
    private lateinit var addTextFragment: AddTextFragment
    private var appDatabase: AppDatabase? = null
    /**
     * Sticker image paths; openStickerMenu dereferences this with !!, so it must be filled before
     * that call.
     */
    private var imagePaths: ArrayList<String>? = null
    /**
     * Cake paths handed to StickerAdapter together with assetPaths; both must be non-null before
     * openPhotoCakeMenu runs.
     */
    private var cakePaths: ArrayList<String>? = null

    private var isAdShown = false
    private var rewardedAd: RewardedAd? = null
    private var isCropped = false
    private var isSaving = false

    // Presenter
    private var presenter: CakePresenter? = null
    private var assetPaths: ArrayList<String>? = null
    private var shapeHelper: AdInitializer? = null

    companion object {
        fun getAssetPath(path: String): String {
            return "file:///android_asset/$path"
        }
    }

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
                    if (mPhotoCakeList!!.size < position) return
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

    /**
     * Holds an empty string from the start, so the field is never null.
     */
    private var currentTitle: String = ""

    /**
     * openPhotoCakeMenu sets this to false each time it runs.
     */
    private var isStoryMode = false
    private var isEdited = false
    private var isLoaded = false
}

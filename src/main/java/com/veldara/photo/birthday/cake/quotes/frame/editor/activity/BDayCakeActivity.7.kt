/*
 * Sets up a cake photo editing screen. It loads a cake picture and its photo mask from a
 * PhotoOnCakeModel, and it moves the sticker layer out from under the soft keyboard. loadCakeImage
 * starts two independent Glide requests. The shape request sets the mask and sizes the photo slot
 * from the model's percent values. The image request shows the cake, then either restores lastPath
 * into the slot or just refreshes it. currentIndex carries the sticker offset from a
 * keyboard-shown call to the next keyboard-hidden call.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.percentlayout.widget.PercentRelativeLayout

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.ads.rewarded.RewardedAd
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import app.adapter.ColorAdapter
import app.adapter.StickerAdapter
import ads.manager.NativeAdManager
import com.veldara.photo.birthday.cake.quotes.frame.editor.custom.CustomFrameLayout
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.PhotoOnCakeModel
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.BottomSheetStoriesFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.mask.PorterShapeImageView
import app.cake.resize.CakePresenter
import app.cake.resize.SizeListener
import com.xiaopo.flying.sticker.StickerView

import com.common.utils.network.helper.NetworkUtil
import k.v.a.a.m_2

/**
 * Handles clicks and size callbacks through the interfaces it implements, while the layout work
 * below runs through findViewById lookups on every call.
 */
class BDayCakeActivity : BaseActivity(), View.OnClickListener, SizeListener {

    companion object {
        fun getAssetPath(path: String): String {
            return "file:///android_asset/$path"
        }
    }

    private var selectedIndex = 0
    private var listener: m_2? = null
    protected var adController: NativeAdManager? = null
    private var storiesSheet: BottomSheetStoriesFragment? = null
    /**
     * Holds the pixel offset applied when the keyboard appeared, so the hide branch can apply the
     * same amount in reverse; zero means nothing is currently shifted.
     */
    private var currentIndex = 0


    private var cakeAdapter: ColorAdapter? =null
    private var cakeAdapter2: StickerAdapter? =null

    private var rewardedAd: RewardedAd? = null
    private var isCropped = false
    private var currentTitle: String? = null


    private var presenter: CakePresenter? = null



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


}

/*
 * Runs the birthday cake editor screen, where stickers on a canvas are tracked as the current
 * selection and the tool buttons and panels are shown or dimmed to match. setupStickerListener
 * hooks one callback object into stickerView, and each callback updates shared fields such as
 * currentItem, listener, frameSource and the reward and panel flags that other callbacks read.
 * onActivityResult sends results from the image picker, cake picker and story picker into the
 * matching loader, re-enabling buttons when a pick is cancelled. Back presses all go through
 * handleBackPress.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import com.google.android.gms.ads.rewarded.RewardedAd
import com.image.gallery.imagepicker.model.Image
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.adapter.StoryLiveAdapter
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.PhotoOnCakeModel
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.StoriesModel
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.AddTextFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.BottomSheetStoriesFragment
import app.cake.resize.SizeListener
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.Sticker
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.TextSticker
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_bday_cake.*
import r.a.p1

class BDayCakeActivity : BaseActivity(), View.OnClickListener, SizeListener {
    companion object {
        fun toAssetUrl(path: String): String {
            return "file:///android_asset/" + path
        }
    }

    private var coroutineJob: p1? = null
    private var currentIndex = 0
    private var currentItem: Sticker? = null
    /**
     * Starts as a one-element list holding 0 rather than empty; cakeIds below starts the same way.
     */
    private var frameIds: ArrayList<Int>? = arrayListOf(0)
    private var imagePath: String? = null

    private var isCropped = false
    private var isPending = false
    private var isPickingImage = false
    private var progressDialog: ProgressDialog? = null
    private var rewardedAd: RewardedAd? = null
    private var selectedIndex = 0
    var cakeHidden: Boolean = false
        private set
    private var cakeIds: ArrayList<Int>? = arrayListOf(0)
    private var cakeFonts: ArrayList<Sticker>? = null
    private var storiesList: ArrayList<StoriesModel>? = null
    private var storiesSheet: BottomSheetStoriesFragment? = null
    private var storyAdapter: StoryLiveAdapter? = null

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
                    b(R.id.frmTextFragment, addTextFragment!!)
                    i()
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
        // falls to the outer else, which re-enables the gallery button.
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

        // Called last, after this activity has handled the result.
        super.onActivityResult(requestCode, resultCode, data)
    }

}

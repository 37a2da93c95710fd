/*
 * Drives the editor screen's bottom toolbar, where each handler sets a group of shared mode flags
 * and shows one list in the shared list area while hiding the others. Those flags are isVisible,
 * isStoryMode, isCropped, isTextSelected and isPurchased, and each panel method resets the other
 * panels' flags before setting its own. Every handler dims the five toolbar buttons to 0.6 alpha
 * and raises only the active one to 1. The store and story screens open for a result under request
 * codes 5001 and 5002. setupColorList must run after cakeIds is filled, because it dereferences
 * that list with !!.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.NetworkUtil
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.rewarded.RewardedAd
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.activity.store.StoreActivity
import com.veldara.photo.birthday.cake.quotes.frame.editor.activity.store.StoryActivity
import app.adapter.ColorAdapter
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.StoriesModel
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.AddTextFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.BottomSheetStoriesFragment
import app.cake.resize.SizeListener
import com.xiaopo.flying.sticker.Sticker
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.TextSticker
import k.i.a.a.n.b.c
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// Editor screen: switches the panels (text, cake, story, gallery and sticker), toggles the
// cake image and sets up the text colour list.
class BDayCakeActivity : BaseActivity(), View.OnClickListener, SizeListener {
    var isTextSelected = false
    var isStoryMode = false
    /**
     * Read by showTextPanel, which opens the colour list only when this holds a TextSticker.
     */
    var currentItem: Sticker? = null
    var isPurchased = false
    var isCropped = false
    var isVisible = true
    var isPickingImage = false
    var cakeSelected = false
    var isLoaded = false
    var addTextVisible = false
    var addTextFragment: AddTextFragment? = null
    /**
     * When true, toggleCakeImage brings back the cake image and sticker view instead of trying to
     * save.
     */
    var cakeHidden = false
    var isAdShown = false
    /**
     * toggleCakeImage calls confirmSave whenever this is true, including when an earlier call set
     * it.
     */
    var isEdited = false
    /**
     * While true, onclickStory with no stories shows "Please wait..." instead of launching.
     */
    var isSaving = false
    var selectedPosition = 0
    var rewardedAd: RewardedAd? = null
    var storiesBottomSheet: BottomSheetStoriesFragment? = null
    /**
     * When this is null or empty, onclickStory takes its fallback branch instead of opening the
     * story panel.
     */
    var storiesList: ArrayList<StoriesModel>? = null

    /**
     * Must be non-null before setupColorList runs, or its !! throws NullPointerException.
     */
    var cakeIds: ArrayList<Int>? = null
    var cakeAdapter: ColorAdapter? = null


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
        val picker = c.a(this)
        picker.c(true)
        picker.d("Album")
        picker.h(false)
        picker.e(1)
        picker.g(10)
        picker.b("#ffffff")
        picker.a(true)
        picker.i(103)
        picker.f(true)
        picker.j()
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


    companion object AssetUrlHelper {
        fun toAssetUrl(path: String): String {
            return "file:///android_asset/" + path
        }
    }

}

/*
 * Drives a photo-on-cake editor screen. initViews2 disables saving, starts ad loading for
 * non-subscribers, gives each RecyclerView a horizontal layout manager, fills the ten default cake
 * parameters and starts a background coroutine that lists bundled sticker assets into imagePaths.
 * loadPhoto and showStory then fill the shaped photo view and the cake view through Glide. The
 * save button is disabled while a load is pending and enabled again in the Glide ready callbacks.
 * initViews2 must run before anything reads the lists it creates, because every later method
 * dereferences them with !!.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.app.ProgressDialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.percentlayout.widget.PercentLayoutHelper
import androidx.percentlayout.widget.PercentRelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.ads.rewarded.RewardedAd
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.Ad_Helper.RewardVideoAds
import app.adapter.ColorAdapter
import app.adapter.StickerAdapter
import ads.manager.NativeAdManager
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.AppDatabase
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.StoriesModel
import app.database.AdInitializer
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.AddTextFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.BottomSheetStoriesFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.mask.PorterShapeImageView
import com.veldara.photo.birthday.cake.quotes.frame.editor.model.PhotoOnCakeParam
import app.prefs.AppPrefs
import app.cake.resize.CakePresenter
import app.cake.resize.SizeListener
import app.cake.settings.DefaultCakeParams
import java.io.IOException
import k.v.a.a.j
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Receives view clicks and size callbacks. All view lookups go through findViewById on each
 * access, so the views must exist in the content layout before any method here runs.
 */
class BDayCakeActivity : BaseActivity(), View.OnClickListener, SizeListener {

    /**
     * Created empty by initViews2 and not filled in the code here.
     */
    var cakeIds: ArrayList<Int>? = null
    var frameIds: ArrayList<Int>? = null
    /**
     * Rebuilt by loadCakeParams with exactly ten entries, where index 0 holds default param 1 and
     * index 9 holds default param 10.
     */
    var cakeParams: ArrayList<PhotoOnCakeParam>? = null
    /**
     * A null value makes initViews2 show the add-image panel instead of a progress bar, and
     * loadPhoto passes it to Glide unchanged.
     */
    var imagePath: String? = null
    var cakeAdapter2: StickerAdapter? = null
    var addTextFragment: AddTextFragment? = null
    var storiesBottomSheet: BottomSheetStoriesFragment? = null
    var shapeHelper: AdInitializer? = null
    var cakeAdapter: ColorAdapter? = null
    var storiesList: ArrayList<StoriesModel>? = null
    var progressDialog: ProgressDialog? = null
    var adController: NativeAdManager? = null
    /**
     * Holds the job started by loadAssetCake, so the sticker listing can be referenced after
     * launch.
     */
    var coroutineJob: Job? = null
    var appDatabase: AppDatabase? = null
    var rewardedAd: RewardedAd? = null
    var tabPosition: Int = 0
    var isCropped: Boolean = false
    var isEdited: Boolean = false
    /**
     * Filled from a background IO thread by loadStickers with asset URLs, one per file in the
     * stickers folder.
     */
    var imagePaths: ArrayList<String>? = null
    var cakePaths: ArrayList<String>? = null
    var assetPaths: ArrayList<String>? = null
    var currentTitle: String? = null
    var presenter: CakePresenter? = null
    var cakeFonts: ArrayList<j>? = null
    var stickerItems: ArrayList<j>? = null

    companion object {

        fun toAssetUrl(path: String): String = "file:///android_asset/$path"
    }


    /**
     * Used for the sticker, text-colour and cake lists. It differs from the stock manager only in
     * how it handles exceptions during layout.
     */
    class CustomLinearLayoutManager : LinearLayoutManager {

        constructor(context: Context) : super(context)
        constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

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
        // imagePaths with !!.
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
            var i = 0
            while (i < length) {
                imagePaths!!.add(toAssetUrl("stickers/" + strArr[i]))
                i++
            }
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
}

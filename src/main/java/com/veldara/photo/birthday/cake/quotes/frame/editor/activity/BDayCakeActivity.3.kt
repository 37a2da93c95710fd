/*
 * Hosts the cake and story photo editor: the user picks a story template, places a photo and text,
 * and saves the composed frame as an image. The flow is initViews, which creates the preferences
 * store, then setupCakeAdapter, which switches to story mode and loads template images with Glide,
 * and finally saveFrameAndPreview, which draws the frame view to a bitmap, writes it to shared
 * storage and opens the viewer. The mode flag and preferences store are shared between these
 * steps, so story mode must be set before saving for the file to land in the Story folder.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.app.Dialog
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.percentlayout.widget.PercentRelativeLayout
import androidx.transition.TransitionManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.ads.rewarded.RewardedAd
import com.veldara.photo.birthday.cake.quotes.frame.editor.Ad_Helper.RewardVideoAds
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.adapter.StoryLiveAdapter
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.StoriesModel
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.AddTextFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.BottomSheetStoriesFragment

import kotlinx.android.synthetic.main.activity_bday_cake.*

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList

import app.adapter.ColorAdapter
import app.adapter.StickerAdapter
import app.cake.resize.CakePresenter
import app.cake.resize.SizeListener
import app.cake.settings.SettingsStore
import app.editor.EditorHelper
import app.net.NetworkUtil
import app.prefs.PrefsStore
import app.ui.viewext.hideView
import app.ui.viewext.showView

class BDayCakeActivity : BaseActivity(), View.OnClickListener,
    SizeListener {

    /**
     * Created in initViews and dereferenced with !! in saveFrameAndPreview, so initViews must run
     * before any save.
     */
    private var dataLoader: PrefsStore? = null

    private lateinit var presenter: CakePresenter

    /**
     * Holds the storage root picked during the last save; later joined with a subfolder and
     * currentTitle to build the path handed to the viewer.
     */
    private var cacheFile: File? = null
    var selectedIndex: Int = 0

    /**
     * Set to "img_" plus the current millisecond time and ".jpg" on each save, so repeated saves
     * produce distinct file names.
     */
    var currentTitle: String? = null


    private var cakeAdapter2: StickerAdapter? = null


    private var cakeSelected = false

    private var cakeAdapter: ColorAdapter? = null

    private var storiesList: ArrayList<StoriesModel>? = null

    private var storyAdapter: StoryLiveAdapter? = null

    /**
     * Turned on by setupCakeAdapter and never turned off in the code shown; it selects the Story
     * folder over the Cake folder when saving.
     */
    private var isStoryMode = false


    private var addTextVisible = false
    private var addTextFragment: AddTextFragment? = null

    private var storiesBottomSheet: BottomSheetStoriesFragment? = null

    private var editorHelper: EditorHelper? = null

    private var isAdShown: Boolean = false
    private var isRewarded: Boolean = false

    private var isCropped: Boolean = false

    companion object AssetUrlHelper {

        /**
         * Prefixes the given asset-relative path with Android's asset-file URL scheme, so
         * "cakes/a.png" becomes a URL that Glide or a WebView can load from the APK's assets.
         */
        fun toAssetUrl(path: String): String =
            "file:///android_asset/$path"

    }
    private var receiver: Receiver? = null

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
        currentTitle = "img_" + String.format("%d.jpg", System.currentTimeMillis())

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

        // Write errors are only printed; the method still scans the file and opens the viewer with
        // its path.
        try {
            val out = FileOutputStream(file)
            // The saved file is PNG-encoded at the same full size as the captured frame.
            preview.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
            out.close()
        } catch (e: Exception) {
            e.printStackTrace()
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
        supportFragmentManager.m().q(addTextFragment!!).j()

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

    private var rewardedAd: RewardedAd? = null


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

}

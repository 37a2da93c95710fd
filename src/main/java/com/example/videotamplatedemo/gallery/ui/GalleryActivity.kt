/*
 * Lets the user pick images through an embedded AlbumFragment, shows the picks in a horizontal
 * strip and then crops them one at a time in an embedded UCropFragment. Picks live in the shared
 * PhotoSelection lists. initData snapshots and empties those lists, and onDestroy restores the
 * snapshots unless the type is "double". The Done button (or, for type "single", the selection
 * listener itself) hands a list to cropImageAtIndex. Each crop result comes back through
 * onCropFinish to handleCropResult, which either starts the next crop or ends the run. For
 * "double" the run ends by opening VideoEditActivity; otherwise it returns the first cropped path
 * as the activity result. Storage permission must be granted before the strip and the album
 * fragment are built.
 */
package com.example.videotamplatedemo.gallery.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.gallery.selection.PhotoSelection
import app.gallery.selection.adapter.SelectedAdapter
import app.ui.viewext.hideView
import app.ui.viewext.setClickListener
import app.ui.viewext.showToast
import app.ui.viewext.showView

import com.example.videotamplatedemo.R
import com.example.videotamplatedemo.gallery.fragment.AlbumFragment
import com.example.videotamplatedemo.gallery.model.ItemPassModel
import com.example.videotamplatedemo.gallery.model.PhotoModel
import com.example.videotamplatedemo.ui.VideoEditActivity
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropFragment
import com.yalantis.ucrop.UCropFragmentCallback

import java.io.File
import java.util.ArrayList
import java.util.Calendar

/**
 * Implements UCropFragmentCallback, so the embedded crop fragment reports each result through
 * onCropFinish and its busy state through loadingProgress.
 */
class GalleryActivity : AppCompatActivity(), UCropFragmentCallback {
    private var adapter: SelectedAdapter? = null

    private var lastSelectedPhoto: PhotoModel? = null
    private var albumFragment: AlbumFragment? = null

    /**
     * Read from the required "model" extra. It supplies replaceCount and the per-image crop sizes,
     * and is forwarded unchanged to VideoEditActivity.
     */
    private var passModel: ItemPassModel? = null
    /**
     * Written by checkStoragePermission and onRequestPermissionsResult. It gates building the
     * selected strip and adding the album fragment.
     */
    private var permissionGranted = false
    private var fromSelection = false

    private lateinit var context: Context

    /**
     * Built with a string template, so a missing "type" extra becomes the text "null" rather than
     * a Kotlin null. Only "double" and "single" are compared against elsewhere.
     */
    private lateinit var selectionType: String

    /**
     * Keeps its reference after removeCropFragment, so callers check isAdded to learn whether a
     * crop is on screen.
     */
    private var cropFragment: UCropFragment? = null
    /**
     * Toggled by loadingProgress; onPrepareOptionsMenu shows either the crop item or the loader
     * item according to it.
     */
    private var loading = false

    /**
     * Set when the last image of a run has been cropped; onStart clears it and removes the
     * leftover crop fragment.
     */
    private var cropFinished = false
    /**
     * The list currently being cropped, walked in order by cropCounter.
     */
    private var selectedImages: ArrayList<PhotoModel>? = null

    /**
     * Target number of images taken from passModel.imageReplaceCount. It appears in the "x /
     * replaceCount" label and is the minimum the Done button demands unless the "single" extra is
     * present.
     */
    private var replaceCount = 0

    /**
     * Default maximum crop output size. cropImageAtIndex overwrites it per image from passModel,
     * and because it is a field, a failed lookup keeps the previous image's size.
     */
    private var cropWidth = 1080
    private var cropHeight = 1920

    /**
     * All three are set by configureUCrop before the crop toolbar is shown; onCreateOptionsMenu
     * falls back to ucrop_ic_done while cropDoneIconRes is still 0.
     */
    private var cropCloseIconRes = 0      // close icon resource
    private var cropDoneIconRes = 0       // done icon resource
    private var cropIconColor = 0         // icon tint color



    /**
     * Requested together under code 1001; onRequestPermissionsResult reads grant results at
     * positions 0 and 1 in this same order.
     */
    private val storagePermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )


    /**
     * Output paths of the current run. Cleared when a run completes, fails, or is cancelled by
     * back or home.
     */
    private val cropImagePaths by lazy { ArrayList<String>() }
    /**
     * One-based position in selectedImages, so cropImageAtIndex reads list[index - 1]. With three
     * images it goes 1, 2, 3; the third result sees 3 >= 3 and resets it to 1.
     */
    private var cropCounter = 1  // track current image
    /**
     * Stops a second VideoEditActivity launch if another final result arrives; onResume clears it.
     */
    private var editLaunched = false

    /**
     * Selection callback; it always returns true. When added is false it updates selectedPhotos,
     * refreshes the adapter and label, and toggles the empty text, delete and Done buttons. When
     * added is true it only records the photo and calls saveCopyToWallpaper.
     */
    val selectionListener: (PhotoModel, Boolean) -> Boolean = { photo, added ->

        if (!added) {
            // A non-zero count adds the photo. A count of zero removes only the first stored entry
            // with the same imagePath, matching by path rather than by object identity.
            if (photo.count != 0) {
                Log.d("GalleryActivity", "setupRecyclerView: b")
                PhotoSelection.instances.selectedPhotos!!.add(photo)
            } else {
                val list = PhotoSelection.instances.selectedPhotos!!.filter {
                    it.imagePath == photo.imagePath
                }
                if (list.isNotEmpty()) {
                    PhotoSelection.instances.selectedPhotos!!.remove(list[0])
                }
            }
            adapter?.setPhotos(PhotoSelection.instances.selectedPhotos!!)
            // With replaceCount 4 and two photos selected, the label reads "Selected Images : 2 /
            // 4".
            findViewById<TextView>(R.id.tv_count_selectedimages).text =
                "Selected Images : ${PhotoSelection.instances.selectedPhotos!!.size} / $replaceCount"

            if (PhotoSelection.instances.selectedPhotos!!.size > 0) {
                findViewById<TextView>(R.id.noImageSelected).visibility = View.GONE
                findViewById<ImageButton>(R.id.gallery_imgBtnDelete).showView()
            } else {
                findViewById<ImageButton>(R.id.gallery_imgBtnDelete).hideView(true)
                findViewById<ImageButton>(R.id.imgBtnDone).hideView(true)

                findViewById<TextView>(R.id.noImageSelected).visibility = View.VISIBLE
            }
            // Type "single" skips the Done button and crops at once. selectedImages is the same
            // list object as selectedPhotos here, so later changes to the selection also change
            // the list being cropped.
            if (intent.getStringExtra("type") == "single") {
                selectedImages = PhotoSelection.instances.selectedPhotos
                Log.d("GalleryActivity", "initListener: ${selectedImages!!.size}")
                cropImageAtIndex(cropCounter, selectedImages!!)
            } else {
                // Other types only reveal Done once at least one photo is selected; cropping waits
                // for the button.
                if (PhotoSelection.instances.selectedPhotos!!.size > 0) {
                    findViewById<ImageButton>(R.id.imgBtnDone).apply {
                        visibility = android.view.View.VISIBLE
                    }
                }
            }
        } else {
            fromSelection = true
            lastSelectedPhoto = photo
            if (!intent.hasExtra("single")) {
                saveCopyToWallpaper(photo.imagePath)
            } else {
                saveCopyToWallpaper(photo.imagePath)
            }
        }
        true
    }

    /**
     * Adds the fragment only while the container is empty, so repeated calls from onStart and
     * after a permission grant never stack album fragments. It passes the selection type and
     * target count as arguments.
     */
    private fun showAlbumFragment() {
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            albumFragment = AlbumFragment().apply {
                arguments = Bundle().apply {
                    putString("type", selectionType)
                    putInt("count", replaceCount)
                }
            }
            fragmentTransaction.add(R.id.fragment_container, albumFragment!!)
            fragmentTransaction.commit()
        }
    }

    /**
     * Both read and write must be granted. Otherwise permissionGranted drops to false at once and
     * a request with code 1001 is sent; its answer arrives in onRequestPermissionsResult.
     */
    private fun checkStoragePermission() {
        val readPerm = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
        val writePerm =
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (readPerm == PackageManager.PERMISSION_GRANTED && writePerm == PackageManager.PERMISSION_GRANTED) {
            permissionGranted = true
        } else {
            permissionGranted = false
            ActivityCompat.requestPermissions(context as Activity, storagePermissions, 1001)
        }
    }


    /**
     * Deletes children before their directory, because File.delete succeeds on a directory only
     * once it is empty. Any exception is printed and stops that branch.
     */
    private fun deleteRecursively(file: File) {
        try {
            if (file.isDirectory) {
                file.listFiles().forEach { deleteRecursively(it) }
            }
            file.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Shows uCrop's error message if there is one, or a generic toast if not. It then abandons the
     * whole run: paths cleared, counter back to 1, Done re-enabled and the crop fragment removed.
     */
    private fun handleCropError(result: Intent) {
        val cropError = UCrop.getError(result)
        if (cropError != null) {
            Toast.makeText(context, cropError.message, Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(context, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show()
        }
        cropImagePaths.clear()
        cropCounter = 1
        findViewById<ImageButton>(R.id.imgBtnDone).isEnabled = true
        removeCropFragment()
    }


    /**
     * Writes the output path onto the PhotoModel at cropCounter - 1. The models are shared with
     * the PhotoSelection lists, so the path is visible through them too. With two images, the
     * first result sees 1 < 2 and crops image 2; the second result sees 2 >= 2 and ends the run.
     */
    private fun handleCropResult(result: Intent?) {
        result?.let {
            val resultUri = UCrop.getOutput(it)
            resultUri?.let { uri ->
                cropImagePaths.add(uri.path!!)
                val model = selectedImages!![cropCounter - 1]
                model.cropImagePath = uri.path!!
                if (cropCounter >= selectedImages!!.size) {
                    cropImagePaths.clear()
                    cropCounter = 1
                    cropFinished = true
                    // "double" sends the whole cropped list and passModel to VideoEditActivity and
                    // closes this screen. Every other type returns RESULT_OK carrying only the
                    // first image's cropped path under "path".
                    if (selectionType == "double") {
                        if (!editLaunched) {
                            editLaunched = true
                            val newIntent =
                                Intent(this@GalleryActivity, VideoEditActivity::class.java).apply {
                                    putExtra("list", selectedImages)
                                    putExtra("model", passModel)
                                }
                            startActivity(newIntent)
                            finish()
                        }
                    } else {
                        val newInt = Intent()
                        newInt.putExtra("path", selectedImages!![0].cropImagePath)
                        setResult(RESULT_OK, newInt)
                        finish()
                    }
                } else {
                    // The finished fragment is removed before the next one is added to the same
                    // container.
                    removeCropFragment()
                    cropCounter++
                    cropImageAtIndex(cropCounter, selectedImages!!)
                }
            }
        }
    }


    /**
     * Snapshots of the PhotoSelection lists taken in initData. onDestroy copies them back when the
     * type is not "double".
     */
    private var savedSelectedImages = ArrayList<PhotoModel>()
    private var savedAllImages = ArrayList<PhotoModel>()
    private var savedCroppedImages = ArrayList<PhotoModel>()
    /**
     * Needs the "model" extra: the non-nullable cast fails when it is absent. It runs after
     * initListener in onCreate.
     */
    private fun initData() {
        context = this@GalleryActivity

        selectionType = "${intent.getStringExtra("type")}"
        passModel = intent.getSerializableExtra("model") as ItemPassModel
        passModel?.let { replaceCount = it.imageReplaceCount }
        // The current contents are copied into the snapshots, and then each shared list is
        // replaced by a new empty list. Any outside holder of an old list object keeps its
        // contents.
        PhotoSelection.instances.apply {
            allPhotos?.let { savedAllImages.addAll(it) }
            selectedPhotos?.let { savedSelectedImages.addAll(it) }
            videoPhotos?.let { savedCroppedImages.addAll(it) }

            videoPhotos = ArrayList()


            selectedPhotos = ArrayList()

            allPhotos = ArrayList()

            findViewById<ImageButton>(R.id.gallery_imgBtnDelete).hideView(true)
            findViewById<ImageButton>(R.id.imgBtnDone).apply {
                visibility = android.view.View.INVISIBLE
            }

            // "double" wipes crop output from earlier runs and shows the label. videoPhotos was
            // just emptied, so the label reads 0 over the target count. Other types hide the whole
            // bottom bar.
            if (selectionType == "double") {
                val cropCacheDir = File("${cacheDir.absolutePath}/cropCache")
                deleteRecursively(cropCacheDir)
                findViewById<TextView>(R.id.tv_count_selectedimages).text =
                    "Selected Images : ${videoPhotos?.size} / ${replaceCount}"
            } else {
                findViewById<ConstraintLayout>(R.id.bottom_bar_gallery).visibility = View.GONE
            }

            // If permission is already held the strip is built here. Otherwise it is built after
            // the grant in onRequestPermissionsResult, and the album fragment is added in onStart
            // or after the grant.
            checkStoragePermission()
            if (permissionGranted) {
                findViewById<ImageButton>(R.id.imgBtnDone).apply {
                    visibility = android.view.View.INVISIBLE
                }
                setupSelectedRecycler()
            }
        }
    }

    /**
     * Registered before initData creates the adapter; the click lambdas look up adapter only when
     * a click happens.
     */
    private fun initListener() {
        findViewById<ImageButton>(R.id.gallery_imgBtnDelete).setClickListener {
            val builder: AlertDialog.Builder =
                AlertDialog.Builder(context)
            builder.setTitle("Delete")
                .setMessage("Are You Sure Want To Delete?")
                .setPositiveButton("Yes") { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                    // On confirmation, the adapter's onRemove is called for each selected photo
                    // before the list is cleared, then the label, empty text and buttons are
                    // reset.
                    with(PhotoSelection.instances) {
                        videoPhotos?.clear()
                        selectedPhotos?.map {
                            adapter?.onRemove!!.invoke(it)
                        }
                        selectedPhotos?.clear()
                        findViewById<TextView>(R.id.tv_count_selectedimages).text =
                            "Selected Images : ${selectedPhotos!!.size} / $replaceCount"
                        if (selectedPhotos!!.size == 0) {
                            findViewById<TextView>(R.id.noImageSelected).visibility =
                                View.VISIBLE
                            findViewById<ImageButton>(R.id.gallery_imgBtnDelete).hideView(true)
                            findViewById<ImageButton>(R.id.imgBtnDone).hideView()
                        }
                        adapter?.notifyDataSetChanged()
                    }
                }.setNegativeButton("No") { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                .show()
        }

        findViewById<ImageButton>(R.id.imgBtnBack).setOnClickListener { onBackPressed() }

        // Done disables itself against double taps. It is re-enabled when validation fails, when a
        // crop errors or is cancelled, and in onStart and onResume.
        findViewById<ImageButton>(R.id.imgBtnDone).setOnClickListener {
            findViewById<ImageButton>(R.id.imgBtnDone).isEnabled = false
            with(PhotoSelection.instances) {
                Log.d("GalleryActivity", "initListener: ${selectedPhotos!!.size}")
                // With replaceCount 3 and two photos, this shows the toast and stops, unless the
                // "single" extra is present.
                if (selectedPhotos!!.size < replaceCount && !intent.hasExtra("single")) {
                    showToast( "Please select max $replaceCount images")
                    findViewById<ImageButton>(R.id.imgBtnDone).isEnabled = true
                    return@with
                }

                // allPhotos becomes the same list as selectedPhotos, and videoPhotos is a new list
                // holding the same models in order. Cropping walks videoPhotos.
                allPhotos = selectedPhotos

                videoPhotos = ArrayList<PhotoModel>().apply {
                    for (i in 0..<allPhotos!!.size) {
                        add(PhotoSelection.instances.allPhotos!![i])
                    }
                }
                selectedImages = videoPhotos
                Log.d("GalleryActivity", "initListener: ${selectedImages!!.size}")
                // cropCounter is 1 here, because every path that ends a run resets it.
                cropImageAtIndex(cropCounter, selectedImages!!)
            }
        }
    }

    /**
     * Does nothing if no crop fragment was ever created. commitAllowingStateLoss lets it run from
     * onStart and result callbacks. It also hides the crop toolbar and brings back the normal
     * header.
     */
    private fun removeCropFragment() {
        val fragmentManager = supportFragmentManager
        val frag = cropFragment ?: return
        try {
            fragmentManager.beginTransaction()
                .remove(frag)
                .commitAllowingStateLoss()

            findViewById<Toolbar>(R.id.tbCrop).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.constraintLayout9).showView()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Takes effect only once setupSelectedRecycler has created the adapter; before that the call
     * is ignored.
     */
    fun setRemoveAction(action: (PhotoModel) -> Unit) {
        adapter?.onRemove = action
    }

    /**
     * Swaps the normal header for the crop toolbar, titled for example "Crop (2/5)" for image 2 of
     * 5. The close icon is mutated before tinting so the color does not spread to other uses of
     * the drawable. Making the toolbar the support action bar is what shows the crop and loader
     * menu items.
     */
    private fun showCropToolbar(imageCount: Int, currentIndex: Int) {
        findViewById<ConstraintLayout>(R.id.constraintLayout9).hideView()
        findViewById<Toolbar>(R.id.tbCrop).apply {
            visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tbTitle).apply {
            text = "Crop ($currentIndex/$imageCount)"
        }

        val closeIcon = ContextCompat.getDrawable(baseContext, cropCloseIconRes)
        closeIcon?.apply {
            mutate()
            setColorFilter(cropIconColor, PorterDuff.Mode.SRC_ATOP)
            findViewById<Toolbar>(R.id.tbCrop).navigationIcon = this
        }

        setSupportActionBar(findViewById(R.id.tbCrop))
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    /**
     * Only success and error are handled; any other result code leaves the fragment on screen.
     */
    override fun onCropFinish(result: UCropFragment.UCropResult?) {
        when (result!!.mResultCode) {
            RESULT_OK -> handleCropResult(result.mResultData)
            UCrop.RESULT_ERROR -> handleCropError(result.mResultData)
            else -> Unit
        }
    }

    /**
     * No separate activity is started: the fragment is built from the extras of the UCrop intent
     * (source, destination, options) and embedded in fragment_container_crop. A second intent's
     * extras go to configureUCrop, which only sets the toolbar look.
     */
    private fun startCropActivity(uCrop: UCrop, list: ArrayList<PhotoModel>, index: Int) {
        val intent = uCrop.getIntent(this@GalleryActivity)
        cropFragment = uCrop.getFragment(intent.extras)
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container_crop, cropFragment!!, UCropFragment.TAG)
            .commit()
        val intent1 = uCrop.getIntent(this@GalleryActivity)
        configureUCrop(intent1.extras, list, index)
    }

    /**
     * Merges earlier entries from videoPhotos into selectedPhotos. initData empties videoPhotos
     * first, so on first setup the loop is skipped. If videoPhotos holds A twice and selection is
     * empty, the first A is added and the second only raises its count by 1.
     */
    private fun setupSelectedRecycler() {
        findViewById<RecyclerView>(R.id.selected_image_list).layoutManager =
            LinearLayoutManager(
                this@GalleryActivity,
                RecyclerView.HORIZONTAL,
                false
            )
        if (!PhotoSelection.instances.videoPhotos.isNullOrEmpty()) {
            PhotoSelection.instances.videoPhotos!!.forEach { photo ->
                var mainPhoto = photo
                val result =
                    PhotoSelection.instances.selectedPhotos!!.filter {
                        it.imagePath == mainPhoto.imagePath
                    }
                if (result.isNotEmpty()) {
                    mainPhoto = result[0]
                    mainPhoto.count = mainPhoto.count + 1
                }
                if (!PhotoSelection.instances.selectedPhotos!!.contains(mainPhoto)) {
                    Log.d("GalleryActivity", "setupRecyclerView: a")
                    PhotoSelection.instances.selectedPhotos?.add(mainPhoto)
                }

                if (PhotoSelection.instances.selectedPhotos!!.size != 0) {
                    findViewById<ImageButton>(R.id.imgBtnDone).showView()
                    findViewById<ImageButton>(R.id.gallery_imgBtnDelete).showView()
                } else {
                    findViewById<ImageButton>(R.id.gallery_imgBtnDelete).hideView(true)
                }
            }
        }
        // The adapter receives the live selectedPhotos list plus the label, empty text and Done
        // button so it can update them itself. The last lambda hides the delete button.
        adapter = SelectedAdapter(
            context,
            PhotoSelection.instances.selectedPhotos!!,
            replaceCount,
            findViewById(R.id.tv_count_selectedimages),
            findViewById(R.id.noImageSelected),
            findViewById(R.id.imgBtnDone),
            {},
            {
                findViewById<ImageButton>(R.id.gallery_imgBtnDelete).hideView(true)
            }

        )
        findViewById<RecyclerView>(R.id.selected_image_list).adapter = adapter
    }

    /**
     * Sets the icon resources and tint that showCropToolbar and onCreateOptionsMenu read, then
     * shows the toolbar for this position.
     */
    private fun configureUCrop(bundle: Bundle?, cropImageSize: ArrayList<PhotoModel>, index: Int) {
        val statusBarColor = Color.parseColor("#5980f5")
        val toolbarColor = Color.parseColor("#5980f5")
        cropIconColor = Color.WHITE
        cropCloseIconRes =  R.drawable.ic_close_
        cropDoneIconRes = R.drawable.ic_done_white

        showCropToolbar(cropImageSize.size,index)
    }

    /**
     * index is one-based. Each call writes to a new timestamped file in cropCache, so earlier
     * outputs of the run are not overwritten. Exceptions are caught here and the crop is not
     * retried.
     */
    private fun cropImageAtIndex(index: Int, list: ArrayList<PhotoModel>) {
        try {
            val imagePath = list[index - 1].imagePath

            val sourceUri = Uri.fromFile(File(imagePath))

            // Create the cache dir if it does not exist
            val cropCacheDir = File("${cacheDir.absolutePath}/cropCache")
            if (!cropCacheDir.exists()) cropCacheDir.mkdirs()

            val fileName = "SampleCrop_${System.currentTimeMillis()}"
            val destinationUri = Uri.fromFile(File(cropCacheDir, fileName))

            val uCrop = UCrop.of(sourceUri, destinationUri).apply {
                val options = UCrop.Options().apply {
                    setToolbarColor(ContextCompat.getColor(context, R.color.white))
                    passModel?.let { pModel ->
                        try {
                            // The crop size comes from the matching entry of passModel.images. A
                            // missing entry keeps the previous size, starting at 1080x1920.
                            val imageModel = pModel.images[index - 1]
                            cropWidth = imageModel.width
                            cropHeight = imageModel.height
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    withMaxResultSize(cropWidth, cropHeight)
                    setToolbarWidgetColor(Color.WHITE)
                    setStatusBarColor(Color.WHITE)
                    setRootViewBackgroundColor(Color.WHITE)
                }
                withOptions(options)
            }

            startCropActivity(uCrop, list, index)

        } catch (ex: Exception) {
            ex.message
        }
    }

    // Creates the wallpaper folder and removes an existing file with the target name
    private fun saveCopyToWallpaper(path: String) {
        // Builds a target under the external storage root; failures are printed and ignored.
        try {
            val fileExt = path.substring(path.indexOf("."))

            val mSdDir = Environment.getExternalStorageDirectory().absolutePath
            val mDir =
                File("$mSdDir/AutoWallpaperChanger/wallpaper")
            mDir.mkdirs()

            val calendar: Calendar = Calendar.getInstance()
            val timestamp = calendar.timeInMillis.toString()
            val fileName = "${timestamp}SampleCrop$fileExt"
            // The name uses whole seconds, so two calls within the same second resolve to the same
            // file.
            val name = "Image_" + System.currentTimeMillis() / 1000 + ".jpg"

            val image = File(mDir, name)

            if (image.exists()) {
                image.delete()
            }
            image.absolutePath
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Called by the crop fragment; invalidating the menu makes onPrepareOptionsMenu swap the crop
     * item for the spinning loader.
     */
    override fun loadingProgress(showLoader: Boolean) {
        this.loading = showLoader
        supportInvalidateOptionsMenu()
    }


    /**
     * Opens this app's details page so the user can grant storage by hand. The flags keep that
     * screen out of the back stack and the recents list. On return, onRestart checks the
     * permission again.
     */
    private fun openAppSettings(activity: Activity?) {
        if (activity == null) return
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            addCategory(Intent.CATEGORY_DEFAULT)
            data = Uri.parse("package:" + activity.packageName)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        }
        activity.startActivityForResult(intent, 1111)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * While a crop is on screen, back cancels the whole run and returns to selection instead of
     * leaving the activity.
     */
    override fun onBackPressed() {
        if (cropFragment?.isAdded == true) {
            cropImagePaths.clear()
            cropCounter = 1
            findViewById<ImageButton>(R.id.imgBtnDone).isEnabled = true
            removeCropFragment()
        } else {
            super.onBackPressed()
            findViewById<TextView>(R.id.toolbar_title)?.text = "Choose Image"
        }
    }

    /**
     * Without read permission the activity closes at once, so initData never runs and
     * selectionType stays uninitialized.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_gallery)
        val readPerm = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (readPerm != PackageManager.PERMISSION_GRANTED) {
            finish()
        } else {
            this.initListener()
            this.initData()
        }
    }

    /**
     * The loader icon is tinted and its animation started. The crop item uses cropDoneIconRes, or
     * the uCrop default while it is still 0.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.ucrop_menu_activity, menu)

        val menuItemLoader = menu.findItem(R.id.menu_loader)
        val icon = menuItemLoader.icon
        icon?.let {
            try {
                it.mutate()
                it.setColorFilter(cropIconColor, PorterDuff.Mode.SRC_ATOP)
                menuItemLoader.icon = it
            } catch (e: IllegalStateException) {
                Log.i(javaClass.name, String.format("%s - %s", e.message, getString(R.string.ucrop_mutate_exception_hint)))
            }
            (menuItemLoader.icon as Animatable).start()
        }

        val menuItemCrop = menu.findItem(R.id.menu_crop)
        ContextCompat.getDrawable(
            this,
            if (cropDoneIconRes == 0) R.drawable.ucrop_ic_done else cropDoneIconRes
        )?.apply {
            mutate()
            setColorFilter(cropIconColor, PorterDuff.Mode.SRC_ATOP)
            menuItemCrop.icon = this
        }

        return true
    }

    /**
     * The isInitialized check covers the case where onCreate finished early. For "double" the
     * lists are left as the run left them; otherwise the pre-screen contents are copied back.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::selectionType.isInitialized && selectionType != "double") {
            PhotoSelection.instances.apply {
                allPhotos = ArrayList()
                selectedPhotos = ArrayList()
                videoPhotos = ArrayList()

                allPhotos?.addAll(savedAllImages)
                selectedPhotos?.addAll(savedSelectedImages)
                videoPhotos?.addAll(savedCroppedImages)
            }
        }
    }

    /**
     * The crop item asks the fragment to save; the result comes back through onCropFinish. Home
     * cancels the run the same way back does.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == R.id.menu_crop -> {
                if (cropFragment != null && cropFragment!!.isAdded) {
                    cropFragment?.cropAndSaveImage()
                }
            }

            item.itemId == android.R.id.home -> {
                cropImagePaths.clear()
                cropCounter = 1
                removeCropFragment()
                findViewById<ImageButton>(R.id.imgBtnDone).isEnabled = true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Exactly one of the crop and loader items is visible at a time.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val menuItemLoading = menu.findItem(R.id.menu_crop)
        menuItemLoading.isVisible = !loading
        menu.findItem(R.id.menu_loader).isVisible = loading
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Handles only code 1001. A grant builds the strip and album fragment after a 500 ms delay. A
     * refusal opens the settings dialog unless rationale would be shown for both permissions, in
     * which case the activity simply closes.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != 1001) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } else {
            if (grantResults.isNotEmpty()) {
                permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED
            }
            if (!permissionGranted) {
                val showReadRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                val showWriteRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                // Both must be true to skip the dialog. If read is refused with "don't ask again",
                // showReadRationale is false, so the dialog offering settings appears.
                val shouldShowRationale = showReadRationale && showWriteRationale

                if (!shouldShowRationale) {
                    // Posting shows the dialog after this callback has returned.
                    Handler().post {
                        val builder: AlertDialog.Builder =
                            AlertDialog.Builder(context)
                        builder.setTitle("Permission Required")
                            .setMessage("Storage Permission are required to save Image into External Storage")
                            .setPositiveButton("Yes") { dialog: DialogInterface, _: Int ->
                                dialog.dismiss()
                                openAppSettings(context as Activity)
                            }.setNegativeButton("No") { dialog: DialogInterface, _: Int ->
                                dialog.dismiss()
                                finish()
                            }
                            .show()
                    }
                } else {
                    finish()
                }
            } else {
                Handler().postDelayed({
                    findViewById<ImageButton>(R.id.imgBtnDone).apply {
                        visibility = android.view.View.INVISIBLE
                    }
                    findViewById<ImageButton>(R.id.imgBtnDone).apply {
                        visibility = android.view.View.INVISIBLE
                    }
                    setupSelectedRecycler()
                    showAlbumFragment()
                }, 500)
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * After returning from settings, permission is checked again. The strip is built if it was
     * never created, and onStart, which follows, adds the album fragment.
     */
    override fun onRestart() {
        super.onRestart()
        this.checkStoragePermission()
        if (permissionGranted && adapter == null) {
            setupSelectedRecycler()
        }
    }

    /**
     * Re-enables Done and lets a later run launch VideoEditActivity again.
     */
    override fun onResume() {
        super.onResume()
        findViewById<ImageButton>(R.id.imgBtnDone).isEnabled = true
        editLaunched = false
    }

    /**
     * Adds the album fragment once permission is held. After a completed run it removes the crop
     * fragment left on screen.
     */
    override fun onStart() {
        super.onStart()
        findViewById<ImageButton>(R.id.imgBtnDone).isEnabled = true

        if (permissionGranted) {
            showAlbumFragment()
        }
        if (cropFinished) {
            cropFinished = false
            removeCropFragment()
        }
    }
}

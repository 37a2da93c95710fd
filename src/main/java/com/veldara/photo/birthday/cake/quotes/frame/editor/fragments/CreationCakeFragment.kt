/*
 * Shows the saved cake and story images as a three-column grid grouped under date headers, and
 * lets the user select and delete them. Every onResume calls loadPhotos, which on an IO coroutine
 * lists the Cake and Story subfolders, sorts the files newest first and rebuilds photoList with a
 * header row before each new day. It then hands the result to setupPhotoGrid on the main thread.
 * photoList is cleared and refilled rather than replaced, so the adapter, the loader and the click
 * handler all see the same rows. Deletion first tries File.delete; on Android 11 and later, files
 * it cannot remove go into one MediaStore delete request, whose outcome returns through
 * onActivityResult.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.fragments

import android.app.RecoverableSecurityException
import android.content.ContentUris
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.ViewIds
import com.veldara.photo.birthday.cake.quotes.frame.editor.activity.ViewCreationViewPagerActivity
import com.veldara.photo.birthday.cake.quotes.frame.editor.adapter.MyPhotosAdapter
import com.veldara.photo.birthday.cake.quotes.frame.editor.model.PhotoModel
import app.cake.settings.SettingsStore

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreationCakeFragment : Fragment() {

    /**
     * Request code sent with the MediaStore delete request and matched in onActivityResult to
     * recognise its result.
     */
    private val deleteRequestCode = 30001
    /**
     * The scan currently running. loadPhotos will not start a second one while this is active, and
     * every loop inside the scan polls it so a cancelled scan can stop early.
     */
    private var photosJob: Job? = null
    private var photosAdapter: MyPhotosAdapter? = null
    /**
     * True while the delete bar is up; handleBackPressed reads it to decide whether back closes
     * selection or leaves the screen.
     */
    private var deleteLayoutShown = false
    /**
     * Flattened grid rows, newest first: date headers, which have an empty path and isHeader true,
     * mixed with image rows. It is created in onViewCreated and dropped in onDestroy.
     */
    private var photoList: ArrayList<PhotoModel>? = null
    /**
     * Reset to 0 on every scan and set to (i - headerCount) + 1 on an image click. headerCount is
     * only ever reset to 0 here, so a click on row 3 stores 4.
     */
    var selectedPosition = 0
    private var headerCount = 0
    /**
     * Counts the date headers built in the current scan. Each row stores the value current when it
     * was added, as its date_count, which onImageClick later subtracts from the row index.
     */
    private var dateHeaderCount = 0
    /**
     * Set when at least one file was removed directly, so a cancelled system delete request still
     * triggers a reload.
     */
    private var needsPhotoReload = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_creation_cake, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh list is created with each view; loadPhotos fills this same instance.
        photoList = ArrayList()
        val emptyView: TextView = view.findViewById(ViewIds.empty_view)
        emptyView.text = "No Saved Posts"
        val layoutDelete = view.findViewById<LinearLayout>(ViewIds.layoutDelete)
        // Opens the confirmation only when at least one adapter item is marked deletable;
        // otherwise it asks the user to select an image first.
        layoutDelete.setOnClickListener {
            var isImageOrStoryType1Selected = false
            for (i in photosAdapter!!.allUpdatedList!!) {
                if (i.isDeletable) {
                    isImageOrStoryType1Selected = true
                    break
                }
            }
            if (isImageOrStoryType1Selected) {
                showDeleteDialog()
            } else {
                Toast.makeText(activity, "Select Image to Delete.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Asks MediaStore to show the system confirmation for deleting files the app could not remove
     * itself. Only URIs the app lacks write permission for, checked against the calling pid and
     * uid, are passed on. createDeleteRequest exists from API 30, and the only caller reaches this
     * point only when SDK_INT >= R.
     */
    private fun requestMediaDeletion(urisToDelete: List<Uri>) {
        val contentResolver = requireContext().contentResolver
        val listUris = ArrayList<Uri>()
        for (uri in urisToDelete) {
            if (requireActivity().checkUriPermission(
                    uri,
                    Binder.getCallingPid(),
                    Binder.getCallingUid(),
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                listUris.add(uri)
            }
        }
        val intentSender = MediaStore.createDeleteRequest(
            contentResolver,
            listUris
        ).intentSender
        // The user's choice comes back in onActivityResult under deleteRequestCode, and the grid
        // is updated there.
        startIntentSenderForResult(intentSender, deleteRequestCode, null, 0, 0, 0, null)
    }

    private fun loadPhotos() {
        view?.findViewById<ProgressBar>(ViewIds.progressBar5)?.visibility = View.VISIBLE
        val arrayList = ArrayList<File>()
        // An active scan is left to finish, because it fills the same photoList that this call
        // would rebuild.
        if (photosJob != null && photosJob!!.isActive) return
        // Dispatched (not immediate), so photosJob is set before the scan reads it
        photosJob = lifecycleScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                try {
                    // Counters restart with each scan, so header numbers begin again at 1.
                    this@CreationCakeFragment.dateHeaderCount = 0
                    this@CreationCakeFragment.headerCount = 0
                    this@CreationCakeFragment.selectedPosition = 0
                    val newRows = ArrayList<PhotoModel>()
                    // The day string serves as both header text and grouping key. Two files share
                    // a header only when this format gives the same string for both, for example
                    // 09:00 and 23:59 on one day.
                    val simpleDateFormat = SimpleDateFormat("dd MMM yyyy")
                    // Pictures directory from Android 11 on, storage root before
                    val str = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath
                    } else {
                        Environment.getExternalStorageDirectory().absolutePath
                    }

                    val folder =
                        "Photo On Cake"

                    // Each of the Cake and Story folders is read only when it exists; a missing
                    // folder adds no files.
                    val file = File(str + File.separator + folder + "/Cake")
                    run {
                        // listFiles can return null on an I/O error; the resulting exception is
                        // caught at the bottom of the scan.
                        for (listFile in if (file.isDirectory) file.listFiles(CakeImageFilter)!! else emptyArray<File>()) {
                            // Returning from withContext here skips the main-thread block, so a
                            // cancelled scan leaves the views untouched.
                            if (!photosJob!!.isActive) {
                                return@withContext
                            }
                            arrayList.add(listFile)
                        }
                        Log.d("CreationCardFragment", "run: " + arrayList.size)
                        val file2 = File(str + File.separator + folder + "/Story")
                        if (file2.exists() && file2.isDirectory) {
                            for (listFile2 in file2.listFiles(StoryImageFilter)!!) {
                                if (!photosJob!!.isActive) {
                                    return@withContext
                                }
                                arrayList.add(listFile2)
                            }
                        }
                        Log.d("CreationCardFragment", "run: " + arrayList.size)
                        val fileArr = arrayList.toTypedArray<File>()
                        // This loop only logs each file's day and does not change the array.
                        for (indices in fileArr.indices) {
                            if (!photosJob!!.isActive) {
                                return@withContext
                            }
                            Log.d(
                                "CreationCardFragment",
                                "run: " + simpleDateFormat.format(Date(fileArr[indices].lastModified()))
                            )
                        }
                        // Sort newest first
                        val length = fileArr.size
                        var i = 0
                        while (i < length) {
                            if (!photosJob!!.isActive) {
                                return@withContext
                            }
                            // Each pass moves the newest of the remaining files into slot i by
                            // swapping it with any later file that is newer. For modification
                            // times 5, 9, 7, pass 0 gives 9, 5, 7 and pass 1 gives 9, 7, 5.
                            for (i2 in i + 1 until fileArr.size) {
                                if (fileArr[i].lastModified() < fileArr[i2].lastModified()) {
                                    val file3 = fileArr[i]
                                    fileArr[i] = fileArr[i2]
                                    fileArr[i2] = file3
                                }
                            }
                            i++
                        }
                        arrayList.clear()
                        for (sortedFile in fileArr) {
                            if (!photosJob!!.isActive) {
                                return@withContext
                            }
                            arrayList.add(sortedFile)
                        }
                        // Collects only the image rows currently shown, leaving out headers, so
                        // their count can be compared with the files found.
                        val arrayList2 = ArrayList<PhotoModel>()
                        for (i3 in photoList!!.indices) {
                            if (!photosJob!!.isActive) {
                                return@withContext
                            }
                            if (!photoList!![i3].isHeader) {
                                arrayList2.add(photoList!![i3])
                            }
                        }
                        // Nothing changed on disk: keep the current list
                        if (arrayList2.map { it.path } == arrayList.map { it.absolutePath }) {
                            // The shown paths are compared with the files found, in order. On a
                            // first scan with no files both lists are empty, so this branch hides
                            // the spinner and shows the empty view.
                            withContext(Dispatchers.Main) {
                                arrayList.clear()
                                view?.findViewById<ProgressBar>(ViewIds.progressBar5)?.visibility = View.GONE
                                if (photoList!!.size == 0) {
                                    view?.findViewById<RecyclerView>(ViewIds.myphotos)?.visibility = View.INVISIBLE
                                    view?.findViewById<TextView>(ViewIds.empty_view)?.visibility = View.VISIBLE
                                }
                            }
                            return@withContext
                        }
                        newRows.clear()
                        // i4 is the index where the next row goes. It starts at 1 because the
                        // first header and the first image take indices 0 and 1, and it moves past
                        // an extra slot whenever a header is inserted.
                        var i4 = 1
                        if (arrayList.size > 0) {
                            var file4 = arrayList[0]
                            val date = Date(file4.lastModified())
                            dateHeaderCount++
                            var i5 = 0
                            // The newest file always opens with header number 1.
                            newRows.add(
                                0, PhotoModel(
                                    "",
                                    simpleDateFormat.format(date),
                                    dateHeaderCount,
                                    true,
                                    false,
                                    null
                                )
                            )
                            newRows.add(
                                1,
                                PhotoModel(
                                    file4.absolutePath,
                                    simpleDateFormat.format(date),
                                    dateHeaderCount,
                                    false,
                                    false,
                                    null
                                )
                            )
                            // Walks consecutive pairs of the sorted files, with file4 as the
                            // previous file and file5 as the current one. It compares their
                            // formatted days to decide whether a header goes in before file5.
                            val size = arrayList.size - 1
                            while (i5 < size) {
                                if (!photosJob!!.isActive) {
                                    return@withContext
                                }
                                i4++
                                val file5 = arrayList[i5 + 1]
                                var date3 = Date(file5.lastModified())
                                val date2 = Date(file4.lastModified())
                                // A new day starts: insert a date header first
                                if (simpleDateFormat.format(date2) != simpleDateFormat.format(date3)) {
                                    // For files on days A, A, B the rows become header(1),
                                    // image(1), image(1), header(2), image(2), where each number
                                    // is the row's stored date_count.
                                    dateHeaderCount++
                                    newRows.add(
                                        i4, PhotoModel(
                                            "",
                                            simpleDateFormat.format(date3),
                                            dateHeaderCount,
                                            true,
                                            false,
                                            null
                                        )
                                    )
                                    i4++
                                } else {
                                    // On the same day the image reuses the previous file's date,
                                    // which formats to the same string.
                                    date3 = date2
                                }
                                newRows.add(
                                    i4,
                                    PhotoModel(
                                        file5.absolutePath,
                                        simpleDateFormat.format(date3),
                                        dateHeaderCount,
                                        false,
                                        false,
                                        null
                                    )
                                )
                                i5++
                                file4 = file5
                            }
                        }
                    }
                    if (!photosJob!!.isActive) {
                        return@withContext
                    }
                    // notifyDataSetChanged refreshes any existing adapter over the shared list.
                    // Whenever there are rows, setupPhotoGrid then builds a new adapter and layout
                    // manager anyway.
                    withContext(Dispatchers.Main) {
                        arrayList.clear()
                        view?.findViewById<ProgressBar>(ViewIds.progressBar5)?.visibility = View.GONE
                        photoList?.clear()
                        photoList?.addAll(newRows)
                        if (photosAdapter != null) {
                            photosAdapter!!.notifyDataSetChanged()
                        }
                        if (photoList != null && photoList!!.size != 0) {
                            setupPhotoGrid()
                            view?.findViewById<RecyclerView>(ViewIds.myphotos)?.visibility = View.VISIBLE
                            view?.findViewById<TextView>(ViewIds.empty_view)?.visibility = View.INVISIBLE
                            return@withContext
                        }
                        view?.findViewById<RecyclerView>(ViewIds.myphotos)?.visibility = View.INVISIBLE
                        view?.findViewById<TextView>(ViewIds.empty_view)?.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    withContext(Dispatchers.Main) {
                        view?.findViewById<ProgressBar>(ViewIds.progressBar5)?.visibility = View.GONE
                    }
                }
            }
        }
    }



    /**
     * Returns false when back was used to close the delete bar and clear the adapter's selection,
     * and true when the caller may handle back normally.
     */
    fun handleBackPress(): Boolean {
        if (deleteLayoutShown) {
            hideDeleteLayout()
            photosAdapter!!.clearSelection()
            return false
        }
        return true
    }

    /**
     * Builds a new adapter over the shared photoList and attaches it with a fresh three-column
     * layout manager. An empty list shows the empty view instead.
     */
    private fun setupPhotoGrid() {
        val list = photoList ?: return
        if (list.size == 0) {
            requireView().findViewById<RecyclerView>(ViewIds.myphotos).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(ViewIds.empty_view).visibility = View.VISIBLE
            return
        }
        val requireContext = requireContext()

        photosAdapter = MyPhotosAdapter(requireContext, list, object : MyPhotosAdapter.PhotoActionListener {
            override fun onSelectionStarted() {
                showDeleteLayout()
            }

            // Header rows have an empty path, so clicks on them do nothing.
            override fun onImageClick(i: Int) {
                val onImageClick = photoList!![i].path
                this@CreationCakeFragment.selectedPosition = (i - headerCount) + 1
                if (onImageClick != "") {
                    try {
                        SettingsStore.setFontSize(0)
                        val intent = Intent(
                            activity,
                            ViewCreationViewPagerActivity::class.java
                        )
                        // The viewer's position is the row index minus the number of headers up to
                        // that row's group. With rows header, image, image, header, image, row 4
                        // is in group 2, so 4 - 2 = 2: the third image, counting from 0.
                        intent.putExtra("position", i - photoList!![i].date_count)
                        intent.putExtra("image", photoList!![i].path)
                        intent.putExtra("from", "cake")
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
        val gridLayoutManager = GridLayoutManager(activity, 3)
        // View types 1 and 3 fill the full row of three columns; every other type takes one cell.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(i: Int): Int {
                val itemViewType = photosAdapter!!.getItemViewType(i)
                return if (itemViewType != 1) if (itemViewType == 2 || itemViewType != 3) 1 else 3 else 3
            }
        }
        val myPhotos = requireView().findViewById<RecyclerView>(ViewIds.myphotos)
        myPhotos.layoutManager = gridLayoutManager
        myPhotos.adapter = photosAdapter
    }

    /**
     * Marks the bar as shown, then slides it up by its own height over 500 ms, making it visible
     * when the animation starts.
     */
    private fun showDeleteLayout() {
        deleteLayoutShown = true
        try {
            val linearLayout = view?.findViewById<LinearLayout>(ViewIds.layoutDelete) ?: return
            linearLayout.animate().withStartAction {
                view?.findViewById<LinearLayout>(ViewIds.layoutDelete)?.visibility =
                    View.VISIBLE
            }.translationYBy(-linearLayout.height.toFloat()).setDuration(500).start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

     /**
      * Unlike showDeleteLayout, which moves by a relative amount, this sets an absolute offset
      * equal to the bar's height. The bar becomes GONE once the 500 ms animation ends.
      */
     fun hideDeleteLayout() {
        deleteLayoutShown = false
        try {
            val linearLayout = view?.findViewById<LinearLayout>(ViewIds.layoutDelete) ?: return
            linearLayout.animate().translationY(linearLayout.height.toFloat()).setDuration(500)
                .withEndAction {
                    view?.findViewById<LinearLayout>(ViewIds.layoutDelete)?.visibility =
                        View.GONE
                }.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * onPositiveClick only dismisses the sheet; the deletion runs in onNegativeClick.
     */
    private fun showDeleteDialog() {
        val bottomSheetFragmentDiscard = BottomSheetFragmentDiscard(
            "DELETE",
            "Are you sure want to delete this image?",
            "Cancel",
            "Delete",
            R.drawable.ic_delete_new_dial,
            object : BottomSheetFragmentDiscard.DiscardListener {
                override fun onPositiveClick(bottomSheetDialog: BottomSheetFragmentDiscard) {
                    bottomSheetDialog.dismiss()
                }

                override fun onNegativeClick(discard: BottomSheetFragmentDiscard) {
                    val sdkInt = Build.VERSION.SDK_INT
                    discard.dismiss()
                    needsPhotoReload = false
                    val knightImages = ArrayList<Uri>()
                    for (photo in photosAdapter!!.allUpdatedList!!) {
                        // Only rows marked deletable that are not headers are processed; each file
                        // is first deleted directly through its path.
                        if (photo.isDeletable && !photo.isHeader) {
                            val file = File(photo.path)
                            // The else branch covers both a successful delete and any failure
                            // below Android 11. Either way it broadcasts a media scan of the path
                            // and flags a reload.
                            if (!file.delete() && sdkInt >= Build.VERSION_CODES.R) {
                                // Look up the MediaStore id of the file that could not be deleted directly
                                try {
                                    val projection = arrayOf(MediaStore.Images.Media._ID)
                                    val selection = "${MediaStore.Images.Media.DATA} = ?"
                                    val selectionArgs = arrayOf(file.absolutePath)


                                    var uri =
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                    // Finds the image's MediaStore row by matching the DATA column
                                    // against the file's absolute path.
                                    val query = requireContext().contentResolver.query(
                                        uri,
                                        projection,
                                        selection,
                                        selectionArgs,
                                        null
                                    )
                                    if (query != null) {
                                        if (query.moveToFirst()) {

                                            val imageId = query.getLong(
                                                query.getColumnIndexOrThrow(
                                                    MediaStore.Images.Media._ID
                                                )
                                            )
                                            // Builds the item URI from the row id; an id of 42,
                                            // for example, appends /42 to the external images URI.
                                            uri = ContentUris.withAppendedId(
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                imageId.toLong()
                                            )

                                            try {
                                                // Collected for one delete request later
                                                knightImages.add(uri)

                                                Log.d("CreationCardFragment", "onPositive: ")
                                            } catch (e: SecurityException) {
                                                e.printStackTrace()
                                                if (Build.VERSION_CODES.Q > Build.VERSION.SDK_INT) throw e
                                                if (e !is RecoverableSecurityException) throw e
                                            }
                                        }
                                        // The cursor is closed only when the query returned one.
                                        query.close()
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                needsPhotoReload = true
                                try {
                                    requireContext().sendBroadcast(
                                        Intent(
                                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.fromFile(File(file.absolutePath))
                                        )
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                    // On Android 11 and later, any collected URIs go into a single system delete
                    // request, and the reload waits for onActivityResult. Otherwise the list
                    // reloads and the bar hides at once.
                    if (sdkInt >= Build.VERSION_CODES.R) {

                        if (!knightImages.isEmpty()) {
                            requestMediaDeletion(knightImages)
                        } else {
                            loadPhotos()
                            hideDeleteLayout()
                        }
                    } else {
                        loadPhotos()
                        hideDeleteLayout()
                    }

                    return


                }
            })

        bottomSheetFragmentDiscard.show(
            requireActivity().supportFragmentManager,
            "dialog"
        )
    }

    override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        super.onActivityResult(i, i2, intent)
        // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED. When the user confirms, only the
        // bar is hidden and no reload happens here.
        if (i == deleteRequestCode && i2 == -1) {
            hideDeleteLayout()
        } else if (i == deleteRequestCode && i2 == 0) {
            // On cancel, the list reloads only if some files were already deleted directly;
            // otherwise the adapter just leaves selection mode.
            if (needsPhotoReload) {
                needsPhotoReload = false
                loadPhotos()
            } else {
                if (photosAdapter != null) {
                    photosAdapter!!.exitSelectionMode()
                }
            }
            hideDeleteLayout()
        }
    }

    /**
     * Returns null before the first grid is built and after onDestroy.
     */
    fun getAdapterPhotos(): ArrayList<PhotoModel>? {
        return if (photosAdapter != null) photosAdapter!!.allUpdatedList else null
    }

    /**
     * Releases the adapter and clears and drops the shared list.
     */
    override fun onDestroy() {
        super.onDestroy()
        photosAdapter = null
        if (photoList != null) {
            photoList!!.clear()
            photoList = null
        }
        System.gc()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        Log.d("78456456456456", "onResume: ")
        // Rescanning on every resume also picks up images saved elsewhere and deletions confirmed
        // through the system dialog.
        loadPhotos()
    }

}

/*
 * Shows the images saved in three subfolders (card, sticker and gif) in a 3-column grid, grouped
 * under date headers, and lets the user share one image or delete a selection. onResume calls
 * loadPhotos, which scans the folders on the IO dispatcher, sorts the files newest first and
 * builds header and photo rows. It moves those rows into photoList on the main thread, and
 * updateEmptyState then wraps photoList in a fresh MyPhotosAdapter. Starting a selection through
 * the adapter raises the delete bar, and tapping the bar opens a confirmation sheet. Its delete
 * handler removes files directly or, on API 30+, gathers media store uris for a system delete
 * request that is answered in onActivityResult. deleteMode and needsReload carry state between
 * these steps, and loadJob stops a second scan from starting while one runs.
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

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.adapter.MyPhotosAdapter
import com.veldara.photo.birthday.cake.quotes.frame.editor.model.PhotoModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date

class CreationStoryFragment : Fragment() {
    /**
     * Null until the first non-empty load; updateEmptyState replaces it with a new adapter over
     * photoList each time rows are rebuilt, and onDestroy clears it.
     */
    private var adapter: MyPhotosAdapter? = null
    /**
     * Reset to 0 at the start of each scan; onImageClick subtracts it from the clicked position.
     */
    private var sectionStart: Int = 0
    /**
     * Set by onImageClick to position - sectionStart + 1, e.g. position 4 with sectionStart 0
     * gives 5; each scan resets it.
     */
    private var sectionPosition: Int = 0
    /**
     * Rows shown in the grid, date headers mixed with photos; created in onViewCreated, refilled
     * in place on the main thread after each rebuild, nulled in onDestroy.
     */
    private var photoList: ArrayList<PhotoModel>? = null
    /**
     * Number of date headers built by the current scan; each header and the photos under it carry
     * this value, starting at 1.
     */
    private var headerCount: Int = 0
    /**
     * True while the delete bar is shown; handleBackPress uses it to decide whether back only
     * leaves selection mode.
     */
    private var deleteMode = false
    /**
     * The running scan; loadPhotos starts no second scan while it is active, and the scan polls
     * its cancellation to stop early.
     */
    private var loadJob: Job? = null
    /**
     * Set when the delete handler removed a file directly or ran below API 30, so a cancelled
     * system delete request still reloads the grid.
     */
    private var needsReload = false
    /**
     * Only appears in a log message.
     */
    private val loaderId = 1
    /**
     * Request code for the system delete request; onActivityResult matches results against it.
     */
    private val deleteRequestCode = 30003
    /**
     * Returns false after leaving delete mode, which hides the bar and ends the adapter's
     * selection, and true when there was no delete mode to leave.
     */
    fun handleBackPress(): Boolean {
        return if (deleteMode) {
            hideDeleteBar()
            adapter!!.exitSelectionMode()
            false
        } else true
    }

    /**
     * Clears deleteMode first, even when the view is gone, then slides the bar down by its own
     * height over 500 ms and sets it GONE only when the animation ends. The offset is absolute:
     * with a height of 120 px the bar ends at translationY 120, and showDeleteBar's relative move
     * of -120 brings it back to 0.
     */
    private fun hideDeleteBar() {
        deleteMode = false
        val layoutDelete = view?.findViewById<LinearLayout>(R.id.layoutDelete) ?: return
        try {
            layoutDelete.animate().translationY(layoutDelete.height.toFloat())
                .setDuration(500L).withEndAction {
                    // Looks the bar up again through view?. so that nothing is touched if the view
                    // was destroyed during the animation.
                    view?.findViewById<LinearLayout>(R.id.layoutDelete)?.visibility = View.GONE
                }.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Checks each uri for write permission against the Binder calling pid and uid, and passes only
     * the ones without it to MediaStore.createDeleteRequest. That call needs API 30+, and this
     * method is reached only from the sdk >= 30 branch of the delete handler. The user's answer
     * comes back to onActivityResult under deleteRequestCode.
     */
    private fun requestDeletePermission(uriForDelete: List<Uri>) {
        val contentResolver = requireContext().contentResolver
        val editPendingUris = ArrayList<Uri>()
        for (uri in uriForDelete) {
            if (requireActivity().checkUriPermission(
                    uri,
                    Binder.getCallingPid(),
                    Binder.getCallingUid(),
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                editPendingUris.add(uri)
            }
        }
        val createDeleteRequest = MediaStore.createDeleteRequest(contentResolver, editPendingUris)
        startIntentSenderForResult(
            createDeleteRequest.intentSender,
            deleteRequestCode,
            null,
            0,
            0,
            0,
            null
        )
    }

    /**
     * Rebuilds the grid from disk. It shows the progress bar, then returns at once if a scan is
     * already active, leaving that scan to hide the bar. Otherwise it lists the three folders on
     * the IO dispatcher and sorts the files. It then either keeps the current rows when the paths
     * match, or builds new header and photo rows and hands them to photoList and the views on the
     * main thread.
     */
    private fun loadPhotos() {
        // Filled on the IO thread and cleared on the main thread once it has been used.
        val fileArrayList = ArrayList<File>()
        view?.findViewById<ProgressBar>(R.id.progressBar5)?.visibility = View.VISIBLE
        val job = loadJob
        if (job != null && job.isActive) {
            return
        }
        // Dispatched (not immediate), so loadJob is set before the scan reads it
        loadJob = this.lifecycleScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                try {
                    // The counters restart for each scan, so header numbers begin at 1 again.
                    headerCount = 0
                    sectionStart = 0
                    sectionPosition = sectionStart
                    // On API 30+ the folders sit under the public Pictures directory, and below
                    // that under the external storage root; the three folders differ only in their
                    // last path segment.
                    val cardDir = File(
                        (if (Build.VERSION.SDK_INT >= 30) Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES
                        ) else Environment.getExternalStorageDirectory()).absolutePath + File.separator + "Photo On Cake/Digital/card"
                    )
                    val stickerDir = File(
                        (if (Build.VERSION.SDK_INT >= 30) Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES
                        ) else Environment.getExternalStorageDirectory()).absolutePath + File.separator + "Photo On Cake/Digital/sticker"
                    )
                    val gifDir = File(
                        (if (Build.VERSION.SDK_INT >= 30) Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES
                        ) else Environment.getExternalStorageDirectory()).absolutePath + File.separator + "Photo On Cake/Digital/gif"
                    )
                    // listFiles returns null for a missing or unreadable folder, so each result is
                    // checked before it is added. The card and sticker folders keep jpg, jpeg and
                    // png files; the gif folder keeps only .gif files.
                    val cardFiles = cardDir.listFiles(PhotoFileFilter)
                    if (cardFiles != null) {
                        fileArrayList.addAll(cardFiles.toList())
                    }
                    val stickerFiles = stickerDir.listFiles(PhotoFileFilterAlt)
                    if (stickerFiles != null) {
                        fileArrayList.addAll(stickerFiles.toList())
                    }
                    val gifFiles = gifDir.listFiles(GifFileFilter)
                    if (gifFiles != null) {
                        fileArrayList.addAll(gifFiles)
                    }
                    // Sorted by descending modification time; a list of zero or one file needs no
                    // sort.
                    if (fileArrayList.size > 1) {
                        Collections.sort(fileArrayList, ModifiedDateComparator)
                    }
                    // If onDestroy has already nulled photoList, the photoList!! below throws, and
                    // the outer catch only hides the progress bar.
                    val list: MutableList<PhotoModel?> = ArrayList()
                    // Collects the non-header items already shown; if their paths match the files
                    // on disk, in order, the list is kept as is.
                    photoList!!.let { uList ->
                        for (index in uList.indices) {
                            if (loadJob!!.isCancelled) {
                                return@withContext
                            } else if (!uList[index].isHeader) {
                                list.add(uList[index])
                            }
                        }
                        // Nothing changed on disk: just hide the progress indicator
                        if (list.map { it!!.path } == fileArrayList.map { it.absolutePath }) {
                            withContext(Dispatchers.Main) {
                                try {
                                    fileArrayList.clear()
                                    view?.findViewById<ProgressBar>(R.id.progressBar5)?.visibility = View.GONE
                                    // Two empty lists also count as unchanged, so a first load
                                    // with no saved files ends here and shows the empty view.
                                    if (photoList!!.size == 0) {
                                        view?.findViewById<RecyclerView>(R.id.myphotos)?.visibility = View.INVISIBLE
                                        view?.findViewById<TextView>(R.id.empty_view)?.visibility = View.VISIBLE
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            return@withContext
                        }
                    }
                    // From here the rows are built in newRows; photoList takes them on the main
                    // thread, and the adapter holding the same list is told by notifyDataSetChanged.
                    val newRows = ArrayList<PhotoModel>()
                    Log.d("CreationCardFragment", "run: " + fileArrayList.size)
                    // Empty folders leave newRows empty, and the main-thread step then shows the
                    // empty view.
                    if (fileArrayList.size > 0) {
                        // The first (newest) file always opens with a header for its day at index
                        // 0, followed by its own row at index 1.
                        val firstDate = Date(fileArrayList[0].lastModified())
                        val simpleDateFormat = SimpleDateFormat("dd MMM yyyy")
                        ++headerCount
                        newRows.add(
                            0, PhotoModel(
                                "",
                                simpleDateFormat.format(firstDate),
                                headerCount,
                                true,
                                false,
                                null
                            )
                        )
                        // A file whose path contains sticker or gif gets an extra trailing true
                        // argument; card files use the shorter constructor.
                        if (fileArrayList[0].absolutePath.contains("sticker") || fileArrayList[0].absolutePath.contains(
                                "gif"
                            )
                        ) {
                            newRows.add(
                                1, PhotoModel(
                                    fileArrayList.get(0).absolutePath,
                                    simpleDateFormat.format(firstDate),
                                    headerCount, false, false, null, true
                                )
                            )
                        } else {
                            newRows.add(
                                1, PhotoModel(
                                    fileArrayList[0].absolutePath, simpleDateFormat.format(firstDate),
                                    headerCount, false, false, null
                                )
                            )
                        }
                        // storyPhotoCount is always the index of the last row added, so each add
                        // at the incremented index appends. Example: files from day A, day A and
                        // day B give header A, photo, photo, header B, photo, with header counts 1
                        // and 2.
                        var storyPhotoCount = 1
                        var i = 0
                        // Each pass compares file i with file i+1 and adds file i+1, so size - 1
                        // passes cover every file after the first.
                        val loops: Int = fileArrayList.size - 1
                        while (i < loops) {
                            if (loadJob!!.isCancelled) {
                                return@withContext
                            }
                            ++storyPhotoCount
                            val i_plus_1: Int = i + 1
                            var nextDate: Date = Date(fileArrayList.get(i_plus_1).lastModified())
                            val currentDate: Date = Date(fileArrayList.get(i).lastModified())
                            // A new day starts a new header section
                            if (simpleDateFormat.format(currentDate) != simpleDateFormat.format(nextDate)) {
                                headerCount += 1
                                newRows.add(
                                    storyPhotoCount,
                                    PhotoModel(
                                        "",
                                        simpleDateFormat.format(nextDate),
                                        headerCount,
                                        true,
                                        false,
                                        null
                                    )
                                )
                                // Steps past the new header so the photo row lands after it.
                                ++storyPhotoCount
                            } else {
                                // The formatted day is the same, so the label given to the photo
                                // does not change.
                                nextDate = currentDate
                            }
                            if (!fileArrayList[i_plus_1].absolutePath.contains("sticker") && !fileArrayList[i_plus_1].absolutePath.contains(
                                    "gif"
                                )
                            ) {
                                newRows.add(
                                    storyPhotoCount, PhotoModel(
                                        fileArrayList.get(i_plus_1).absolutePath,
                                        simpleDateFormat.format(nextDate), headerCount, false,
                                        false, null
                                    )
                                )
                            } else {
                                newRows.add(
                                    storyPhotoCount, PhotoModel(
                                        fileArrayList[i_plus_1].absolutePath,
                                        simpleDateFormat.format(nextDate), headerCount,
                                        false, false, null, true
                                    )
                                )
                            }
                            i = i_plus_1
                        }
                    }

                    // A cancelled load leaves photoList and the views untouched.
                    if (loadJob!!.isCancelled) {
                        return@withContext
                    }
                    // Views and photoList are only touched on the main thread.
                    withContext(Dispatchers.Main) {
                        try {
                            fileArrayList.clear()

                            view?.findViewById<ProgressBar>(R.id.progressBar5)?.visibility = View.GONE
                            Log.d("CreationCardFragment", "getPhotos: Nu $loaderId")
                            // photoList is cleared and refilled in place, not replaced.
                            photoList?.clear()
                            photoList?.addAll(newRows)
                            // Notifies the adapter that existed before this rebuild;
                            // updateEmptyState below then builds a new adapter over the refilled
                            // list.
                            adapter?.notifyDataSetChanged()
                            if (photoList!!.size == 0) {
                                view?.findViewById<RecyclerView>(R.id.myphotos)?.visibility = View.INVISIBLE
                                view?.findViewById<TextView>(R.id.empty_view)?.visibility = View.VISIBLE
                            } else {
                                // Only reached with a non-empty list, so updateEmptyState always
                                // takes its adapter-building branch here.
                                updateEmptyState()
                                view?.findViewById<RecyclerView>(R.id.myphotos)?.visibility = View.VISIBLE
                                view?.findViewById<TextView>(R.id.empty_view)?.visibility = View.INVISIBLE
                            }
                        } catch (e2: java.lang.Exception) {
                            e2.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    withContext(Dispatchers.Main) {
                        view?.findViewById<ProgressBar>(R.id.progressBar5)?.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Returns null until updateEmptyState has created an adapter.
     */
    fun getAdapterPhotos(): ArrayList<PhotoModel>? = adapter?.allUpdatedList

    /**
     * Sets deleteMode, makes the bar visible as the animation starts, then moves it up by its
     * height over 500 ms, relative to its current offset.
     */
    private fun showDeleteBar() {
        deleteMode = true
        try {
            val layoutDelete = view?.findViewById<LinearLayout>(R.id.layoutDelete) ?: return
            layoutDelete.animate().withStartAction {
                view?.findViewById<LinearLayout>(R.id.layoutDelete)?.visibility = View.VISIBLE
            }.translationYBy(-layoutDelete.height.toFloat()).setDuration(500L).start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing while photoList is null. For an empty list it shows the empty view. Otherwise
     * it builds a new MyPhotosAdapter whose listener raises the delete bar when a selection starts
     * and shares the tapped item, and it lays the grid out in 3 columns.
     */
    private fun updateEmptyState() {
        if (photoList == null) {
            return
        }
        if (photoList!!.size == 0) {
            requireView().findViewById<RecyclerView>(R.id.myphotos).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.empty_view).visibility = View.VISIBLE
        } else {
            adapter = MyPhotosAdapter(requireContext(), photoList, object : MyPhotosAdapter.PhotoActionListener {
                override fun onSelectionStarted() {
                    showDeleteBar()
                }

                override fun onImageClick(position: Int) {
                    val path: String = this@CreationStoryFragment.photoList!![position].path
                    this@CreationStoryFragment.sectionPosition = position - this@CreationStoryFragment.sectionStart + 1
                    // Date headers are built with an empty path, so tapping one shares nothing.
                    if (path != "") {
                        try {
                            sharePhoto(File(path))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })
            val activity: FragmentActivity? = this.activity
            val gridLayoutManager: GridLayoutManager = GridLayoutManager(activity, 3)
            // Item view types 1 and 3 take the full row of 3 spans, and every other type takes one
            // column; for example, type 2 gives 1 and type 3 gives 3.
            gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(i: Int): Int {
                    val itemViewType: Int = adapter!!.getItemViewType(i)
                    return if (itemViewType != 1 && (itemViewType == 2 || itemViewType != 3)) 1 else 3
                }
            })
            val myphotos = requireView().findViewById<RecyclerView>(R.id.myphotos)
            myphotos.setLayoutManager(gridLayoutManager)
            myphotos.setAdapter(adapter)
        }
    }

    /**
     * Wraps the file in a content uri from the FileProvider whose authority is the package name
     * plus .provider. It sends that uri, with a subject and text, through a chooser, and the
     * read-grant flag lets the receiving app open it. Failures, such as a file outside the
     * provider's configured paths, are printed and no chooser is shown.
     */
    fun sharePhoto(uri: File) {
        try {
            val uriForFile: Uri = FileProvider.getUriForFile(
                this.requireContext(),
                requireContext().getPackageName() as String + ".provider",
                uri
            )
            val intent: Intent = Intent()
            intent.setAction(Intent.ACTION_SEND)
            intent.putExtra("android.intent.extra.STREAM", uriForFile)
            intent.putExtra("android.intent.extra.SUBJECT", "Happy Birthday...")
            intent.putExtra(
                "android.intent.extra.TEXT",
                "https://play.google.com/store/apps/details?id=com.veldara.photo.birthday.cake.quotes.frame.editor"
            )
            intent.setType("image/*")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(intent, "Share with.."))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows a bottom sheet asking for confirmation; its onPositiveClick only dismisses the sheet,
     * while onNegativeClick deletes every selected row.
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

                // Deletes each row in the adapter list that is marked isDeletable and is not a
                // header. A file removed directly, or any file below API 30, sets needsReload and
                // triggers a media scan broadcast for its path. On API 30+, a file that could not
                // be deleted is looked up in MediaStore by its _data path, and its content uri is
                // collected instead.
                override fun onNegativeClick(discard: BottomSheetFragmentDiscard) {
                    val sdk = Build.VERSION.SDK_INT
                    discard.dismiss()
                    // Reset before the loop so that only this deletion decides whether a cancelled
                    // system request reloads the grid.
                    needsReload = false
                    val uriForDelete = ArrayList<Uri>()

                    for (i in 0..<adapter!!.allUpdatedList!!.size) {
                        if (adapter!!.allUpdatedList!![i].isDeletable && !adapter!!.allUpdatedList!![i].isHeader) {
                            val file = File(
                                adapter!!.allUpdatedList!![i].path
                            )
                            val delete = file.delete()
                            Log.d("CreationCardFragment", "onPositive: " + delete)
                            if (delete || Build.VERSION.SDK_INT < 30) {
                                needsReload = true
                                try {
                                    requireContext().sendBroadcast(
                                        Intent(
                                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.fromFile(File(file.absolutePath))
                                        )
                                    );
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else try {
                                // Scoped storage: collect the media store uri so the user can confirm deletion
                                val cursor = requireContext().getContentResolver()
                                    .query(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        arrayOf("_id"),
                                        "_data = ?",
                                        arrayOf<String?>(file.absolutePath),
                                        null
                                    )
                                // A null cursor or a query with no matching row adds no uri, so
                                // that file is neither deleted nor passed to the system request.
                                if (cursor != null) {
                                    if (cursor.moveToFirst()) {
                                        val uri = ContentUris.withAppendedId(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            cursor.getLong(
                                                cursor.getColumnIndexOrThrow(
                                                    "_id"
                                                )
                                            )
                                        )
                                        try {
                                            uriForDelete.add(uri)
                                            Log.d("CreationCardFragment", "onPositive: ")
                                        } catch (e2: SecurityException) {
                                            e2.printStackTrace()
                                            if (sdk < 29) {
                                                throw e2
                                            } else if (e2 is RecoverableSecurityException) {
                                            } else {
                                                throw e2
                                            }
                                        }
                                    }
                                    cursor.close()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // When uris were collected on API 30+, the reload waits for the system
                    // request; otherwise the grid reloads and the bar hides right away.
                    if (sdk >= 30) {
                        if (!uriForDelete.isEmpty()) {
                            requestDeletePermission(uriForDelete)
                        } else {
                            loadPhotos()
                            hideDeleteBar()
                        }
                    } else {
                        loadPhotos()
                        hideDeleteBar()
                    }
                }
            })
        bottomSheetFragmentDiscard.show(this.requireActivity().getSupportFragmentManager(), "dialog")
    }

    /**
     * Handles the system delete request. resultCode -1 (RESULT_OK) hides the bar. resultCode 0
     * (RESULT_CANCELED) reloads if some files were already removed directly, and otherwise clears
     * the adapter's selection; the bar is hidden in both cases.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == deleteRequestCode && resultCode == -1) {
            hideDeleteBar()
        } else if (requestCode == deleteRequestCode && resultCode == 0) {
            if (needsReload) {
                needsReload = false
                loadPhotos()
            } else {
                adapter?.clearSelection()
            }
            hideDeleteBar()
        }
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        return layoutInflater.inflate(R.layout.fragment_creation_cake, viewGroup, false)
    }

    /**
     * Drops the adapter and the rows and cancels any running scan, which checks isCancelled
     * between rows.
     */
    override fun onDestroy() {
        super.onDestroy()
        adapter = null
        photoList?.clear()
        photoList = null
        loadJob?.cancel()
        System.gc()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Every resume rescans; the unchanged-paths check keeps the current rows when nothing on disk
     * has changed.
     */
    override fun onResume() {
        super.onResume()
        loadPhotos()
    }

    /**
     * Creates photoList before onResume's first loadPhotos runs, sets the empty-view text and
     * wires the delete bar's click.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        photoList = ArrayList()
        requireView().findViewById<TextView>(R.id.empty_view).setText(
            "No Saved Wish"
        )
        requireView().findViewById<LinearLayout>(R.id.layoutDelete)
            .setOnClickListener(object : View.OnClickListener {
                // True when any row in the adapter list is marked isDeletable.
                val isSelectedPhoto: Boolean
                    get() {
                        for (photoModel in adapter!!.allUpdatedList!!) {
                            if (photoModel.isDeletable) {
                                return true
                            }
                        }
                        return false
                    }

                // Opens the confirmation sheet only when something is selected; otherwise it shows
                // a short toast.
                override fun onClick(view2: View) {
                    if (this.isSelectedPhoto) {
                        showDeleteDialog()
                    } else {
                        Toast.makeText(
                            getActivity(),
                            "Select Image to Delete.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
    }
}

/*
 * Lists the card images saved in the "Photo On Cake/Card" folder as a three-column grid, newest
 * first, with a full-width date header row before each day's images. loadPhotos scans and sorts
 * the files on a background coroutine, rebuilds photoList as a new list, and then switches to the main
 * thread to show the result through setupRecycler. When the adapter reports that selection has
 * started, a delete bar slides in. Confirming deletes files directly and, on Android 11 and later,
 * falls back to a MediaStore delete request whose outcome arrives in onActivityResult.
 * onViewCreated must create photoList before onResume starts the first load.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.fragments

import android.app.Activity
import android.app.RecoverableSecurityException
import android.content.ContentUris
import android.content.Context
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

class CreationCardFragment : Fragment() {
    /**
     * setupRecycler creates a new adapter each time a load finds changed data; it stays null until
     * the first non-empty load and is cleared in onDestroy.
     */
    var adapter: MyPhotosAdapter? = null

    var headerCount = 0
    /**
     * Counts the date headers added so far during a load. Each row stores the count current at its
     * position, so onImageClick can subtract the number of headers above an image to get its index
     * among images only.
     */
    var itemCounter = 0
    /**
     * True while the delete bar is shown; handleBackPressed uses it to decide whether a back press
     * only closes the bar.
     */
    var deleteBarVisible = false
    /**
     * Set when at least one selected file was removed without MediaStore, so that a cancelled
     * system delete request still refreshes the grid.
     */
    private var needsReload = false
    /**
     * Matches the system delete request launched in requestMediaDelete with its result in
     * onActivityResult.
     */
    private val deleteRequestCode = 30002

    /**
     * The same instance is handed to MyPhotosAdapter, so clearing or adding here changes the
     * adapter's data directly. It holds header rows (isHeader true, empty path) interleaved with
     * image rows.
     */
    var photoList: ArrayList<PhotoModel>? = null
    /**
     * The running load. loadPhotos will not start a second one while it is active, and the scan
     * loops check isActive so that a cancel from onDestroy stops them early.
     */
    private var photosJob: Job? = null
    var selectedPosition = 0

    /**
     * Returns false when the back press was used up by closing the delete bar and clearing the
     * selection; true tells the caller to handle back normally.
     */
    fun handleBackPress(): Boolean {
        if (deleteBarVisible) {
            hideDeleteBar()
            adapter!!.clearSelection()
            return false
        }
        return true
    }

    /**
     * Clears the flag first, even when there is no view. The bar then slides down by its own
     * height over 500 ms and becomes GONE; the end action looks the view up again because the
     * fragment's view may be gone by then.
     */
    fun hideDeleteBar() {
        deleteBarVisible = false
        try {
            val llDelete: LinearLayout? = view?.findViewById(R.id.layoutDelete)
            if (llDelete == null) return
            llDelete.animate().translationY(llDelete.height.toFloat()).setDuration(500L)
                .withEndAction {
                    view?.findViewById<LinearLayout>(R.id.layoutDelete)?.visibility =
                        View.GONE
                }
                .start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs only on Android 11 and later, where MediaStore.createDeleteRequest exists. It keeps the
     * URIs this app cannot write and asks the user to confirm removing them; the answer comes back
     * to onActivityResult with deleteRequestCode.
     */
    private fun requestMediaDelete(uris: List<Uri>) {
        val contentResolver = requireContext().contentResolver
        val editRequests = ArrayList<Uri>()

        // Keep only the URIs this app has no write permission for.
        for (uri in uris) {
            // Outside an incoming binder call, Binder's calling pid and uid are this process's
            // own, so this checks the app's own write access to each URI.
            if (requireActivity().checkUriPermission(
                    uri,
                    Binder.getCallingPid(),
                    Binder.getCallingUid(),
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                editRequests.add(uri)
            }
        }

        val intentSender =
            MediaStore.createDeleteRequest(contentResolver, editRequests).intentSender
        // Launched through the fragment so that the result is routed to this fragment's
        // onActivityResult.
        startIntentSenderForResult(intentSender, deleteRequestCode, null, 0, 0, 0, null)
    }

    fun loadPhotos() {
        var startLength = 0
        // The spinner is shown even when the guard below returns early, because the job that is
        // already running hides it when it finishes.
        requireView().findViewById<ProgressBar>(R.id.progressBar6).visibility = View.VISIBLE
        if (photosJob != null && photosJob!!.isActive) {
            return
        }
        // Dispatched (not immediate), so photosJob is set before the scan reads it
        photosJob = lifecycleScope.launch(Dispatchers.Main) {
            // All file access and list building run on the IO dispatcher; every view change
            // switches back to Main.
            withContext(Dispatchers.IO) {
                try {
                    itemCounter = 0
                    headerCount = 0
                    selectedPosition = 0
                    // On Android 11 and later the folder sits under the public Pictures directory;
                    // on older versions it sits under the storage root.
                    val directory: File =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        } else {
                            Environment.getExternalStorageDirectory()
                        }

                    val tempFroCard = File(
                        "${directory.absolutePath}${File.separator}Photo On Cake/Card"
                    )
                    // If the folder does not exist, photoList is left as it is and the UI update
                    // below still runs.
                    if (tempFroCard.isDirectory) {
                        if (!photosJob!!.isActive) {
                            return@withContext
                        }
                        // Only entries whose path matches ImageFileFilter are returned. A null
                        // result throws here, and the outer catch handles it.
                        val listFiles = tempFroCard.listFiles(ImageFileFilter)!!

                        if (listFiles.isNotEmpty()) {
                            // Sort newest first
                            for (i in listFiles.indices) {
                                if (!photosJob!!.isActive) {
                                    return@withContext
                                }
                                for (j in i + 1 until listFiles.size) {
                                    if (listFiles[i].lastModified() < listFiles[j].lastModified()) {
                                        val temp: File = listFiles[i]
                                        listFiles[i] = listFiles[j]
                                        listFiles[j] = temp
                                    }
                                }
                            }

                            // Collects the current image rows, ignoring headers. Their paths are
                            // compared with the files found, in order.
                            val Plist = photoList!!.filter { !it.isHeader }
                            val Plist2: ArrayList<PhotoModel> = ArrayList(Plist)

                            // Nothing changed since the last load
                            if (Plist2.map { it.path } == listFiles.map { it.absolutePath }) {
                                startLength = 0
                                withContext(Dispatchers.Main) {
                                    try {
                                        view?.findViewById<ProgressBar>(R.id.progressBar6)?.visibility =
                                            View.GONE
                                        // An empty list here means the grid was never filled, so
                                        // the empty view is shown instead.
                                        if (photoList!!.size == 0) {
                                            view?.findViewById<RecyclerView>(R.id.myphotos)?.visibility =
                                                View.INVISIBLE
                                            view?.findViewById<TextView>(R.id.empty_view)?.visibility =
                                                View.VISIBLE
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                return@withContext
                            } else {
                                startLength = 0
                                // The list is rebuilt from scratch; startLength tracks the index
                                // where the next row is inserted.
                                photoList = ArrayList()
                            }

                            // The newest file always opens the first group: its day header goes at
                            // index 0 and the file itself at index 1, both with count 1.
                            var date: Date = Date(listFiles[0].lastModified())
                            var date2 = Date(listFiles[0].lastModified())
                            // Days are compared as "dd MMM yyyy" strings in the default locale and
                            // time zone, so two files fall in the same group exactly when their
                            // calendar days match.
                            val simpleDateFormat = SimpleDateFormat("dd MMM yyyy")
                            itemCounter++
                            photoList!!.add(
                                0,
                                PhotoModel(
                                    "",
                                    simpleDateFormat.format(date) as String,
                                    itemCounter,
                                    true,
                                    false,
                                    null
                                )
                            )
                            date = date2
                            photoList!!.add(
                                1,
                                PhotoModel(
                                    listFiles[0].absolutePath,
                                    simpleDateFormat.format(date) as String,
                                    itemCounter,
                                    false,
                                    false,
                                    null
                                )
                            )
                            startLength = 1

                            // Each file after the first is compared with the file before it; a
                            // different day inserts a new header before the file. For days [3 Jan,
                            // 3 Jan, 2 Jan] the result is [H 03 Jan, f0, f1, H 02 Jan, f2], with
                            // counts 1,1,1,2,2.
                            var length = listFiles.size - 1
                            for (i2 in 0 until length) {
                                if (!photosJob!!.isActive) {
                                    return@withContext
                                }
                                // Rows are only ever appended, so startLength always equals the
                                // list's current size when a row is inserted.
                                startLength++

                                val date3 = Date(listFiles[i2 + 1].lastModified())
                                date2 = (Date(listFiles[i2].lastModified()))
                                // A new day starts a new header row
                                if (simpleDateFormat.format(date2) as String != simpleDateFormat.format(
                                        date3
                                    ) as String
                                ) {
                                    itemCounter++
                                    date = date3
                                    photoList!!.add(
                                        startLength,
                                        PhotoModel(
                                            "",
                                            simpleDateFormat.format(date) as String,
                                            itemCounter,
                                            true,
                                            false,
                                            null
                                        )
                                    )
                                    startLength++
                                } else {
                                    // For a file on the same day as the previous one, the previous
                                    // file's date gives the same day label.
                                    date = date2
                                }

                                photoList!!.add(
                                    startLength,
                                    PhotoModel(
                                        listFiles[i2 + 1].absolutePath,
                                        simpleDateFormat.format(date) as String, itemCounter,
                                        false,
                                        false,
                                        null
                                    )
                                )
                                Log.d(
                                    "CreationCardFragment",
                                    "getPhotos: Images ${listFiles[i2 + 1].absolutePath}"
                                )
                            }
                        } else {
                            // An empty folder clears the grid so the empty view appears below.
                            photoList = ArrayList()
                        }
                    }

                    // A cancelled load only hides the spinner and leaves the list and views as
                    // they are.
                    if (!photosJob!!.isActive) {
                        withContext(Dispatchers.Main) {
                            view?.findViewById<ProgressBar>(R.id.progressBar6)?.visibility =
                                View.GONE
                        }
                        return@withContext
                    }
                    withContext(Dispatchers.Main) {
                        try {
                            view?.findViewById<ProgressBar>(R.id.progressBar6)?.visibility =
                                View.GONE
                            // Existing rows are refreshed in the current adapter first;
                            // setupRecycler below then replaces that adapter with a new one over
                            // photoList; an emptied folder empties the current adapter's list.
                            if (photoList!!.size == 0) adapter?.allUpdatedList?.clear()
                            adapter?.notifyDataSetChanged()
                            if (photoList!!.size == 0) {
                                view?.findViewById<RecyclerView>(R.id.myphotos)?.visibility =
                                    View.INVISIBLE
                                view?.findViewById<TextView>(R.id.empty_view)?.visibility =
                                    View.VISIBLE
                                return@withContext
                            }
                            setupRecycler()
                            view?.findViewById<RecyclerView>(R.id.myphotos)?.visibility =
                                View.VISIBLE
                            view?.findViewById<TextView>(R.id.empty_view)?.visibility =
                                View.INVISIBLE
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    withContext(Dispatchers.Main) {
                        view?.findViewById<ProgressBar>(R.id.progressBar6)?.visibility =
                            View.GONE
                    }
                }
            }
        }
    }

    /**
     * Returns the adapter's own list, which carries the selection flags; null before the first
     * adapter is built.
     */
    fun getAdapterPhotos(): ArrayList<PhotoModel>? {
        adapter?.let { return it.allUpdatedList }
        return null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_creation_card, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Only the MediaStore delete request is handled. On success the bar is just hidden. On cancel,
     * the grid reloads if some files were already removed directly; otherwise selection mode
     * simply ends.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            deleteRequestCode -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Deletion was successful in MediaStore
                    hideDeleteBar()

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // User denied the deletion request
                    if (needsReload) {
                        needsReload = false
                        loadPhotos()
                    } else {
                        adapter?.exitSelectionMode()
                    }
                    hideDeleteBar()
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * Drops the adapter and the list, then cancels any running load so its isActive checks stop
     * it.
     */
    override fun onDestroy() {
        super.onDestroy()

        adapter = null
        photoList?.clear()
        photoList = null
        System.gc()
        if (photosJob != null) {
            photosJob!!.cancel()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume. The unchanged-count shortcut in loadPhotos keeps this cheap
        // when nothing changed.
        loadPhotos()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each new view starts with an empty list, so the first load after it always rebuilds.
        photoList = ArrayList()

        // The confirmation opens only if at least one row is marked isDeletable; otherwise a toast
        // asks the user to select an image.
        requireView().findViewById<LinearLayout>(R.id.layoutDelete)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    var isSelectedExit = false
                    for (item in adapter!!.allUpdatedList!!) {
                        if (item.isDeletable) {
                            isSelectedExit = true
                            break
                        }
                    }
                    if (isSelectedExit) {
                        showDeleteDialog()
                    } else {
                        Toast.makeText(
                            activity,
                            "Select Image to Delete.",
                            Toast.LENGTH_SHORT
                        )
                            .show()

                    }

                }
            })
    }

    /**
     * Builds a new adapter over the same photoList instance and attaches it with a three-column
     * grid; an empty list shows the empty view instead.
     */
    private fun setupRecycler() {
        if (photoList == null) return
        if (photoList!!.size == 0) {
            requireView().findViewById<RecyclerView>(R.id.myphotos).visibility =
                View.INVISIBLE
            requireView().findViewById<TextView>(R.id.empty_view).visibility =
                View.VISIBLE
            return
        }

        val boundList = photoList!!
        adapter = MyPhotosAdapter(
            requireContext(),
            photoList as ArrayList<PhotoModel>,
            object : MyPhotosAdapter.PhotoActionListener {
                override fun onSelectionStarted() {
                    showDeleteBar()
                }

                // Header rows have an empty path and are ignored. For an image, position minus
                // date_count is its index among images in newest-first order: in [H, a, b, H, c],
                // c sits at position 4 with count 2, giving 2.
                override fun onImageClick(position: Int) {
                    if (boundList[position].path != "") {
                        try {
                            SettingsStore.setFontSize(1)
                            Log.d(
                                "CreationCardFragment",
                                "onClick:1234 " + (boundList[selectedPosition]!!.path + "   " + selectedPosition)
                            )
                            val intent = Intent(getActivity(), ViewCreationViewPagerActivity::class.java)
                            // The viewer receives the image-only index, the image path and "card"
                            // as its source.
                            intent.putExtra("position", position - boundList[position]!!.date_count)
                            intent.putExtra("image", boundList[position]!!.path)
                            intent.putExtra("from", "card")
                            startActivity(intent)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                }

            })

        val layoutManager = GridLayoutManager(activity, 3)

        // Every other view type takes one of the three cells.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val type = adapter!!.getItemViewType(position)
                // View types 1 and 3 span all three columns
                when (type) {
                    1 -> return 3
                    3 -> return 3
                }
                return 1
            }
        }
        val activity: RecyclerView = requireView().findViewById(R.id.myphotos)
        activity.layoutManager = layoutManager
        activity.adapter = adapter
    }

    /**
     * Marks the bar visible, then moves it up by its own height over 500 ms, relative to its
     * current offset. It becomes visible when the animation starts, so it slides in rather than
     * appearing already in place.
     */
    private fun showDeleteBar() {
        deleteBarVisible = true
        try {
            val llDelete = view?.findViewById<LinearLayout>(R.id.layoutDelete)
            if (llDelete == null) return
            llDelete.animate().withStartAction {
                view?.findViewById<LinearLayout>(R.id.layoutDelete)?.visibility =
                    View.VISIBLE
            }.translationYBy(-llDelete.height.toFloat()).setDuration(500L).start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the confirmation sheet. onPositiveClick only dismisses it; onNegativeClick carries
     * out the deletion.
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

                override fun onNegativeClick(bottomSheetDialog: BottomSheetFragmentDiscard) {
                    val sdk = Build.VERSION.SDK_INT
                    bottomSheetDialog.dismiss()
                    needsReload = false

                    // Content URIs that still need a MediaStore delete request
                    val uriList = ArrayList<Uri>()

                    // Walks the adapter's list and acts only on selected image rows.
                    for (photo in adapter!!.allUpdatedList!!) {
                        if (photo.isDeletable && !photo.isHeader) {
                            val file = File(photo.path)

                            // Deleted directly, or no MediaStore fallback below Android 11
                            if (file.delete() || sdk < Build.VERSION_CODES.R) {
                                needsReload = true
                                // Inform system so gallery updates immediately
                                try {
                                    val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                    scanIntent.data = Uri.fromFile(File(file.absolutePath))
                                    requireContext().sendBroadcast(scanIntent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                continue
                            }

                            // Android 11+ Content URI Lookup
                            try {
                                // Define columns we want to retrieve (just the ID)
                                val projection = arrayOf(MediaStore.Images.Media._ID)

                                // Finds the MediaStore row whose DATA column equals the file's
                                // absolute path; only the first match is used to build its content
                                // URI.
                                val selection = "${MediaStore.Images.Media.DATA} = ?"
                                val selectionArgs = arrayOf(file.absolutePath)

                                val queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

                                val query = requireContext().contentResolver.query(
                                    queryUri,
                                    projection,
                                    selection,
                                    selectionArgs,
                                    null // No sort order needed for single item
                                )

                                query?.use { cursor ->
                                    if (cursor.moveToFirst()) {
                                        val contentUri = ContentUris.withAppendedId(queryUri, cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)))
                                        try {
                                            uriList.add(contentUri)
                                            Log.d("CreationCardFragment", "onPositive: ")
                                        } catch (rse: SecurityException) {
                                            rse.printStackTrace()
                                            if (sdk >= 29) {
                                                if (rse !is RecoverableSecurityException) {
                                                    throw rse
                                                }
                                            } else {
                                                throw rse
                                            }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    // Handle MediaStore Deletion (Scoped Storage)
                    if (sdk >= Build.VERSION_CODES.R) {
                        if (uriList.isNotEmpty()) {
                            requestMediaDelete(uriList)
                        } else {
                            // List is empty (meaning all files were deleted via File.delete)
                            loadPhotos()
                            hideDeleteBar()
                        }
                    } else {
                        // Older devices
                        loadPhotos()
                        hideDeleteBar()

                    }
                }
            }
        )

        bottomSheetFragmentDiscard.show(requireActivity().supportFragmentManager, "dialog")
    }
}

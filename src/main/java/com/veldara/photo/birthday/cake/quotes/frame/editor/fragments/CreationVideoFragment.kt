/*
 * Lists the .mp4 videos from a fixed Birthday Video folder as a three-column grid grouped under
 * date headers, and lets the user select and delete them. onResume calls loadPhotos, which starts
 * a coroutine that scans the folder on the IO dispatcher. The coroutine rebuilds photoList newest
 * first with header rows inserted, then hands it to a new MyPhotosAdapter on the main thread.
 * photoList is shared by the scan, the adapter and the click handlers, and headerCount numbers the
 * headers so a grid position can be mapped back to a video index. Selection shows a sliding delete
 * bar; deletion removes files directly where it can, and on API 30+ falls back to a system delete
 * request whose outcome returns through onActivityResult.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.fragments

import android.app.Activity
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
import com.veldara.photo.birthday.cake.quotes.frame.editor.activity.ViewCreationVideoPagerActivity
import com.veldara.photo.birthday.cake.quotes.frame.editor.adapter.MyPhotosAdapter
import com.veldara.photo.birthday.cake.quotes.frame.editor.model.PhotoModel
import app.cake.settings.SettingsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class CreationVideoFragment : Fragment() {
    /**
     * Replaced by setDataToAdapter after each non-empty scan and set to null in onDestroy; the
     * back, delete-bar and dialog handlers use it with !!, so they expect a scan to have built it
     * first.
     */
    var adapter: MyPhotosAdapter? = null
    /**
     * Reset to 0 at the start of each scan; with that value selectedPosition becomes the clicked
     * position plus one.
     */
    var firstIndex = 0
    var selectedPosition = 0
    var photoList: ArrayList<PhotoModel>? = null
    val pageSize = 1
    /**
     * Running count of date headers built by the current scan; each row stores the count current
     * when it was added, so a video under the second header carries 2.
     */
    var headerCount = 0
    /**
     * True while the delete bar is showing; handleBackPress reads it to decide whether Back closes
     * the bar instead of leaving.
     */
    var isDeleteLayoutShown: Boolean = false
    /**
     * The running scan; loadPhotos won't start another while it is active, and scanPhotos polls
     * isCancelled between steps so the cancel in onDestroy stops it early.
     */
    var photosJob: Job? = null
    /**
     * Set when a selected file was handled without the system delete request; on a cancelled
     * request it tells onActivityResult to reload so those removals still show.
     */
    private var pendingPermissionResult = false

    /**
     * Request code passed to startIntentSenderForResult for the system delete request and matched
     * again in onActivityResult.
     */
    val deleteRequestCode = 30004

    /**
     * Returns false when Back was used up closing the delete bar and clearing the selection, and
     * true when the host should handle Back normally.
     */
    fun handleBackPress(): Boolean {
        var isEnable = true
        if (isDeleteLayoutShown) {
            hideDeleteLayout()
            adapter!!.clearSelection()
            isEnable = false
        }
        return isEnable
    }

    /**
     * Slides the delete bar down by its own height over 500 ms and only then sets it GONE; the
     * flag is cleared first, so it changes even when there is no view.
     */
    fun hideDeleteLayout() {
        isDeleteLayoutShown = false
        try {
            val layout = view?.findViewById<LinearLayout>(R.id.layoutDelete) ?: return
            layout.animate().translationY(layout.height.toFloat()).setDuration(500.toLong())
                .withEndAction(Runnable {
                    // The view is looked up again because the fragment's view may be gone by the
                    // time the animation ends.
                    view?.findViewById<LinearLayout>(R.id.layoutDelete)?.visibility =
                        View.GONE
                }).start()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps the given URIs for which the activity lacks write permission for the calling process
     * and asks the system, through MediaStore.createDeleteRequest, to let the user confirm
     * deleting them; the answer arrives in onActivityResult with deleteRequestCode. Every element
     * must be non-null, and createDeleteRequest exists only from API 30, the level at which
     * showDeleteDialog calls this.
     */
    fun requestMediaDelete(list: List<Uri?>) {
        val contentResolver = requireContext().contentResolver
        val uris = ArrayList<Uri>()

        for (uri in list) {
            if ((requireActivity().checkUriPermission(
                    uri!!,
                    Binder.getCallingPid(),
                    Binder.getCallingUid(),
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
                        != PackageManager.PERMISSION_GRANTED)
            ) {
                uris.add(uri)
            }
        }

        val pendingIntent = MediaStore.createDeleteRequest(contentResolver, uris)
        startIntentSenderForResult(
            pendingIntent.intentSender,
            deleteRequestCode,
            null, 0, 0, 0, null
        )
    }

    /**
     * Shows the progress bar on every call; unless a scan is still running, resets photoList to a
     * fresh empty list and starts a scan on the IO dispatcher.
     */
    fun loadPhotos() {
        val progressbar = requireView().findViewById<ProgressBar>(R.id.progressBar7)
        progressbar.visibility = View.VISIBLE
        // Skip relaunch if a scan is already in flight
        if (photosJob?.isActive == true) return
        photoList = ArrayList<PhotoModel>()
        // Dispatched (not immediate), so photosJob is set before the scan reads it
        photosJob = lifecycleScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                scanPhotos()
            }
        }
    }

    /** Scans the video folder on the IO dispatcher, cancellation-aware. */
    private suspend fun scanPhotos() {
        // Any exception in the scan is printed and swallowed, and the progress bar is hidden.
        try {
            // Counters start from zero on each scan so header numbering restarts at 1.
            headerCount = 0
            firstIndex = 0
            selectedPosition = 0

            // From API 30 the folder is looked for under the public Pictures directory, before
            // that at the external storage root; on API 30+ the path ends in Pictures/Photo On
            // Cake/Birthday Video.
            var direct = if (Build.VERSION.SDK_INT >= 30) {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            } else {
                Environment.getExternalStorageDirectory()
            }
            direct = File(direct.absolutePath + File.separator + "Photo On Cake/Birthday Video")

            if (!direct.isDirectory) {
                // Directory not found; fall through to finish on UI with empty list
            } else {
                if (photosJob!!.isCancelled) return@scanPhotos
                // Only names containing .mp4 are listed; the array is sorted in place below.
                val fList: Array<File?>? = direct.listFiles(Mp4FileFilter)

                // Counts the non-header rows already in photoList; when that equals the number of
                // files the list is treated as current and is not rebuilt. Because loadPhotos has
                // just emptied photoList, this match happens when the folder holds no .mp4 files
                // (0 == 0), which ends with the empty view.
                val tempList = ArrayList<PhotoModel>()
                for (i in 0 until photoList!!.size) {
                    if (photosJob!!.isCancelled) return@scanPhotos
                    if (!photoList!![i].isHeader) {
                        tempList.add(photoList!![i])
                    }
                }

                if (tempList.size == fList!!.size) {
                    withContext(Dispatchers.Main) {
                        view?.findViewById<ProgressBar>(R.id.progressBar7)?.visibility =
                            View.GONE
                        if (photoList!!.size == 0) {
                            view?.findViewById<RecyclerView>(R.id.myphotos)?.visibility =
                                View.INVISIBLE
                            view?.findViewById<TextView>(R.id.empty_view)?.visibility =
                                View.VISIBLE
                        }
                    }
                    return@scanPhotos
                }

                // Cleared before rebuilding so rows from an earlier pass are not duplicated.
                photoList?.clear()

                if (!fList.isEmpty()) {
                    // Exchange sort that puts the newest lastModified first; it takes n(n-1)/2
                    // comparisons, so ten files take 45.
                    for (i in fList.indices) {
                        if (photosJob!!.isCancelled) return@scanPhotos
                        for (j in i + 1 until fList.size) {
                            if (fList[i]!!.lastModified() < fList[j]!!.lastModified()) {
                                val temp = fList[i]
                                fList[i] = fList[j]
                                fList[j] = temp
                            }
                        }
                    }

                    // The newest file's day gets header 1 at index 0 and the file itself goes to
                    // index 1.
                    val date = Date(fList[0]!!.lastModified())
                    // Dates are compared as dd MMM yyyy strings in the default locale and time
                    // zone, so two files share a header only when their formatted day matches.
                    val simpleDateFormat = SimpleDateFormat("dd MMM yyyy")
                    headerCount++
                    photoList!!.add(0, PhotoModel("", simpleDateFormat.format(date), headerCount, true, false, null))
                    photoList!!.add(1, PhotoModel(fList[0]!!.absolutePath, simpleDateFormat.format(date), headerCount, false, false, null))
                    // Index of the row about to be inserted; it advances once per file and once
                    // more per added header.
                    var counter = 1
                    var previousDate = date
                    // Compares each file's day with the one before it, and a change inserts a new
                    // header just before the file. Files from 5 Mar, 5 Mar and 4 Mar give header
                    // 1, file, file, header 2, file at indices 0 to 4.
                    for (i in 0 until fList.size - 1) {
                        if (photosJob!!.isCancelled) return@scanPhotos
                        counter++
                        var im = Date(fList[i + 1]!!.lastModified())
                        val nextDate = Date(fList[i]!!.lastModified())
                        Log.d("8792343212123", "getPhotos: "+ simpleDateFormat.format(nextDate)+"  "+fList[i]!!.absolutePath)
                        if (simpleDateFormat.format(nextDate) != simpleDateFormat.format(im)) {
                            headerCount++
                            photoList!!.add(counter, PhotoModel("", simpleDateFormat.format(im), headerCount, true, false, null))
                            counter++
                        } else {
                            // On the same day im takes the previous file's date, whose formatted
                            // day is equal, so the stored date string is unchanged.
                            im = nextDate
                        }
                        previousDate = im
                        val fileModel = PhotoModel(fList[i + 1]!!.absolutePath, simpleDateFormat.format(previousDate), headerCount, false, false, null)
                        photoList!!.add(counter, fileModel)
                        Log.d("CreationCardFragment", "getPhotos: Images " + fList[i + 1]!!.absolutePath)
                    }
                }
            }

            if (photosJob!!.isCancelled) return@scanPhotos
            withContext(Dispatchers.Main) {
                view?.findViewById<ProgressBar>(R.id.progressBar7)?.visibility = View.GONE
                Log.d("CreationCardFragment", "getPhotos: Nu $pageSize")
                // notifyDataSetChanged refreshes any existing adapter first; setDataToAdapter then
                // replaces it with a new one bound to the rebuilt list.
                adapter?.notifyDataSetChanged()
                if (photoList!!.size == 0) {
                    view?.findViewById<RecyclerView>(R.id.myphotos)?.visibility = View.INVISIBLE
                    view?.findViewById<TextView>(R.id.empty_view)?.visibility = View.VISIBLE
                } else {
                    setDataToAdapter()
                    view?.findViewById<RecyclerView>(R.id.myphotos)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.empty_view)?.visibility = View.INVISIBLE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                view?.findViewById<ProgressBar>(R.id.progressBar7)?.visibility = View.GONE
            }
        }
    }

    /**
     * Returns the adapter's list, or null before any adapter exists.
     */
    fun getAdapterPhotos(): ArrayList<PhotoModel>? {
        return adapter?.photos
    }

    /**
     * Makes the delete bar visible as the animation starts and slides it up by its own height over
     * 500 ms; translationYBy is relative, so the bar lands in place only when shows and hides
     * alternate.
     */
    fun showDeleteLayout() {
        isDeleteLayoutShown = true
        try {
            val layout = view?.findViewById<LinearLayout>(R.id.layoutDelete) ?: return
            layout.animate().withStartAction(Runnable
            {
                view?.findViewById<LinearLayout>(R.id.layoutDelete)?.visibility = View.VISIBLE
            }).translationYBy(-layout.height.toFloat()).setDuration(500.toLong())
                .start()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Binds photoList to a new MyPhotosAdapter on a three-column grid, or shows the empty view
     * when the list has no rows; it needs the view created, since requireView throws otherwise.
     */
    fun setDataToAdapter() {
        if (photoList == null) return
        if (photoList!!.size == 0) {
            requireView().findViewById<RecyclerView>(R.id.myphotos).visibility =
                View.INVISIBLE
            requireView().findViewById<TextView>(R.id.empty_view).visibility = View.VISIBLE
            return
        }
        Log.d("CreationCardFragment", "setDataToAdapter: " + photoList + " - " + photoList!![0])
        val boundList = photoList!!
        adapter = MyPhotosAdapter(requireContext(), photoList, object : MyPhotosAdapter.PhotoActionListener {
            override fun onSelectionStarted() {
                showDeleteLayout()
            }
            // Header rows have an empty path and open nothing.
            override fun onImageClick(position: Int) {
                val filePath = boundList[position].path
                selectedPosition = position - firstIndex + 1

                    try {
                        if (filePath != "") {
                            SettingsStore.setFontSize(3)
                            val intent = Intent(activity, ViewCreationVideoPagerActivity::class.java)
                            // Subtracting date_count, the number of headers up to this row's
                            // group, turns the grid position into the video's index among files
                            // only; in the 5 Mar/4 Mar example the third video sits at position 4
                            // with date_count 2, giving 2.
                            intent.putExtra("position", position - boundList[position].date_count)
                            intent.putExtra("image", boundList[position].path)
                            intent.putExtra("from", "creation")
                            startActivity(intent)
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

            }
        })
        val layoutManager = GridLayoutManager(activity,3)
        // Headers (view type 1) span all three columns and videos (type 2) take one cell each.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (adapter!!.getItemViewType(position) == 0) {
                    return 0
                }
                if (adapter!!.getItemViewType(position) == 1) {
                    return 3
                }
                return if (adapter!!.getItemViewType(position) == 2) {
                    1
                } else {
                    0
                }
            }
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.myphotos)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    /**
     * Asks for confirmation in a bottom sheet; onPositiveClick only dismisses it, and the deletion
     * runs in onNegativeClick.
     */
    fun showDeleteDialog() {
        BottomSheetFragmentDiscard("DELETE","Are you sure want to delete this video?", "Cancel", "Delete",R.drawable.ic_delete_new_dial,object : BottomSheetFragmentDiscard.DiscardListener {

            override fun onPositiveClick(bottomSheetDialog: BottomSheetFragmentDiscard) {
                bottomSheetDialog.dismiss() // Dismiss the dialog
            }

            override fun onNegativeClick(discard: BottomSheetFragmentDiscard) {
                val SDK_INT = Build.VERSION.SDK_INT

                discard.dismiss()
                val uriList = ArrayList<Uri?>()
                // Each selected non-header row is first deleted directly through File.delete.
                for (i in adapter!!.photos!!.indices) {
                    val model = adapter!!.photos!![i]
                    if (model.isDeletable && !model.isHeader) {
                        var file: File = File(model.path)
                        var isDelete = file.delete()
                        // When direct deletion fails on API 30+, the file's MediaStore video row
                        // is looked up by its DATA path and its content URI is queued for a system
                        // delete request; a file with no matching row is skipped.
                        if (!isDelete && SDK_INT >= 30) {
                            try {
                                // To delete the File Android 11 and above


                                val projection = arrayOf<String?>(MediaStore.MediaColumns._ID)

                                val selection = MediaStore.MediaColumns.DATA + " = ?"

                                val selectionArgs : Array<String?> = arrayOf<String?>(file.absolutePath)

                                val queryUris : Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

                                val cursor  = requireContext().contentResolver.query(
                                    queryUris,
                                    projection,
                                    selection,
                                    selectionArgs,
                                    null)

                                if (cursor != null) {
                                    if (cursor.moveToFirst()) {
                                        val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))
                                        val deleteUri = ContentUris.withAppendedId(queryUris, id)
                                        try {
                                            uriList.add(deleteUri)
                                            Log.d("CreationCardFragment", "onPositive: ")
                                        } catch (securityException: SecurityException) {
                                            securityException.printStackTrace()
                                            if (SDK_INT < Build.VERSION_CODES.Q) {
                                                throw securityException
                                            }

                                            if (securityException is RecoverableSecurityException) {
                                                // Recoverable SecurityException for newer versions
                                            } else {
                                                throw securityException
                                            }
                                        }

                                    }
                                    cursor.close()
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            // Reached when the file was deleted directly or the API level is below
                            // 30; the flag records a change made without the system request, and
                            // the broadcast asks the media scanner to update that path.
                            pendingPermissionResult = true
                            try {
                                requireContext().sendBroadcast(
                                    Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(File(file.absolutePath))
                                    )
                                )
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }

                // On API 30+, queued URIs go to the system request and any reload waits for its
                // result; otherwise the list is reloaded at once and the bar closed.
                if (SDK_INT >= 30) {
                    if (!uriList.isEmpty()) {
                        requestMediaDelete(uriList)
                    } else {
                        loadPhotos()
                        hideDeleteLayout()
                    }
                } else {
                    loadPhotos()
                    hideDeleteLayout()
                }

            }

        }).show(requireActivity().supportFragmentManager, "dialog")



    }

    /**
     * On success of the delete request only the bar is closed here. On cancel, files already
     * removed directly need a reload, otherwise the selection is dropped; the flag is reset so the
     * next cancel starts clean.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == deleteRequestCode && resultCode == Activity.RESULT_OK) {
            hideDeleteLayout()

        } else if (requestCode == deleteRequestCode && resultCode == Activity.RESULT_CANCELED) {
            if (pendingPermissionResult) {
                pendingPermissionResult = false
                loadPhotos()
            } else {
                adapter?.exitSelectionMode()
            }
            hideDeleteLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_creation_video, container, false)
    }

    /**
     * Releases the adapter and list and cancels any running scan; System.gc only requests a
     * collection.
     */
    override fun onDestroy() {
        super.onDestroy()
        adapter = null
        photoList?.clear()
        photoList = null
        photosJob?.cancel()
        System.gc()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Every return to the foreground rescans the folder.
     */
    override fun onResume() {
        super.onResume()
        loadPhotos()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //region Layout Click
        requireView().findViewById<LinearLayout>(R.id.layoutDelete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The delete button opens the dialog only when at least one row is marked
                // isDeletable, and shows a toast otherwise.
                val anySelection = adapter!!.photos!!.any { it.isDeletable }
                if(anySelection){
                    showDeleteDialog()
                }else{
                    Toast.makeText(activity, "Select Image to Delete.", Toast.LENGTH_SHORT).show()
                }
            }
        })
        //endregion
    }
}

/*
 * Lists the device's image albums in a two-column grid and opens a photo screen for the album the
 * user taps. onAttach looks up the toolbar title in the host activity, and onViewCreated reads the
 * "type" and "count" arguments, binds views, then calls checkPermissionAndLoad. That step resets
 * the lists, configures the grid and, if read-storage permission is granted, runs FetchImageTask.
 * The task runs loadAlbums on a background thread, which groups non-GIF image paths by bucket name
 * into albumList. Back on the main thread it either builds an AlbumAdapter or shows the empty
 * text.
 */
package com.example.videotamplatedemo.gallery.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.LayoutIds
import app.resources.ViewIds
import app.gallery.selection.GridSpacingDecoration
import app.gallery.selection.adapter.AlbumAdapter
import app.gallery.picker.selection.util.dpToPx
import com.example.videotamplatedemo.gallery.model.AlbumModel
import com.example.videotamplatedemo.gallery.model.PhotoModel

/**
 * Covers the deprecated AsyncTask and requireFragmentManager used below.
 */
@Suppress("DEPRECATION")
class AlbumFragment : Fragment() {

    private var recyclerView: RecyclerView? = null
    private var progressBar: ProgressBar? = null
    private var emptyText: TextView? = null
    private var context: Context? = null
    private var adapter: AlbumAdapter? = null
    /**
     * Written by loadAlbums on the background thread and read afterwards in onPostExecute;
     * checkPermissionAndLoad gives it a fresh list before each fetch, so loadAlbums relies on it
     * being non-null.
     */
    private var albumList: ArrayList<AlbumModel>? = null
    /**
     * Replaced with a new list for each new album; that album keeps the same list instance, so
     * later photos appended through albumList land in it.
     */
    private var photoList: ArrayList<PhotoModel>? = null
    private var toolbarTitle: TextView? = null
    private val logTag = "AlbumFragment"
    /**
     * Like count, read from the arguments and only forwarded to AlbumPhotoFragment.newInstance; it
     * falls back to "" and 0 when the keys are absent.
     */
    private var type: String = ""
    private var count: Int = 0

    // Leaves selection mode if it is active; returns whether the back press was consumed
    val onBackPress: () -> Boolean = {
        if (adapter?.selectionMode == true) {
            adapter!!.selectionMode = false
            true
        } else false
    }
    private var cache: HashMap<Any, Any>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutIds.fragment_album, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host context is not an Activity; the lookup searches the
        // activity's layout, so it works before this fragment has a view.
        toolbarTitle = (context as Activity).findViewById(ViewIds.toolbar_title)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context = getContext()
        // requireArguments throws if the fragment was created without an arguments bundle.
        type = requireArguments().getString("type", "")
        count = requireArguments().getInt("count", 0)
        bindViews(view)
        // Must come after bindViews, because setupRecyclerView dereferences recyclerView with !!.
        checkPermissionAndLoad()
    }


    private fun bindViews(view: View) {
        recyclerView = view.findViewById<View?>(ViewIds.album_list) as RecyclerView?
        progressBar = view.findViewById<View?>(ViewIds.progressBar) as ProgressBar?
        emptyText = view.findViewById<View?>(ViewIds.txtNoFound) as TextView?
    }

    private fun clearCache() {
        if (cache != null)
            cache!!.clear()
    }

    // FETCH IMAGES FROM EXTERNAL STORAGE
    private inner class FetchImageTask :
        AsyncTask<Unit?, Unit?, Unit?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            if (progressBar != null) progressBar!!.visibility =
                View.VISIBLE
        }

        override fun doInBackground(vararg params: Unit?): Unit? {
            loadAlbums()
            return Unit
        }

        override fun onPostExecute(r: Unit?) {
            super.onPostExecute(r)
            // Runs on the main thread once loadAlbums has finished, so the views can be touched
            // here.
            progressBar!!.visibility = View.GONE
            if (albumList!!.size > 0) {
                if (context != null && albumList != null) {
                    adapter = AlbumAdapter(
                        context!!,
                        albumList!!,
                        {
                            Log.d(logTag, "CLICK");
                            toolbarTitle?.setText(it.albumName)
                            // Passes the tapped album on, together with this fragment's type and
                            // count.
                            addPhotoFragment(it)
                        })
                    recyclerView?.setAdapter(adapter)
                }
            } else {
                emptyText?.setVisibility(View.VISIBLE)
            }

        }
    }

    private fun addPhotoFragment(it: AlbumModel) {
        Log.d(logTag, " addPhotoFragment : ")
        // add rather than replace keeps this fragment underneath, and the back stack entry lets a
        // back press remove the photo screen again.
        val transaction = requireFragmentManager().beginTransaction()
        transaction.add(
            ViewIds.fragment_container,
            AlbumPhotoFragment.newInstance(it, type, count)
        )
        transaction.addToBackStack("back")
        transaction.commit()
    }

    private fun loadAlbums() {

        val albumNames: MutableList<String> = ArrayList()
        val projection = arrayOf(
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media._ID
        )
        val selection: String =
            MediaStore.Images.Media.MIME_TYPE + " = 'image/gif'";
        val cursor = context!!.contentResolver
            .query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, "NOT " + selection, null, "date_added DESC"
            )
        // A null cursor or zero rows leaves albumList empty, which onPostExecute turns into the
        // empty text.
        if (cursor != null && cursor.count > 0) {
            val colIndex =
                cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)
            val fileIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
            while (cursor.moveToNext()) {
                try {
                    var albumName: String = ""
                    if (cursor != null) albumName =
                        cursor.getString(colIndex)
                    val path = cursor.getString(fileIndex)
                    // albumNames and albumList are appended together, so their indices match. For
                    // example, rows in buckets Camera, Screenshots, Camera give two albums, with
                    // Camera holding two photos.
                    if (albumNames.contains(albumName)) {
                        // Paths containing "/." (a hidden file or folder) are skipped; an album is
                        // created only for its first visible photo, which keeps the indices
                        // aligned.
                        if (!path.contains("/.")) albumList!![albumNames.indexOf(albumName)].photos.add(
                            PhotoModel(path, 0)
                        )
                    } else {
                        if (!path.contains("/.")) {
                            albumNames.add(albumName)
                            photoList = ArrayList()
                            photoList!!.add(PhotoModel(path, 0))
                            albumList!!.add(AlbumModel(albumName, photoList!!))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        cursor?.close()
    }

    private fun checkPermissionAndLoad() {
        // Fresh lists on every call stop a repeated load from duplicating albums.
        albumList = ArrayList<AlbumModel>()
        photoList = ArrayList()
        setupRecyclerView()
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            FetchImageTask().execute()
        } else {
            // Without permission only the empty text appears; no permission request is made here.
            emptyText?.visibility = View.VISIBLE
        }
    }

    private fun setupRecyclerView() {
        val mLayoutManager: RecyclerView.LayoutManager =
            GridLayoutManager(context, 2)
        recyclerView!!.layoutManager = mLayoutManager
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.addItemDecoration(
            GridSpacingDecoration(
                2,
                5.dpToPx(resources), true
            )
        )
    }

}

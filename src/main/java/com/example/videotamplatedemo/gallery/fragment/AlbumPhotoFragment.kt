/*
 * Shows one album's photos in a three-column grid and keeps their selection state in step with the
 * hosting GalleryActivity. onAttach takes the activity's selection callback and registers a
 * removal handler. onViewCreated builds the grid, reads the album, type and count that newInstance
 * stored, drops photos whose files are gone, marks photos already in PhotoSelection and wires the
 * select-all label. A photo's count field serves as its selected flag, 1 for selected and 0 for
 * not.
 */
package com.example.videotamplatedemo.gallery.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.LayoutIds
import app.resources.ViewIds
import app.gallery.selection.GridSpacingDecoration
import app.gallery.selection.adapter.PhotoAdapter
import app.gallery.selection.PhotoSelection
import app.video.core.gallery.viewext.dpToPx
import com.example.videotamplatedemo.gallery.model.AlbumModel
import com.example.videotamplatedemo.gallery.model.PhotoModel
import com.example.videotamplatedemo.gallery.ui.GalleryActivity
import java.io.File

class AlbumPhotoFragment : Fragment() {

    private var album: AlbumModel? = null
    private var count: Int = 0

    /**
     * Set in onAttach, which runs before onViewCreated, so it is ready before the adapter and the
     * select-all handler use it.
     */
    private lateinit var action: (PhotoModel, Boolean) -> Boolean

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            LayoutIds.fragment_album_photo, container, false
        )
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException unless the host is a GalleryActivity.
        action = (context as GalleryActivity).selectionListener
        // Resets the first album photo whose path matches the removed one to count 0 and redraws
        // only that cell. It relies on album and photoAdapter already being set by onViewCreated.
        // It hides select-all once the shared selection is empty.
        context.setRemoveAction { pm ->
            val selectedPhotos = album!!.photos.filter { it.imagePath == pm.imagePath }
            Log.d("TAGSS", "onAttatch $selectedPhotos")
            if (selectedPhotos.isNotEmpty()) {
                val posi = album!!.photos.indexOf(selectedPhotos[0])
                album!!.photos[posi].count = 0
                photoAdapter!!.notifyItemChanged(posi, album)
                if (PhotoSelection.selectedPhotos!!.isEmpty()) {
                    view?.findViewById<TextView>(ViewIds.tvSelectAll)?.visibility = View.GONE
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the fragment becomes visible. It refreshes the grid only if files
        // vanished; for example, 10 photos with 2 deleted files leaves 8 and triggers a full
        // refresh.
        val imagePaths = album!!.photos.filter {
            File(it.imagePath).exists()
        }
        if (imagePaths.size != album!!.photos.size) {
            album!!.photos.clear()
            album!!.photos.addAll(imagePaths)
            photoAdapter?.notifyDataSetChanged()
        }
    }

    private var photoAdapter: PhotoAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This needs the view, which exists by now.
        setupPhotoList()
        album = requireArguments().getSerializable("albumModel") as AlbumModel?
        count = requireArguments().getInt("count")
        val list = album!!.photos.filter {
            File(it.imagePath).exists()
        }
        album!!.photos.clear()
        // The list is filtered in place, so the adapter receives the same list object that onStart
        // later prunes.
        album!!.photos.addAll(list)
        if (album != null) {
            photoAdapter = PhotoAdapter(
                requireContext(), album!!.photos,
                action,
                requireArguments().getString("type"),
                requireView().findViewById(ViewIds.tvSelectAll),
                count
            ) { }
            requireView().findViewById<RecyclerView>(ViewIds.photo_list).adapter = photoAdapter
        }
        requireView().findViewById<ConstraintLayout>(ViewIds.photo_fragment).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

            }
        })

        // For each selected path, only the first matching photo is marked, so duplicate paths in
        // the album leave later copies unmarked.
        PhotoSelection.selectedPhotos!!.forEach {
            album!!.photos.filter { photos ->
                photos.imagePath == it.imagePath
            }.run {
                if (isNotEmpty()){
                    get(0).count = 1
                }
            }
        }
        requireView().findViewById<TextView>(ViewIds.tvSelectAll).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Runs only when some photo is unselected. For example, with 5 of 8 selected, the
                // 3 unselected photos get count 1 and are each reported through action with false,
                // followed by one full refresh.
                if (album!!.photos.filter { it.count == 1 }.size != album!!.photos.size ){
                    album!!.photos.map {
                        if (it.count == 0){
                            it.count = 1
                            action(it, false)
                        }
                    }
                    photoAdapter!!.notifyDataSetChanged()
                }
            }

        })
    }

    fun setupPhotoList() {
        requireView().findViewById<RecyclerView>(ViewIds.photo_list).apply {
            layoutManager = GridLayoutManager(this@AlbumPhotoFragment.context, 3)
            itemAnimator = DefaultItemAnimator()
            // Uses a span count of 3 to match the layout manager, with 5dp converted to pixels for
            // spacing.
            addItemDecoration(GridSpacingDecoration(3, dpToPx(5, this@AlbumPhotoFragment.resources), true))
        }
    }

    companion object {

        /**
         * The argument keys must match those read in onViewCreated; the type string is passed
         * through to PhotoAdapter.
         */
        fun newInstance(album: AlbumModel?, type: String, count: Int): AlbumPhotoFragment {
            val fragment = AlbumPhotoFragment()
            val args = Bundle().apply {
                putSerializable("albumModel", album)
                putString("type", type)
                putInt("count", count)
            }
            fragment.arguments = args
            return fragment
        }
    }
}

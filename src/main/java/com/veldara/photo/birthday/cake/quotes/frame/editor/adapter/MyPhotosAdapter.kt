/*
 * A RecyclerView adapter that shows a list of PhotoModel entries as date headers, ad slots or
 * photo tiles, and runs a multi-select mode for marking photos deletable. A long press on a photo
 * turns selection mode on, marks that photo and tells the PhotoActionListener; taps then toggle
 * each entry's deletable flag, and a header's checkbox toggles every entry sharing its date. After
 * each photo toggle, select() cancels the previous background run and launches runTask, which
 * re-checks the date's header off the main thread. The selection state lives on the PhotoModel
 * objects in the shared photos list, and exitSelectionMode or clearSelection reset it.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.model.PhotoModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyPhotosAdapter(
    var context: Context,
    val photos: ArrayList<PhotoModel>?,
    var onClickImage: PhotoActionListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Index of the header that runTask is updating; select() resets it to 0 before each new run.
     */
    private var selectedPosition = 0

    /** The list the creation tabs read the selection from: the same list as [photos]. */
    val allUpdatedList: ArrayList<PhotoModel>? get() = photos
    /**
     * When true, every bound row shows its checkbox; long press, exitSelectionMode and
     * clearSelection change it, followed by a full rebind.
     */
    private var selectionMode: Boolean = false

    /**
     * The latest runTask coroutine, kept so the next select() can cancel it.
     */
    private var selectJob: Job? = null

    /**
     * Inset in pixels applied only to sticker tiles; getDimension's float result is truncated by
     * toInt().
     */
    private val imagePadding: Int =
        context.resources.getDimension(R.dimen._4sdp).toInt()


    // 1 = date header, 3 = ad slot, 2 = photo
    override fun getItemViewType(position: Int): Int {
        // A header counts only with a non-empty date, and an ad slot only with an empty date; any
        // other entry in range, such as an ad with a date, falls through to 2, and a position past
        // the end gives -1.
        photos?.let {
            if (position < it.size) {
                if (it[position].isHeader()) {
                    if (it[position].getDate() != "") {
                        return 1
                    }
                }
            }

            if (position < it.size) {
                if (it[position].isShowAds()) {
                    if (it[position].getDate() == "") {
                        return 3
                    }
                }
            }

            if (position < it.size) {
                return 2
            }
        }

        return -1
    }

    override fun getItemCount(): Int {
        // A null list throws here rather than reporting zero rows.
        return photos?.size ?: throw  NullPointerException()
    }

    /**
     * Shared by header rows and photo rows, so each view is nullable: findViewById returns null
     * for ids the inflated layout lacks.
     */
    inner class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var photoImage: ImageView? = null
        var dateText: TextView? = null
        var imageCheckBox: CheckBox? = null
        var dateCheckBox: CheckBox? = null
        var cardView: CardView? = null

        init {
            photoImage = itemView.findViewById(R.id.myphotos_image)
            dateText = itemView.findViewById(R.id.txtDate)
            imageCheckBox = itemView.findViewById(R.id.checkBoxImage)
            dateCheckBox = itemView.findViewById(R.id.checkBoxDate)
            cardView = itemView.findViewById(R.id.cardView4)
        }
    }

    inner class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adContainer: FrameLayout

        init {
            adContainer = itemView.findViewById(R.id.fl_adplaceholder)
        }
    }

    /**
     * Leaves header flags as they are and clears only photo and ad entries, unlike clearSelection.
     */
    fun exitSelectionMode() {
        selectionMode = false
        photos?.forEach {
            if (!it.isHeader()) {
                it.setDeletable(false)
            }
        }
        notifyDataSetChanged()
    }

    // Checks the date header of the given photo's date when all photos of that date are selected
    suspend fun runTask(position: Int) {
        // Runs off the main thread. Each step checks whether this run is still active and returns
        // once it is cancelled, so a run replaced by a newer select() never writes the header flag.
        withContext(Dispatchers.IO) {
            // Collects every entry whose date matches the tapped one, ignoring case, in list
            // order.
            val po = ArrayList<PhotoModel>()
            try {
                photos!!.forEach {
                    if (!isActive) return@withContext
                    if (it.getDate().equals(photos[position].getDate(), ignoreCase = true)) {
                        po.add(it)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Becomes false as soon as one non-header entry of that date is not marked deletable,
            // so the header shows checked only when all of them are.
            var resu = true

            try {
                for (photo in po) {
                    if (!isActive) return@withContext
                    if (!photo.isDeletable() && !photo.isHeader()) {
                        resu = false
                        break
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                if (!isActive) return@withContext

                kotlin.run {
                    // po[0] is the first entry of that date in list order; an empty po throws here
                    // and the catch below swallows it, leaving the header as it was.
                    selectedPosition = photos?.indexOf(po[0])
                            ?: throw  NullPointerException()
                    // The flag is written only when that first entry is a header.
                    if (photos?.get(selectedPosition)
                            ?.isHeader() == true
                    ) {
                        selectedPosition =
                            photos?.indexOf(po[0])
                                ?: throw  NullPointerException()
                        photos?.get(selectedPosition)?.let {
                            // Copied into a local because a later select() resets selectedPosition
                            // before this runnable may run.
                            val pos = selectedPosition
                            (context as Activity).runOnUiThread {
                                it.setDeletable(resu)
                                notifyItemChanged(pos)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Example: tapping photo 7 twice quickly cancels the first run, so only the second run's
     * result reaches the header; cancellation takes effect at the isActive checks in runTask.
     */
    fun select(position: Int) {
        selectJob?.cancel()
        selectedPosition = 0
        selectJob = GlobalScope.launch {
            runTask(position)
        }
    }

    interface PhotoActionListener {
        fun onImageClick(position: Int)
        fun onSelectionStarted()
    }

    /**
     * Resets every entry, headers included, and needs a non-null list.
     */
    fun clearSelection() {
        selectionMode = false
        photos!!.forEach {
            it.setDeletable(false)
        }
        notifyDataSetChanged()
    }

    /**
     * Compares dates exactly, unlike runTask, so a header dated "Today" and three photos dated
     * "Today" all get the same flag.
     */
    private fun setDeletableForDate(position: Int, isDeletable: Boolean) {
        photos!!.forEachIndexed { index, photoModel ->
            val date = photos[position].getDate()
            if (date == photoModel.getDate()) {
                photoModel.setDeletable(isDeletable)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        photos?.let {
            // Ad entries match neither branch and are left unbound.
            if (it[position].isHeader()) {
                viewHolder as PhotoViewHolder
                viewHolder.dateText?.text = it[position].getDate()
                viewHolder.dateCheckBox?.isChecked = it[position].isDeletable()
                if (selectionMode) {
                    viewHolder.dateCheckBox?.visibility = View.VISIBLE
                } else {
                    viewHolder.dateCheckBox?.visibility = View.GONE
                }

                // A CheckBox has already flipped its checked state when onClick fires, so
                // isChecked here is the new value chosen by the user.
                viewHolder.dateCheckBox?.setOnClickListener {
                    Log.d("78945123123", "onClick: " + viewHolder.dateCheckBox?.isChecked)
                    if (!(viewHolder.dateCheckBox?.isChecked
                            ?: throw  NullPointerException())
                    ) {
                        viewHolder.dateCheckBox?.isChecked = false
                        setDeletableForDate(position, false)
                    } else {
                        viewHolder.dateCheckBox?.isChecked = true
                        setDeletableForDate(position, true)
                    }
                    // A full rebind redraws every row of the date, because they need not be next
                    // to each other.
                    notifyDataSetChanged()
                }
            } else if (!it[position].isShowAds()) {
                viewHolder as PhotoViewHolder
                if (selectionMode) {
                    viewHolder.imageCheckBox?.visibility = View.VISIBLE
                } else {
                    viewHolder.imageCheckBox?.visibility = View.GONE
                }

                viewHolder.imageCheckBox?.isChecked = it[position].isDeletable()

                viewHolder.photoImage?.scaleType = ImageView.ScaleType.CENTER_CROP
                // Recycled views may carry a sticker's padding and scale type, so both are reset
                // before the sticker check.
                viewHolder.photoImage?.setPadding(0, 0, 0, 0)

                if (it[position].isSticker()) {
                    viewHolder.photoImage?.setPadding(
                        imagePadding,
                        imagePadding,
                        imagePadding,
                        imagePadding
                    )
                    viewHolder.photoImage?.scaleType = ImageView.ScaleType.CENTER_INSIDE
                }

                // override(400, 400) limits the decoded size of each tile.
                Glide.with(context)
                    .load(it[position].getPath()).override(400, 400)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false lets Glide handle the failure as usual.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // The card turns white and raised only after an image has loaded;
                            // returning false still lets Glide put the drawable into the
                            // ImageView.
                            viewHolder.cardView?.setCardBackgroundColor(Color.WHITE)
                            viewHolder.cardView?.cardElevation =
                                context.resources.getDimension(R.dimen._1sdp)
                            return false
                        }

                    })
                    .into(viewHolder.photoImage ?: throw  NullPointerException())

                // The toggle reads the model rather than the checkbox, then select() re-checks the
                // date's header in the background.
                viewHolder.imageCheckBox?.setOnClickListener {
                    if (photos!![position].isDeletable()) {
                        photos[position].setDeletable(false)
                        viewHolder.imageCheckBox?.isChecked = false
                    } else {
                        photos[position].setDeletable(true)
                        viewHolder.imageCheckBox?.isChecked = true
                    }
                    select(position)
                }

                viewHolder.photoImage?.setOnLongClickListener {
                    // Once the checkboxes show, selection mode is already on, so returning false
                    // leaves the long press unconsumed.
                    if (viewHolder.imageCheckBox?.visibility == View.VISIBLE) {
                        return@setOnLongClickListener false
                    }
                    selectionMode = true
                    // Starting a selection clears earlier flags, headers included, so only the
                    // pressed photo begins marked.
                    photos?.forEach {
                        it.setDeletable(false)
                    }
                    photos?.let {
                        it[position].setDeletable(true)
                        onClickImage.onSelectionStarted()
                        notifyDataSetChanged()
                    }
                    select(position)
                    return@setOnLongClickListener true
                }
                // In selection mode a tap toggles the photo like its checkbox; otherwise the tap
                // goes to the listener as an open request.
                viewHolder.photoImage?.setOnClickListener {
                    photos?.let { it1 ->
                        if (viewHolder.imageCheckBox!!.visibility == View.VISIBLE) {
                            if (viewHolder.imageCheckBox?.isChecked
                                    ?: throw  NullPointerException()
                            ) {
                                viewHolder.imageCheckBox?.isChecked = false
                                it1[position].setDeletable(false)
                            } else {
                                it1[position].setDeletable(true)
                                viewHolder.imageCheckBox?.isChecked = true
                            }
                            select(position)
                        } else {
                            onClickImage.onImageClick(position)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The tags tell header views ("date") from photo views ("image"); any type besides 1 and
        // 3, including -1, gets the photo layout.
        return when (viewType) {
            1 -> {
                val viewGroup = LayoutInflater.from(parent.context)
                    .inflate(R.layout.rv_my_photo_header, parent, false)
                viewGroup.tag = "date"
                PhotoViewHolder(viewGroup)
            }
            3 -> {
                val rvItemAd = LayoutInflater.from(parent.context)
                    .inflate(R.layout.rv_item_ad, parent, false)
                AdViewHolder(rvItemAd)
            }
            else -> {
                val viewGroup =
                    LayoutInflater.from(parent.context).inflate(R.layout.rv_my_photo, parent, false)
                viewGroup.tag = "image"
                PhotoViewHolder(viewGroup)
            }
        }
    }

}

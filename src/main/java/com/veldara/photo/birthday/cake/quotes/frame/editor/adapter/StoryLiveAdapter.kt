/*
 * Binds a list of StoriesModel items to thumbnail cells. Each cell loads its thumbImage through
 * Glide into a target kept on the holder, showing a progress bar until the image arrives and a
 * lock overlay for premium items. One selected index decides which cell gets the red rounded
 * background. Clicks move that index, redraw the old and new cells and report the item to the
 * listener. Assigning mForegroundList goes through an observable delegate that passes the old and
 * new lists to autoNotify, so assigning a new list is what triggers change notifications.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.common.core.base.main.shared.support.lib.ViewIds
import app.database.AdInitializer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.StoriesModel
import com.veldara.photo.birthday.cake.quotes.frame.editor.utility.autoNotify
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class StoryLiveAdapter(private val mContext: Context, onItemSelectedListner: OnItemSelectedListener) : RecyclerView.Adapter<StoryLiveAdapter.ViewHolder>() {
    private val listener = onItemSelectedListner
    /**
     * Starts at 0, so the first item is highlighted before any click. previousPosition tracks the
     * last highlighted cell so that a click can redraw it.
     */
    private var selectedPosition = 0
    private var previousPosition = 0
    /**
     * The delegate keeps a reference to this adapter so afterChange can call autoNotify on it. It
     * starts with an empty list, so getItemCount returns 0 until a list is assigned.
     */
    private val foregroundListDelegate = ForegroundListProperty(ArrayList<StoriesModel>(), this@StoryLiveAdapter)
    /**
     * Every assignment, including the one in setForegroundList, runs afterChange. Adding to or
     * removing from the current list in place does not, because the property reference stays the
     * same.
     */
    var mForegroundList: ArrayList<StoriesModel> by foregroundListDelegate

    // Callers hand over their list; the adapter keeps a copy so later changes to theirs are diffed.
    fun setForegroundList(list: ArrayList<StoriesModel>) { mForegroundList = ArrayList(list) }

    init {
        AdInitializer(mContext)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holds the target of this holder's current Glide load, so a rebind can clear it before
         * starting a new one.
         */
        var thumbTarget: CustomTarget<Drawable>? = null
    }

    override fun getItemCount(): Int {
        return mForegroundList.size
    }


    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // Holders are recycled, so every bind resets the cell first: spinner shown, image and lock
        // hidden until the load answers.
        holder.itemView.findViewById<ProgressBar>(ViewIds.progressContent).visibility = View.VISIBLE
        holder.itemView.findViewById<ImageView>(ViewIds.imgForeground).visibility = View.GONE
        holder.itemView.findViewById<RelativeLayout>(ViewIds.layoutLock).visibility = View.GONE
        // For example, after item 3 is clicked, selectedPosition is 3 and only cell 3 gets the red
        // background; every other cell gets the gray one.
        if (selectedPosition == position) {
            holder.itemView.findViewById<LinearLayout>(ViewIds.mainLayout).background = ContextCompat.getDrawable(mContext, R.drawable.roundcorner_red_new)
        } else {
            holder.itemView.findViewById<LinearLayout>(ViewIds.mainLayout).background = ContextCompat.getDrawable(mContext, R.drawable.roundcorner_gray_new)

        }
        holder.thumbTarget?.let { Glide.with(mContext).clear(it) }
        holder.thumbTarget = null
        // If the position is past the end of the list, no load starts and the cell keeps showing
        // its spinner.
        if (mForegroundList.size > 0 && position < mForegroundList.size) {
            // The load reuses this holder, so any earlier load on it is cleared above;
            // override(100) keeps thumbnails small.
            holder.thumbTarget = Glide.with(mContext).load(mForegroundList[position].thumbImage).override(100).listener(ThumbnailRequestListener(holder)).into(object : CustomTarget<Drawable>() {
                public override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    try {
                        holder.itemView.findViewById<ImageView>(ViewIds.imgForeground).setImageDrawable(resource)
                        holder.itemView.findViewById<ImageView>(ViewIds.imgForeground).visibility = View.VISIBLE
                        holder.itemView.findViewById<ProgressBar>(ViewIds.progressContent).visibility = View.GONE
                        // The lock overlay appears only after the image is ready, and only for
                        // premium items.
                        if (mForegroundList[position].isPremium) {
                            holder.itemView.findViewById<RelativeLayout>(ViewIds.layoutLock).visibility = View.VISIBLE
                        } else {
                            holder.itemView.findViewById<RelativeLayout>(ViewIds.layoutLock).visibility = View.GONE
                        }
                    } catch (e: Exception) {
                    }

                }

                // Left empty, so the ImageView keeps its drawable when this target is cleared.
                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
        }
        holder.itemView.findViewById<ImageView>(ViewIds.imgForeground).setOnClickListener {
            // The holder's current adapter position is read at click time, so moved items report
            // their present index.
            val clickedPosition = holder.adapterPosition
            if (clickedPosition == RecyclerView.NO_POSITION || clickedPosition >= mForegroundList.size) return@setOnClickListener
            selectedPosition = clickedPosition
            // Clicking the already selected cell skips the redraw but still calls the listener.
            // For example, with previous 0 and a click on 2, cells 0 and 2 are redrawn and
            // previousPosition becomes 2.
            if (previousPosition != selectedPosition) {
                notifyItemChanged(previousPosition)
                notifyItemChanged(selectedPosition)
                previousPosition = selectedPosition
            }
            listener.onItemSelected(clickedPosition, mForegroundList[clickedPosition])

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.rv_story_live, parent, false)
        return ViewHolder(view)
    }

    interface OnItemSelectedListener {
        fun onItemSelected(position: Int, item: StoriesModel)
    }

    /**
     * Lets callers change the selection from outside. It redraws the previously highlighted cell,
     * then stores the new index in both fields. The new position itself is not notified, so its
     * highlight appears the next time that cell is bound.
     */
    fun updateSelection(position: Int) {
        notifyItemChanged(selectedPosition)
        selectedPosition = position
        previousPosition = position
    }


    /**
     * Glide calls this before the target callbacks. On failure it shows the image view and hides
     * the spinner, so the cell is not left loading forever. Both methods return false, so Glide
     * still delivers the result to the target.
     */
    private class ThumbnailRequestListener internal constructor(private val holder: ViewHolder) : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any,
            target: Target<Drawable?>,
            isFirstResource: Boolean
        ): Boolean {
            holder.itemView.findViewById<ImageView>(ViewIds.imgForeground).visibility = View.VISIBLE
            holder.itemView.findViewById<ProgressBar>(ViewIds.progressContent).visibility = View.GONE
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable?>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            holder.itemView.findViewById<ProgressBar>(ViewIds.progressContent).visibility = View.GONE
            return false
        }
    }

    private class ForegroundListProperty(initialValue: ArrayList<StoriesModel>, private val adapter: StoryLiveAdapter) : ObservableProperty<ArrayList<StoriesModel>>(initialValue) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: ArrayList<StoriesModel>,
            newValue: ArrayList<StoriesModel>
        ) {
            // Items count as the same when their ids match. Both the old and new lists are passed,
            // so autoNotify can compare the list before and after the assignment.
            adapter.autoNotify(oldValue, newValue) { o: StoriesModel, n: StoriesModel -> o.id == n.id }
        }
    }
}

/*
 * Shows cake foreground thumbnails in a RecyclerView, loads each one with Glide, puts a lock badge
 * on premium items and reports taps to a listener. Assigning mForegroundList, either directly or
 * through setForegroundList, passes the old and new lists to autoNotify, which picks the rows to
 * update. Each bind clears the holder's earlier Glide target and shows a progress view until the
 * thumbnail arrives. The badge is chosen inside the load callback, so it appears only after the
 * image is ready.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView

import app.database.AdInitializer

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.PhotoOnCakeModel
import com.veldara.photo.birthday.cake.quotes.frame.editor.utility.autoNotify

import kotlinx.android.synthetic.main.rv_cake_live.view.*

import kotlin.properties.Delegates

class CakeLiveAdapter(
    @param:SuppressLint("StaticFieldLeak") private val mContext: Context,
    private val mOnItemSelectedListener: OnItemSelectedListener
) :
    RecyclerView.Adapter<CakeLiveAdapter.ViewHolder>() {

    init {
        AdInitializer(mContext)
    }

    /**
     * Dimensions are converted to whole pixels once, when the adapter is built, and then reused on
     * every bind.
     */
    private val paddingNarrow = mContext.resources.getDimension(R.dimen._7sdp).toInt()
    private val paddingWide = mContext.resources.getDimension(R.dimen._5sdp).toInt()
    private val paddingIcon = mContext.resources.getDimension(R.dimen._3sdp).toInt()

    /**
     * The observer runs after each assignment and gets both lists; two items count as the same
     * item when their image values are equal.
     */
    var mForegroundList: ArrayList<PhotoOnCakeModel> by Delegates.observable(
        arrayListOf(),
    ) { _, old, new ->
        autoNotify(old, new) { o, n -> o.image == n.image }
    }

    // Callers hand over their list; the adapter keeps a copy so later changes to theirs are diffed.
    fun setForegroundList(list: ArrayList<PhotoOnCakeModel>) { mForegroundList = ArrayList(list) }

    interface OnItemSelectedListener {
        fun onItemClick(position: Int, `object`: PhotoOnCakeModel)
    }

    @NonNull
    override fun onCreateViewHolder(
        @NonNull parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.rv_cake_live, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mForegroundList.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(@NonNull holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // Clearing the recycled holder's previous target stops an unfinished load for an earlier
        // item from drawing into this row, and it triggers that target's onLoadCleared.
        Glide.with(mContext).clear(holder.thumbTarget)
        holder.itemView.progressContent.visibility = View.VISIBLE
        holder.itemView.imgForeground.visibility = View.GONE
        holder.itemView.layoutLock.visibility = View.GONE
        // override(200) asks Glide for a 200-pixel decode, which keeps list memory small; the
        // target is stored on the holder so the next bind can clear it.
        holder.thumbTarget = Glide.with(mContext)
            .load(mForegroundList.get(position).thumbImage).override(200)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    try {
                        holder.itemView.imgForeground.setImageDrawable(resource)
                        holder.itemView.imgForeground.visibility = View.VISIBLE
                        holder.itemView.progressContent.visibility = View.GONE

                        // Example: a premium item with coins 30 and adCount 3 gets the watch icon,
                        // the text "3" and wide padding. With adCount 1, the count is hidden and
                        // the padding is narrow. With coins of 50 or more, the king icon is shown
                        // and the count stays hidden from the line below.
                        if (mForegroundList.get(position).isPremium) {
                            holder.itemView.tvAdCount.visibility = View.GONE
                            holder.itemView.layoutLock.visibility = View.VISIBLE
                            holder.itemView.imgLock.setImageResource(R.drawable.ic_watch_view_yellow)
                            holder.itemView.imgLock.setPadding(paddingIcon, paddingIcon, paddingIcon, paddingIcon)

                            if (mForegroundList.get(position).coins < 50) {
                                holder.itemView.tvAdCount.visibility = View.VISIBLE
                                if (mForegroundList.get(position).adCount > 1) {
                                    holder.itemView.layoutLi.setPadding(paddingWide, 0, paddingWide, 0)
                                    holder.itemView.tvAdCount.text = "${mForegroundList.get(position).adCount}"
                                } else {
                                    holder.itemView.layoutLi.setPadding(paddingNarrow, 0, paddingNarrow, 0)
                                    holder.itemView.tvAdCount.visibility = View.GONE
                                }
                            } else {
                                holder.itemView.imgLock.setImageResource(R.drawable.ic_king_yellow)
                                holder.itemView.imgLock.setPadding(paddingIcon, paddingIcon, paddingIcon, paddingIcon)
                                holder.itemView.layoutLi.setPadding(paddingNarrow, 0, paddingNarrow, 0)
                            }
                        } else {
                            holder.itemView.layoutLock.visibility = View.GONE
                        }
                    } catch (_: Exception) { }
                }
                // This runs when the target is cleared, for example at the start of the next bind.
                // That bind then resets these visibilities straight away.
                override fun onLoadCleared(placeholder: Drawable?) {
                    holder.itemView.imgForeground.visibility = View.VISIBLE
                    holder.itemView.progressContent.visibility = View.GONE
                }
            })
        // The click reports the holder's current position, so a list changed since binding gives
        // the tapped item.
        holder.itemView.imgForeground.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) mOnItemSelectedListener.onItemClick(
                pos,
                mForegroundList[pos]
            )
        }
        // Returning true consumes the long press, so no click is reported after it.
        holder.itemView.imgForeground.setOnLongClickListener {
            Log.d("TAGSGS", "onBindViewHolder: ${mForegroundList[position].adCount}")
            true
        }

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This is null until the first bind. Glide clear is called with it before every new load.
         */
        var thumbTarget: CustomTarget<Drawable>? = null
    }
}

/*
 * Feeds a RecyclerView of story thumbnails, loading each row's image through Glide and adding a
 * lock, ad-count or crown badge based on the item's premium flag, coins and ad count. The list
 * sits in an observable property, so each replacement passes the old and new lists to autoNotify,
 * matching items by id. Every bind first clears the holder's previous Glide target and shows a
 * progress view. The image and badges appear only once the thumbnail arrives. Taps go to the
 * listener given to the constructor, with the row's current adapter position.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.database.AdInitializer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.StoriesModel
import com.veldara.photo.birthday.cake.quotes.frame.editor.utility.autoNotify
import kotlinx.android.synthetic.main.rv_story_new_live.view.*
import kotlin.properties.Delegates

class StoryLiveNewAdapter (private val mActivity: Context, val onItemSelectedListener: OnItemSelectedListener) :
    RecyclerView.Adapter<StoryLiveNewAdapter.StoryViewHolder>() {

    /**
     * Dimension values converted to whole pixels, with fractions dropped. They pad the lock icon
     * and set the horizontal padding of layoutLi.
     */
    private val paddingMedium = 1 * mActivity.resources.getDimension(R.dimen._5sdp).toInt()
    private val paddingLarge = 1 * mActivity.resources.getDimension(R.dimen._7sdp).toInt()
    private val paddingSmall = 1 * mActivity.resources.getDimension(R.dimen._3sdp).toInt()

    init {
        AdInitializer(mActivity)
    }

    /**
     * Each assignment, including the one in setForegroundList, runs autoNotify on the old and new
     * lists. The lambda treats two items with the same id as the same item.
     */
    var mForegroundList: ArrayList<StoriesModel> by Delegates.observable(ArrayList())
    { _, oldList, newList ->
        autoNotify(oldList, newList) { o, n -> o.id == n.id }
    }

    // Callers hand over their list; the adapter keeps a copy so later changes to theirs are diffed.
    fun setForegroundList(list: ArrayList<StoriesModel>) { mForegroundList = ArrayList(list) }

    interface OnItemSelectedListener {
        fun onItemSelected(position: Int, item: StoriesModel)
    }

    override fun getItemCount(): Int {
        return mForegroundList.size
    }

    override fun onBindViewHolder(holder: StoryViewHolder, position: Int) {
        // A recycled holder may still have a load running for its old item. Clearing it stops that
        // thumbnail from landing in this row, and it also fires onLoadCleared on the old target.
        Glide.with(mActivity).clear(holder.thumbTarget)
        holder.itemView.progressContent.visibility = View.VISIBLE
        holder.itemView.imgForeground.visibility = View.GONE
        // The lock badge stays hidden until the thumbnail is ready, so a loading row shows only
        // the progress view.
        holder.itemView.layoutLock.visibility = View.GONE

        // The target is stored on the holder so the next bind of this holder can clear it.
        // override(300) asks Glide for a 300 by 300 pixel resource.
        holder.thumbTarget = Glide.with(mActivity).load(mForegroundList[position].thumbImage).override(300).into(object : CustomTarget<Drawable>() {
            // Runs when the load is cleared, for example at the start of a rebind. It stops the
            // progress view from showing for good.
            override fun onLoadCleared(placeholder: Drawable?) {
                holder.itemView.imgForeground.visibility = View.VISIBLE
                holder.itemView.progressContent.visibility = View.GONE
            }

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                try {

                    holder.itemView.imgForeground.setImageDrawable(resource)
                    holder.itemView.imgForeground.visibility = View.VISIBLE
                    holder.itemView.progressContent.visibility = View.GONE
                    // The ad count starts hidden and is shown again only for premium items with
                    // fewer than 50 coins and more than one ad.
                    holder.itemView.tvAdCount.visibility = View.GONE

                    // condition on basis of coins, with 50 as a fixed threshold
                    if (mForegroundList[position].isPremium) {
                        holder.itemView.layoutLock.visibility = View.VISIBLE
                        holder.itemView.layoutPremium.visibility = View.GONE

                        holder.itemView.imgLock.setImageResource(R.drawable.ic_watch_view_yellow)
                        holder.itemView.imgLock.setPadding(paddingSmall, paddingSmall, paddingSmall, paddingSmall)

                        // Example: coins 30 and adCount 3 show "3" with medium padding. Coins 30
                        // and adCount 1 hide the count and use large padding. Coins 50 or more
                        // swap the icon for the crown.
                        if (mForegroundList[position].coins < 50) {
                            holder.itemView.tvAdCount.visibility = View.VISIBLE
                            if (mForegroundList[position].adCount > 1) {
                                holder.itemView.layoutLi.setPadding(paddingMedium, 0, paddingMedium, 0)
                                holder.itemView.tvAdCount.text = "" + mForegroundList[position].adCount
                            } else {
                                holder.itemView.layoutLi.setPadding(paddingLarge, 0, paddingLarge, 0)
                                holder.itemView.tvAdCount.visibility = View.GONE
                            }
                        } else {
                            holder.itemView.imgLock.setImageResource(R.drawable.ic_king_yellow)
                            holder.itemView.imgLock.setPadding(paddingSmall, paddingSmall, paddingSmall, paddingSmall)
                            holder.itemView.layoutLi.setPadding(paddingLarge, 0, paddingLarge, 0)
                        }
                    } else {
                        if (mForegroundList[position].isPremium) {
                            holder.itemView.layoutLock.visibility = View.GONE
                            holder.itemView.layoutPremium.visibility = View.VISIBLE

                        } else {
                            holder.itemView.layoutLock.visibility = View.GONE
                            holder.itemView.layoutPremium.visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                }
            }
        })

        // The position is read when the row is tapped, so the listener receives the current index
        // and item.
        holder.itemView.imgForeground.setOnClickListener {
            // NO_POSITION is returned when the row is no longer bound to an item, so the tap is
            // ignored instead of indexing the list.
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) onItemSelectedListener.onItemSelected(pos, mForegroundList[pos])
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoryViewHolder {
        // The third argument is false because the RecyclerView attaches the row itself.
        return StoryViewHolder(
            LayoutInflater.from(mActivity)
                .inflate(R.layout.rv_story_new_live, parent, false)
        )
    }

    /**
     * Holds the Glide target of the holder's latest load, so onBindViewHolder can cancel it on the
     * next bind.
     */
    inner class StoryViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var thumbTarget: CustomTarget<Drawable>? = null
    }
}

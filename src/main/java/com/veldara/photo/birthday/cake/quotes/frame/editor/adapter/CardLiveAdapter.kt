/*
 * Feeds a RecyclerView of cake photos. Each row loads a thumbnail through Glide, or the full image
 * when there is no thumbnail, then adds a lock badge for premium items that depends on coins and
 * adCount. Lists arrive through setForegroundList, and the copy it makes triggers an image-keyed
 * diff through the observable delegate. Bound rows read that list by position. Each ViewHolder
 * keeps its pending Glide target so the next bind can clear it before starting a new load, and a
 * tap on the image goes to the OnItemSelectedListener with the bound position and item.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.ViewIds
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.NameCakePhoto
import app.database.AdInitializer
import com.veldara.photo.birthday.cake.quotes.frame.editor.utility.autoNotify
import kotlin.properties.Delegates

/**
 * Holds no selection state of its own; every row's state comes from mForegroundList and the images
 * Glide delivers.
 */
class CardLiveAdapter(
    private val mContext: Context,
    private val onItemSelectedListener: OnItemSelectedListener
) : RecyclerView.Adapter<CardLiveAdapter.ViewHolder>() {

    // Notifies the adapter of changes, matching items by their image
    var mForegroundList: ArrayList<NameCakePhoto> by Delegates.observable(arrayListOf()) { _, oldValue, newValue ->
        autoNotify(oldValue, newValue) { nameCakePhoto, nameCakePhoto2 -> nameCakePhoto.image == nameCakePhoto2.image }
    }

    // Callers hand over their list; the adapter keeps a copy so later changes to theirs are diffed.
    fun setForegroundList(list: ArrayList<NameCakePhoto>) { mForegroundList = ArrayList(list) }


    init {
        AdInitializer(mContext)
    }

    override fun getItemCount(): Int = mForegroundList.size

    /**
     * getDimension returns pixels as a float, so toInt truncates. The three paddings are read
     * later in the Glide callbacks to lay out the lock badge.
     */
    private val paddingMedium = mContext.getResources().getDimension(R.dimen._5sdp).toInt()
    private val paddingLarge = mContext.getResources().getDimension(R.dimen._7sdp).toInt()
    private val paddingSmall = mContext.getResources().getDimension(R.dimen._3sdp).toInt()

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val foregroundObj = mForegroundList[position]
        // Cancels the load started for the item this recycled holder showed before, so a late
        // image cannot land on the new item. Clearing before the resets below means the resets
        // overwrite whatever view state the old target's onLoadCleared sets.
        Glide.with(mContext).clear(holder.imageTarget)
        with(holder.itemView) {
            // Every bind starts in the loading state: spinner shown, image and lock hidden until a
            // Glide callback fills them in.
            findViewById<ProgressBar>(ViewIds.progressContent).visibility = View.VISIBLE
            findViewById<ImageView>(ViewIds.imgForeground).visibility = View.GONE
            findViewById<ConstraintLayout>(ViewIds.layoutLock).visibility = View.GONE

            // A non-empty thumbImage is loaded as is; otherwise the full image is loaded and
            // downscaled by override(500) to 500 by 500 pixels.
            if (foregroundObj.thumbImage != "") {
                holder.imageTarget = Glide.with(mContext)
                    .load(foregroundObj.thumbImage)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable, transition: Transition<in Drawable>?
                        ) {

                            Log.d("ASHSS", "onResourceReady: ")

                            // Any exception from these view updates is printed and swallowed, and
                            // the updates after the failing one are skipped.
                            try {
                                findViewById<ImageView>(ViewIds.imgForeground).setImageDrawable(resource)
                                findViewById<ImageView>(ViewIds.imgForeground).visibility = View.VISIBLE
                                findViewById<ProgressBar>(ViewIds.progressContent).visibility = View.GONE
                                // Premium badge rule, for example: coins 10 and adCount 3 shows
                                // the watch icon with "3" and medium padding; coins 10 and adCount
                                // 1 hides the count and uses large padding; coins 50 or more
                                // switches to the king icon.
                                if (foregroundObj.isPremium) {
                                    findViewById<TextView>(ViewIds.tvAdCount).visibility = View.GONE
                                    findViewById<ConstraintLayout>(ViewIds.layoutLock).visibility = View.VISIBLE
                                    findViewById<ImageView>(ViewIds.imgLock).setImageResource(R.drawable.ic_watch_view_yellow)
                                    findViewById<ImageView>(ViewIds.imgLock).setPadding(paddingSmall, paddingSmall, paddingSmall, paddingSmall)
                                    if (foregroundObj.coins < 50) {
                                        findViewById<TextView>(ViewIds.tvAdCount).visibility = View.VISIBLE
                                        if (foregroundObj.adCount > 1) {
                                            findViewById<LinearLayout>(ViewIds.layoutLi).setPadding(paddingMedium, 0, paddingMedium, 0)
                                            findViewById<TextView>(ViewIds.tvAdCount).setText(foregroundObj.adCount.toString())
                                        } else {
                                            findViewById<LinearLayout>(ViewIds.layoutLi).setPadding(paddingLarge, 0, paddingLarge, 0)
                                            findViewById<TextView>(ViewIds.tvAdCount).visibility = View.GONE
                                        }
                                    } else {
                                        findViewById<ImageView>(ViewIds.imgLock).setImageResource(R.drawable.ic_king_yellow)
                                        findViewById<ImageView>(ViewIds.imgLock).setPadding(paddingSmall, paddingSmall, paddingSmall, paddingSmall)
                                    }
                                } else {
                                    findViewById<ConstraintLayout>(
                                        ViewIds.layoutLock).visibility = View.GONE
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // Runs when Glide clears this target, such as the clear at the next bind
                        // of this holder; it leaves the image view visible and the spinner hidden.
                        override fun onLoadCleared(placeholder: Drawable?) {
                            findViewById<ImageView>(ViewIds.imgForeground).visibility = View.VISIBLE
                            findViewById<ProgressBar>(ViewIds.progressContent).visibility = View.GONE
                        }

                    })
            } else {
                // Applies the same badge rules as the thumbnail path but without the try/catch. In
                // the king case this path also zeroes the icon padding and sets medium padding on
                // layoutLi.
                holder.imageTarget = Glide.with(mContext).load(foregroundObj.image).override(500).into(object : CustomTarget<Drawable>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                        findViewById<ImageView>(ViewIds.imgForeground).visibility = View.VISIBLE
                        findViewById<ProgressBar>(ViewIds.progressContent).visibility = View.GONE
                    }

                    override fun onResourceReady(
                        resource: Drawable, transition: Transition<in Drawable>?,
                    ) {
                        findViewById<ImageView>(ViewIds.imgForeground).setImageDrawable(resource)
                        findViewById<ImageView>(ViewIds.imgForeground).visibility = View.VISIBLE
                        findViewById<ProgressBar>(ViewIds.progressContent).visibility = View.GONE
                        if (foregroundObj.isPremium) {
                            findViewById<ConstraintLayout>(ViewIds.layoutLock).visibility = View.VISIBLE
                            findViewById<ImageView>(ViewIds.imgLock).setImageResource(R.drawable.ic_watch_view_yellow)
                            findViewById<ImageView>(ViewIds.imgLock).setPadding(paddingSmall, paddingSmall, paddingSmall, paddingSmall)
                            if (foregroundObj.coins < 50) {
                                findViewById<TextView>(ViewIds.tvAdCount).visibility = View.VISIBLE
                                if (foregroundObj.adCount > 1) {
                                    findViewById<LinearLayout>(ViewIds.layoutLi).setPadding(paddingMedium, 0, paddingMedium, 0)
                                    findViewById<TextView>(ViewIds.tvAdCount).setText(foregroundObj.adCount.toString())
                                } else {
                                    findViewById<LinearLayout>(ViewIds.layoutLi).setPadding(paddingLarge, 0, paddingLarge, 0)
                                    findViewById<TextView>(ViewIds.tvAdCount).visibility = View.GONE
                                }
                            } else {
                                findViewById<ImageView>(ViewIds.imgLock).setImageResource(R.drawable.ic_king_yellow)
                                findViewById<ImageView>(ViewIds.imgLock).setPadding(0, 0, 0, 0)
                                findViewById<LinearLayout>(ViewIds.layoutLi).setPadding(paddingMedium, 0, paddingMedium, 0)
                            }
                        } else {
                            findViewById<ConstraintLayout>(
                                ViewIds.layoutLock).visibility = View.GONE
                        }
                    }
                })
            }

            // position and foregroundObj are captured at bind time, so a click reports the values
            // from this row's last bind, not a fresh lookup in the list.
            findViewById<ImageView>(ViewIds.imgForeground).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onItemSelectedListener.onItemSelected(position, foregroundObj)
                }
            })
        }
    }

    /**
     * Rows are inflated from rv_cake_live without being attached to the parent. viewType is
     * ignored because every row uses the same layout.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int,
    ): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.rv_cake_live, parent, false
            )
        )
    }

    /**
     * Called when a row image is tapped. The shown adapter always passes a non-null item, although
     * the parameter is nullable.
     */
    interface OnItemSelectedListener {
        fun onItemSelected(position: Int, foregroundObj: NameCakePhoto?)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The Glide target of the latest load for this holder. It is null until the first bind,
         * and each bind passes it to Glide's clear before starting a new load.
         */
        var imageTarget: CustomTarget<Drawable>? = null
    }
}

/*
 * A RecyclerView adapter that shows DigitalWishEntity images in cards, loads each with Glide and
 * sends the tapped item to actionSend with "share" or "download". The scale type is fixed per
 * adapter and picks the layout: CENTER_CROP inflates the image-only card, and any other value
 * inflates the full card, whose elevation and white background appear only after its image loads.
 * withTransition switches loading to a 200-pixel override with its own listeners. Only assigning a
 * new list to mList triggers autoNotify, which treats two entities as the same item when their
 * image fields are equal, so editing the current list in place notifies nothing.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.kotlin.adepter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import app.data.entity.DigitalWishEntity
import com.veldara.photo.birthday.cake.quotes.frame.editor.utility.autoNotify
import kotlin.properties.Delegates

/**
 * mScaleType sets the layout, the image scale and the padding, and actionSend receives an action
 * name and the clicked DigitalWishEntity.
 */
class DigitalCardAdepter(
    private val mContext: Context,
    private val mScaleType: ImageView.ScaleType,
    private val withTransition: Boolean = false,
    private val actionSend: (String, Any) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Replacing the list notifies the adapter about the changed items
    var mList: ArrayList<DigitalWishEntity> by Delegates.observable(ArrayList()) { _, oldList, newList ->
        autoNotify(oldList, newList) { digitalWishEntity, digitalWishEntity2 ->
            digitalWishEntity.image == digitalWishEntity2.image
        }
    }
    /**
     * Stays 0 unless the scale type is CENTER_INSIDE, and only the full-card holder applies it.
     */
    private var padding = 0

    init {
        // CENTER_INSIDE is not CENTER_CROP, so it always uses the full-card layout, which is the
        // only one that reads this padding.
        if (mScaleType == ImageView.ScaleType.CENTER_INSIDE) {
            padding = mContext.resources.getDimension(R.dimen._5sdp).toInt()
        }
    }

    /**
     * Both holders are empty wrappers, and onBindViewHolder tells them apart by class.
     */
    inner class FullCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class OnlyCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is FullCardViewHolder) {
            holder.itemView.apply {
                Log.d("ASHSH", "onBindViewHolder: "+mList[position].thumbImage)
                // A thumbnail is loaded when thumbImage is non-empty; otherwise the full image is
                // used.
                val img = if(mList[position].thumbImage != ""){mList[position].thumbImage}else{mList[position].image}
                findViewById<ImageView>(R.id.digital_card_iv_show).apply {
                    scaleType = this@DigitalCardAdepter.mScaleType
                    setPadding(padding, padding, padding, padding)
                }
                // Resets elevation on every bind so a recycled card shows no shadow from its
                // earlier image until ElevatedCardLoadListener raises it.
                findViewById<CardView>(R.id.cardView).apply {
                    cardElevation = 0f
                }
                if (!withTransition) {
                    Glide.with(mContext)
                        .load(img)
                        .listener(ElevatedCardLoadListener(this))
                        .into(findViewById(R.id.digital_card_iv_show))
                } else {
                    // override(200) asks Glide to decode at 200 by 200 pixels instead of the
                    // view's size.
                    Glide.with(mContext)
                        .load(img)
                        .override(200)
                        .listener(ElevatedCardLoadListenerTwo(this))
                        .into(findViewById(R.id.digital_card_iv_show))
                }
                findViewById<ImageButton>(R.id.imgBtnSend).setOnClickListener {
                    // Reads the position when the click happens rather than using the bound
                    // position, so inserts or removals since binding still resolve to the current
                    // item. Clicks are ignored while the position is NO_POSITION.
                    val pos = holder.adapterPosition
                    if (pos != RecyclerView.NO_POSITION) actionSend.invoke("share", mList[pos])
                }
                findViewById<ImageButton>(R.id.imgBtnDownload).setOnClickListener {
                    val pos = holder.adapterPosition
                    if (pos != RecyclerView.NO_POSITION) actionSend.invoke("download", mList[pos])
                }
            }
        } else {
            holder.itemView.apply {
                val img = if(mList[position].thumbImage != ""){mList[position].thumbImage}else{mList[position].image}
                // The image-only card gets the scale type but no padding and no elevation change.
                findViewById<ImageView>(R.id.digital_card_iv_show).apply {
                    scaleType = this@DigitalCardAdepter.mScaleType
                }
                if (!withTransition) {
                    Glide.with(mContext)
                        .load(img)
                        .listener(PlainLoadListener())
                        .into(findViewById(R.id.digital_card_iv_show))
                } else {
                    Glide.with(mContext)
                        .load(img)
                        .override(200)
                        .listener(PlainLoadListenerTwo())
                        .into(findViewById(R.id.digital_card_iv_show))
                }

                findViewById<ImageButton>(R.id.imgBtnDownload).setOnClickListener {
                    val pos = holder.adapterPosition
                    if (pos != RecyclerView.NO_POSITION) actionSend.invoke("download", mList[pos])
                }
                findViewById<ImageButton>(R.id.imgBtnSend).setOnClickListener {
                    val pos = holder.adapterPosition
                    if (pos != RecyclerView.NO_POSITION) actionSend.invoke("share", mList[pos])
                }
            }
        }

    }

    /**
     * viewType is ignored because getItemViewType is not overridden, and every holder in one
     * adapter has the same class because mScaleType never changes.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (mScaleType == ImageView.ScaleType.CENTER_CROP) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_digital_card_only, parent, false)
            OnlyCardViewHolder(view)
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_digital_card, parent, false)
            FullCardViewHolder(view)
        }
    }

    /**
     * Gives the full card its shadow and white background only after a successful load, so a
     * failed load leaves the card at elevation 0 from the bind.
     */
    private class ElevatedCardLoadListener(private val itemView: View) :
        RequestListener<Drawable> {

        override fun onLoadFailed(
            e: GlideException?, model: Any?, target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            // Returning false lets Glide run its own failure handling for the target.
            return false
        }

        override fun onResourceReady(
            resource: Drawable?, model: Any?, target: Target<Drawable>?,
            dataSource: DataSource?, isFirstResource: Boolean
        ): Boolean {
            // Looks the card up through the captured itemView, so it styles whichever item that
            // view is showing when the load finishes.
            itemView.findViewById<CardView>(R.id.cardView).apply {
                cardElevation = itemView.resources.getDimension(R.dimen._1sdp)
            }
            itemView.findViewById<CardView>(R.id.cardView).setCardBackgroundColor(Color.WHITE)
            // Returning false lets Glide still put the drawable into the ImageView.
            return false
        }
    }

    /**
     * Does the same work as ElevatedCardLoadListener and is attached only on the 200-pixel
     * withTransition path.
     */
    private class ElevatedCardLoadListenerTwo(private val itemView: View) :
        RequestListener<Drawable> {

        override fun onLoadFailed(
            e: GlideException?, model: Any?, target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Drawable?, model: Any?, target: Target<Drawable>?,
            dataSource: DataSource?, isFirstResource: Boolean
        ): Boolean {
            itemView.findViewById<CardView>(R.id.cardView).apply {
                cardElevation = itemView.resources.getDimension(R.dimen._1sdp)
            }
            itemView.findViewById<CardView>(R.id.cardView).setCardBackgroundColor(Color.WHITE)
            return false
        }
    }

    /**
     * Changes nothing; both callbacks return false, so Glide's normal handling for the image-only
     * card always runs.
     */
    private class PlainLoadListener : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }
    }

    /**
     * Behaves like PlainLoadListener and is attached only when withTransition is true.
     */
    private class PlainLoadListenerTwo : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }
    }


}

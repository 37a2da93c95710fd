/*
 * Shows a list of TemplateModel items as thumbnail cells. setData replaces the whole list and
 * redraws every cell. onBindViewHolder loads each thumbnail from its image string with Glide and
 * sets a click that passes that row's model to onClick.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.video.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.video.TemplateModel

/** Grid of template thumbnails; a tap hands the template to onClick. */
class TemplateAdapter(private val onClick: (TemplateModel) -> Unit) :
    RecyclerView.Adapter<TemplateAdapter.Holder>() {
    private val items = ArrayList<TemplateModel>()

    /**
     * Copies the elements of list into items, so later changes to the caller's list don't show
     * until setData is called again.
     */
    fun setData(list: List<TemplateModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_template, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        Glide.with(holder.itemView).load(item.image).into(holder.thumb)
        holder.itemView.setOnClickListener { onClick(item) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val thumb: ImageView = view.findViewById(R.id.ivTemplateThumb)
    }
}

/*
 * Glide target that sets the loaded drawable as the shape mask of the PorterShapeImageView, whose
 * image ImageLoadTarget fills.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.graphics.drawable.Drawable
import app.shared.res.ui.view.layout.id.holder.ViewIds
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.veldara.photo.birthday.cake.quotes.frame.editor.mask.PorterShapeImageView

internal class ShapeImageTarget(
  private val activity: BDayCakeActivity
) : CustomTarget<Drawable>() {
  /**
   * No cleanup is needed: the mask is passed to the view and not kept here.
   */
  override fun onLoadCleared(placeholder: Drawable?) {}

  override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
    val view = activity.findViewById<PorterShapeImageView>(ViewIds.originalImage)!!
    view.setSiShape(resource)
  }
}

/*
 * Glide target for the main image: when the drawable arrives, it hides the loading spinner and
 * shows the drawable in the masked view. It then notifies the activity through onImageLoaded.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import app.shared.res.ui.view.layout.id.holder.ViewIds
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.veldara.photo.birthday.cake.quotes.frame.editor.mask.PorterShapeImageView

internal class ImageLoadTarget(
  private val activity: BDayCakeActivity
) : CustomTarget<Drawable>() {
  /**
   * Nothing to release, since the drawable is handed straight to the view and not kept here.
   */
  override fun onLoadCleared(placeholder: Drawable?) {}

  override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
    val view = activity.findViewById<ProgressBar>(ViewIds.progressLoadStory)!!
    view.visibility = View.GONE

    val view1 = activity.findViewById<PorterShapeImageView>(ViewIds.originalImage)!!
    view1.setImageDrawable(resource)

    // This is the same view id as above, looked up again as a plain ImageView so it can be made
    // visible.
    val view2 = activity.findViewById<ImageView>(ViewIds.originalImage)!!
    view2.visibility = View.VISIBLE

    activity.onImageLoaded()
  }
}

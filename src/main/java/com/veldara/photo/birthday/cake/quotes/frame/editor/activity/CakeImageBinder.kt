/*
 * Loads the first cake photo into the cake image, picks the cake param that matches it and loads
 * that param's shape mask, then loads the current cake image into the masked view.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.widget.ImageView
import app.shared.res.ui.view.layout.id.holder.ViewIds
import com.bumptech.glide.Glide

internal fun BDayCakeActivity.bindCakeImage() {
  val requestManager = Glide.with(activityContext)
  val cakeRequest = requestManager.load(photoCakeList!![0])

  val view = findViewById<ImageView>(ViewIds.cakeImage)!!
  cakeRequest.into(view)

  // The last cake param whose name occurs in the first photo path is used
  var position = 0
  // A later match overwrites an earlier one: if params A and AB are both in the path, whichever is
  // listed last wins. With no match, index 0 is used.
  for (i in cakeParamsList!!.indices) {
    if (photoCakeList!![0].contains(cakeParamsList!![i].name)) {
      position = i
    }
  }

  val param = cakeParamsList!![position]

  Glide.with(activityContext).load(param.siShape).into(ShapeImageTarget(this))

  val imageRequest = Glide.with(activityContext).load(currentCakeUrl())
  imageRequest.into(ImageLoadTarget(this))
}

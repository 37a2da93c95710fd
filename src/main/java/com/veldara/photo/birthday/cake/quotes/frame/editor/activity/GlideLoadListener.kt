/*
 * Glide request listener that logs load failures under the BDayCakeActivity tag and otherwise
 * leaves each outcome to Glide.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.graphics.drawable.Drawable
import android.util.Log
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class GlideLoadListener : RequestListener<Drawable> {
  override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
    Log.d("BDayCakeActivity", "onLoadFailed: ${e?.message}")
    // Returning false lets Glide go on and pass the failure to the target.
    return false
  }

  override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
    // Returning false lets the target receive the resource as usual.
    return false
  }
}

package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ProgressBar
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.veldara.photo.birthday.cake.quotes.frame.editor.ViewIds

class ImageLoadListener(private val activity: BdayCardNewActivity) :
    RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false lets Glide run its own failure handling; the progress bar is hidden
        // on failure.
        activity.findViewById<ProgressBar>(ViewIds.progressBar4)?.visibility = View.GONE
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // Hide the loading indicator once the cake image is shown
        val progressBar4 = activity.findViewById<ProgressBar>(ViewIds.progressBar4)
        // Safe call because the view may be absent from the current layout.
        progressBar4?.visibility = View.GONE
        // False lets Glide still set the drawable on the target.
        return false
    }
}

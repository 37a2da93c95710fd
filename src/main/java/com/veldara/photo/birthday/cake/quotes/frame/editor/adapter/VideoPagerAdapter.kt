package com.veldara.photo.birthday.cake.quotes.frame.editor.adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.MediaController
import android.widget.VideoView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.veldara.photo.birthday.cake.quotes.frame.editor.model.PhotoModel

/**
 * One page per saved creation: an .mp4 plays in a VideoView with its MediaController, anything
 * else shows as an image. The lists are indexed by page; a page not built yet, or an image page,
 * holds null.
 */
class VideoPagerAdapter(private val context: Context, private val photos: ArrayList<PhotoModel>) :
    PagerAdapter() {

    private val videoViews = arrayOfNulls<VideoView>(photos.size).toMutableList()
    private val mediaControllers = arrayOfNulls<MediaController>(photos.size).toMutableList()

    fun getVideoViews(): List<VideoView?>? = videoViews

    fun getMediaControllers(): List<MediaController?>? = mediaControllers

    override fun getCount(): Int = photos.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = FrameLayout(context)
        val path = photos[position].getPath()
        if (path != null && path.endsWith(".mp4", ignoreCase = true)) {
            val videoView = VideoView(context)
            val controller = MediaController(context)
            controller.setAnchorView(videoView)
            videoView.setMediaController(controller)
            videoView.setVideoPath(path)
            // The first frame stands still until the controller's play is tapped.
            videoView.setOnPreparedListener { videoView.seekTo(1) }
            page.addView(videoView, FrameLayout.LayoutParams(-1, -2, Gravity.CENTER))
            videoViews[position] = videoView
            mediaControllers[position] = controller
        } else {
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            page.addView(imageView, FrameLayout.LayoutParams(-1, -1))
            Glide.with(context).load(path).into(imageView)
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        videoViews[position]?.stopPlayback()
        mediaControllers[position]?.hide()
        videoViews[position] = null
        mediaControllers[position] = null
        container.removeView(obj as View)
    }

    /** Stops every player still built (the viewer is closing). */
    fun release() {
        for (i in videoViews.indices) {
            videoViews[i]?.stopPlayback()
            videoViews[i] = null
            mediaControllers[i] = null
        }
    }
}

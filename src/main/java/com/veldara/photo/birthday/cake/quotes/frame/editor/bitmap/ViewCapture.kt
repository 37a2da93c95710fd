package com.veldara.photo.birthday.cake.quotes.frame.editor.bitmap

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ImageView

/** Draws a screen into a bitmap (the blurred background behind the exit dialog). */
object ViewCapture {
    /** The root drawn over its background image; null while the root has no size yet. */
    @JvmStatic
    fun captureBitmap(root: View, background: ImageView?): Bitmap? {
        if (root.width <= 0 || root.height <= 0) return null
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        background?.drawable?.let {
            it.setBounds(0, 0, root.width, root.height)
            it.draw(canvas)
        }
        root.draw(canvas)
        return bitmap
    }
}

package com.veldara.photo.birthday.cake.quotes.frame.editor.bitmap

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout

/** Takes a picture of what a screen shows, for the blurred background of a dialog. */
object ViewCapture {
    /**
     * Draws the background image, then the whole layout over it, into a bitmap of the layout's
     * size; null while the layout has no size yet.
     */
    fun captureBitmap(root: ConstraintLayout, background: ImageView): Bitmap? {
        if (root.width <= 0 || root.height <= 0) return null
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        background.drawable?.let { drawable ->
            drawable.setBounds(0, 0, root.width, root.height)
            drawable.draw(canvas)
        }
        root.draw(canvas)
        return bitmap
    }
}

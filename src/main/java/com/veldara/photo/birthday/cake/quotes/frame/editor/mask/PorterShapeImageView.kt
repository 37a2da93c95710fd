package com.veldara.photo.birthday.cake.quotes.frame.editor.mask

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView whose picture shows only where the shape drawable (setSiShape) is opaque, so a
 * photo takes the outline of a cake's mask. Without a shape it draws like a plain ImageView.
 */
class PorterShapeImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var shape: Drawable? = null
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    fun setSiShape(drawable: Drawable?) {
        shape = drawable
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val mask = shape
        if (mask == null || width == 0 || height == 0) {
            super.onDraw(canvas)
            return
        }
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        super.onDraw(canvas)
        // The shape is drawn over the picture with DST_IN, which keeps the picture only under it.
        val maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        mask.setBounds(0, 0, width, height)
        mask.draw(Canvas(maskBitmap))
        canvas.drawBitmap(maskBitmap, 0f, 0f, maskPaint)
        maskBitmap.recycle()
        canvas.restoreToCount(layer)
    }
}

package com.veldara.photo.birthday.cake.quotes.frame.editor.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The editor's canvas: the frame holding the cake, the photo and the stickers, drawn into the
 * saved image.
 */
class CustomFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)

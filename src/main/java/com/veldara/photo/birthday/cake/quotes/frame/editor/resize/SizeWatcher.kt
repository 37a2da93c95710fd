package com.veldara.photo.birthday.cake.quotes.frame.editor.resize

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import app.cake.resize.SizeListener

/**
 * Watches how much of the window's height the soft keyboard covers and reports it to listener
 * as onSizeChanged(width, height), the keyboard's height second (0 when it is hidden).
 */
class SizeWatcher(private val activity: Activity) : ViewTreeObserver.OnGlobalLayoutListener {
    var listener: SizeListener? = null
    private var lastHeight = 0
    private val root: View get() = activity.window.decorView

    fun start() {
        root.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun close() {
        root.viewTreeObserver.removeOnGlobalLayoutListener(this)
        listener = null
    }

    override fun onGlobalLayout() {
        val visible = Rect()
        root.getWindowVisibleDisplayFrame(visible)
        // Whatever the visible frame leaves uncovered below it is taken by the keyboard.
        val keyboardHeight = (root.height - visible.bottom).coerceAtLeast(0)
        if (keyboardHeight != lastHeight) {
            lastHeight = keyboardHeight
            listener?.onSizeChanged(visible.width(), keyboardHeight)
        }
    }
}

/*
 * Shows a frameless, full-screen exit prompt whose texts, icon, background and listener all come
 * from the constructor rather than from fragment arguments. onCreate picks the style, onCreateView
 * fills the layout and connects both buttons to the listener, and onDismiss reports every
 * dismissal. The buttons never close the dialog themselves: the listener receives the fragment and
 * decides whether to dismiss it.
 */
package com.solvetor.animation.maker.video.effect.myadslibrary.dialog

import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.R

/**
 * Full-screen "leave the app?" dialog drawn over the given background (the caller's blurred
 * screen). Its buttons and its dismissal are reported to the listener.
 */
class ExitDialogFragment(
    private val title: String,
    private val message: String,
    private val positiveText: String,
    private val negativeText: String,
    @DrawableRes private val icon: Int,
    private val background: Drawable,
    private val listener: OnExitDialogListener
) : DialogFragment() {

    interface OnExitDialogListener {
        fun onNegativeClick(dialogFragment: ExitDialogFragment?)
        fun onPositiveClick(dialogFragment: ExitDialogFragment?)
        fun onDismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog window is created. STYLE_NO_FRAME with a
        // fullscreen theme lets the layout cover the whole screen.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.ads_dialog_exit, container, false)
        // The caller's drawable replaces the layout's own background, so the prompt is drawn over
        // that image.
        view.background = background
        view.findViewById<ImageView>(R.id.exitIcon).setImageResource(icon)
        view.findViewById<TextView>(R.id.exitTitle).text = title
        view.findViewById<TextView>(R.id.exitMessage).text = message
        view.findViewById<Button>(R.id.exitPositive).apply {
            text = positiveText
            // The listener receives this fragment so it can dismiss it. A click alone leaves the
            // dialog open.
            setOnClickListener { listener.onPositiveClick(this@ExitDialogFragment) }
        }
        view.findViewById<Button>(R.id.exitNegative).apply {
            text = negativeText
            setOnClickListener { listener.onNegativeClick(this@ExitDialogFragment) }
        }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after any dismissal, including one the listener makes after a button click, so a
        // listener may see onPositiveClick followed by onDismiss.
        listener.onDismiss()
    }
}

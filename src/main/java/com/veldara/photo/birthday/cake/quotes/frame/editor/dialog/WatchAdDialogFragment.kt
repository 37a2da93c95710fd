package com.veldara.photo.birthday.cake.quotes.frame.editor.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.R

/**
 * "Watch a video or get PRO" chooser. A tap hands the listener "watchAd" or "subscribe" with this
 * dialog; the listener dismisses it. The close button only dismisses.
 */
class WatchAdDialogFragment(
    private val title: String,
    private val proTitle: String,
    private val proSubTitle: String,
    @DrawableRes private val icon: Int,
    private val watchTitle: String,
    private val watchSubTitle: String,
    private val listener: (String, WatchAdDialogFragment) -> Unit
) : DialogFragment() {

    /** The form the system recreates the dialog with; that copy has lost its texts and listener. */
    constructor() : this("", "", "", 0, "", "", { _, _ -> })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A copy the system recreated closes at once.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_watch_ad, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageView>(R.id.imgWatchAdIcon).setImageResource(icon)
        view.findViewById<TextView>(R.id.txtWatchAdTitle).text = title
        view.findViewById<TextView>(R.id.txtProTitle).text = proTitle
        view.findViewById<TextView>(R.id.txtProSubTitle).text = proSubTitle
        view.findViewById<TextView>(R.id.txtWatchTitle).text = watchTitle
        view.findViewById<TextView>(R.id.txtWatchSubTitle).text = watchSubTitle
        view.findViewById<View>(R.id.btnGetPro).setOnClickListener { listener("subscribe", this) }
        view.findViewById<View>(R.id.btnWatchAd).setOnClickListener { listener("watchAd", this) }
        view.findViewById<View>(R.id.btnCloseWatchAd).setOnClickListener { dismiss() }
    }
}

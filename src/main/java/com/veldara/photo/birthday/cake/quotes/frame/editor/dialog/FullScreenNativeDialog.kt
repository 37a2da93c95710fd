/*
 * Fills a NativeAdView from the ad held by the shared NativeAdManager and gives the user a way
 * out. The manager is looked up once in onViewCreated and kept by the close listener, so closing
 * acts on that same instance.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import ads.manager.NativeAdManager
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.veldara.photo.birthday.cake.quotes.frame.editor.R

/**
 * Shows the native ad NativeAdManager preloaded, full screen. Closing it releases that ad and
 * starts the next preload.
 */
class FullScreenNativeDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A full-screen, title-less Material theme makes the ad cover the whole screen.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_full_screen_native, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val manager = NativeAdManager.getInstance(requireContext())
        // May be null when no ad is loaded; the layout then shows unfilled and only the close
        // button does anything.
        val ad = manager.nativeAd
        val adView = view.findViewById<NativeAdView>(R.id.fullScreenNativeAd)
        if (ad != null) {
            // Each asset view is assigned to the ad view before setNativeAd, so the ad view knows
            // all of them when it binds. A missing icon gives setImageDrawable null, which leaves
            // the icon view empty.
            adView.mediaView = adView.findViewById<MediaView>(R.id.ad_media).also { it.setMediaContent(ad.mediaContent) }
            adView.headlineView = adView.findViewById<TextView>(R.id.ad_headline).also { it.text = ad.headline }
            adView.bodyView = adView.findViewById<TextView>(R.id.ad_body).also { it.text = ad.body }
            adView.callToActionView = adView.findViewById<Button>(R.id.ad_call_to_action).also { it.text = ad.callToAction }
            adView.iconView = adView.findViewById<ImageView>(R.id.ad_app_icon).also { it.setImageDrawable(ad.icon?.drawable) }
            adView.setNativeAd(ad)
        }
        view.findViewById<View>(R.id.btnCloseNativeAd).setOnClickListener {
            // The dialog goes first, then the ad it showed is released and a fresh load is started
            // on the same manager.
            dismiss()
            manager.releaseNativeAd()
            manager.loadAd()
        }
    }
}

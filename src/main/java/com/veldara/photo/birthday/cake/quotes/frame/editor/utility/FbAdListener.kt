package com.veldara.photo.birthday.cake.quotes.frame.editor.utility

import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

/**
 * Audience Network 6 takes the interstitial listener through its load config; these keep the
 * older `setAdListener` call forms (as an extension and as a plain call). The listener is kept by
 * the ad for its coming events.
 */
fun InterstitialAd.setAdListener(listener: InterstitialAdListener?) {
    buildLoadAdConfig().withAdListener(listener)
}

@JvmName("setAdListenerOf")
fun setAdListener(ad: InterstitialAd, listener: InterstitialAdListener?) = ad.setAdListener(listener)

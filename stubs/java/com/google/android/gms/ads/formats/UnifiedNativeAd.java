// Stand-in for Google Mobile Ads' old UnifiedNativeAd (19.x API); nothing in the app creates one.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract void destroy();
}

// Stand-in for Google Mobile Ads' NativeAdOptions (no options are read).
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    NativeAdOptions() {
    }

    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}

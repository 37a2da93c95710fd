/*
 * Keeps one Google unified native ad and one Facebook native ad in static fields shared across the
 * process, and destroys whichever of them is present on request.
 */
package ads.manager;

import android.annotation.SuppressLint;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

@SuppressLint("StaticFieldLeak")
public final class NativeAdHolder {
   public static UnifiedNativeAd unifiedAd;

   public static NativeAd fbAd;

   public static final NativeAdHolder INSTANCE = new NativeAdHolder();

   public static void destroyAll() {
      if (unifiedAd != null) {
         unifiedAd.destroy();
      }

      if (fbAd != null) {
         fbAd.destroy();
      }
   }

   /** Destroys both held ads and lets them go. */
   public static void release() {
      destroyAll();
      // Clearing the references after destroying means a later release skips both destroy calls,
      // because both fields are then null.
      unifiedAd = null;
      fbAd = null;
   }
}

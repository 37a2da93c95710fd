/*
 * Loads one Google native ad at a time and keeps it in a static field that every instance sees.
 * loadAd starts a request through an AdLoader. The loaded listener stores the ad and clears the
 * static loading flag, while the failure listener only clears the flag. releaseNativeAd destroys
 * the stored ad so the next loadAd can fetch a fresh one.
 */
package ads.manager;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import app.sync.converters.AdUnitConfig;

public final class NativeAdManager {
   @SuppressLint("StaticFieldLeak")
   public static NativeAdManager instance;
   public static final Companion Companion = new Companion();

   public static boolean loading;


   public static final class Companion {
      public Companion() {
      }

      /**
       * Creates the single instance lazily with the first context passed in; later calls ignore
       * their context and return that same instance.
       */
      public final NativeAdManager getInstance(Context context) {
         NativeAdManager manager = NativeAdManager.instance;
         if (NativeAdManager.instance == null) {
            NativeAdManager.instance = new NativeAdManager(context);
            manager = NativeAdManager.instance;
         }

         return manager;
      }
   }

   public NativeAdManager(Context context) {
      this.context = context;
   }


   public static NativeAd nativeAd;

   public static NativeAdManager getInstance(Context context) {
      return Companion.getInstance(context);
   }

   public final Context context;


   public final NativeAd getNativeAd() {
      return nativeAd;
   }


   /**
    * Returns early when an ad is already held or the loading flag is still set. In every
    * other case it sets the flag and continues.
    */
   public final void loadAd() {
      // The flag and the field together allow at most one request in flight and one ad held.
      if (nativeAd != null || loading) {
         return;
      }
      loading = true;
      String adUnitId = AdUnitConfig.getAdUnitId(new AdUnitConfig(), 0, 1, null);

      AdLoader adLoader = (new AdLoader.Builder(context, adUnitId)).forNativeAd(AdLoadedListener.INSTANCE)
              .withAdListener(new AdFailedListener())
              .withNativeAdOptions(new NativeAdOptions.Builder().build())
              .build();
      adLoader.loadAd((new AdRequest.Builder()).build());
   }

   public final void releaseNativeAd() {
      if (nativeAd != null) {
         nativeAd.destroy();
      }

      nativeAd = null;
   }



   public static final class AdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
      public static final AdLoadedListener INSTANCE = new AdLoadedListener();

      @Override
      public final void onNativeAdLoaded(NativeAd ad) {
         // Runs when the request succeeds; once the ad is stored, loadAd does nothing until
         // releaseNativeAd clears the field.
         NativeAdManager.nativeAd = ad;
         NativeAdManager.loading = false;
      }
   }

   public static final class AdFailedListener extends AdListener {
      @Override
      public void onAdFailedToLoad(LoadAdError adError) {
         // A failed load only resets the flag, so the next loadAd call tries again.
         loading = false;
      }
   }
}

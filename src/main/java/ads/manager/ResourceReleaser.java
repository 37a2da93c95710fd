package ads.manager;

/** Releases the ads a screen holds when it is destroyed. */
public final class ResourceReleaser {
   private ResourceReleaser() {
   }

   public static void release() {
      NativeAdHolder.release();
   }
}

package ads.manager;

public final class AdLog {
   /**
    * Set once at class load to "Admob_" plus the simple name of NativeAdManager2.
    */
   public static final String TAG;

   // The same value under the name the Kotlin callers read (AdLog.tag).
   public static final String tag;

   public static final String getTag() {
      return TAG;
   }

   static {
      StringBuilder builder = new StringBuilder();
      Class managerClass = NativeAdManager2.class;
      TAG = builder.append("Admob_").append(managerClass.getSimpleName()).toString();
      tag = TAG;
   }
}

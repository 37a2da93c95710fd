package botX.mod.p;

import android.app.Activity;

/**
 * Stand-in for an app-protection library that is neither in the first commit nor served: it loads
 * the native library it comes with (the empty stand-in built from stubs/native) and its guard lets
 * the activity start.
 */
public final class ProtectionHelper {
    static {
        System.loadLibrary("advance-native-lib");
    }

    private ProtectionHelper() {
    }

    public static void guard(Activity activity) {
    }
}

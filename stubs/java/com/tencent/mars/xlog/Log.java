// Stand-in for Tencent Mars xlog's com.tencent.mars.xlog.Log (native "marsxlog", not served):
// writes to android.util.Log.
package com.tencent.mars.xlog;

public final class Log {
    private Log() {}

    public static void d(String tag, String message) {
        android.util.Log.d(tag, String.valueOf(message));
    }
}

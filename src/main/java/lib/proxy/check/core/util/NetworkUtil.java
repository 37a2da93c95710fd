package lib.proxy.check.core.util;

import android.content.Context;

/** The app's network helper, app.network.NetworkUtil, under the name its callers here import. */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static boolean isConnected(Context context) {
        return app.network.NetworkUtil.isConnected(context);
    }

    public static boolean isProxySet(Context context) {
        return app.network.NetworkUtil.isProxySet(context);
    }

    public static boolean isInternetReachable() {
        return app.network.NetworkUtil.isInternetReachable();
    }
}

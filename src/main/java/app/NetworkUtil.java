package app;

import android.content.Context;

/** The app's network helper, app.network.NetworkUtil, under the name its callers here import. */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return app.network.NetworkUtil.isNetworkAvailable(context);
    }

    public static boolean isOnline(Context context) {
        return app.network.NetworkUtil.isOnline(context);
    }
}

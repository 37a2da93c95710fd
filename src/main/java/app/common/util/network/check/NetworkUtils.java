package app.common.util.network.check;

import android.content.Context;

/** The app's network helper, app.network.NetworkUtil, under the name its callers here import. */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isConnected(Context context) {
        return app.network.NetworkUtil.isConnected(context);
    }
}

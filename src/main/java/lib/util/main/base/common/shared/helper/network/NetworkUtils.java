package lib.util.main.base.common.shared.helper.network;

import android.content.Context;

/** The app's network helper, app.network.NetworkUtil, under the name its callers here import. */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isOnline(Context context) {
        return app.network.NetworkUtil.isOnline(context);
    }
}

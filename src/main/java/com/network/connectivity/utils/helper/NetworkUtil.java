package com.network.connectivity.utils.helper;

import android.content.Context;

/** The app's network helper, app.network.NetworkUtil, under the name its callers here import. */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static boolean isConnected(Context context) {
        return app.network.NetworkUtil.isConnected(context);
    }
}

package com.network.utils;

import android.content.Context;

/** The app's network helper, app.network.NetworkUtil, under the name its callers here import. */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isOnline(Context context) {
        return app.network.NetworkUtil.isOnline(context);
    }

    public static boolean isNetwork(Context context) {
        return app.network.NetworkUtil.isNetworkAvailable(context);
    }
}

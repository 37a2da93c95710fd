package com.common.android.network.util;

import android.content.Context;

/** The app's network helper, app.network.NetworkUtil, under the name its callers here import. */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isNetworkConnected(Context context) {
        return app.network.NetworkUtil.isNetworkAvailable(context);
    }
}

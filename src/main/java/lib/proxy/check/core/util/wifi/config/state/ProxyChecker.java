/*
 * Asks ConnectivityManager for the default proxy and counts one only when it has a non-empty host
 * name.
 */
package lib.proxy.check.core.util.wifi.config.state;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;

/** Tells whether the system's default network goes through an HTTP proxy. */
public final class ProxyChecker {
    private final Context context;

    public ProxyChecker(Context context) {
        this.context = context;
    }

    public boolean hasProxy() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no proxy, so hasProxy then returns
        // false.
        ProxyInfo proxy = manager == null ? null : manager.getDefaultProxy();
        return proxy != null && proxy.getHost() != null && !proxy.getHost().isEmpty();
    }
}

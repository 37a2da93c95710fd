package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The app's one network-state helper. The same calls stand under every package name the code
 * imports (NetworkUtil, NetworkUtils), each handing on to this class.
 */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    /** True when the active network is connected (or connecting to pass data). */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** True when the JVM or the system names an HTTP(S) proxy host. */
    public static boolean isProxySet(Context context) {
        String host = System.getProperty("http.proxyHost");
        if (host == null || host.isEmpty()) {
            host = System.getProperty("https.proxyHost");
        }
        return host != null && !host.isEmpty();
    }

    /** True when some network interface other than loopback is up. */
    public static boolean isInternetReachable() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp() && !networkInterface.isLoopback()) {
                    return true;
                }
            }
        } catch (SocketException | NullPointerException e) {
            return false;
        }
        return false;
    }
}

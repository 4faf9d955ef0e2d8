/*
 * Thin static wrappers over ConnectivityManager and android.net.Proxy; the two network queries
 * share activeNetwork, which yields null when there is no active network.
 */
package com.evrotia.goscreenlock.theme.sira.getjar;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

/**
 * The active network's state and type, and the system's HTTP proxy.
 */
public final class ProxyUtil {
    /**
     * Lets callers compare getNetworkType's result without importing ConnectivityManager.
     */
    public static final int NETWORK_WIFI = ConnectivityManager.TYPE_WIFI;

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network can be active but not yet connected, so both are checked.
        return null != info && info.isConnected();
    }

    /**
     * NETWORK_WIFI on Wi-Fi, another ConnectivityManager type otherwise, -1 with no network.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return null != info ? info.getType() : -1;
    }

    public static String getProxyHost(Context context) {
        // Null when no proxy is set.
        return Proxy.getHost(context);
    }

    public static int getProxyPort(Context context) {
        // -1 when no proxy is set.
        return Proxy.getPort(context);
    }
}

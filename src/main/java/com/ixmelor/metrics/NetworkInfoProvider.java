/*
 * Static helpers over the ConnectivityManager system service, looked up on each call. isConnected
 * is false both when no network is active and when the active network is not yet connected.
 */
package com.ixmelor.metrics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the active network from the ConnectivityManager.
 */
final class NetworkInfoProvider {

    private NetworkInfoProvider() {
    }

    /** The active network, or null when there is none. */
    static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    static boolean isConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected();
    }
}

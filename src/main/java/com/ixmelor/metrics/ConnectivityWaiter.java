/*
 * Waits for a connectivity broadcast showing a connected active network, then reruns the SDK's
 * initialize with the context, key, extra config and callback stored on that SDK instance. Any
 * exception while checking, unregistering or initializing is swallowed.
 */
package com.ixmelor.metrics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityWaiter extends BroadcastReceiver {
    public static final String LOG_TAG = ConnectivityWaiter.class.getSimpleName();

    private IxmelorSdk sdk;

    public ConnectivityWaiter(IxmelorSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent.getExtras() != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                if (networkInfo != null && networkInfo.isConnected()) {
                    // Unregistered before initialize runs, so later broadcasts cannot start a
                    // second initialization.
                    context.unregisterReceiver(this);

                    sdk.initialize(sdk.context, sdk.clientKey, sdk.extraConfig, sdk.initCallback);
                }
            }
        } catch (Exception x) {
        }
    }
}

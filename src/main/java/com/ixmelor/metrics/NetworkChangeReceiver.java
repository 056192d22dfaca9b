/*
 * Reacts to Wi-Fi state and connectivity broadcasts and tells the native proxy that the network
 * changed. It refreshes NetworkMonitor when the device moves to a different Wi-Fi network or to
 * mobile data. It then pauses or resumes the session tracker, proxy selector and local proxy
 * server to match current connectivity. The two stages sit in separate try blocks, so a failure
 * while detecting the network never stops the pause or resume step.
 */
package com.ixmelor.metrics;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.ixmelor.cproxy.CProxyJNI;

@SuppressLint("NewApi")
public final class NetworkChangeReceiver extends BroadcastReceiver {
    public static final String LOG_TAG = ConnectivityWaiter.class.getSimpleName();

    private CProxyJNI cProxy;
    private NetworkMonitor networkMonitor;
    private SessionController tracker;
    private IxmelorProxySelector proxySelector;
    private LocalProxyServer proxyServer;
    /**
     * Last network seen, either a Wi-Fi SSID or the NM_MOBILE marker; null until the first
     * connected broadcast.
     */
    private String lastSsid;

    public NetworkChangeReceiver(CProxyJNI cProxy, NetworkMonitor networkMonitor, SessionController tracker, IxmelorProxySelector proxySelector, LocalProxyServer proxyServer) {
        this.cProxy = cProxy;
        this.networkMonitor = networkMonitor;
        this.tracker = tracker;
        this.proxySelector = proxySelector;
        this.proxyServer = proxyServer;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            // Sent on every broadcast, before any filtering.
            CProxyJNI.networkChanged();

            String ssid;
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {

                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    if (networkInfo.isConnected()) {
                        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        ssid = wifiInfo.getSSID();
                        // The first network seen is only recorded, so no refresh happens on it.
                        if (lastSsid == null) {
                            lastSsid = ssid;
                        } else if (!ssid.equalsIgnoreCase("<unknown ssid>") &&
                                !ssid.equalsIgnoreCase(lastSsid)) {
                            lastSsid = ssid;
                            networkMonitor.refreshNetworkState();
                        }
                    }

                }

            } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                int networkType;

                // From API 17 the type is read from the networkType extra; older versions take it
                // from the NetworkInfo extra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    networkType = intent.getExtras().getInt("networkType");
                else {
                    NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    networkType = info.getType();
                }


                boolean isMobile = (networkType == ConnectivityManager.TYPE_MOBILE);
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networkType);

                if (isMobile) {
                    if (networkInfo.isConnected()) {
                        final String MOBILE_NETWORK = "NM_MOBILE";
                        // Mobile uses a fixed marker in lastSsid, so a move from Wi-Fi to mobile
                        // or back counts as a change. Example: Wi-Fi to mobile sets NM_MOBILE and
                        // refreshes, and any named Wi-Fi afterwards differs from NM_MOBILE and
                        // refreshes again.
                        if (lastSsid == null) {
                            lastSsid = MOBILE_NETWORK;
                        } else if (!lastSsid.equalsIgnoreCase(MOBILE_NETWORK)) {
                            lastSsid = MOBILE_NETWORK;
                            String msg = "MOBILE - CONNECTED, SSID = " + lastSsid;

                            networkMonitor.refreshNetworkState();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A missing extra or NetworkInfo, or a failed refresh, skips only the refresh above.
        }

        try {
            // Runs after every broadcast. No connectivity pauses the tracker, disables the
            // selector and stops the server; connectivity reverses all three. Exceptions, such as
            // a null member, are swallowed.
            boolean hasConnectivity = NetworkInfoProvider.isConnected(context);
            if (!hasConnectivity) {
                tracker.pause();
                proxySelector.enabled = false;
                proxyServer.stop();
            } else {
                tracker.resume();
                proxySelector.enabled = true;
                proxyServer.start();
            }
        } catch (Exception e) {

        }
    }
}

/*
 * Runs under Robolectric and swaps the app's active network through the ConnectivityManager
 * shadow. One test reads NetworkMonitor's fields after a refresh with no network. The other sends
 * a bare connectivity broadcast to NetworkChangeReceiver and watches the selector's enabled flag
 * follow the network.
 */
package com.ixmelor.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixmelor.cproxy.CProxyJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** NetworkMonitor's network snapshot and NetworkChangeReceiver's proxy toggle on connectivity changes. */
@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static void setActiveNetwork(NetworkInfo info) {
        // Null leaves no active network; the code under test reads this same ConnectivityManager.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void refreshWithoutActiveNetworkStoresNoFastConnection() {
        NetworkMonitor monitor = new NetworkMonitor(context(), "key", "1.0", "pkg");
        // Set after construction, so the asserted values come from the refresh call.
        setActiveNetwork(null);
        monitor.refreshNetworkState();
        assertEquals(NetworkType.OTHER, monitor.networkType);
        assertEquals(NetworkSubtype.UNKNOWN, monitor.networkSubtype);
        assertFalse(monitor.connected);
    }

    @Test
    public void connectivityBroadcastWithoutExtrasStillTogglesProxying() {
        // The receiver and the controller share this selector, so the receiver's toggle shows on
        // it.
        CProxyJNI cProxy = new CProxyJNI();
        IxmelorProxySelector selector = new IxmelorProxySelector(null, ProxyMode.DISABLED, null);
        LocalProxyServer server = new LocalProxyServer(context(), cProxy, "127.0.0.1");
        NetworkChangeReceiver receiver = new NetworkChangeReceiver(cProxy,
                new NetworkMonitor(context(), "key", "1.0", "pkg"),
                new SessionController(0, cProxy, selector, server), selector, server);
        // No extras: the receiver has to learn the state from the ConnectivityManager, not from
        // the intent.
        Intent broadcast = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        // Starts enabled so that turning it off can be observed.
        selector.enabled = true;
        setActiveNetwork(null);
        receiver.onReceive(context(), broadcast);
        assertFalse(selector.enabled);

        setActiveNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        receiver.onReceive(context(), broadcast);
        assertTrue(selector.enabled);
    }
}

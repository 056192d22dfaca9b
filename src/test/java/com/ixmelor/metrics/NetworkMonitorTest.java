package com.ixmelor.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** NetworkMonitor's network snapshot. */
@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static void setActiveNetwork(NetworkInfo info) {
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void refreshWithoutActiveNetworkStoresNoFastConnection() {
        NetworkMonitor monitor = new NetworkMonitor(context(), "key", "1.0", "pkg");
        setActiveNetwork(null);
        monitor.refreshNetworkState();
        assertEquals(NetworkType.OTHER, monitor.networkType);
        assertEquals(NetworkSubtype.UNKNOWN, monitor.networkSubtype);
        assertFalse(monitor.connected);
    }
}

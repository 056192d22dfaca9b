// Stand-in for the Java binding of the native "cproxy" library (libcproxy.so), which is not in
// the tree and can't be had. It answers as that library does when it failed to start: init()
// reports failure, there is no listening port and no connection, and the settings sent to it go
// nowhere. IxmelorSdk.startCProxy then returns false and the SDK shuts itself down.
package com.ixmelor.cproxy;

import com.ixmelor.metrics.IxmelorProxySelector;
import com.ixmelor.metrics.LocalProxyServer;
import com.ixmelor.metrics.MetricsDispatcher;

public class CProxyJNI {

    private static CProxyJNI instance;

    public boolean started;
    public boolean accelerated;
    public boolean keepAlive;
    public boolean dnsCache;
    public boolean option4Enabled;
    public boolean option13Enabled;
    public IxmelorProxySelector proxySelector;
    public LocalProxyServer proxyServer;

    private MetricsDispatcher metricsDispatcher;

    public static CProxyJNI getInstance() {
        return instance;
    }

    public static void setInstance(CProxyJNI cProxy) {
        instance = cProxy;
    }

    /** Neither 0 nor 1: the library did not start. */
    public static int init() {
        return -1;
    }

    /** No listening port without a running library. */
    public static int getPort() {
        return 0;
    }

    public static void setClientKey(String clientKey) {
    }

    public static void configure(int level, String name, int a, String name2, int b, int c,
                                 long[] t1, long[] t2, long[] t3, long[] t4, String alpn) {
    }

    public static void setOption(String name, String value) {
    }

    public static void setString(int slot, String value) {
    }

    public static void setValue(int slot, int value) {
    }

    public static void setProxyList(String[] proxies, long timestamp) {
    }

    public static void setTLSProxyList(String[] proxies) {
    }

    public static void networkChanged() {
    }

    public MetricsDispatcher getMetricsDispatcher() {
        return metricsDispatcher;
    }

    public void setMetricsDispatcher(MetricsDispatcher dispatcher) {
        metricsDispatcher = dispatcher;
    }

    public boolean isConnected() {
        return false;
    }

    /** Pass-through: true while no native proxy is running. */
    public boolean getStatus() {
        return !started;
    }

    /** The proxy method the library used for a host; 0 when it knows none. */
    public int a(String host) {
        return 0;
    }
}

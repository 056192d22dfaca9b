/*
 * Holds a CProxyJNI and the host name to log. start only checks the native proxy's state, stop
 * does nothing, and onBackground asks the proxy's MetricsDispatcher to flush.
 */
package com.ixmelor.metrics;

import android.content.Context;

import com.ixmelor.cproxy.CProxyJNI;

/**
 * The Java side of the native proxy listening on host at CProxyJNI.getPort(). start() reports
 * whether requests can be sent there now: the native proxy must be started and have a port.
 */
public class LocalProxyServer {

    private final CProxyJNI cProxy;
    private final String host;

    /**
     * context is accepted but not kept.
     */
    public LocalProxyServer(Context context, CProxyJNI cProxy, String host) {
        this.cProxy = cProxy;
        this.host = host;
    }

    public boolean start() {
        // A port of 0 counts as not listening, so start returns false even when started is set.
        boolean ready = cProxy.started && CProxyJNI.getPort() != 0;
        if (ready)
            SdkLog.info("LocalProxyServer", "Proxy at " + host + ":" + CProxyJNI.getPort());
        return ready;
    }

    /**
     * The listener belongs to the native proxy, which keeps running; callers stop sending to it
     * by disabling the proxy selector. Nothing is held here to release.
     */
    public void stop() {
    }

    /**
     * The app went to the background: the metrics collected so far are sent now rather than at the
     * next report interval.
     */
    public void onBackground() {
        MetricsDispatcher dispatcher = cProxy.getMetricsDispatcher();
        // getMetricsDispatcher can give null, and then there is nothing to flush.
        if (dispatcher != null)
            dispatcher.flush();
    }
}

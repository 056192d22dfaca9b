package com.ixmelor.metrics;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Common code to instantiate the proxy selector. When a proxy port is given,
 * the selector is installed as the default proxy selector.
 */
public class ProxySelectorTask implements Callable {
    public static final String TAG = ProxySelectorTask.class.getSimpleName();
    private Proxy proxy;
    private List hosts;
    private int mode;

    public ProxySelectorTask(int port, int mode, List domains) {
        // A port of 0 gives no proxy. The selector is then built but never installed.
        proxy = createProxy(port);
        this.mode = mode;
        hosts = domains;
    }

    public final IxmelorProxySelector createSelector() {
        // The current default is captured as the fallback before it may be replaced.
        final IxmelorProxySelector selector = new IxmelorProxySelector(ProxySelector.getDefault(), mode, hosts);
        // This keeps from stacking a second IxmelorProxySelector. When one is already the default,
        // the new selector wraps it and is returned without being installed.
        if (proxy != null && !(ProxySelector.getDefault() instanceof IxmelorProxySelector)) {
            selector.setProxy(proxy);
            ProxySelector.setDefault(selector); // install on top of the default
        }
        return selector;
    }

    public static Proxy createProxy(int port) {
        // An unresolved address avoids a lookup for the loopback literal.
        return port != 0
            ? new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("127.0.0.1", port))
            : null;
    }

    @Override
    public Object call() {
        return createSelector();
    }
}

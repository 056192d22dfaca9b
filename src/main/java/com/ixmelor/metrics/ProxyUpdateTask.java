/*
 * Starts the metrics dispatcher already attached to cProxy, on its own thread. It first reports a
 * portal change when the fresh config's portalKey differs from the cached session's key. Any
 * exception is swallowed, leaving the dispatcher unstarted.
 */
package com.ixmelor.metrics;

final class ProxyUpdateTask implements Runnable {

    final IxmelorSdk sdk;
    final PortalConfig config;
    final String sessionKey;

    ProxyUpdateTask(IxmelorSdk sdk, PortalConfig config, String sessionKey) {
        this.sdk = sdk;
        this.config = config;
        this.sessionKey = sessionKey;
    }

    @Override
    public final void run() {

        try {

            MetricsDispatcher dispatcher = sdk.cProxy.getMetricsDispatcher();

            String portalKey = config.portalKey;

            // Compared case-insensitively; a null fresh key skips the change notice but still
            // starts the dispatcher.
            if ((portalKey != null) && (!portalKey.equalsIgnoreCase(sessionKey))) {
                dispatcher.setPopChange(sessionKey, portalKey);
            }

            sdk.cProxy.getMetricsDispatcher().start();
        } catch (Exception e) {
            return;
        }
    }
}

/*
 * Holds the paused and stopped flags that onForeground checks before starting the local proxy and
 * enabling the proxy selector. Every method synchronizes on the controller, so a flag change
 * cannot interleave with that check. stop is permanent because nothing clears stopped, while
 * resume clears paused.
 */
package com.ixmelor.metrics;

import com.ixmelor.cproxy.CProxyJNI;

/**
 * Follows the app session. Going to the background turns proxying off (BackgroundTask disables
 * the selector); coming back turns it on again, unless connectivity is lost (pause) or the SDK
 * shut down (stop).
 */
public class SessionController {

    private final IxmelorProxySelector proxySelector;
    private final LocalProxyServer proxyServer;
    private boolean paused = false;
    private boolean stopped = false;

    /**
     * sessionSettings and cProxy are accepted but not kept.
     */
    public SessionController(int sessionSettings, CProxyJNI cProxy, IxmelorProxySelector proxySelector,
                             LocalProxyServer proxyServer) {
        this.proxySelector = proxySelector;
        this.proxyServer = proxyServer;
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
    }

    public synchronized void stop() {
        stopped = true;
    }

    public synchronized void onBackground() {
        SdkLog.info("SessionController", "App in background");
    }

    /** As in IxmelorSdk.configureProxySelector, the selector is enabled only if the proxy starts. */
    public synchronized void onForeground() {
        // start() runs only when neither flag is set, and the selector is left as it was when
        // start returns false.
        if (!paused && !stopped && proxyServer.start())
            proxySelector.enabled = true;
    }
}

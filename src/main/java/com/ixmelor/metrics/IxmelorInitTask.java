/*
 * Runs one SDK initialization pass on whatever thread calls run. It gets a portal config, either
 * from cachedConfig when that is set or from a network session request, then stores and persists
 * it. It then starts the native proxy, metrics dispatcher, proxy selector, session tracker,
 * receivers and certificates, in that order. IxmelorSdk sets portalKey, deferredTask and
 * cachedConfig before run. Any early return or throwable before the shutdown flag is cleared shuts
 * the SDK down in the finally block.
 */
package com.ixmelor.metrics;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class IxmelorInitTask implements Runnable {

    final IxmelorSdk sdk;

    String portalKey;
    /**
     * Optional stats task; its tTime arrives as the negated start time, and it runs only after a
     * successful pass.
     */
    NMInitializationStatsTask deferredTask;
    /**
     * When set before run, the pass reuses this config instead of requesting one.
     */
    PortalConfig cachedConfig;

    protected IxmelorInitTask(IxmelorSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void run() {

        boolean shutdown = true;
        SdkLog.info("Initialization", "Running IxmelorInitTask");
        try {
            if (sdk.networkMonitor == null)
                sdk.networkMonitor = new NetworkMonitor(sdk.context, sdk.clientKey, sdk.appVersion, sdk.packageName);

            PortalConfig config = cachedConfig;
            if (config == null) {
                sdk.networkMonitor.refreshNetworkState();
                // get() below blocks this thread until the submitted request finishes; a failure
                // or interrupt aborts the pass and shuts the SDK down.
                Future<PortalConfig> configF = sdk.networkMonitor.submitSessionTask(deferredTask, sdk.extraConfig);

                try {
                    cachedConfig = configF.get();
                    config = cachedConfig;
                } catch (ExecutionException e) {
                    String msg = "PortalInitTask execution exception: " + e.getMessage() + "\nAborting initialization.";
                    return;
                } catch (InterruptedException e) {
                    String msg = "PortalInitTask interrupted exception: " + e.getMessage() + "\nAborting initialization.";
                    return;
                }

                if (config == null)
                    return;
            } else {
                // Reset cache timestamp.
                cachedConfig.timestamp = Clock.now() / 1000;
            }

            // The config is made active and persisted before the shutdown check, so a pass
            // cancelled by shutdown still leaves hibernate state and the cache up to date.
            sdk.activeConfig = cachedConfig;
            sdk.networkMonitor.clientLocalIp = cachedConfig.clientLocalIp;

            IxmelorSdk.saveHibernateState(sdk, cachedConfig);
            IxmelorSdk.cacheConfig(sdk, cachedConfig);

            if (sdk.shutdownRequested)
                return;

            if (!sdk.initialized) {
                // Setting authenticated here makes initialize reject new calls while this pass
                // runs.
                IxmelorSdk.markAuthenticated(sdk);
            }

            if (!IxmelorSdk.isEnabled(cachedConfig))
                return;

            long cpStart = Clock.now();
            // False from startCProxy or configureProxySelector aborts the pass with shutdown;
            // cpTime records in milliseconds how long the native start took.
            if (!sdk.startCProxy(cachedConfig))
                return;
            if (deferredTask != null)
                deferredTask.cpTime = Clock.now() - cpStart;

            IxmelorSdk.startMetricsDispatcher(sdk, cachedConfig, portalKey);

            if (!sdk.configureProxySelector(cachedConfig))
                return;

            if (!sdk.initialized)
                MetricsStreamHandlerFactory.install(sdk);

            IxmelorSdk.createSessionTracker(sdk, cachedConfig);
            IxmelorSdk.registerNetworkCallbacks(sdk);
            IxmelorSdk.updateCertificates(sdk, cachedConfig);

            // Failures from here on do not shut the SDK down.
            shutdown = false;

            // A negative tTime holds the negated start time, so adding now gives the elapsed
            // milliseconds: -1000 + 1250 = 250. A non-negative value becomes -1.
            if (deferredTask != null) {
                if (deferredTask.tTime >= 0)
                    deferredTask.tTime = -1;
                else
                    deferredTask.tTime = Clock.now() + deferredTask.tTime;

                deferredTask.run();
            }

            IxmelorSdk.completeInitialization(sdk);
        } catch (Throwable t) {
            String msg = "IxmelorInitTask error: " + t.getMessage();
        } finally {

            // Early returns and throwables both land here while shutdown is true, shutting the SDK
            // down and still delivering the caller's callback.
            if (shutdown) {
                sdk.shutdown();
                sdk.runPendingCallback();
            }
        }
    }
}

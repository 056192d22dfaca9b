/*
 * Holds the process-wide SDK state and drives initialization. initialize screens out repeated or
 * unsupported calls and reads the saved hibernate window. It then starts IxmelorInitTask passes,
 * waits for connectivity through ConnectivityWaiter, or does nothing. The static helpers are the
 * steps IxmelorInitTask calls in order. Several check initialized, so a pass after the first
 * completes only refreshes the proxy list, dispatcher and certificates rather than rebuilding
 * receivers and trackers. State is shared through plain fields; only runPendingCallback, shutdown
 * and the certificate store update take locks.
 */
package com.ixmelor.metrics;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.ixmelor.cproxy.CProxyJNI;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class IxmelorSdk {

    public static final String logTag = IxmelorSdk.class.getSimpleName();

    public Context context;
    /**
     * Set by the init task once a config arrives and cleared by shutdown; initialize refuses to
     * start while it is set.
     */
    public boolean authenticated;
    /**
     * True only after completeInitialization; it switches later passes to update-only behaviour in
     * startCProxy, configureProxySelector and the other helpers.
     */
    public boolean initialized;
    /**
     * True when cProxy reported no connection at completion; updateCertificates then fetches
     * certificates on a separate thread.
     */
    public boolean offlineMode;
    public NetworkMonitor networkMonitor;
    public CProxyJNI cProxy;
    public SslContextManager sslContextManager;
    public Runnable initCallback;
    public PortalConfig activeConfig;
    public String clientKey;
    public JSONObject extraConfig;
    /**
     * Set only by shutdown and not cleared in this class; an init pass that sees it stops after
     * persisting its config.
     */
    boolean shutdownRequested;
    String packageName;
    String appVersion;
    IxmelorProxySelector proxySelector;
    LocalProxyServer proxyServer;
    public MetricsDispatcher metricsDispatcher;
    SessionController sessionTracker;
    BackgroundTracker activityCallbacks;
    NetworkChangeReceiver networkReceiver;

    /**
     * Created at class load; getInstance always returns this object.
     */
    private static IxmelorSdk _instance = new IxmelorSdk();

    private final String HIBERNATE_FILE = "com.ixmelor.NMHibernateFile";
    private final String HIBERNATE_START_KEY = "NMHibernateStartTime";
    private final String HIBERNATE_DURATION_KEY = "NMHibernateDuration";

    private final String CACHED_CONFIG_FILE = "com.ixmelor.CachedConfigFile";
    private ConnectivityWaiter connectivityReceiver;
    private boolean backgroundInitDisabled = false;

    public static IxmelorSdk getInstance() {
        return _instance;
    }

    public IxmelorSdk() {
        cProxy = new CProxyJNI();
        sslContextManager = null;

        authenticated = false;
        initialized = false;
        offlineMode = false;
        shutdownRequested = false;
    }

    /**
     * Creates the dispatcher on first use and links it to cProxy. A new dispatcher is left
     * unstarted when portalKey is set or the config came from cache, so a later fresh pass starts
     * it. When one already exists and portalKey is set, ProxyUpdateTask starts it on a new thread.
     * Example: the cached pass (portalKey null, cached true) creates the dispatcher but does not
     * start it. The background pass then gets portalKey from that cache and takes the
     * ProxyUpdateTask branch.
     */
    static void startMetricsDispatcher(IxmelorSdk sdk, PortalConfig config, String portalKey) {
        if (sdk.cProxy.getMetricsDispatcher() == null) {
            sdk.metricsDispatcher = new MetricsDispatcher(config.metricsEndpoint, config.metricsSettings, sdk.clientKey, sdk.appVersion, sdk.networkMonitor, sdk.cProxy);
            sdk.cProxy.setMetricsDispatcher(sdk.metricsDispatcher);

            boolean waitForUpdate = (portalKey != null);
            if (waitForUpdate || config.cached)
                return;
        }
        else if (portalKey != null) {
            new Thread(new ProxyUpdateTask(sdk, config, portalKey)).start();
            return;
        }
        sdk.metricsDispatcher.start();
    }

    static boolean isEnabled(PortalConfig config) {
        if (!config.enabled) {
            SdkLog.info("Initialization", "Ixmelor is not enabled. Check your portal configurations if this is in error.");
        }
        return config.enabled;
    }

    /**
     * Writes the start time and duration when the config asks to hibernate, or -1 for both
     * otherwise; initialize reads these on its next call.
     */
    static void saveHibernateState(IxmelorSdk sdk, PortalConfig config) {
        // Store reported time of hibernate state
        SharedPreferences.Editor editor = sdk.context.getSharedPreferences(sdk.HIBERNATE_FILE, Context.MODE_PRIVATE).edit();
        editor.putLong(sdk.HIBERNATE_START_KEY, config.hibernate ? Clock.now() : -1);
        editor.putLong(sdk.HIBERNATE_DURATION_KEY, config.hibernate ? config.hibernateDuration : -1);
        editor.apply();
    }

    /**
     * Returns true without doing anything once initialized. Otherwise it builds a selector for
     * CProxy's port and a loopback proxy server, and links both into cProxy. The selector is
     * enabled only when it has a proxy and the server starts. Any other outcome, including an
     * exception, returns false, and the init task then shuts down.
     */
    final boolean configureProxySelector(PortalConfig config) {
        try {
            if (initialized)
                return true;

            proxySelector = new ProxySelectorTask(CProxyJNI.getPort(), config.proxyMode, config.proxyHosts).createSelector();
            proxyServer = new LocalProxyServer(context, cProxy, "127.0.0.1");
            cProxy.proxySelector = proxySelector;
            cProxy.proxyServer = proxyServer;

            if (proxySelector.hasProxy() && proxyServer.start()) {
                String msg = "Configured Android ProxySelector to send requests to CProxy at port " + CProxyJNI.getPort() + ".";
                proxySelector.enabled = true;

                return true;
            }
        } catch (Throwable ex) {
            String msg = "Proxy exception: " + ex.getMessage();
        }

        return false;
    }

    /**
     * Starts the callback on a new thread and clears it, so it runs at most once whether
     * initialization completes or shuts down.
     */
    final synchronized void runPendingCallback() {
        if ( initCallback != null ) {
            new Thread(initCallback).start();
            initCallback = null;
        }
    }

    /**
     * Persists only valid configs that were not loaded from cache; a negative cacheDuration
     * removes the stored file instead. cached is set before writing, so the stored copy reads back
     * as cached and later calls skip this object.
     */
    static void cacheConfig(IxmelorSdk sdk, PortalConfig config) {
        if ( config != null && config.valid && !config.cached) {
            if (config.cacheDuration < 0) {
                sdk.context.deleteFile(sdk.CACHED_CONFIG_FILE);
            } else {
                try {
                    FileOutputStream fos = sdk.context.openFileOutput(sdk.CACHED_CONFIG_FILE, Context.MODE_PRIVATE);
                    ObjectOutputStream out = new ObjectOutputStream(fos);
                    config.cached = true;
                    out.writeObject(config);
                    out.close();
                    fos.close();

                } catch (IOException iox) {
                    String logM = "Error updating cached configuration: " + iox.getMessage();
                }
            }
        }
    }

    /**
     * Before the first initialization, it loads and configures the native library once and passes
     * the proxy host list. On every pass it rejects invalid or disabled configs, pushes the proxy
     * lists, then applies the per-config options. Native init runs only while cProxy is not
     * started. The method returns cProxy.started.
     */
    final boolean startCProxy(PortalConfig config) {
        if (!initialized) {
            try {
                if (!cProxy.started) {
                    System.loadLibrary("cproxy");
                    CProxyJNI.setClientKey(clientKey);
                    CProxyJNI.configure(Integer.MIN_VALUE, "sct", -1, "sct2", -1, -1, new long[]{-1L, 0L, 1L, 2L, 3L, 4L, 5L},
                            new long[]{-1L, 0L, 1L, 2L, 3L, 4L, 5L, 6L}, new long[]{-1L, 0L, 1L, 2L, 3L, 4L},
                            new long[]{-1L, 0L, 1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L}, "alpn2");
                    CProxyJNI.setOption("SHOULD_CALL_THROUGH", "call_through");
                }
            } catch (Throwable t) { }

            int proxyMode = config.proxyMode;
            List proxyHosts = config.proxyHosts;
            // Hosts are joined with commas, e.g. ["a.com","b.com"] becomes "a.com,b.com". Slot 7
            // is used for INCLUDE and slot 8 for any other non-DISABLED mode.
            if (!cProxy.started && proxyMode != ProxyMode.DISABLED) {
                CProxyJNI.setString(proxyMode == ProxyMode.INCLUDE ? 7 : 8, TextUtils.join(",", proxyHosts));
            }
        }

        // Registers this cProxy as the native-side instance unless one is already set.
        if (CProxyJNI.getInstance() == null)
            CProxyJNI.setInstance(cProxy);

        if (!config.valid) {
            return false;
        } else if (!config.enabled) {
            SdkLog.info("Initialization", "Ixmelor is not enabled. Please check your portal configurations settings.");
            return false;
        } else if (config.proxyList.length == 0 && !initialized) {
            return false;
        } else {
            CProxyJNI.setProxyList(
                    config.proxyList,
                    config.timestamp
            );
            if (config.tlsProxyList != null) {
                CProxyJNI.setTLSProxyList(config.tlsProxyList);
            }
        }

        String msg = "CProxy session NProxy list: " + Arrays.toString(config.proxyList);

        try {
            // The four flags are copied on every pass, so the setters below refresh them even when
            // native init is skipped.
            cProxy.keepAlive = config.keepAlive;
            cProxy.dnsCache = config.dnsCache;
            cProxy.option4Enabled = config.option4Enabled;
            cProxy.option13Enabled = config.option13Enabled;
            if (!cProxy.started) {
                CProxyJNI.configure(Integer.MAX_VALUE, "ss", 0, "ss2", 0, 0, new long[]{0L, 1L, 2L, 3L, 4L, 5L, 6L},
                        new long[]{0L, 1L, 2L, 3L, 4L, 5L, 6L, 7L}, new long[]{0L, 1L, 2L, 3L, 4L, 5L},
                        new long[]{0L, 1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L}, "alpn");
                CProxyJNI.setOption("SHOULD_SETUP", "setup");
                int initResult = CProxyJNI.init();
                // Init results 0 and 1 both count as success; any other value returns false and
                // aborts the init task.
                cProxy.started = initResult == 0 || initResult == 1;
                if (!cProxy.started)
                    return cProxy.started;

                cProxy.accelerated = !config.accelerationDisabled;
                int generation = config.accelerationGeneration;
                // The acceleration choice is pinned per generation. If the stored generation is at
                // least the config's, the stored flag wins; otherwise the config's flag and
                // generation are saved. Example: with stored 3, config 2 keeps the stored flag,
                // while config 4 saves 4 with the config's flag. A negative generation skips
                // pinning.
                if (generation >= 0) {
                    // Keep the user on the same acceleration setting for a given config generation.
                    SharedPreferences prefs = context.getSharedPreferences("com.ixmelor.shared_preferences", Context.MODE_PRIVATE);
                    if (prefs.getInt("com.ixmelor.keys.accelerated_config_generation", -1) >= generation) {
                        cProxy.accelerated = prefs.getBoolean("com.ixmelor.keys.accelerated", cProxy.accelerated);
                        SdkLog.info("Initialization", "User is locked to acceleration " + (cProxy.accelerated ? "ON" : "OFF"));
                    } else {
                        prefs.edit().putInt("com.ixmelor.keys.accelerated_config_generation", generation)
                                .putBoolean("com.ixmelor.keys.accelerated", cProxy.accelerated).apply();
                        SdkLog.info("Initialization", "User will be locked to acceleration " + (cProxy.accelerated ? "ON" : "OFF"));
                    }
                }
                // The value is inverted: 0 when accelerated, 1 when not.
                CProxyJNI.setValue(1, cProxy.accelerated ? 0 : 1);
            }
            CProxyJNI.setString(9, config.clientLocalIp);
            CProxyJNI.setValue(2, cProxy.keepAlive ? 1 : 0);
            CProxyJNI.setValue(3, cProxy.dnsCache ? 1 : 0);
            CProxyJNI.setValue(4, cProxy.option4Enabled ? 1 : 0);
            CProxyJNI.setValue(13, cProxy.option13Enabled ? 1 : 0);
            String settings = "isAccelerated: " + cProxy.accelerated + ", isKeepAlive: " + cProxy.keepAlive
                    + ", isDNSCache: " + cProxy.dnsCache + "\n----------------";
        } catch (Exception e) {
            // Any failure while applying options marks the proxy as not started, so the caller
            // aborts.
            cProxy.started = false;
        }

        return cProxy.started;
    }

    /**
     * Returns the stored config only while it is unexpired; timestamp is in seconds and
     * cacheDuration in milliseconds. Example: timestamp 1,000 and cacheDuration 60,000 stay valid
     * until Clock.now() reaches 1,060,000. Expired files are deleted, and a missing file or any
     * read error yields null.
     */
    private PortalConfig loadCachedConfig() {
        try {
            FileInputStream fis = context.openFileInput(CACHED_CONFIG_FILE);
            ObjectInputStream in = new ObjectInputStream(fis);
            PortalConfig config = (PortalConfig)in.readObject();
            in.close();
            fis.close();

            if ( (config.cacheDuration + (config.timestamp*1000L)) > Clock.now() )
                return config;

            context.deleteFile(CACHED_CONFIG_FILE);
        } catch (FileNotFoundException fx) { // Ignore no previous cached config -- Do not log errors.
        } catch (Exception ex) {
            String msg = "Error getting cached configuration: " + ex.getMessage();
        }

        return null;
    }

    static void createSessionTracker(IxmelorSdk sdk, PortalConfig config) {
        // Built only on the first pass; later passes keep the tracker the receivers already hold.
        if (!sdk.initialized)
            sdk.sessionTracker = new SessionController(config.sessionSettings, sdk.cProxy, sdk.proxySelector, sdk.proxyServer);
    }

    /**
     * After initialization, updates the shared certificate store under the manager's lock when the
     * config's generation differs. Before that, it only starts a background SslInitTask when
     * offlineMode is set. With no hosts, nothing happens.
     */
    static void updateCertificates(IxmelorSdk sdk, PortalConfig config) {
        String[] serviceHosts = config.certificateHosts;
        if ((serviceHosts != null) && (serviceHosts.length != 0)) {
            if (sdk.initialized) {
                SslContextManager manager = sdk.sslContextManager;
                int generation = config.certificateGeneration;
                String[] hosts = config.certificateHosts;

                synchronized (manager) {
                    CertificateStore store = manager.store;

                    if (generation != store.getGeneration())
                        store.update(generation, hosts);
                }
            }

            else if (sdk.offlineMode) {
                new Thread(new SslInitTask(sdk.sslContextManager, config.certificateGeneration, config.certificateHosts)).start();
            }
        }
    }

    /**
     * The init task calls this only before the first initialization completes, which makes
     * initialize reject new calls.
     */
    static boolean markAuthenticated(IxmelorSdk sdk) {
        sdk.authenticated = true;
        return true;
    }

    /**
     * Registers once, on the first pass. The receiver gets the tracker, selector and server built
     * earlier in the same pass, so this must follow createSessionTracker and
     * configureProxySelector. The cast holds because initialize accepts only an Application
     * context.
     */
    static void registerNetworkCallbacks(IxmelorSdk sdk) {
        if (!sdk.initialized) {
            IntentFilter networkFilter = new IntentFilter();
            networkFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            sdk.networkReceiver = new NetworkChangeReceiver(sdk.cProxy, sdk.networkMonitor,
                    sdk.sessionTracker, sdk.proxySelector, sdk.proxyServer);
            sdk.context.registerReceiver(sdk.networkReceiver, networkFilter);

            sdk.activityCallbacks = new BackgroundTracker(sdk.sessionTracker, sdk.proxySelector, sdk.proxyServer);
            ((Application)sdk.context).registerActivityLifecycleCallbacks(sdk.activityCallbacks);
        }
    }

    /**
     * Marks the SDK initialized, records offline mode from cProxy's connection state, and runs the
     * user callback.
     */
    static void completeInitialization(IxmelorSdk sdk) {
        sdk.initialized = true;
        sdk.offlineMode = !sdk.cProxy.isConnected();
        sdk.runPendingCallback();
        SdkLog.info("Initialization", "Completed initialization for Ixmelor v3.2.0");
    }

    /**
     * Returns early, with only a log line, when already initialized, while a pass holds
     * authenticated, for a non-Application context, or on Android versions above 7.1 (API 25).
     * Otherwise it stores the settings and then skips work during hibernation, starts init passes
     * when connected, or waits for connectivity. Any throwable is logged, not rethrown.
     */
    public final void initialize(Context ctx, String clientKey, JSONObject extra, Runnable callback) {
        try {
            SdkLog.info("Initialization", "Starting Ixmelor initialization.");

            // Screen for duplicate initialization calls.
            if (initialized) {
                SdkLog.info("Initialization", "Ixmelor is already initialized. Aborting initialize call.");
                return;
            }

            if (authenticated) {
                SdkLog.info("Initialization", "Ixmelor is already authenticated. Initialization in progress or failed. Aborting initialize call.");
                return;
            }

            if (!(ctx instanceof Application)) {
                SdkLog.info("Initialization", "Application context required. Please use getApplicationContext() to initialize Ixmelor");
                return;
            }

            if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 ) {
                SdkLog.info("Initialization", "Ixmelor does not yet support this Android OS version. Aborting initialize call.");
                return;
            }

            AppContextInitializer.init(ctx);

            // Save off initialization settings.
            this.context = ctx;
            this.clientKey = clientKey;
            this.extraConfig = extra;

            // Generate Android-specific values.
            this.packageName = ctx.getPackageName();

            PackageManager pm = ctx.getPackageManager();
            try {
                this.appVersion = pm.getPackageInfo(packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // Fallback when the package lookup fails.
                appVersion = "?";
            }

            DeviceInfo.init(context);

            // Set custom completion callback.
            initCallback = callback;

            if (sslContextManager == null)
                sslContextManager = new SslContextManager(context);

            SharedPreferences stopState = context.getSharedPreferences(HIBERNATE_FILE, Context.MODE_PRIVATE);
            long currentTime = Clock.now();
            long hibernateStart = stopState.getLong(HIBERNATE_START_KEY, -1);
            long hibernateDuration = stopState.getLong(HIBERNATE_DURATION_KEY, -1);

            // The SDK is hibernating while a start time is saved and now is before start plus
            // duration. Example: start 1,000,000 ms with duration 60,000 ms blocks init until
            // 1,060,000. Hibernation registers no receiver, so a later initialize call is needed.
            boolean inHibernate = hibernateStart != -1 && (currentTime < hibernateStart + hibernateDuration);

            if (inHibernate) {
                SdkLog.info("Initialization", "Ixmelor SDK is currently in hibernate mode.");
            } else if (NetworkInfoProvider.isConnected(context)) {
                String msg = "Starting Ixmelor init task in background. Time is: " + System.currentTimeMillis();
                SdkLog.info("Initialization", msg);

                // A cached config lets startInitTask finish a synchronous pass before the network
                // pass.
                PortalConfig cachedConfig = loadCachedConfig();
                boolean configRefreshEnabled = !backgroundInitDisabled;
                IxmelorInitTask initTask = new IxmelorInitTask(this);
                startInitTask(initTask, configRefreshEnabled, cachedConfig);
            } else {
                registerConnectivityWaiter();
            }
        } catch (Throwable ex) {
            SdkLog.error("Initialization", "Error initializing Ixmelor: " + ex.getMessage());
        }
    }

    /**
     * With a cached config, it first runs a full pass on the calling thread, then hands that
     * config's portalKey to the background task. The background pass then updates the dispatcher
     * through ProxyUpdateTask instead of starting it directly. The background task fetches a fresh
     * config on a new thread and, if the cached pass completed, runs in update-only mode.
     */
    private void startInitTask(IxmelorInitTask initTask, boolean configRefreshEnabled, PortalConfig cachedConfig) {
        SdkLog.info("Initialization", "startInitTask");
        if (cachedConfig != null || configRefreshEnabled) {
            if (cachedConfig != null) {
                // Run the cached config task synchronously.
                IxmelorInitTask cachedConfigTask = new IxmelorInitTask(this);
                cachedConfigTask.cachedConfig = cachedConfig;
                cachedConfigTask.run();
                initTask.portalKey = cachedConfig.portalKey;

            }

            // Sample down the new session statistics task.
            boolean collectStats = (Math.random() > 0.95);
            if (collectStats) {
                // Made here when missing, so the task reads the monitor that the init task refreshes.
                if (networkMonitor == null)
                    networkMonitor = new NetworkMonitor(context, clientKey, appVersion, packageName);
                NMInitializationStatsTask statsTask = new NMInitializationStatsTask(this.clientKey, this.appVersion, this.networkMonitor);
                // Stores the negated start time; the init task adds the finish time to it to get
                // the elapsed milliseconds.
                statsTask.tTime = Clock.now() * -1L;
                initTask.deferredTask = statsTask;
            }

            new Thread(initTask).start();
        } else {
            // Run the init task synchronously.
            initTask.run();
        }
    }

    /**
     * The waiter unregisters itself and calls initialize again once a connected network appears.
     */
    private void registerConnectivityWaiter() {
        String msg = "No connection. Ixmelor init task will startInitTime when connectivity is detected";
        SdkLog.info("Initialization", msg);

        connectivityReceiver = new ConnectivityWaiter(this);
        context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Flags are reset before the receivers are unregistered. Any throwable silently skips the
     * remaining steps. shutdownRequested stays set here, so a running init task stops right after
     * saving hibernate state and the cache. context, cProxy and sslContextManager are kept.
     */
    public final synchronized void shutdown() {
        try {
            if (sessionTracker != null) {
                sessionTracker.stop();
                sessionTracker.pause();
            }

            if (proxySelector != null)
                proxySelector.enabled = false;

            if (proxyServer != null)
                proxyServer.stop();

            initialized = false;
            offlineMode = false;
            authenticated = false;
            extraConfig = null;
            shutdownRequested = true;

            if (activityCallbacks != null)
                ((Application)context).unregisterActivityLifecycleCallbacks(activityCallbacks);

            if (networkReceiver != null)
                context.unregisterReceiver(networkReceiver);

            if (connectivityReceiver != null)
                context.unregisterReceiver(connectivityReceiver);

        } catch (Throwable t) { }
    }

}

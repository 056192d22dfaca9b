package com.ixmelor.metrics;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * This defines the StreamHandlerFactory that will be called to open
 * a network connection.
 */
public class MetricsStreamHandlerFactory implements URLStreamHandlerFactory {

    public static final String TAG = MetricsStreamHandlerFactory.class.getSimpleName();
    /**
     * One factory per process. install creates it once and never replaces it.
     */
    private static MetricsStreamHandlerFactory instance = null;
    private URLStreamHandler httpHandler;
    private URLStreamHandler httpsHandler;
    private IxmelorSdk sdk = null;

    private MetricsStreamHandlerFactory(IxmelorSdk sdk) {
        this.sdk = sdk;
    }

    /**
     * The handler is loaded by name through its public no-arg constructor. Any failure, such as
     * the class being absent or the constructor missing, is logged and gives null.
     */
    @SuppressWarnings("unchecked")
    private static URLStreamHandler loadHandler(String clazz) {
        try {
            Class<URLStreamHandler> handlerClass = (Class<URLStreamHandler>) Class.forName(clazz);
            Constructor<URLStreamHandler> constructor = handlerClass.getConstructor();
            return constructor.newInstance();
        } catch (Exception e) {
            SdkLog.error(TAG, "Failed to get default handler: " + clazz + " due to " + e.getClass().getSimpleName() );
        }
        return null;
    }

    /**
     * Synchronization and the null check make repeat calls no-ops. That holds even when the
     * handlers failed to load and no factory was set. A later call with a different sdk is
     * ignored.
     */
    public static synchronized void install(IxmelorSdk sdk) {
        if (instance == null) {
            SdkLog.info(TAG, "Initializing URLStreamHandlerFactory");
            instance = new MetricsStreamHandlerFactory(sdk);

            // The platform's default handlers open the connections that are passed through
            // or wrapped, so they do not come back to this factory.
            SdkLog.info(TAG, "Initializing default handlers for HTTP & HTTPS");
            instance.httpHandler = loadHandler("com.android.okhttp.HttpHandler");
            instance.httpsHandler = loadHandler("com.android.okhttp.HttpsHandler");

            // Only setup a URLStreamHandlerFactory if the necessary classes were initialized properly.
            // Keep in mind that once a URLStreamHandlerFactory has been set for a URL, it cannot be changed
            // ever again for the lifetime of the app.
            if ( (instance.httpHandler != null) && (instance.httpsHandler != null)  ) {
                // URL accepts this only once per process. If another factory was set first, it
                // throws an Error.
                URL.setURLStreamHandlerFactory(instance);
            } else {
                SdkLog.error(TAG, "Not setting URLStreamHandlerFactory" );
            }

        }
    }


    /**
     * Internal call to create and return a connection for the given route.
     * This method will wrap a URLConnection to enable collecting request metrics.
     */
    final URLConnection openConnection(URL url) throws IOException {
        // Get the protocol we need to use to open a url
        String protocol = url.getProtocol();

        // This is a substring test on the whole URL, so a match anywhere, even in the query,
        // silences logging. It only silences the passthrough branch; the metrics branch logs
        // regardless.
        boolean dontLog = url.toString().contains("127.0.0.1");        // don't log these
        if (!dontLog ) {
            SdkLog.info(TAG, "Opening a connection for URL: " + url.toString() );
        }

        URLConnection connection;
        if (!RequestStats.usesHttpProxy(url)) {
            if (!dontLog ) { SdkLog.info(TAG, "Not collecting metrics for request, url: " + url.toString()); }
            // make sure to use the default HTTP or HTTPS handler to open a connection
            if (protocol.equals("http")) {
                if (!dontLog ) { SdkLog.info(TAG, "Using default HTTP URLStreamHandler to open connection"); }
                // The explicit default handler keeps openConnection from re-entering this factory.
                connection = new URL(null, url.toString(), httpHandler).openConnection();
            } else if (protocol.equals("https")) {
                if (!dontLog ) { SdkLog.info(TAG, "Using default HTTPS URLStreamHandler to open a connection"); }
                connection = new URL(null, url.toString(), httpsHandler).openConnection();
            } else {
                SdkLog.error(TAG, "Unexpected protocol: " + protocol);
                throw new IllegalArgumentException("Unexpected protocol: " + protocol);
            }
        } else {
            // Wrap the connection and collect metrics
            SdkLog.info(TAG, "Collecting Metrics for request, url: " + url.toString());
            // Typed as HttpURLConnection so that both wrappers can take the header below.
            HttpURLConnection metricsConnection;
            if (protocol.equals("http")) {
                SdkLog.info(TAG, "Using Acme HTTP URLStreamHandler to open connection");
                metricsConnection = new MetricsHttpConnection(url, httpHandler, sdk);
                connection = metricsConnection;
            } else if (protocol.equals("https")) {
                SdkLog.info(TAG, "Using Acme HTTPS URLStreamHandler to open a connection");
                metricsConnection = new MetricsHttpsConnection(url, httpsHandler, sdk);
                connection = metricsConnection;
            } else {
                SdkLog.error(TAG, "Unexpected protocol: " + protocol);
                throw new IllegalArgumentException("Unexpected protocol: " + protocol);
            }
            // If needed, add in the x-forwarded-for header to pass the original client ip address.
            if (sdk.activeConfig != null &&
                !sdk.activeConfig.bypass &&
                (sdk.networkMonitor.clientLocalIp.length() > 0)) {

                SdkLog.info(TAG, "Adding X-Forwarded-For header for" + url.toString());
                metricsConnection.setRequestProperty("X-Forwarded-For", sdk.networkMonitor.clientLocalIp);
            }
        }
        return connection;
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        URLStreamHandler urlConnectionFactoryWrapper = null;
        if (protocol.equals("http") || protocol.equals("https")) {
            SdkLog.info(TAG, "Creating a new URLStreamHandler for protocol: " + protocol);
            // A new handler is created on each call. All of them route back to this one factory.
            urlConnectionFactoryWrapper = new ProtocolStreamHandler(this, protocol);
        } else {
            SdkLog.error(TAG, "Unsupported protocol: " + protocol);
        }
        return urlConnectionFactoryWrapper;
    }
}

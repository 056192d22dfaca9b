/*
 * Disables the sdk's SslContextManager when a pinned HTTPS request through OkHttp ends in an
 * SSLException or a 503 response; in both cases the response or exception still reaches the caller
 * unchanged.
 */
package com.ixmelor.metrics;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.SSLException;

/**
 * This defines an http interceptor class to use to setup okhttp.
 */
public class SslInterceptor implements com.squareup.okhttp.Interceptor
{
    public static final String TAG = SslInterceptor.class.getSimpleName();
    private IxmelorSdk sdk;

    public SslInterceptor(IxmelorSdk sdk) {
        this.sdk = sdk;
    }

    /**
     * Acts on the manager stored in the sdk, so later requests that read it see the reset.
     */
    private void resetSslState() {
        final SslContextManager manager = sdk.sslContextManager;
        if (manager != null) {
            manager.disable();
        }
    }

    @Override
    public com.squareup.okhttp.Response intercept(Chain chain) throws IOException {
        final com.squareup.okhttp.Request request = chain.request();
        final URL url = request.url();
        final SslContextManager manager = this.sdk.sslContextManager;
        // Decided before the request is sent: only HTTPS requests to hosts the manager accepts
        // count as pinned, and a null manager means none do.
        final boolean sslPinned = request.isHttps() && manager!= null && manager.shouldIntercept(url.getHost());
        final com.squareup.okhttp.Response response;
        try {
            response = chain.proceed(request);
            // A 503 resets the SSL state, but the response is still returned as normal.
            if (sslPinned && response.code() == HttpURLConnection.HTTP_UNAVAILABLE) {
                resetSslState();
            }
        } catch (SSLException e) {
            if(sslPinned) {
                SdkLog.error(TAG, "SSLInterceptor SSLException", e);
                resetSslState();
            }
            throw e;
        }
        return response;
    }
}

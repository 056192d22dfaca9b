package com.ixmelor.metrics;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.SSLException;

/**
 * This defines an http interceptor class to add SSL handling for the SDK.
 * It resets the SSL state when a pinned request fails with an SSLException
 * or gets a 503 response.
 */
public class Okhttp3SslInterceptor implements okhttp3.Interceptor
{
    public static final String TAG = Okhttp3SslInterceptor.class.getSimpleName();
    private IxmelorSdk sdk;

    public Okhttp3SslInterceptor(IxmelorSdk sdk) {
        this.sdk = sdk;
    }

    private void resetSslState() {
        final SslContextManager manager = sdk.sslContextManager;
        if (manager != null) {
            manager.disable();
        }
    }

    @Override
    public okhttp3.Response intercept(Chain chain) {
        try {
            final okhttp3.Request request = chain.request();
            final URL url = request.url().url();
            final SslContextManager manager = this.sdk.sslContextManager;
            final boolean sslPinned = request.isHttps() && manager != null && manager.shouldIntercept(url.getHost());
            final okhttp3.Response response;
            try {
                response = chain.proceed(request);
                // A pinned 503 resets the SSL state, but the response is still returned.
                if (sslPinned && response.code() == HttpURLConnection.HTTP_UNAVAILABLE) {
                    resetSslState();
                }

            } catch (SSLException e) {
                if (sslPinned) {
                    SdkLog.error(TAG, "SSLInterceptor SSLException", e);
                    resetSslState();
                }
                // Rethrown as is. Non-SSL failures pass through without touching the manager.
                throw e;
            }
            return response;
        } catch (Throwable ex) {
            // rethrow the original exception unchanged without declaring it
            throw sneakyThrow(ex);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

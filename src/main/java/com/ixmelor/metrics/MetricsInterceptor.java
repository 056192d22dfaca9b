/*
 * Instruments OkHttp requests whose URL RequestStats.usesHttpProxy accepts and passes others
 * through untouched. For an instrumented request it records the URL, scheme and declared body
 * sizes and marks the start; after the chain returns it feeds the status code and proxy method
 * header to begin and calls finish. An exception finishes the record, stores the error and is
 * rethrown.
 */
package com.ixmelor.metrics;

import java.io.IOException;
import java.net.URL;

/**
 * This defines an http interceptor class to use to setup okhttp.
 */
public class MetricsInterceptor implements com.squareup.okhttp.Interceptor
{
    public static final String TAG = MetricsInterceptor.class.getSimpleName();
    private IxmelorSdk sdk;

    public MetricsInterceptor(IxmelorSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public com.squareup.okhttp.Response intercept(Chain chain) throws IOException
    {
        final com.squareup.okhttp.Request request = chain.request();
        final URL url = request.url();
        final com.squareup.okhttp.Response response;
        if (!RequestStats.usesHttpProxy(url)) { // don't instrument unaffected domains
            SdkLog.info(TAG, "OkHttp: Not collecting metrics for request, url: " + url.toString());
            response = chain.proceed(request);
        } else {
            SdkLog.info(TAG, "OkHttp: Collecting metrics for request, url: " + url.toString());
            // Every instrumented OkHttp request is typed TYPE_HTTPS, plain http included. https
            // reflects the real scheme.
            RequestStats stats = new RequestStats(sdk, RequestStats.TYPE_HTTPS);
            com.squareup.okhttp.RequestBody requestBody = request.body();
            stats.setUrl(url);
            stats.https = request.isHttps();
            // Sizes are taken as declared; OkHttp reports -1 when a length is unknown, and that
            // value is passed on unchanged.
            if (requestBody != null)
                stats.addRequestBytes(requestBody.contentLength());
            stats.markStart();

            try {
                response = chain.proceed(request);
                com.squareup.okhttp.ResponseBody responseBody = response.body();
                if (responseBody != null)
                    stats.addResponseBytes(responseBody.contentLength());
                int method = 0;
                try {
                    // A missing header uses "0"; a non-numeric value such as "fast" throws and
                    // leaves method at 0.
                    method = Integer.parseInt(response.header("X-Ixmelor-CProxy-Method", "0"));
                } catch (Exception ignored) {
                }
                stats.begin(response.code(), method);
                stats.finish();
            } catch (Exception ex) {
                stats.finish();
                stats.setError(ex);
                throw ex;
            }
        }
        return response;
    }
}

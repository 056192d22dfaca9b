/*
 * The okhttp3 version of the OkHttp metrics interceptor: requests that RequestStats.usesHttpProxy
 * rejects go straight through, and the rest get a RequestStats with URL, scheme, declared body
 * sizes and a start mark, then the status code and proxy method header before finish. On an
 * exception the record is finished, the error stored and the exception rethrown.
 */
package com.ixmelor.metrics;

import java.io.IOException;
import java.net.URL;

/**
 * This defines an http interceptor class to use to setup okhttp3.
 */
public class Okhttp3MetricsInterceptor implements okhttp3.Interceptor
{
    public static final String TAG = Okhttp3MetricsInterceptor.class.getSimpleName();
    private IxmelorSdk sdk;

    public Okhttp3MetricsInterceptor(IxmelorSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException
    {

        final okhttp3.Request request = chain.request();
        // okhttp3 holds the URL as an HttpUrl, so it is converted to java.net.URL for the proxy
        // check and the stats.
        final URL url = request.url().url();

        final okhttp3.Response response;
        if (!RequestStats.usesHttpProxy(url)) { // don't instrument unaffected domains
            SdkLog.info(TAG, "OkHttp3: Not collecting metrics for request, url: " + url.toString());
            response = chain.proceed(request);
        } else {

            SdkLog.info(TAG, "OkHttp3: Collecting metrics for request, url: " + url.toString());
            // Typed TYPE_SOCKS, unlike the TYPE_HTTPS used by the com.squareup interceptor;
            // request.isHttps sets the scheme flag.
            RequestStats stats = new RequestStats(sdk, RequestStats.TYPE_SOCKS);
            okhttp3.RequestBody requestBody = request.body();
            stats.setUrl(url);
            stats.https = request.isHttps();
            if (requestBody != null)
                stats.addRequestBytes(requestBody.contentLength());
            stats.markStart();
            try
            {

                response = chain.proceed(request);
                okhttp3.ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    stats.addResponseBytes(responseBody.contentLength());
                }
                int method = 0;
                try {
                    // A missing header falls back to "0"; a value that does not parse leaves
                    // method at 0.
                    method = Integer.parseInt(response.header("X-Ixmelor-CProxy-Method", "0"));
                } catch (Exception ignored) { };
                stats.begin(response.code(), method);
                stats.finish();
            }
            catch (Exception ex) {
                stats.finish();
                stats.setError(ex);
                throw ex;
            }
        }
        return response;
    }
}

/*
 * Wraps a platform HttpURLConnection so that each request is recorded in a RequestStats, and
 * forwards every overridden method to that delegate. The calls that begin or wait on network work
 * (connect, getOutputStream, getInputStream, getResponseCode) call markStart first. Any
 * IOException they raise is recorded with setError and rethrown unchanged. The calls that read the
 * response report the status code and the proxy method header through reportResponse. Each body
 * stream is wrapped once so its bytes are counted, and disconnect and getContent call finish on
 * the stats.
 */
package com.ixmelor.metrics;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLStreamHandler;
import java.security.Permission;
import java.util.Map;

/**
 * This is a HTTP Connection to the proxy that collects metrics: the plain-http twin of
 * MetricsHttpsConnection, without the SSL handling. Every call is forwarded to a connection opened
 * with the given platform handler.
 */
@SuppressWarnings("NullableProblems")
public final class MetricsHttpConnection extends HttpURLConnection {
    /**
     * The overridden methods all forward here, so the state this object inherits from super(url)
     * is not consulted by them.
     */
    private HttpURLConnection delegate;
    private RequestStats requestStats = null;
    /**
     * Both wrappers are created on first use and returned on every later call, so repeated calls
     * share one wrapper and one byte count.
     */
    private MetricsOutputStream outputWrapper = null;
    private MetricsInputStream inputWrapper = null;

    protected MetricsHttpConnection(URL url, URLStreamHandler handler, IxmelorSdk sdk) throws IOException {
        super(url);
        // TYPE_HTTP marks these stats as plain http, as opposed to the https twin.
        requestStats = new RequestStats(sdk, RequestStats.TYPE_HTTP);
        requestStats.setUrl(url);
        // The explicit handler keeps openConnection from coming back to the installed factory.
        delegate = (HttpURLConnection) new URL(null, url.toString(), handler).openConnection();
    }

    /**
     * Runs after every call that reads the response, so begin can run several times for one
     * request. It passes the response code and the X-Ixmelor-CProxy-Method header, which is 0 when
     * the header is missing or not a number.
     */
    private void reportResponse() {
        try {
            // These calls go to delegate and not to this object's overrides, which would call
            // reportResponse again and recurse. getResponseCode on the delegate also sends the
            // request if it has not been sent yet.
            int method = delegate.getHeaderFieldInt("X-Ixmelor-CProxy-Method", 0);
            requestStats.begin(delegate.getResponseCode(), method);
        } catch (IOException e) {
            // thrown again by the caller's own call, usually getResponseCode
        }
    }

    /**
     * Always throws: it records the error and then rethrows the same exception. So the return
     * after each caller's catch block is reached only when there was no failure.
     */
    private void handleFailure(IOException ioe) throws IOException {
        requestStats.setError(ioe);
        throw ioe;
    }

    @Override public final void addRequestProperty(String field, String newValue) { delegate.addRequestProperty(field, newValue); }

    /**
     * markStart comes before delegate.connect so that the recorded time includes connection setup.
     */
    @Override
    public final void connect() throws IOException {
        try {
            requestStats.markStart();
            delegate.connect();
        } catch (IOException e) {
            handleFailure(e);
        }
    }

    @Override
    public final void disconnect() {
        // finish runs on every disconnect, whether or not a response was read.
        requestStats.finish();
        delegate.disconnect();
    }

    @Override public final boolean getAllowUserInteraction() { return delegate.getAllowUserInteraction(); }
    @Override public final int getConnectTimeout() { return delegate.getConnectTimeout(); }

    @Override
    public final Object getContent() throws IOException {
        Object obj = null;
        try {
            obj = delegate.getContent();
            // finish is recorded only after the content came back; on failure the stats get
            // setError instead.
            requestStats.finish();
        } catch (IOException e) {
            handleFailure(e);
        }
        return obj;
    }

    @Override
    public final Object getContent(Class[] types) throws IOException {
        Object obj = null;
        try {
            obj = delegate.getContent(types);
            requestStats.finish();
        } catch (IOException e) {
            handleFailure(e);
        }
        return obj;
    }

    @Override public final String getContentEncoding() { return delegate.getContentEncoding(); }
    @Override public final int getContentLength() { return delegate.getContentLength(); }
    @Override public final String getContentType() { return delegate.getContentType(); }
    @Override public final long getDate() { return delegate.getDate(); }
    @Override public final boolean getDefaultUseCaches() { return delegate.getDefaultUseCaches(); }
    @Override public final boolean getDoInput() { return delegate.getDoInput(); }
    @Override public final boolean getDoOutput() { return delegate.getDoOutput(); }
    @Override public final InputStream getErrorStream() { return delegate.getErrorStream(); }
    @Override public final long getExpiration() { return delegate.getExpiration(); }

    @Override
    public final String getHeaderField(int pos) {
        // Each header getter takes the delegate's value first and then reports. reportResponse
        // swallows its own IOException, so these getters add no exception of their own.
        final String returnVal = delegate.getHeaderField(pos);
        reportResponse();
        return returnVal;
    }

    @Override
    public final String getHeaderField(String key) {
        final String returnVal = delegate.getHeaderField(key);
        reportResponse();
        return returnVal;
    }

    @Override
    public final long getHeaderFieldDate(String field, long defaultVal) {
        final long returnVal = delegate.getHeaderFieldDate(field, defaultVal);
        reportResponse();
        return returnVal;
    }

    @Override
    public final int getHeaderFieldInt(String field, int defaultVal) {
        final int returnVal = delegate.getHeaderFieldInt(field, defaultVal);
        reportResponse();
        return returnVal;
    }

    @Override
    public final String getHeaderFieldKey(int posn) {
        final String returnVal = delegate.getHeaderFieldKey(posn);
        reportResponse();
        return returnVal;
    }

    @Override
    public final Map getHeaderFields() {
        final Map returnVal = delegate.getHeaderFields();
        reportResponse();
        return returnVal;
    }

    @Override public final long getIfModifiedSince() { return delegate.getIfModifiedSince(); }

    @Override
    public final InputStream getInputStream() throws IOException {
        try {
            // Only the first call marks the start, opens the delegate stream and reports. Later
            // calls return the same wrapper without touching the delegate. If the first call
            // throws, inputWrapper stays null, so a retry goes to the delegate again.
            if (inputWrapper == null) {
                requestStats.markStart();
                inputWrapper = new MetricsInputStream(delegate.getInputStream(), requestStats);
                reportResponse();
            }
        } catch (IOException e) {
            handleFailure(e);
        }
        return inputWrapper;
    }

    @Override public final boolean getInstanceFollowRedirects() { return delegate.getInstanceFollowRedirects(); }

    @Override
    public final long getLastModified() {
        final long lastMod = delegate.getLastModified();
        reportResponse();
        return lastMod;
    }

    @Override
    public final OutputStream getOutputStream() throws IOException {
        try {
            // Unlike getInputStream, markStart runs on every call here, even when the wrapper
            // already exists.
            requestStats.markStart();
            if (outputWrapper == null) {
                outputWrapper = new MetricsOutputStream(delegate.getOutputStream(), requestStats);
            }
        } catch (IOException e) {
            handleFailure(e);
        }
        return outputWrapper;
    }

    @Override
    public final Permission getPermission() throws IOException {
        Permission permission = null;
        try {
            permission = delegate.getPermission();
        } catch (IOException e) {
            // A failure here is also recorded in the stats as the request's error.
            handleFailure(e);
        }
        return permission;
    }

    @Override public final int getReadTimeout() { return delegate.getReadTimeout(); }
    @Override public final String getRequestMethod() { return delegate.getRequestMethod(); }
    @Override public final Map getRequestProperties() { return delegate.getRequestProperties(); }
    @Override public final String getRequestProperty(String field) { return delegate.getRequestProperty(field); }

    @Override
    public final int getResponseCode() throws IOException {
        int code = 0;
        try {
            requestStats.markStart();
            code = delegate.getResponseCode();
            reportResponse();
        } catch (IOException e) {
            // handleFailure rethrows, so the starting value 0 is never returned on failure.
            handleFailure(e);
        }
        return code;
    }

    @Override
    public final String getResponseMessage() throws IOException {
        // An IOException from the delegate passes straight through here and is not recorded with
        // setError.
        final String returnVal = delegate.getResponseMessage();
        reportResponse();
        return returnVal;
    }

    @Override public final URL getURL() { return delegate.getURL(); }
    @Override public final boolean getUseCaches() { return delegate.getUseCaches(); }
    @Override public final void setAllowUserInteraction(boolean newValue) { delegate.setAllowUserInteraction(newValue); }
    @Override public final void setChunkedStreamingMode(int chunkLength) { delegate.setChunkedStreamingMode(chunkLength); }
    @Override public final void setConnectTimeout(int timeoutMillis) { delegate.setConnectTimeout(timeoutMillis); }
    @Override public final void setDefaultUseCaches(boolean newValue) { delegate.setDefaultUseCaches(newValue); }
    @Override public final void setDoInput(boolean newValue) { delegate.setDoInput(newValue); }
    @Override public final void setDoOutput(boolean newValue) { delegate.setDoOutput(newValue); }
    @Override public final void setFixedLengthStreamingMode(int contentLength) { delegate.setFixedLengthStreamingMode(contentLength); }
    @Override public final void setFixedLengthStreamingMode(long contentLength) { delegate.setFixedLengthStreamingMode(contentLength); }
    @Override public final void setIfModifiedSince(long newValue) { delegate.setIfModifiedSince(newValue); }
    @Override public final void setInstanceFollowRedirects(boolean followRedirects) { delegate.setInstanceFollowRedirects(followRedirects); }
    @Override public final void setReadTimeout(int timeoutMillis) { delegate.setReadTimeout(timeoutMillis); }
    @Override public final void setRequestMethod(String method) throws ProtocolException { delegate.setRequestMethod(method); }
    @Override public final void setRequestProperty(String field, String newValue) { delegate.setRequestProperty(field, newValue); }
    @Override public final void setUseCaches(boolean newValue) { delegate.setUseCaches(newValue); }
    @Override public final String toString() { return delegate.toString(); }
    @Override public final boolean usingProxy() { return delegate.usingProxy(); }
}

/*
 * Wraps a real HTTPS connection, opened through the supplied stream handler, and forwards each
 * overridden call to it while recording the request in a RequestStats. The constructor creates the
 * stats and, when the sdk's SslContextManager accepts the host, gives the delegate that manager's
 * socket factory and marks the connection pinned. connect, the stream getters and getResponseCode
 * mark the start; header and response reads pass the status code and proxy method header to begin;
 * disconnect and getContent call finish. An SSLException on a pinned connection is logged and
 * disables the manager, and each caught IOException is stored as the error and rethrown.
 */
package com.ixmelor.metrics;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLStreamHandler;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

/**
 * This is a HTTPS Connection to the proxy that collects metrics.
 */
@SuppressWarnings("NullableProblems")
public final class MetricsHttpsConnection extends HttpsURLConnection {
    /**
     * Built from HttpsURLConnection rather than this class, so log lines from here carry the tag
     * "HttpsURLConnection".
     */
    public static final String TAG = HttpsURLConnection.class.getSimpleName();
    /**
     * The connection that does the real work; every override reads from or writes to it, so
     * settings applied to this wrapper land on the delegate.
     */
    private HttpsURLConnection delegate;
    private IxmelorSdk sdk;
    /**
     * One stats record per connection, passed to both stream wrappers so their byte counts land in
     * the same record as the timing and status.
     */
    private RequestStats requestStats = null;
    /**
     * Created on the first getOutputStream call and handed back again on later calls.
     */
    private MetricsOutputStream outputWrapper = null;
    /**
     * Created on the first getInputStream call and handed back again on later calls.
     */
    private MetricsInputStream inputWrapper = null;
    /**
     * True only when the constructor installed the manager's socket factory; the SSL resets below,
     * including the one for a 503 in getResponseCode, happen only when it is set.
     */
    private boolean sslPinned = false;

    protected MetricsHttpsConnection(URL url, URLStreamHandler handler, IxmelorSdk sdk) throws IOException {
        super(url);
        this.sdk = sdk;
        // Typed TYPE_HTTP even though the scheme is HTTPS; the https flag set just below is what
        // records the scheme.
        requestStats = new RequestStats(this.sdk, RequestStats.TYPE_HTTP);
        requestStats.setUrl(url);
        requestStats.https = true;
        // Reparsing the URL string with an explicit handler makes openConnection go through that
        // handler instead of the one the URL class would look up for the scheme. The cast throws
        // ClassCastException if the handler returns anything other than an HttpsURLConnection.
        delegate = (HttpsURLConnection) new URL(null, url.toString(), handler).openConnection();
        SslContextManager manager = this.sdk.sslContextManager;
        // The manager may be null. The factory is set here, before the delegate connects, so it is
        // in place for the handshake; hosts the manager does not accept keep the delegate's
        // default factory and leave sslPinned false.
        if (manager != null && manager.shouldIntercept(url.getHost())) {
            delegate.setSSLSocketFactory(manager.getSocketFactory());
            sslPinned = true;
        }
    }

    /**
     * Extract proxy metadata headers to fill in the request metadata
     */
    private void reportResponse() {
        try {
            // A missing or non-numeric header gives the default 0.
            int method = delegate.getHeaderFieldInt("X-Ixmelor-CProxy-Method", 0);
            // getResponseCode may itself send the request and wait for the reply. This runs after
            // each header read and on the first stream open, so begin can be called several times
            // for one connection.
            requestStats.begin(delegate.getResponseCode(), method);
        } catch (IOException e) {
            //throw the exception on the first command with strict exception rules, usually getResponseCode below
        }
    }

    /**
     * Always ends by throwing, so the return statements after a caller's catch blocks are reached
     * only on success.
     */
    private void handleFailure(IOException ioe) throws IOException{
        requestStats.setError(ioe);
        throw ioe;
    }

    /**
     * Acts on the manager stored in the sdk, the same object later connections consult in their
     * constructors, so the effect reaches beyond this connection.
     */
    private void resetSslState() {
        final SslContextManager manager = sdk.sslContextManager;
        if (manager != null) {
            manager.disable();
        }
    }

    @Override
    public final void addRequestProperty(String field, String newValue) {
        delegate.addRequestProperty(field, newValue);
    }

    @Override
    public final void connect() throws IOException {
        // The start is marked before connecting, so connect time is inside the timing.
        // SSLException is caught first because it is a subclass of IOException and would otherwise
        // be handled as a plain I/O failure without the SSL reset.
        try {
            requestStats.markStart();
            delegate.connect();
        } catch (SSLException e) {
            if(sslPinned) {
                SdkLog.error(TAG, "Connect SSLException", e);
                resetSslState();
            }
            handleFailure(e);
        } catch (IOException e) {
            handleFailure(e);
        }
    }

    @Override
    public final void disconnect() {
        // The stats record is closed before the delegate.
        requestStats.finish();
        delegate.disconnect();
    }

    @Override
    public final boolean getAllowUserInteraction() {
        return delegate.getAllowUserInteraction();
    }

    @Override
    public final String getCipherSuite() {
        return delegate.getCipherSuite();
    }

    @Override
    public final int getConnectTimeout() {
        return delegate.getConnectTimeout();
    }

    @Override
    public final Object getContent() throws IOException {
        // obj stays null only on the failure path, and that path throws, so a null returned to the
        // caller came from the delegate itself.
        Object obj = null;
        try {
            obj = delegate.getContent();
            // finish runs only when the content was read without an exception; on failure only the
            // error is recorded.
            requestStats.finish();
        } catch (SSLException e) {
            if(sslPinned) {
                SdkLog.error(TAG, "getContent SSLException", e);
                resetSslState();
            }
            handleFailure(e);
        } catch (IOException e) {
            handleFailure(e);
        }
        return obj;
    }

    @Override
    public final Object getContent(Class[] types) throws IOException {
        Object obj = null;
        try {
            // Same flow as the no-argument getContent, with the delegate picking the content type
            // from types.
            obj = delegate.getContent(types);
            requestStats.finish();
        } catch (SSLException e) {
            if(sslPinned) {
                SdkLog.error(TAG, "getContent SSLException", e);
                resetSslState();
            }
            handleFailure(e);
        } catch (IOException e) {
            handleFailure(e);
        }
        return obj;
    }

    @Override
    public final String getContentEncoding() {
        return delegate.getContentEncoding();
    }

    @Override
    public final int getContentLength() {
        return delegate.getContentLength();
    }

    @Override
    public final String getContentType() {
        return delegate.getContentType();
    }

    @Override
    public final long getDate() {
        return delegate.getDate();
    }

    @Override
    public final boolean getDefaultUseCaches() {
        return delegate.getDefaultUseCaches();
    }

    @Override
    public final boolean getDoInput() {
        return delegate.getDoInput();
    }

    @Override
    public final boolean getDoOutput() {
        return delegate.getDoOutput();
    }

    @Override
    public final InputStream getErrorStream() {
        // Returned unwrapped, so bytes read from the error stream are not counted in the stats.
        return delegate.getErrorStream();
    }

    @Override
    public final long getExpiration() {
        return delegate.getExpiration();
    }

    @Override
    public final String getHeaderField(int pos) {
        // The value is taken before reportResponse, so reporting never changes what the caller
        // gets; the other header getters below keep the same order.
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

    @Override
    public final HostnameVerifier getHostnameVerifier() {
        return delegate.getHostnameVerifier();
    }

    @Override
    public final long getIfModifiedSince() {
        return delegate.getIfModifiedSince();
    }

    @Override
    public final InputStream getInputStream() throws IOException {
        try {
            // Only the first call marks the start, opens the delegate stream and reports the
            // response; later calls hand back the same wrapper with none of these steps.
            if(inputWrapper == null) {
                requestStats.markStart();
                // Opening the delegate's input stream sends the request if needed and reads the
                // response head, so reportResponse right after can see the status code.
                inputWrapper = new MetricsInputStream(delegate.getInputStream(), requestStats);
                reportResponse();
            }
        } catch (SSLException e) {
            if(sslPinned) {
                SdkLog.error(TAG, "getInputStream SSLException", e);
                resetSslState();
            }
            handleFailure(e);
        } catch (IOException e) {
            handleFailure(e);
        }
        return inputWrapper;
    }

    @Override
    public final boolean getInstanceFollowRedirects() {
        return delegate.getInstanceFollowRedirects();
    }

    @Override
    public final long getLastModified() {
        final long lastMod = delegate.getLastModified();
        reportResponse();
        return lastMod;
    }

    @Override
    public final Certificate[] getLocalCertificates() {
        return delegate.getLocalCertificates();
    }

    @Override
    public final Principal getLocalPrincipal() {
        return delegate.getLocalPrincipal();
    }

    @Override
    public final OutputStream getOutputStream() throws IOException {
        try {
            // Unlike getInputStream, the start is marked on every call, even when the wrapper
            // already exists.
            requestStats.markStart();
            if(outputWrapper == null) {
                // Bytes written through the returned wrapper are added to the request byte count.
                outputWrapper = new MetricsOutputStream(delegate.getOutputStream(), requestStats);
            }
        } catch (SSLException e) {
            if(sslPinned) {
                SdkLog.error(TAG, "getOutputStream SSLException", e);
                resetSslState();
            }
            handleFailure(e);
        } catch (IOException e) {
            handleFailure(e);
        }
        return outputWrapper;
    }

    @Override
    public final Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
        return delegate.getPeerPrincipal();
    }

    @Override
    public final Permission getPermission() throws IOException {
        // Only IOException is handled here; there is no SSL reset on this path.
        Permission permission = null;
        try {
            permission = delegate.getPermission();
        }catch (IOException e){
            handleFailure(e);
        }
        return permission;
    }

    @Override
    public final int getReadTimeout() {
        return delegate.getReadTimeout();
    }

    @Override
    public final String getRequestMethod() {
        return delegate.getRequestMethod();
    }

    @Override
    public final Map getRequestProperties() {
        return delegate.getRequestProperties();
    }

    @Override
    public final String getRequestProperty(String field) {
        return delegate.getRequestProperty(field);
    }

    @Override
    public final int getResponseCode() throws IOException {
        int code = 0;
        try{
            // The start is marked on every call, as in getOutputStream.
            requestStats.markStart();
            code = delegate.getResponseCode();
            reportResponse();
            // A 503 on a pinned connection also disables the manager, yet the code is still
            // returned normally and no error is recorded.
            if(sslPinned && code == HttpsURLConnection.HTTP_UNAVAILABLE) {
                resetSslState();
            }
        } catch (SSLException e) {
            if(sslPinned) {
                SdkLog.error(TAG, "getResponseCode SSLException", e);
                resetSslState();
            }
            handleFailure(e);
        } catch (IOException e){
            handleFailure(e);
        }
        return code;
    }

    @Override
    public final String getResponseMessage() throws IOException {
        // Not wrapped in a try, so an IOException here propagates without being stored in the
        // stats or triggering an SSL reset.
        final String returnVal = delegate.getResponseMessage();
        reportResponse();
        return returnVal;
    }

    @Override
    public final SSLSocketFactory getSSLSocketFactory() {
        // Returns the manager's factory when the constructor installed one.
        return delegate.getSSLSocketFactory();
    }

    @Override
    public final Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        return delegate.getServerCertificates();
    }

    @Override
    public final URL getURL() {
        // Reports the delegate's URL, which the constructor built from the same string.
        return delegate.getURL();
    }

    @Override
    public final boolean getUseCaches() {
        return delegate.getUseCaches();
    }

    @Override
    public final void setAllowUserInteraction(boolean newValue) {
        delegate.setAllowUserInteraction(newValue);
    }

    @Override
    public final void setChunkedStreamingMode(int chunkLength) {
        delegate.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public final void setConnectTimeout(int timeoutMillis) {
        delegate.setConnectTimeout(timeoutMillis);
    }

    @Override
    public final void setDefaultUseCaches(boolean newValue) {
        delegate.setDefaultUseCaches(newValue);
    }

    @Override
    public final void setDoInput(boolean newValue) {
        delegate.setDoInput(newValue);
    }

    @Override
    public final void setDoOutput(boolean newValue) {
        delegate.setDoOutput(newValue);
    }

    @Override
    public final void setFixedLengthStreamingMode(int contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public final void setFixedLengthStreamingMode(long contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public final void setHostnameVerifier(HostnameVerifier newValue) {
        delegate.setHostnameVerifier(newValue);
    }

    @Override
    public final void setIfModifiedSince(long newValue) {
        delegate.setIfModifiedSince(newValue);
    }

    @Override
    public final void setInstanceFollowRedirects(boolean followRedirects) {
        delegate.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public final void setReadTimeout(int timeoutMillis) {
        delegate.setReadTimeout(timeoutMillis);
    }

    @Override
    public final void setRequestMethod(String method) throws ProtocolException {
        delegate.setRequestMethod(method);
    }

    @Override
    public final void setRequestProperty(String field, String newValue) {
        delegate.setRequestProperty(field, newValue);
    }

    @Override
    public final void setSSLSocketFactory(SSLSocketFactory sf) {
        // A factory set here replaces the one the constructor installed, while sslPinned keeps its
        // value.
        delegate.setSSLSocketFactory(sf);
    }

    @Override
    public final void setUseCaches(boolean newValue) {
        delegate.setUseCaches(newValue);
    }

    @Override
    public final String toString() {
        return delegate.toString();
    }

    @Override
    public final boolean usingProxy() {
        return delegate.usingProxy();
    }
}

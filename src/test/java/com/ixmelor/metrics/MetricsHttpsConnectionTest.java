/*
 * Checks that MetricsHttpsConnection passes a long fixed-length streaming size unchanged to the
 * connection it wraps. The test's URLStreamHandler builds a Wrapped connection and keeps it in an
 * array, and the test reads back the length it received.
 */
package com.ixmelor.metrics;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.cert.Certificate;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;

/** MetricsHttpsConnection hands its settings to the connection it wraps. */
public class MetricsHttpsConnectionTest {

    /** The wrapped connection; it keeps the streaming length it is given. */
    static class Wrapped extends HttpsURLConnection {
        /**
         * Both overloads store here; the int one widens.
         */
        long fixedLength;
        Wrapped(URL url) { super(url); }
        @Override public void setFixedLengthStreamingMode(long length) { fixedLength = length; }
        @Override public void setFixedLengthStreamingMode(int length) { fixedLength = length; }
        @Override public String getCipherSuite() { return null; }
        @Override public Certificate[] getLocalCertificates() { return null; }
        @Override public Certificate[] getServerCertificates() { return null; }
        @Override public void disconnect() { }
        @Override public boolean usingProxy() { return false; }
        @Override public void connect() { }
    }

    @Test
    public void fixedLengthAboveIntRangeReachesTheWrappedConnection() throws Exception {
        // A one-element array, since the anonymous handler can only capture an effectively final
        // local but must hand back the connection it creates.
        final Wrapped[] wrapped = new Wrapped[1];
        URLStreamHandler handler = new URLStreamHandler() {
            @Override protected URLConnection openConnection(URL url) {
                return wrapped[0] = new Wrapped(url);
            }
        };
        MetricsHttpsConnection connection = new MetricsHttpsConnection(
                new URL("https://upload.example.com/file"), handler, new IxmelorSdk());

        // 3000000000 exceeds Integer.MAX_VALUE (2147483647), so any narrowing to int would change
        // it; 5000000000 also exceeds 4294967295, the unsigned 32-bit limit.
        connection.setFixedLengthStreamingMode(3000000000L);
        assertEquals(3000000000L, wrapped[0].fixedLength);
        connection.setFixedLengthStreamingMode(5000000000L);
        assertEquals(5000000000L, wrapped[0].fixedLength);
    }
}

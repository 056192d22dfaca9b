/*
 * Guards its CertificateStore with its own monitor. shouldIntercept and disable are synchronized,
 * and SslInitTask locks this same object before it updates the store. A host is intercepted only
 * if it is in the store, matched ignoring case, and disable has not run, since nothing resets
 * disabled.
 */
package com.ixmelor.metrics;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Decides which https hosts get the SDK's SSL handling (the hosts in store) and hands out the
 * socket factory for them. After disable() no host is intercepted again in this process. The
 * store is read and updated under this object's lock.
 */
public class SslContextManager {

    /**
     * Package-visible so that SslInitTask can update it while holding this object's lock.
     */
    final CertificateStore store = new CertificateStore();
    private boolean disabled = false;

    /**
     * context is accepted but not kept.
     */
    public SslContextManager(Context context) {
    }

    public synchronized boolean shouldIntercept(String host) {
        return !disabled && store.contains(host);
    }

    /**
     * No certificate material of the SDK is in the tree, so intercepted connections use the
     * platform's default trust.
     */
    public SSLSocketFactory getSocketFactory() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    public synchronized void disable() {
        disabled = true;
    }
}

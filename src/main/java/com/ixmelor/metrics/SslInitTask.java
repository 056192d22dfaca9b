/*
 * A Runnable that copies a generation and its host list into the manager's store. It holds the
 * manager's lock, so the update cannot interleave with shouldIntercept.
 */
package com.ixmelor.metrics;

/**
 * Fills the manager's store off the init thread, the same way IxmelorSdk.updateCertificates does
 * once initialized: only when the generation differs.
 */
final class SslInitTask implements Runnable {

    private final SslContextManager manager;
    private final int generation;
    private final String[] hosts;

    SslInitTask(SslContextManager manager, int generation, String[] hosts) {
        this.manager = manager;
        this.generation = generation;
        this.hosts = hosts;
    }

    @Override
    public final void run() {
        synchronized (manager) {
            CertificateStore store = manager.store;
            // An equal generation leaves the store untouched, so running the same task twice
            // changes nothing. Because the store starts at -1, the first run updates it unless the
            // generation is also -1.
            if (generation != store.getGeneration())
                store.update(generation, hosts);
        }
    }
}

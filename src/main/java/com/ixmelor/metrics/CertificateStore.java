/*
 * Holds a host list together with the generation it came from; nothing here locks. Generation -1
 * with no hosts is the starting state.
 */
package com.ixmelor.metrics;

/**
 * The hosts whose TLS connections the SDK routes through its SSL handling, with the config
 * generation they came from. Callers hold the owning SslContextManager's lock.
 */
final class CertificateStore {

    private int generation = -1;
    private String[] hosts = new String[0];

    int getGeneration() {
        return generation;
    }

    void update(int generation, String[] hosts) {
        this.generation = generation;
        this.hosts = hosts;
    }

    /** Host names compare ignoring case. */
    boolean contains(String host) {
        // A linear scan over the hosts; with the starting empty list, no host matches.
        for (String h : hosts) {
            if (h.equalsIgnoreCase(host))
                return true;
        }
        return false;
    }
}

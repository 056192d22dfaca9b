/*
 * Integer constants for PortalConfig.proxyMode; the class cannot be instantiated, and values
 * outside 0 to 2 have no constant here.
 */
package com.ixmelor.metrics;

/**
 * PortalConfig.proxyMode values. DISABLED proxies every host, INCLUDE only the listed hosts, and
 * PROXY_EXCEPT every host but the listed ones.
 */
final class ProxyMode {
    static final int DISABLED = 0;
    static final int INCLUDE = 1;
    static final int PROXY_EXCEPT = 2;

    private ProxyMode() {
    }
}

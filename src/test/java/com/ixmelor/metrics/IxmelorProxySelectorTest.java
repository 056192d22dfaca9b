/*
 * Checks which single Proxy the selector returns for each URI: NO_PROXY or the local HTTP proxy.
 * The selector helper builds an enabled selector with a mode, host patterns and the local proxy
 * set, so each test changes only the setting it examines.
 */
package com.ixmelor.metrics;

import static org.junit.Assert.assertEquals;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** IxmelorProxySelector's choice between a direct connection and the local proxy. */
public class IxmelorProxySelectorTest {

    /**
     * Created unresolved, so building it does no DNS lookup; results are compared to it with
     * equals.
     */
    private static final Proxy LOCAL = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("127.0.0.1", 8118));

    private static IxmelorProxySelector selector(int mode, String... hosts) {
        IxmelorProxySelector selector = new IxmelorProxySelector(null, mode, Arrays.asList(hosts));
        selector.setProxy(LOCAL);
        selector.enabled = true;
        return selector;
    }

    /**
     * Fails unless select returns exactly one proxy, then returns that one.
     */
    private static Proxy choice(IxmelorProxySelector selector, String uri) {
        List list = selector.select(URI.create(uri));
        assertEquals(1, list.size());
        return (Proxy) list.get(0);
    }

    @Test
    public void disabledOrWithoutProxyGoesDirect() {
        // Both a cleared enabled flag and a null proxy must yield a direct connection.
        IxmelorProxySelector selector = selector(ProxyMode.DISABLED);
        selector.enabled = false;
        assertEquals(Proxy.NO_PROXY, choice(selector, "http://www.example.com/"));

        selector.enabled = true;
        selector.setProxy(null);
        assertEquals(Proxy.NO_PROXY, choice(selector, "http://www.example.com/"));
    }

    @Test
    public void ownDomainsGoDirectExceptProbes() {
        // DISABLED mode proxies every other host, so the direct answers here come from the host
        // check, which still sends the probe hosts to the proxy.
        IxmelorProxySelector selector = selector(ProxyMode.DISABLED);
        assertEquals(Proxy.NO_PROXY, choice(selector, "https://api.ixmelor.com/session"));
        assertEquals(Proxy.NO_PROXY, choice(selector, "https://cdn.ixmelor.net/x"));
        assertEquals(LOCAL, choice(selector, "https://probe.ixmelor.com/"));
        assertEquals(LOCAL, choice(selector, "https://www.ixmelor.net/httpstest"));
    }

    @Test
    public void loopbackWithPortIsProxiedWhateverTheHostList() {
        IxmelorProxySelector selector = selector(ProxyMode.INCLUDE, "*.example.com");
        // Port 8080 makes the loopback URI proxied even though it matches no pattern; the same
        // host without a port goes direct.
        assertEquals(LOCAL, choice(selector, "http://127.0.0.1:8080/status"));
        assertEquals(Proxy.NO_PROXY, choice(selector, "http://127.0.0.1/status"));
    }

    @Test
    public void disabledModeProxiesEveryHost() {
        IxmelorProxySelector selector = new IxmelorProxySelector(null, ProxyMode.DISABLED, null);
        selector.setProxy(LOCAL);
        selector.enabled = true;
        assertEquals(LOCAL, choice(selector, "http://www.example.org/"));
    }

    @Test
    public void includeModeProxiesOnlyMatchingHosts() {
        IxmelorProxySelector selector = selector(ProxyMode.INCLUDE, "*.Example.com", "api.test.org");
        assertEquals(LOCAL, choice(selector, "http://www.example.com/a"));
        assertEquals(LOCAL, choice(selector, "https://A.B.EXAMPLE.COM/"));
        assertEquals(LOCAL, choice(selector, "https://api.test.org/"));
        assertEquals(Proxy.NO_PROXY, choice(selector, "http://example.com/"));
        assertEquals(Proxy.NO_PROXY, choice(selector, "http://www.example.com.evil.org/"));
        assertEquals(Proxy.NO_PROXY, choice(selector, "https://apixtest.org/"));
    }

    @Test
    public void proxyExceptModeProxiesAllButMatchingHosts() {
        // Inverts INCLUDE: matching hosts go direct and all others go through the proxy.
        IxmelorProxySelector selector = selector(ProxyMode.PROXY_EXCEPT, "*.example.com");
        assertEquals(Proxy.NO_PROXY, choice(selector, "http://www.example.com/a"));
        assertEquals(LOCAL, choice(selector, "http://example.com/"));
        assertEquals(LOCAL, choice(selector, "http://www.example.org/"));
    }
}

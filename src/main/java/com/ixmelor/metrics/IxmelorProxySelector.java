/*
 * Routes each outgoing connection either directly or through at most one configured proxy,
 * deciding per URI in select. The constructor fixes the fallback selector, the mode and the
 * compiled host patterns, and setProxy installs or clears the proxy. Nothing is proxied until the
 * public enabled flag is set and a proxy is installed. select then checks, in order, a null URI,
 * the flag, the proxy, two domain strings, a loopback prefix and finally the host patterns, whose
 * effect depends on mode. Any non-null URI yields a list, never null.
 */
package com.ixmelor.metrics;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class IxmelorProxySelector extends java.net.ProxySelector {
	private static final String TAG = IxmelorProxySelector.class.getSimpleName();
	
	/**
	 * Starts false, so select returns direct connections until a caller sets it.
	 */
	public boolean enabled = false;

	private int mode;
	private List bypassPatterns;
	/**
	 * Holds zero or one proxy, because setProxy clears the list before adding.
	 */
	private List proxies;
	/**
	 * Holds only Proxy.NO_PROXY; select returns this shared list itself when disabled or
	 * proxyless, and copies it elsewhere.
	 */
	private List noProxy;
	private ProxySelector delegate;

	public IxmelorProxySelector(ProxySelector selector, int mode, List hosts) {
		bypassPatterns = new ArrayList();
		proxies = new ArrayList();
		noProxy = new ArrayList();
		if (selector == null) {
			// The default is read once here and may itself be null, in which case a null URI makes
			// select return null.
			delegate = ProxySelector.getDefault();
		} else {
			delegate = selector;
		}
		this.mode = mode;
		// Patterns are compiled only when mode is not ProxyMode.DISABLED, so hosts must be non-null
		// in every other mode.
		if (mode != ProxyMode.DISABLED) {
			for (int i = 0; i < hosts.size(); i++) {
				bypassPatterns.add(toHostPattern((String) hosts.get(i)));
			}
		}
		noProxy.add(Proxy.NO_PROXY);
	}

	/**
	 * Lowercases the host, anchors both ends, turns each '*' into a run of one or more letters,
	 * digits or dots, escapes '.', and copies every other character unchanged. For example
	 * "*.example.com" becomes ^[a-zA-Z0-9-_\.]+\.example\.com$, which matches "a.b.example.com"
	 * but not "example.com".
	 */
	private static Pattern toHostPattern(String s) {
		StringBuilder stringbuilder = new StringBuilder();
		stringbuilder.append("^");
		char chars[] = s.toLowerCase().toCharArray();
		int length = chars.length;
		for (int j = 0; j < length; j++) {
			char c = chars[j];
			if (c == '*') {
				stringbuilder.append("[a-zA-Z0-9-_\\.]+");
			} else if (c == '.') {
				stringbuilder.append("\\.");
			} else {
				stringbuilder.append(c);
			}
		}

		stringbuilder.append("$");
		return Pattern.compile(stringbuilder.toString());
	}

	public final void setProxy(Proxy proxy) {
		// Passing null leaves the list empty, so hasProxy turns false and select goes direct.
		proxies.clear();
		if (proxy != null) {
			proxies.add(proxy);
		}
	}

	public final boolean hasProxy() {
		return proxies.size() > 0;
	}

	public void connectFailed(URI uri, SocketAddress socketaddress, IOException ioexception) {
	}

	public List select(URI uri) {
		if (uri == null) {
			if (delegate != null) {
				return delegate.select(uri);
			} else {
				return null;
			}
		}
		final String uriString = uri.toString();
		try {
			if (!enabled) {
				return noProxy;
			}
			if (!hasProxy()) {
				return noProxy;
			}
			// Case-insensitive; a URI containing either domain string goes direct unless it also
			// contains "probe" or "httpstest", in which case it falls through to the checks below.
			if ((uriString != null) && 
					(uriString.toLowerCase().contains("ixmelor.com") || uriString.toLowerCase().contains("ixmelor.net")) 
					&& !uriString.toLowerCase().contains("probe") 
					&& !uriString.toLowerCase().contains("httpstest")) {
				return new ArrayList(noProxy);
			}
			// Case-sensitive string test, made before mode is considered, so loopback http URLs
			// with an explicit port always take the proxy.
			if (uriString.contains("http://127.0.0.1:")) {
				return new ArrayList<Proxy>(proxies);
			}
			// The first pattern matching the lowercased host decides: PROXY_EXCEPT goes direct,
			// other modes use the proxy; with no match the choice is reversed.
			if (mode != ProxyMode.DISABLED) {
				// getHost is null for URIs without an authority, and the resulting exception is
				// caught below, giving a direct connection.
				String host = uri.getHost();
				for (Iterator iterator = bypassPatterns.iterator(); iterator.hasNext();) {
					if (!((Pattern) iterator.next()).matcher(host.toLowerCase()).matches()) {
						continue;
					}
					if (mode == ProxyMode.PROXY_EXCEPT) {
						return new ArrayList(noProxy);
					}
					new StringBuilder("Proxies returned for ").append(uriString).append(": ").append(proxies.get(0).toString());
					return new ArrayList(proxies);
				}
				if (mode == ProxyMode.PROXY_EXCEPT) {
					new StringBuilder("Proxies returned for ").append(uriString).append(": ").append(proxies.get(0).toString());
					return new ArrayList(proxies);
				} else {
					return new ArrayList(noProxy);
				}
			} else {
				new StringBuilder("Proxies returned for ").append(uriString).append(": ").append(proxies.get(0).toString());
				return new ArrayList(proxies);
			}
		} catch (Throwable throwable) {
			SdkLog.warn(TAG, "Error selecting proxy", throwable);
		}
		return new ArrayList(noProxy);
	}
}

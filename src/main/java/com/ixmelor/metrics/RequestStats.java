/*
 * Collects timing, size, outcome and error data for one HTTP request and hands it to the owner's
 * MetricsDispatcher when finish is first called. markStart, begin, markBodyStart and finish each
 * act only on their first call, treating a zero timestamp as unset, while the add methods
 * accumulate over every call. setError maps an exception's exact class to a numeric code through
 * two static tables filled once at class load. The static usesHttpProxy asks the installed
 * selector whether a URL would go through an HTTP proxy.
 */
package com.ixmelor.metrics;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

public class RequestStats {
	public static final String TAG = RequestStats.class.getSimpleName();
	public static int TYPE_HTTP = 2;
	public static int TYPE_HTTPS = 3;
	public static int TYPE_SOCKS = 4;
	public static int TYPE_TUNNEL = 5;
	private static final HashMap errorCodes;
	/**
	 * Keys are exact exception classes; codes run from 100 to 123 here and from 200 to 221 in
	 * socketErrorCodes.
	 */
	private static final HashMap ioErrorCodes;
	private static final HashMap socketErrorCodes;
	int errorCode;
	int flags;
	String host;
	public boolean https;
	private IxmelorSdk owner;
	String path;
	int port;
	long startTime;
	long bodyStartTime;
	long responseTime;
	long endTime;
	long requestBodySize;
	long responseBodySize;
	int method;
	/**
	 * 1 from construction and for plain http; begin sets 2 or 3 for https.
	 */
	int state;
	int responseCode;
	String url;

	static {
		errorCodes = new HashMap();
		ioErrorCodes = new HashMap();
		socketErrorCodes = new HashMap();
		// All entries share one try, so an exception from any put leaves the entries after it
		// unmapped.
		try {
			ioErrorCodes.put(android.util.Base64DataException.class, Integer.valueOf(100));
			ioErrorCodes.put(java.io.CharConversionException.class, Integer.valueOf(101));
			ioErrorCodes.put(java.nio.charset.CharacterCodingException.class, Integer.valueOf(102));
			ioErrorCodes.put(java.nio.channels.ClosedChannelException.class, Integer.valueOf(103));
			ioErrorCodes.put(java.io.EOFException.class, Integer.valueOf(104));
			ioErrorCodes.put(java.nio.channels.FileLockInterruptionException.class, Integer.valueOf(105));
			ioErrorCodes.put(java.io.FileNotFoundException.class, Integer.valueOf(106));
			ioErrorCodes.put(java.net.HttpRetryException.class, Integer.valueOf(107));
			ioErrorCodes.put(java.io.InterruptedIOException.class, Integer.valueOf(108));
			ioErrorCodes.put(java.util.InvalidPropertiesFormatException.class, Integer.valueOf(109));
			ioErrorCodes.put(java.net.MalformedURLException.class, Integer.valueOf(110));
			ioErrorCodes.put(java.net.MalformedURLException.class, Integer.valueOf(111));
			ioErrorCodes.put(java.io.ObjectStreamException.class, Integer.valueOf(112));
			ioErrorCodes.put(java.net.ProtocolException.class, Integer.valueOf(113));
			ioErrorCodes.put(android.os.ParcelFileDescriptor.FileDescriptorDetachedException.class, Integer.valueOf(114));
			ioErrorCodes.put(javax.net.ssl.SSLException.class, Integer.valueOf(115));
			ioErrorCodes.put(java.net.SocketException.class, Integer.valueOf(116));
			ioErrorCodes.put(java.io.SyncFailedException.class, Integer.valueOf(117));
			ioErrorCodes.put(android.nfc.TagLostException.class, Integer.valueOf(118));
			ioErrorCodes.put(java.io.UTFDataFormatException.class, Integer.valueOf(119));
			ioErrorCodes.put(java.net.UnknownHostException.class, Integer.valueOf(120));
			ioErrorCodes.put(java.net.UnknownServiceException.class, Integer.valueOf(121));
			ioErrorCodes.put(java.io.UnsupportedEncodingException.class, Integer.valueOf(122));
			ioErrorCodes.put(java.util.zip.ZipException.class, Integer.valueOf(123));
			socketErrorCodes.put(java.nio.channels.AsynchronousCloseException.class, Integer.valueOf(200));
			socketErrorCodes.put(java.net.BindException.class, Integer.valueOf(201));
			socketErrorCodes.put(java.nio.channels.ClosedByInterruptException.class, Integer.valueOf(202));
			socketErrorCodes.put(java.net.ConnectException.class, Integer.valueOf(203));
			socketErrorCodes.put(org.apache.http.conn.ConnectTimeoutException.class, Integer.valueOf(204));
			socketErrorCodes.put(java.io.InvalidClassException.class, Integer.valueOf(205));
			socketErrorCodes.put(java.io.InvalidObjectException.class, Integer.valueOf(206));
			socketErrorCodes.put(java.util.jar.JarException.class, Integer.valueOf(207));
			socketErrorCodes.put(java.nio.charset.MalformedInputException.class, Integer.valueOf(208));
			socketErrorCodes.put(java.net.NoRouteToHostException.class, Integer.valueOf(209));
			socketErrorCodes.put(java.io.NotActiveException.class, Integer.valueOf(210));
			socketErrorCodes.put(java.io.NotSerializableException.class, Integer.valueOf(211));
			socketErrorCodes.put(java.io.OptionalDataException.class, Integer.valueOf(212));
			socketErrorCodes.put(java.net.PortUnreachableException.class, Integer.valueOf(213));
			socketErrorCodes.put(javax.net.ssl.SSLHandshakeException.class, Integer.valueOf(214));
			socketErrorCodes.put(javax.net.ssl.SSLKeyException.class, Integer.valueOf(215));
			socketErrorCodes.put(javax.net.ssl.SSLPeerUnverifiedException.class, Integer.valueOf(216));
			socketErrorCodes.put(javax.net.ssl.SSLProtocolException.class, Integer.valueOf(217));
			socketErrorCodes.put(java.net.SocketTimeoutException.class, Integer.valueOf(218));
			socketErrorCodes.put(java.io.StreamCorruptedException.class, Integer.valueOf(219));
			socketErrorCodes.put(java.nio.charset.UnmappableCharacterException.class, Integer.valueOf(220));
			socketErrorCodes.put(java.io.WriteAbortedException.class, Integer.valueOf(221));
		} catch (Exception e) {
		}
	}

	public RequestStats(IxmelorSdk sdk, int requestFlags) {
		url = null;
		host = null;
		// Only a default: setUrl overwrites it, with -1 when the URL has no explicit port.
		port = 80;
		path = null;
		https = false;
		method = 0;
		state = 1;
		responseCode = 0;
		errorCode = 0;
		startTime = 0L;
		bodyStartTime = 0L;
		responseTime = 0L;
		endTime = 0L;
		requestBodySize = 0L;
		responseBodySize = 0L;
		flags = 0;
		owner = sdk;
		flags = requestFlags;
	}

	public static boolean usesHttpProxy(URL url) {
		if (url.getHost().equals("127.0.0.1")) {
			return false;
		}
		if (!IxmelorSdk.getInstance().initialized) {
			return false;
		} else {
			boolean viaHttpProxy = false;
			try {
				ProxySelector proxyselector = ProxySelector.getDefault();
				if (proxyselector != null) {
					if (proxyselector instanceof IxmelorProxySelector) {
						// Not null here, since that selector returns null only for a null URI.
						List list = proxyselector.select(url.toURI());
						if (list.size() != 0) {
							viaHttpProxy = ((Proxy) list.get(0)).type() == Proxy.Type.HTTP;
						}
					}
				}
			} catch (URISyntaxException e) {
				// A URL that cannot be turned into a URI is counted as proxied.
				viaHttpProxy = true;
			}
			return viaHttpProxy;
		}
	}

	/**
	 * Only the first call records a time, so later retries keep the original start.
	 */
	public final void markStart() {
		if (startTime == 0L) {
			startTime = System.currentTimeMillis();
		}
	}

	/**
	 * Only the first call takes effect, guarded by responseTime. A method of 0 is replaced by the
	 * value cProxy.a returns for the host, and then state is 2 for https. A caller-given method
	 * gives state 3 for https. Plain http requests keep state 1.
	 */
	public final void begin(int responseCode, int method) {
		if (responseTime == 0L) {
			responseTime = System.currentTimeMillis();
			this.responseCode = responseCode;
			if (method == 0) {
				method = owner.cProxy.a(host);
				state = https ? 2 : 1;
			} else {
				state = https ? 3 : 1;
			}
			this.method = method;
		}
	}

	/**
	 * Sums every call; for example 512 and then 1024 give 1536.
	 */
	public final void addRequestBytes(long byteCount) {
		requestBodySize = requestBodySize + byteCount;
	}

	/**
	 * Only IOException subclasses are looked up, socket table first, by exact class. For example
	 * SocketTimeoutException gives 218. An unlisted subclass of a listed class, any non-IO
	 * exception and null all give -1.
	 */
	public final void setError(Exception exception) {
		if (exception instanceof IOException) {
			if (socketErrorCodes.containsKey(exception.getClass())) {
				errorCode = (Integer) socketErrorCodes.get(exception.getClass());
				return;
			}
			if (ioErrorCodes.containsKey(exception.getClass())) {
				errorCode = (Integer) ioErrorCodes.get(exception.getClass());
				return;
			}
		}
		errorCode = -1;
	}

	public final void setUrl(URL requestUrl) {
		url = requestUrl.toString();
		host = requestUrl.getHost();
		path = requestUrl.getPath();
		port = requestUrl.getPort();
	}

	/**
	 * Kept from the first call only, like markStart.
	 */
	public final void markBodyStart() {
		if (bodyStartTime == 0L) {
			bodyStartTime = System.currentTimeMillis();
		}
	}

	public final void addResponseBytes(long byteCount) {
		responseBodySize = byteCount + responseBodySize;
	}

	/**
	 * The endTime guard makes a request reach the dispatcher at most once. If the dispatcher is
	 * null at that first call, endTime is still set and later calls record nothing.
	 */
	public final void finish() {
		if (endTime == 0L) {
			endTime = System.currentTimeMillis();
			new StringBuilder("[").append(url).append("] Request Body Size : ").append(requestBodySize);
			new StringBuilder("[").append(url).append("] Response Body Size: ").append(responseBodySize);
			new StringBuilder("[").append(url).append("] Request Method : ").append(method);
			new StringBuilder("[").append(url).append("]Response  Time: ").append(responseTime - startTime);
			new StringBuilder("[").append(url).append("]Request Elapsed Time: ").append(endTime - startTime);
			MetricsDispatcher metricsdispatcher = owner.metricsDispatcher;
			if (metricsdispatcher != null) {
				metricsdispatcher.recordRequest(this);
			}
		}
	}

}

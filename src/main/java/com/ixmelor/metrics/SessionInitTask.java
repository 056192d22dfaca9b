/*
 * POSTs device, app and network details, plus any caller-supplied extras, as a form-encoded body
 * to the configured session URL, and turns an HTTP 200 JSON reply into a PortalConfig. All inputs
 * are fixed by the constructor, and call simply runs requestSession;
 * NetworkMonitor.submitSessionTask submits it to an executor. While the request runs, the
 * round-trip time is measured into initStats.porTime. IOExceptions and JSON parse errors are
 * caught, and the caller receives whatever config was stored, or null.
 */
package com.ixmelor.metrics;

import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionInitTask implements Callable {
    public static final String logTag = SessionInitTask.class.getSimpleName();
    private JSONObject extraParams;
    private NMInitializationStatsTask initStats;
    private String clientKey;
    private String appVersion;
    private String packageName;
    private String platform;
    private String deviceId;
    private String model;
    private int osVersion;
    private NetworkType networkType;
    private NetworkSubtype networkSubtype;
    private String networkOperator;
    private boolean fastNetwork;
    private String clientLocalIp;
    private final Runnable completionHook = null;
    private boolean enabled = true;

    /**
     * Names of the parameters this task always sends itself. Extras that use any of these names
     * are skipped, so they cannot add a second, conflicting value.
     */
    private static HashSet reservedKeys = new HashSet();
    static {
        reservedKeys.add("AppVersion");
        reservedKeys.add("PackageName");
        reservedKeys.add("Platform");
        reservedKeys.add("ClientKey");
        reservedKeys.add("DeviceID");
        reservedKeys.add("Model");
        reservedKeys.add("OSVersion");
        reservedKeys.add("NetworkType");
        reservedKeys.add("NetworkSubType");
        reservedKeys.add("NetworkOperator");
        reservedKeys.add("SDKVersion");
        reservedKeys.add("IsFastNetwork");
        reservedKeys.add("ClientLocalIP");
    }

    /**
     * Holds the parsed config and stays null unless a valid one is received.
     */
    private PortalConfig response;

    public SessionInitTask(JSONObject extras, NMInitializationStatsTask initStats,
            String clientKey,
            String appVersion,
            String packageName,
            String platform,
            String deviceId,
            String model,
            int osVer,
            NetworkType networkType,
            NetworkSubtype networkSubtype,
            String networkOperator,
            boolean isFast,
            String clientIp) {

        this.extraParams = extras;
        this.initStats = initStats;
        this.clientKey = clientKey;
        this.appVersion = appVersion;
        this.packageName = packageName;
        this.platform = platform;
        this.deviceId = deviceId;
        this.model = model;
        this.osVersion = osVer;
        this.networkType = networkType;
        this.networkSubtype = networkSubtype;
        this.networkOperator = networkOperator;
        this.fastNetwork = isFast;
        this.clientLocalIp = clientIp;
    }

    @Override
    public Object call() {
        return requestSession();
    }

    /***
     * POSTs the required initialization parameters to the session service.
     *
     * @return portal config data received from the server.
     */
    private PortalConfig requestSession() {
        if (enabled) {
            if (initStats != null) {
                // Stores the negated start time; at the end, adding the current time turns it into
                // the elapsed time. For example, -1000 plus 1350 gives 350.
                initStats.porTime = -1 * Clock.now();
            }

            HttpsURLConnection session = null;
            boolean error = true;

            try {
                // The auth header is read when the task runs, not when it is created.
                String authHeader = AuthHeader.getPrimaryAuthHeader();
                URL sessionURL = new URL(ConfigStore.getInstance().getSessionUrl());
                session = (HttpsURLConnection) sessionURL.openConnection();
                // Caches are disabled so each session request reaches the server.
                session.setUseCaches(false);
                session.setRequestProperty("Authorization", authHeader);
                // Both timeouts come from ConfigStore. A timeout throws an IOException, which
                // lands in the catch below and leaves response as it was.
                session.setReadTimeout(ConfigStore.getInstance().getReadTimeout());
                session.setConnectTimeout(ConfigStore.getInstance().getConnectTimeout());
                session.setRequestMethod("POST");
                session.setDoInput(true);
                session.setDoOutput(true);

                Uri.Builder uriBuilder = new Uri.Builder();
                // The label lets a bad extra value break out of the whole block, so nothing is
                // written and the request is abandoned. The connection is still closed in finally.
                send:
                if (enabled) {
                    if (extraParams != null) {
                        Iterator<String> iter = extraParams.keys();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            try {
                                String val = extraParams.getString(key);
                                if (!reservedKeys.contains(key)) {
                                    uriBuilder.appendQueryParameter(key, val);
                                }
                            } catch (JSONException e) {
                                SdkLog.error(logTag, "Invalid init property: " + key);
                                // abandon the request without sending it
                                break send;
                            }
                        }
                    }
                    uriBuilder
                            .appendQueryParameter("AppVersion", appVersion)
                            .appendQueryParameter("PackageName", packageName)
                            .appendQueryParameter("Platform", platform);

                    // Built-in values are appended after the extras. On Wi-Fi, NetworkSubType is
                    // the literal WIFI whatever subtype was read, and IsFastNetwork is sent as 1
                    // or 0.
                    uriBuilder
                            .appendQueryParameter("ClientKey", clientKey)
                            .appendQueryParameter("DeviceID", deviceId)
                            .appendQueryParameter("Model", model)
                            .appendQueryParameter("OSVersion", Integer.toString(osVersion))
                            .appendQueryParameter("NetworkType", networkType.toString())
                            .appendQueryParameter("NetworkSubType", networkType == NetworkType.WIFI ? "WIFI" : networkSubtype.toString())
                            .appendQueryParameter("NetworkOperator", networkOperator)
                            .appendQueryParameter("SDKVersion", "3.2.0")
                            .appendQueryParameter("IsFastNetwork", fastNetwork ? "1" : "0")
                            .appendQueryParameter("ClientLocalIP", clientLocalIp);

                    // getEncodedQuery yields the percent-encoded name=value pairs joined by an
                    // ampersand, and this string becomes the request body rather than part of the
                    // URL.
                    String query = uriBuilder.build().getEncodedQuery();

                    OutputStream os = session.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(query);
                    writer.flush();
                    writer.close();
                    // Closing the stream completes the request body before the response code is
                    // requested.
                    os.close();

                    // getResponseCode waits for the server's reply; any status other than 200
                    // skips parsing and leaves response unchanged.
                    int responseCode = session.getResponseCode();

                    if (responseCode == HttpsURLConnection.HTTP_OK) {
                        InputStream bodyInputStream = new BufferedInputStream(session.getInputStream());

                        String result = ConfigStore.getInstance().readStream(bodyInputStream);

                        try {
                            JSONObject responseJson = new JSONObject(result);
                            if (!enabled) {
                                bodyInputStream.close();
                                error = false;
                            } else {
                                response = new PortalConfig(responseJson);
                                // A config that parses but is not valid is discarded, so such a
                                // reply leaves response null.
                                if (!response.valid) {
                                    response = null;
                                } else if (response.enabled) {
                                    bodyInputStream.close();
                                    error = false;
                                }
                            }
                        } catch (JSONException e) {
                            // an unparsable body leaves the config as it was
                        }
                    }
                }
            } catch (IOException e) {
                // the request failed; the config received so far is returned
            } finally {
                if (session != null) {
                    session.disconnect();
                }
            }
        }

        if (!enabled) {
            return null;
        } else {
            if (enabled && initStats != null) {
                // A porTime at or above zero here was not set by the start mark above, so it is
                // replaced by -1 instead of having the current time added.
                if (initStats.porTime >= 0) {
                    initStats.porTime = -1;
                } else {
                    initStats.porTime += Clock.now();
                }
            }

            if (completionHook != null) {
                completionHook.run();
            }

            // Returned even after an IOException or an unparsable body, so the caller gets null
            // unless a valid config was stored.
            return response;
        }
    }
}

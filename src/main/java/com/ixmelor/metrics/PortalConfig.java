/*
 * Parses the session response JSON into package-visible fields that the SDK reads directly; it is
 * Serializable so that a copy can be stored. The constructor reads the keys in field order and
 * stops at the first required key that is missing or of the wrong type. In that case valid is
 * false, the fields read before that key are set, and the fields after it keep their defaults of
 * false, 0 or null.
 */
package com.ixmelor.metrics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The portal configuration from the session response. Each field is read from the response key of
 * the same name. valid is set only when every field the SDK reads unguarded is present with its
 * type; tlsProxyList, certificateHosts and portalKey may be missing (null). cached is not part of
 * the response: IxmelorSdk.cacheConfig sets it before storing the object.
 */
public class PortalConfig implements Serializable {
    /**
     * A fixed version id lets a stored copy deserialize after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    boolean valid;
    boolean cached;
    long timestamp;
    long cacheDuration;
    boolean enabled;
    boolean hibernate;
    long hibernateDuration;
    int proxyMode;
    List proxyHosts;
    String[] proxyList;
    String[] tlsProxyList;
    boolean keepAlive;
    boolean dnsCache;
    boolean option4Enabled;
    boolean option13Enabled;
    boolean accelerationDisabled;
    int accelerationGeneration;
    String clientLocalIp;
    boolean bypass;
    int metricsEndpoint;
    int metricsSettings;
    int sessionSettings;
    int certificateGeneration;
    String[] certificateHosts;
    String portalKey;

    public PortalConfig(JSONObject json) {
        try {
            timestamp = json.getLong("timestamp");
            cacheDuration = json.getLong("cacheDuration");
            enabled = json.getBoolean("enabled");
            hibernate = json.getBoolean("hibernate");
            hibernateDuration = json.getLong("hibernateDuration");
            proxyMode = json.getInt("proxyMode");
            // The list is copied into a mutable ArrayList, because the list that Arrays.asList
            // returns is fixed-size.
            proxyHosts = new ArrayList(Arrays.asList(toStrings(json.getJSONArray("proxyHosts"))));
            proxyList = toStrings(json.getJSONArray("proxyList"));
            // optJSONArray gives null for a missing or non-array value, and toStrings passes null
            // through. So a missing tlsProxyList leaves the field null without failing the parse;
            // certificateHosts works the same way.
            tlsProxyList = toStrings(json.optJSONArray("tlsProxyList"));
            keepAlive = json.getBoolean("keepAlive");
            dnsCache = json.getBoolean("dnsCache");
            option4Enabled = json.getBoolean("option4Enabled");
            option13Enabled = json.getBoolean("option13Enabled");
            accelerationDisabled = json.getBoolean("accelerationDisabled");
            accelerationGeneration = json.getInt("accelerationGeneration");
            clientLocalIp = json.getString("clientLocalIp");
            bypass = json.getBoolean("bypass");
            metricsEndpoint = json.getInt("metricsEndpoint");
            metricsSettings = json.getInt("metricsSettings");
            sessionSettings = json.getInt("sessionSettings");
            certificateGeneration = json.getInt("certificateGeneration");
            certificateHosts = toStrings(json.optJSONArray("certificateHosts"));
            // The null fallback keeps a missing portalKey null rather than an empty string.
            portalKey = json.optString("portalKey", null);
            // Reached only when every get call above succeeded.
            valid = true;
        } catch (JSONException e) {
            valid = false;
        }
    }

    /**
     * Null in gives null out, and an empty array gives a String[] of length 0. A JSONException
     * from getString ends the constructor's parse with valid set to false.
     */
    private static String[] toStrings(JSONArray array) throws JSONException {
        if (array == null)
            return null;
        String[] strings = new String[array.length()];
        for (int i = 0; i < strings.length; i++)
            strings[i] = array.getString(i);
        return strings;
    }
}

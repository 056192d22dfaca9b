/*
 * A process-wide singleton that holds the application's manifest meta-data Bundle. load swaps out
 * the empty default Bundle, and the URL, timeout and authorization getters read their keys from
 * it. The load and the reads are synchronized on the instance, so a getter called before load sees
 * the empty Bundle and gets null or 0. readStream is a separate helper that drains a stream into a
 * string.
 */
package com.ixmelor.metrics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The SDK's service settings. The service addresses, timeouts and authorization values are not
 * in the code: they are read from the application's manifest meta-data (keys "com.ixmelor.*"),
 * which AppContextInitializer loads. A missing address gives null, and the request using it fails.
 */
public final class ConfigStore {

    private static final ConfigStore instance = new ConfigStore();

    private Bundle settings = new Bundle();

    public static ConfigStore getInstance() {
        return instance;
    }

    synchronized void load(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // When there is no meta-data the previous Bundle is kept, so a later load never clears
            // settings that are already loaded.
            if (info.metaData != null)
                settings = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is only logged, and the getters go on returning values from the
            // previous Bundle.
            SdkLog.error("ConfigStore", "Cannot read settings: " + e.getMessage());
        }
    }

    synchronized String getString(String key) {
        // Bundle.getString returns null when the key is missing or holds a value that is not a
        // string.
        return settings.getString(key);
    }

    public String getOsName() {
        return "Android";
    }

    public String getSessionUrl() {
        return getString("com.ixmelor.SESSION_URL");
    }

    public String getInitStatsUrl() {
        return getString("com.ixmelor.INIT_STATS_URL");
    }

    public String getRequestStatsUrl() {
        return getString("com.ixmelor.REQUEST_STATS_URL");
    }

    /** Milliseconds; 0 (not set) leaves the connection without a timeout. */
    public synchronized int getConnectTimeout() {
        return settings.getInt("com.ixmelor.CONNECT_TIMEOUT");
    }

    public synchronized int getReadTimeout() {
        // Milliseconds, like the connect timeout; Bundle.getInt gives 0 when the key is not set.
        return settings.getInt("com.ixmelor.READ_TIMEOUT");
    }

    /** Reads the whole stream as UTF-8 text. The stream is left open. */
    public String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream is read in 4096-byte chunks, and out grows as needed, so the whole body ends
        // up in memory.
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1)
            out.write(buffer, 0, n);
        // The bytes are decoded only after all of them are collected, so a multi-byte character
        // split across two chunks still decodes correctly.
        return out.toString("UTF-8");
    }
}

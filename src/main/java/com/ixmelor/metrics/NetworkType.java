/*
 * Maps ConnectivityManager type codes to MOBILE or WIFI; every other code falls through to OTHER.
 */
package com.ixmelor.metrics;

import android.net.ConnectivityManager;

/**
 * Network type by ConnectivityManager type code; label is the name sent in reports.
 */
public enum NetworkType {
    MOBILE(ConnectivityManager.TYPE_MOBILE, "MOBILE"),
    WIFI(ConnectivityManager.TYPE_WIFI, "WIFI"),
    /**
     * Only fromCode(-1) matches this code directly; any other unlisted code reaches OTHER through
     * the fallback.
     */
    OTHER(-1, "OTHER");

    final int code;
    final String label;

    NetworkType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    static NetworkType fromCode(int code) {
        for (NetworkType type : values()) {
            if (type.code == code)
                return type;
        }
        return OTHER;
    }

    @Override
    public String toString() {
        return label;
    }
}

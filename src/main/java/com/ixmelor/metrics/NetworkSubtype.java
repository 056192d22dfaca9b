/*
 * Maps TelephonyManager network type codes to the labels used in reports. fromCode scans the
 * constants in declaration order and returns the first one whose code matches. toString gives the
 * label, so string concatenation writes the report name.
 */
package com.ixmelor.metrics;

import android.telephony.TelephonyManager;

/**
 * Mobile network subtype by TelephonyManager network type code; label is the name sent in
 * reports.
 */
public enum NetworkSubtype {
    UNKNOWN(TelephonyManager.NETWORK_TYPE_UNKNOWN, "UNKNOWN"),
    GPRS(TelephonyManager.NETWORK_TYPE_GPRS, "GPRS"),
    EDGE(TelephonyManager.NETWORK_TYPE_EDGE, "EDGE"),
    UMTS(TelephonyManager.NETWORK_TYPE_UMTS, "UMTS"),
    CDMA(TelephonyManager.NETWORK_TYPE_CDMA, "CDMA"),
    EVDO_0(TelephonyManager.NETWORK_TYPE_EVDO_0, "EVDO_0"),
    EVDO_A(TelephonyManager.NETWORK_TYPE_EVDO_A, "EVDO_A"),
    /**
     * The only constant whose label differs from its name, because a Java identifier cannot start
     * with a digit.
     */
    RTT_1X(TelephonyManager.NETWORK_TYPE_1xRTT, "1xRTT"),
    HSDPA(TelephonyManager.NETWORK_TYPE_HSDPA, "HSDPA"),
    HSUPA(TelephonyManager.NETWORK_TYPE_HSUPA, "HSUPA"),
    HSPA(TelephonyManager.NETWORK_TYPE_HSPA, "HSPA"),
    IDEN(TelephonyManager.NETWORK_TYPE_IDEN, "IDEN"),
    EVDO_B(TelephonyManager.NETWORK_TYPE_EVDO_B, "EVDO_B"),
    LTE(TelephonyManager.NETWORK_TYPE_LTE, "LTE"),
    EHRPD(TelephonyManager.NETWORK_TYPE_EHRPD, "EHRPD"),
    HSPAP(TelephonyManager.NETWORK_TYPE_HSPAP, "HSPAP");

    final int code;
    final String label;

    NetworkSubtype(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /** A code not listed here gives UNKNOWN. */
    static NetworkSubtype fromCode(int code) {
        // A linear scan over sixteen constants. values() builds a new array on each call.
        for (NetworkSubtype subtype : values()) {
            if (subtype.code == code)
                return subtype;
        }
        return UNKNOWN;
    }

    @Override
    public String toString() {
        return label;
    }
}

/*
 * Thin static wrappers over android.util.Log at the info, warning and error levels; messages are
 * passed through without filtering.
 */
package com.ixmelor.metrics;

import android.util.Log;

/**
 * The SDK's log, written to the platform log under the caller's tag.
 */
final class SdkLog {

    private SdkLog() {
    }

    static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}

/*
 * Static time helpers. timestamp() truncates, so a now() of 1999 ms gives 1 second.
 */
package com.ixmelor.metrics;

/**
 * The SDK's time source. now() is wall-clock milliseconds; timestamp() is whole seconds, the unit
 * of PortalConfig.timestamp.
 */
final class Clock {

    private Clock() {
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static long timestamp() {
        return now() / 1000;
    }
}

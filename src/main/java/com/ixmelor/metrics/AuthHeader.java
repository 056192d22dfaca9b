/*
 * Both values are read from ConfigStore by key on every call, so they always reflect the settings
 * loaded most recently.
 */
package com.ixmelor.metrics;

/**
 * Authorization header values for the SDK's service requests: the primary one for the session
 * request, the secondary one for the statistics reports. They come from the application's
 * settings (see ConfigStore); null when not set.
 */
final class AuthHeader {

    private AuthHeader() {
    }

    static String getPrimaryAuthHeader() {
        return ConfigStore.getInstance().getString("com.ixmelor.PRIMARY_AUTH");
    }

    static String getSecondaryAuthHeader() {
        return ConfigStore.getInstance().getString("com.ixmelor.SECONDARY_AUTH");
    }
}

/*
 * Loads the manifest settings into the shared ConfigStore; the class cannot be instantiated, and
 * init is its only entry point.
 */
package com.ixmelor.metrics;

import android.content.Context;

/**
 * Loads the settings the SDK reads from the application (see ConfigStore) at initialize().
 */
final class AppContextInitializer {

    private AppContextInitializer() {
    }

    static void init(Context context) {
        ConfigStore.getInstance().load(context);
    }
}

// Stand-in for Fabric's kit registry (io.fabric.sdk.android), which no registry serves here.
// There is no crash-reporting service to start the kits against, so nothing is kept or sent.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    /**
     * Starts no kits, unlike Fabric, which initializes them.
     */
    public static void with(Context context, Kit... kits) {
    }
}

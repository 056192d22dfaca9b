// Stand-in for the Crashlytics crash-reporting kit, which no registry serves here.
// A plain kit for Fabric.with: it reports no crashes anywhere.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}

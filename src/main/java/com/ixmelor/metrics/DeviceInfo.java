/*
 * Static device values. getDeviceId returns the ANDROID_ID cached by init, or null before init
 * runs. The model and the OS API level are read from Build on every call.
 */
package com.ixmelor.metrics;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device values sent with the session and metrics reports. init() reads the device id once.
 */
final class DeviceInfo {

    private static String deviceId;

    private DeviceInfo() {
    }

    static void init(Context context) {
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    static String getDeviceId() {
        return deviceId;
    }

    static String getModel() {
        return Build.MODEL;
    }

    static int getOsVersion() {
        return Build.VERSION.SDK_INT;
    }
}

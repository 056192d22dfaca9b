/*
 * Keeps a snapshot of the device's network type, subtype, operator name and whether it is on a
 * connected fast network, in public fields that MetricsDispatcher reads directly.
 * refreshNetworkState recomputes all of these together, and only when it is called.
 * submitSessionTask copies the current snapshot into a SessionInitTask and runs it on a
 * single-thread executor created on first use, returning its Future. Because the executor has one
 * thread, session requests run one after another.
 */
package com.ixmelor.metrics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;

public class NetworkMonitor {
    private static final String logTag = NetworkMonitor.class.getSimpleName();
    public NetworkType networkType;
    public NetworkSubtype networkSubtype;
    /**
     * True only when the active network is connected and classed as fast. MetricsDispatcher sends
     * it as is_fast, and the session request sends it as IsFastNetwork.
     */
    public boolean connected;
    public String networkOperator;
    private String clientKey;
    private String appVersion;
    private String packageName;
    /**
     * Starts as an empty string and is passed unchanged to the session task and to each metrics
     * record.
     */
    public String clientLocalIp = "";
    private Context context;

    private ExecutorService executor;


    public NetworkMonitor(Context context,
            String clientKey,
            String appVersion,
            String packageName) {

        this.context = context;
        this.clientKey = clientKey;
        this.appVersion = appVersion;
        this.packageName = packageName;
    }

    /**
     * Sets networkOperator as a side effect and returns the same name. If the telephony lookup
     * throws, the field keeps its old value but the method returns an empty string, which
     * refreshNetworkState then stores over it.
     */
    private String readOperatorName(Context context) {

        String opName = "";
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            networkOperator = manager.getNetworkOperatorName();
            opName = networkOperator;
        } catch (Throwable e) {
            // in case individual devices can't read network operator name
        }
        return opName;
    }

    /**
     * Synchronized, so two concurrent calls cannot create two executors.
     */
    public synchronized final Future submitSessionTask(NMInitializationStatsTask initStats, JSONObject extras) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        // Field values are captured at submit time, so a refresh after this call does not change a
        // request that is already queued.
        return executor.submit(new SessionInitTask(extras, initStats,
                clientKey,
                appVersion,
                packageName,
                ConfigStore.getInstance().getOsName(),
                DeviceInfo.getDeviceId(),
                DeviceInfo.getModel(),
                DeviceInfo.getOsVersion(),
                networkType,
                networkSubtype,
                networkOperator,
                connected,
                clientLocalIp));
    }

    /**
     * connected ends up true only for a connected network classed as fast: Wi-Fi always, mobile
     * only for the subtypes marked fast below. A disconnected network, any other type, or an
     * unlisted subtype gives false. With no active network the type is OTHER and the subtype UNKNOWN.
     */
    public final void refreshNetworkState() {
        NetworkInfo info = NetworkInfoProvider.getNetworkInfo(context);
        // Type and subtype are taken from the info even when the network is disconnected; only the
        // fast check below requires a connection.
        NetworkType type = info == null ? NetworkType.OTHER : NetworkType.fromCode(info.getType());
        NetworkSubtype subtype = info == null ? NetworkSubtype.UNKNOWN : NetworkSubtype.fromCode(info.getSubtype());

        boolean newConnected = false;
        // For example, a connected mobile network on EDGE leaves newConnected false, while one on
        // LTE makes it true.
        if (info != null && info.isConnected()) {
            int typeCode = info.getType();
            int subtypeCode = info.getSubtype();
            boolean isFast = false;
            if (typeCode == ConnectivityManager.TYPE_WIFI) {
                isFast = true;
            }
            if (typeCode == ConnectivityManager.TYPE_MOBILE) {
                switch (subtypeCode) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        isFast = false;
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        isFast = false;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        isFast = false;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        isFast = true;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        isFast = true;
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        isFast = false;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        isFast = true;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        isFast = true;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        isFast = true;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        isFast = true;
                        break;
                    // EVDO_B, LTE, EHRPD and HSPAP (codes 12 to 15) are also classed as fast.
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        isFast = true;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        isFast = true;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        isFast = true;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        isFast = true;
                        break;
                    // Any mobile subtype code not listed above counts as slow.
                    default:
                        isFast = false;
                        break;
                }
            }
            if (isFast) {
                newConnected = isFast;
            }
        }

        // The new values are written only at the end, once the classification above has finished.
        networkType = type;
        networkSubtype = subtype;
        connected = newConnected;
        networkOperator = readOperatorName(context);
    }
}

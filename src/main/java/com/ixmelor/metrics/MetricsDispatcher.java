/*
 * Collects per-request metrics as JSON objects, stamps each with the current network state, and
 * ships them in batches through RequestStatsDispatchTask on a single-thread executor. Both
 * recordRequest and recordCproxyRequest pass their record to enqueue. Once start has run, enqueue
 * appends the record to pendingMetrics and submits a batch when batchSize is reached. start also
 * launches ReportRunnable, which flushes whatever is pending and reposts itself on a handler
 * thread every intervalMs, so partial batches still go out. Every method that touches
 * pendingMetrics is synchronized, and each submit hands over the current array and replaces it
 * with a fresh one.
 */
package com.ixmelor.metrics;

import android.os.Handler;
import android.os.HandlerThread;

import com.ixmelor.cproxy.CProxyJNI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetricsDispatcher {
    public static final String logTag = MetricsDispatcher.class.getSimpleName();
    /**
     * Package-private because ReportRunnable reads it as its repost delay.
     */
    int intervalMs;
    private int batchSize;
    private ExecutorService executor;
    private String clientKey;
    private String appVersion;
    private NetworkMonitor networkMonitor;
    private CProxyJNI proxyJni;
    private JSONArray pendingMetrics;

    private boolean started = false;
    /**
     * ReportRunnable uses this handler and reportTask to repost itself.
     */
    Handler handler;
    Runnable reportTask = new ReportRunnable(this);


    public MetricsDispatcher() {
    }

    public MetricsDispatcher(int reportInterval, int batchSize, String clientKey, String appVersion,
                             NetworkMonitor networkMonitor, CProxyJNI proxyJni) {
        this.intervalMs = reportInterval;
        this.batchSize = batchSize;
        this.clientKey = clientKey;
        this.appVersion = appVersion;
        this.networkMonitor = networkMonitor;
        this.proxyJni = proxyJni;
        this.pendingMetrics = new JSONArray();
    }

    /**
     * Drops the record silently when the SDK is not initialized. It is called only from
     * synchronized methods, so the lock is already held.
     */
    private synchronized void enqueue(JSONObject metrics) {
        if (!IxmelorSdk.getInstance().initialized) {
            return;
        }

        ensureWorker();

        // Network fields are read at enqueue time, so each record reflects the last NetworkMonitor
        // refresh rather than the moment the request ran.
        NetworkType networkType = networkMonitor.networkType;
        String networkSubtype = networkMonitor.networkSubtype.label;
        String clientIp = networkMonitor.clientLocalIp;
        // This is NetworkMonitor's connected flag, which is true only for a connected fast
        // network, hence the is_fast key.
        Boolean isFast = networkMonitor.connected;

        try {
            metrics.put("net_type", networkType.label);
            // On Wi-Fi the subtype is the literal WIFI, matching what SessionInitTask sends as
            // NetworkSubType.
            metrics.put("net_sub_type", networkType == NetworkType.WIFI ? "WIFI" : networkSubtype);
            metrics.put("net_op", URLEncoder.encode(networkMonitor.networkOperator, "UTF-8"));
            metrics.put("is_fast", isFast);
            metrics.put("clientip", clientIp);
        } catch (JSONException | UnsupportedEncodingException e) {
            SdkLog.error(logTag, "Failed to process request metrics", e);
            // A JSON or encoding failure drops this record entirely, and nothing is appended.
            return;
        }

        pendingMetrics.put(metrics);
        // Before start, records only accumulate, whatever their number. The first ReportRunnable
        // run inside start flushes them.
        if (pendingMetrics.length() >= batchSize && started) {
            executor.submit(new RequestStatsDispatchTask(pendingMetrics, clientKey, appVersion,
                                    DeviceInfo.getDeviceId(), DeviceInfo.getModel(),
                                    DeviceInfo.getOsVersion(), networkMonitor.clientLocalIp,
                                    proxyJni.getStatus()));
            // The submitted task keeps the old array, so replacing it here means later records
            // never join a batch that has already been handed off.
            pendingMetrics = new JSONArray();
        }
    }

    /**
     * Creates the handler thread and the executor on first use and keeps them for later calls.
     */
    private void ensureWorker() {
        if (handler != null && executor != null) {
            return;
        }

        HandlerThread handlerThread = new HandlerThread("NMRequestStatsDispatcher");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        executor = Executors.newSingleThreadExecutor();
    }

    public synchronized final void start() {
        ensureWorker();
        // reportTask.run() flushes now and schedules the next run, so the started flag prevents a
        // second calling loop.
        if (!started) {
            reportTask.run();
            started = true;
        }
    }

    public synchronized final void recordRequest(RequestStats stats) {
        try {
            JSONObject metrics = new JSONObject();
            metrics.put("cproxy_metric", false);
            metrics.put("host", stats.host);
            metrics.put("timestamp", stats.startTime);
            metrics.put("method", stats.method);
            // Values this recorder has no data for are written as 0 or an empty string.
            metrics.put("flag", 0);
            metrics.put("treqheader", 0);
            metrics.put("tdns", 0);
            metrics.put("tconnect", 0);
            // Time to first byte is the response time minus the start time; for example, a start
            // of 1000 and a response of 1250 give 250. A responseTime of 0 means no response
            // arrived and leaves the value at 0.
            long tttfb = 0;
            if (stats.responseTime != 0) {
                tttfb = stats.responseTime - stats.startTime;
            }
            metrics.put("tttfb", tttfb);
            metrics.put("tcontent", 0);
            metrics.put("treqbody", 0);
            long ttotal = stats.endTime - stats.startTime;
            metrics.put("ttotal", ttotal);
            metrics.put("inbytes", stats.responseBodySize);
            metrics.put("outbytes", stats.requestBodySize);
            metrics.put("header_in_size", 0);
            metrics.put("body_in_size", stats.responseBodySize);
            metrics.put("header_out_size", 0);
            metrics.put("body_out_size", stats.requestBodySize);
            metrics.put("nm_status", 0);
            metrics.put("sdk_error_code", stats.errorCode);
            metrics.put("error_sys", 0);
            metrics.put("error_aux", 0);
            metrics.put("error_timeout", 0);
            metrics.put("rc_client", stats.responseCode);
            metrics.put("rc_server", 0);
            metrics.put("ssl_status", 0);
            metrics.put("ssl_aux", 0);
            metrics.put("ssl_version", 0);
            metrics.put("ssl_cipher", 0);
            metrics.put("ssl_tm_total", 0);
            metrics.put("ssl_req_count", 0);
            metrics.put("ssl_tm_start", 0);
            metrics.put("ssl_tm_nego", 0);
            metrics.put("ssl_tm_ttfb", 0);
            metrics.put("ssl_tm_ttlb", 0);
            metrics.put("ssl_tr_data_inb", 0);
            metrics.put("ssl_tr_data_outb", 0);
            metrics.put("ssl_alpn", "");
            metrics.put("metric_source", stats.flags);
            metrics.put("req_type", stats.state);
            metrics.put("https", stats.https);
            metrics.put("path", stats.path);

            enqueue(metrics);
        } catch (JSONException e) {
            SdkLog.error(logTag, "Failed to process request metrics", e);
        }
    }

    /**
     * Tags only records that are still pending; records already handed to a dispatch task get no
     * pop_change. For example, pop p1 and change p2 give the value p1:p2.
     */
    public synchronized final void setPopChange(String pop, String change) {
        try {
            String popChange = pop + ":" + change;
            for (int i = 0; i < pendingMetrics.length(); i++) {
                pendingMetrics.getJSONObject(i).put("pop_change", popChange);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * The arrays are read by position: t_m needs at least 9 entries, bytes 8, t_nm 6 and t_ssl 12.
     * A shorter array throws ArrayIndexOutOfBoundsException, which the JSONException handler does
     * not catch.
     */
    public synchronized final void recordCproxyRequest(String host, String path, int method, int flag,
                                                       long[] t_m, long[] bytes, long[] t_nm, long[] t_ssl, String app_data) {
        try {
            int k = 0;
            JSONObject metrics = new JSONObject();
            // app_data must be a JSON object. If it fails to parse, the error is logged and
            // nothing is enqueued.
            JSONObject app_metrics = new JSONObject(app_data.trim());
            Iterator<String> iter = app_metrics.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                Object val = app_metrics.get(key);
                // App-supplied keys are copied first, so any that share a name with the fixed
                // fields below are overwritten.
                if (val != null) {
                    metrics.put(key, val);
                }
            }

            metrics.put("cproxy_metric", true);
            metrics.put("host", host);
            metrics.put("timestamp", t_m[k++]);
            metrics.put("method", method);
            metrics.put("flag", flag);
            metrics.put("treqheader", t_m[k++]);
            metrics.put("tdns", t_m[k++]);
            metrics.put("tconnect", t_m[k++]);
            // tttfb adds t_m[4] and t_m[5]; for example, 40 and 60 give 100.
            long tttfb = t_m[k++];
            tttfb += t_m[k++];
            metrics.put("tttfb", tttfb);
            metrics.put("tcontent", t_m[k++]);
            metrics.put("treqbody", t_m[k++]);
            metrics.put("ttotal", t_m[k++]);
            // byte counters: [4] header out, [5] body out, [6] header in, [7] body in
            metrics.put("inbytes", bytes[6] + bytes[7]);
            // Each total sums the header and body counters for its direction; for example, 200
            // header bytes in and 1000 body bytes in give an inbytes of 1200.
            metrics.put("outbytes", bytes[4] + bytes[5]);
            metrics.put("header_in_size", bytes[6]);
            metrics.put("body_in_size", bytes[7]);
            metrics.put("header_out_size", bytes[4]);
            metrics.put("body_out_size", bytes[5]);
            // k restarts at 0 because t_nm and t_ssl are each read from their own first entry.
            k = 0;
            metrics.put("nm_status", t_nm[k++]);
            metrics.put("error_sys", t_nm[k++]);
            metrics.put("error_aux", t_nm[k++]);
            metrics.put("error_timeout", t_nm[k++]);
            metrics.put("rc_client", t_nm[k++]);
            metrics.put("rc_server", t_nm[k++]);
            k = 0;
            metrics.put("ssl_status", t_ssl[k++]);
            metrics.put("ssl_aux", t_ssl[k++]);
            metrics.put("ssl_version", t_ssl[k++]);
            metrics.put("ssl_cipher", t_ssl[k++]);
            metrics.put("ssl_tm_total", t_ssl[k++]);
            metrics.put("ssl_req_count", t_ssl[k++]);
            metrics.put("ssl_tm_start", t_ssl[k++]);
            metrics.put("ssl_tm_nego", t_ssl[k++]);
            metrics.put("ssl_tm_ttfb", t_ssl[k++]);
            metrics.put("ssl_tm_ttlb", t_ssl[k++]);
            metrics.put("ssl_tr_data_inb", t_ssl[k++]);
            metrics.put("ssl_tr_data_outb", t_ssl[k++]);
            metrics.put("path", path);


            enqueue(metrics);
        } catch (JSONException e) {
            SdkLog.error(logTag, "Failed to process request metrics", e);
        }
    }

    /**
     * Relies on the executor that ensureWorker creates, which start and enqueue both call. An
     * empty buffer submits nothing.
     */
    public synchronized final void flush() {
        if (pendingMetrics.length() > 0) {
            executor.submit(new RequestStatsDispatchTask(pendingMetrics, clientKey, appVersion,
                                                         DeviceInfo.getDeviceId(), DeviceInfo.getModel(),
                                                         DeviceInfo.getOsVersion(), networkMonitor.clientLocalIp,
                                                         proxyJni.getStatus()));
            pendingMetrics = new JSONArray();
        }
    }
}

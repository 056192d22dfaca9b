/*
 * Sends one startup timing report as a gzip-compressed JSON body in an HTTPS POST. The caller sets
 * the three public timing fields before running the task, and run sends nothing unless all three
 * are positive. Network state comes from the NetworkMonitor given to the constructor; device, OS,
 * endpoint and authorization details come from DeviceInfo, ConfigStore and AuthHeader. JSON,
 * encoding and I/O failures end the run without a retry, and an opened connection is disconnected
 * in every case.
 */
package com.ixmelor.metrics;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class NMInitializationStatsTask implements Runnable {
	private static final String TAG = NMInitializationStatsTask.class
			.getSimpleName();

	public long porTime;
	public long tTime;

	private NetworkMonitor stats;
	private String clientKey;
	private String appVersion;
	private boolean passthru;
	public long cpTime;

	public NMInitializationStatsTask(final String clientKey,
			final String appVersion, final NetworkMonitor networkStats) {

		this.clientKey = clientKey;
		this.appVersion = appVersion;
		stats = networkStats;
	}

	@Override
	public void run() {
		// Check if values have been set
		if (cpTime <= 0 || porTime <= 0 || tTime <= 0) {
			return;
		}
		final NetworkType netType = stats.networkType;
		final String netSubType = stats.networkSubtype.label;
		// Unboxed for is_fast below, so the monitor's connected value must be non-null.
		final Boolean netConnected = stats.connected;

		JSONObject json = new JSONObject();
		try {
			json.put("timestamp", Clock.timestamp());
			json.put("por_time", porTime);
			json.put("cp_time", cpTime);
			json.put("t_time", tTime);
			json.put("net_type", netType.label);
			json.put("net_sub_type",
					netType == NetworkType.WIFI ? "WIFI" : netSubType);
			// The operator name and model are URL-encoded inside the JSON, so a space becomes '+'.
			json.put("net_op",
					URLEncoder.encode(stats.networkOperator, "UTF-8"));
			json.put("is_fast", netConnected.booleanValue() ? "1" : "0");
			json.put("clientkey", clientKey);
			json.put("os", ConfigStore.getInstance().getOsName());
			json.put("os_ver", Integer.toString(DeviceInfo.getOsVersion()));
			json.put("app_ver", appVersion);
			json.put("sdk_ver", "3.2.0");
			json.put("model", URLEncoder.encode(DeviceInfo.getModel(), "UTF-8"));
			json.put("device_id", DeviceInfo.getDeviceId());
			json.put("passthru", passthru);

		} catch (JSONException e) {
			return;
		} catch (UnsupportedEncodingException e) {
			return;
		}
		HttpsURLConnection conn = null;

		try {
			URL url = new URL(ConfigStore.getInstance().getInitStatsUrl());
			String hdr = AuthHeader.getSecondaryAuthHeader();
			conn = (HttpsURLConnection) url.openConnection();

			conn.setUseCaches(false);

			conn.setRequestProperty("Authorization", hdr);

			conn.setRequestProperty("Content-Type", "application/json");

			conn.setRequestProperty("Content-Encoding", "gzip");

			conn.setRequestMethod("POST");

			conn.setDoOutput(true);

			OutputStream os = conn.getOutputStream();
			// The body is compressed to match the Content-Encoding header set above; closing the
			// gzip stream writes its trailer before the response is read.
			GZIPOutputStream compressOut = new GZIPOutputStream(os);
			// getBytes uses the platform's default charset.
			compressOut.write(json.toString().getBytes());
			compressOut.close();
			os.close();

			int responseCode = conn.getResponseCode();

			// Only 200 and 204 count as success; other codes end the run just as success does.
			if (responseCode == HttpsURLConnection.HTTP_OK
					|| responseCode == HttpsURLConnection.HTTP_NO_CONTENT) {
			} else {
				new StringBuilder("Unknown error. Response code: ")
						.append(responseCode).append(", msg: ")
						.append(conn.getResponseMessage());
			}

		} catch (final IOException e) {
			new StringBuilder("IOException (NMInitializationStatsTask): ")
					.append(e.getMessage());
		} finally {
			// Reached on success and on IOException alike, releasing the connection.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

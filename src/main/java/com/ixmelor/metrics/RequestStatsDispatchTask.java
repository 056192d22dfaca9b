/*
 * Uploads a batch of per-request records, with client, app and device details fixed at
 * construction, as one gzip-compressed JSON POST over HTTPS. run returns at once for a null or
 * empty batch. Otherwise it builds the body, sends it to ConfigStore's request-stats URL with the
 * secondary authorization header and reads the status. JSON and encoding failures end the run
 * before any connection is opened; I/O failures and other status codes end it without a retry.
 */
package com.ixmelor.metrics;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestStatsDispatchTask implements Runnable {
	private static final String TAG = RequestStatsDispatchTask.class.getSimpleName();

	private JSONArray requests;
	private String clientKey;
	private String appVersion;
	private String clientIp;
	private String deviceId;
	private String model;
	private int osVersion;
	private boolean passthru;
	
	public RequestStatsDispatchTask(final JSONArray requests,
			final String clientKey, final String appVersion, final String deviceId, final String model, final int osVersion, final String clientIp, final boolean passthru) {
		this.requests = requests;
		this.clientKey = clientKey;
		this.appVersion = appVersion;
		this.clientIp = clientIp;
		this.deviceId = deviceId;
		this.model = model;
		this.osVersion = osVersion;
		this.passthru = passthru;
	}

	@Override
	public void run() {
		if (requests == null || requests.length() == 0)
			return;
		new StringBuilder("Number of stats: ").append(requests.length());

		JSONObject json = new JSONObject();
		try {
			json.put("requests", requests);
			json.put("clientkey", clientKey);
			json.put("os", ConfigStore.getInstance().getOsName());
			json.put("os_ver", Integer.toString(osVersion));
			// The model is URL-encoded inside the JSON, so a space becomes '+'; the other strings
			// go in unchanged.
			json.put("model", URLEncoder.encode(model, "UTF-8"));
			json.put("app_ver", appVersion);
			json.put("sdk_ver", "3.2.0");
			json.put("device_id", deviceId);
			json.put("clientip", clientIp);
			// Sent as a JSON boolean, as the constructor's value.
			json.put("passthru", passthru);
		} catch (JSONException e) {
			return;
		} catch (UnsupportedEncodingException e) {
			return;
		}
		HttpsURLConnection conn = null;

		try {
			URL url = new URL(ConfigStore.getInstance().getRequestStatsUrl());
			String hdr = AuthHeader.getSecondaryAuthHeader();
			conn = (HttpsURLConnection) url.openConnection();

			conn.setUseCaches(false);

			conn.setRequestProperty("Authorization", hdr);

			conn.setRequestProperty("Content-Type", "application/json");

			conn.setRequestProperty("Content-Encoding", "gzip");

			conn.setRequestMethod("POST");

			conn.setDoOutput(true);

			OutputStream os = conn.getOutputStream();
			// Compressed to match the Content-Encoding header; closing the gzip stream writes its
			// trailer before the status is read, and getBytes uses the platform's default charset.
			GZIPOutputStream compressOut = new GZIPOutputStream(os);
			compressOut.write(json.toString().getBytes());
			compressOut.close();
			os.close();

			int responseCode = conn.getResponseCode();

			// Only 200 and 204 count as success; any other code is dropped without a retry.
			if (responseCode == HttpsURLConnection.HTTP_OK
					|| responseCode == HttpsURLConnection.HTTP_NO_CONTENT) {
			} else {
				new StringBuilder("Unknown error. Response code: ").append(responseCode).append(", msg: ").append(conn.getResponseMessage());
			}

		} catch (final IOException e) {
			new StringBuilder("IOException (NMRequestStatsDispatchTask): ").append(e.getMessage());
		} finally {
			// Runs after success and after IOException alike, releasing the connection.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

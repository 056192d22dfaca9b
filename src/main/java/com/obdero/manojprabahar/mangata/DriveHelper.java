package com.obdero.manojprabahar.mangata;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The app's client of Google Drive's REST interface (v3): finds files by parent folder and name,
 * reads a file's name, downloads a file's content and uploads new files. Requests are blocking, so
 * they must run off the main thread. Each one carries an access token for the account given to
 * init; nothing is sent until connect(true).
 */
public class DriveHelper {
    /**
     * Address of the Drive service. Tests point it at a local server.
     */
    public static String baseUrl = "https://www.googleapis.com";

    private static final String TAG = "DriveHelper";
    private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/drive";

    private static volatile Context context;
    private static volatile String accountName;
    private static volatile boolean connected;

    public static class DriveFile {
        public final String id;

        DriveFile(String id) {
            this.id = id;
        }
    }

    /**
     * Sets the account whose Drive is used. The application context is kept.
     */
    public static void init(Context ctx, String account) {
        context = ctx.getApplicationContext();
        accountName = account;
    }

    /**
     * Turns requests on (true) or off (false). While off, findFiles returns an empty list and the
     * other calls return null.
     */
    public static void connect(boolean on) {
        connected = on;
    }

    /**
     * Files, not trashed, in the folder parentId (any folder when empty) with the given name and
     * MIME type.
     */
    public static ArrayList<DriveFile> findFiles(String parentId, String name, String mime) {
        ArrayList<DriveFile> files = new ArrayList<DriveFile>();
        String token = getToken(context);
        if (token == null) {
            return files;
        }
        String q = "trashed = false and name = '" + escape(name) + "' and mimeType = '" + escape(mime) + "'";
        if (parentId != null && parentId.length() > 0) {
            q += " and '" + escape(parentId) + "' in parents";
        }
        try {
            String pageToken = null;
            do {
                String url = baseUrl + "/drive/v3/files?q=" + encode(q) + "&fields=" + encode("nextPageToken,files(id)");
                if (pageToken != null) {
                    url += "&pageToken=" + encode(pageToken);
                }
                JSONObject page = new JSONObject(new String(send("GET", url, token, null, null, 0), "UTF-8"));
                JSONArray list = page.optJSONArray("files");
                for (int i = 0; list != null && i < list.length(); i++) {
                    files.add(new DriveFile(list.getJSONObject(i).getString("id")));
                }
                pageToken = page.has("nextPageToken") ? page.getString("nextPageToken") : null;
            } while (pageToken != null);
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Cannot list files named " + name, e);
        }
        return files;
    }

    /**
     * The name of the file or folder with this id, or null when it cannot be read.
     */
    public static String getFileName(String id) {
        String token = getToken(context);
        if (token == null) {
            return null;
        }
        try {
            String url = baseUrl + "/drive/v3/files/" + encode(id) + "?fields=name";
            return new JSONObject(new String(send("GET", url, token, null, null, 0), "UTF-8")).getString("name");
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Cannot read the name of " + id, e);
            return null;
        }
    }

    /**
     * The file's content from byte offset on (0 for all of it), or null when it cannot be read.
     */
    public static byte[] downloadFile(String id, int offset) {
        String token = getToken(context);
        if (token == null) {
            return null;
        }
        try {
            return send("GET", baseUrl + "/drive/v3/files/" + encode(id) + "?alt=media", token, null, null, offset);
        } catch (IOException e) {
            Log.e(TAG, "Cannot download " + id, e);
            return null;
        }
    }

    /**
     * Creates a file with this name, MIME type and content in the folder folderId (the Drive root
     * when empty), using ctx for the token. Returns the new file, or null when there is no content
     * or the upload failed.
     */
    public static DriveFile uploadFile(String folderId, String name, String mime, byte[] bytes, Context ctx) {
        String token = getToken(ctx);
        if (token == null || bytes == null) {
            return null;
        }
        try {
            JSONObject metadata = new JSONObject();
            metadata.put("name", name);
            metadata.put("mimeType", mime);
            if (folderId != null && folderId.length() > 0) {
                metadata.put("parents", new JSONArray().put(folderId));
            }
            String boundary = "mangata" + System.currentTimeMillis();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.write(("--" + boundary + "\r\nContent-Type: application/json; charset=UTF-8\r\n\r\n"
                    + metadata + "\r\n--" + boundary + "\r\nContent-Type: " + mime + "\r\n\r\n").getBytes("UTF-8"));
            body.write(bytes);
            body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            byte[] answer = send("POST", baseUrl + "/upload/drive/v3/files?uploadType=multipart&fields=id", token,
                    "multipart/related; boundary=" + boundary, body.toByteArray(), 0);
            return new DriveFile(new JSONObject(new String(answer, "UTF-8")).getString("id"));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Cannot upload " + name, e);
            return null;
        }
    }

    /**
     * An access token for the account, or null when not connected or none can be had.
     */
    private static String getToken(Context ctx) {
        if (!connected || ctx == null || accountName == null) {
            return null;
        }
        try {
            return GoogleAuthUtil.getToken(ctx, accountName, SCOPE);
        } catch (Exception e) {
            Log.e(TAG, "No access token for " + accountName, e);
            return null;
        }
    }

    /**
     * Sends one request and returns the answer's body; any status other than 2xx is an
     * IOException.
     */
    private static byte[] send(String method, String url, String token, String contentType, byte[] body, int offset) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setRequestProperty("Authorization", "Bearer " + token);
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("Drive answered " + code + " to " + method + " " + url);
            }
            return UserSession.readAll(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Quotes a value for a Drive search query.
     */
    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * URL-encodes a value, with spaces as %20.
     */
    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
    }
}

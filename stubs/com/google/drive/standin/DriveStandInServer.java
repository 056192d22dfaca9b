// Stand-in for Google's Drive service (the REST interface v3 at www.googleapis.com), which can't be
// had here. A small HTTP server on 127.0.0.1 answering the calls the app's DriveHelper makes: a
// file's metadata by id, files listed by parent folder, name and MIME type, a file's content
// (alt=media, with a "bytes=N-" Range), and the multipart upload. Folders and files are kept in a
// directory: for each id a metadata file <id>.json (name, mimeType, parents) and, for files, the
// content in <id>. Every request needs a Bearer token, as Drive's does; any token is taken.
package com.google.drive.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DriveStandInServer {

    private static final String FOLDER_MIME = "application/vnd.google-apps.folder";
    /** One clause of a search query: key = 'value', key = true|false, or 'value' in parents. */
    private static final Pattern CLAUSE = Pattern.compile(
            "\\s*(?:(\\w+)\\s*=\\s*(?:'((?:[^'\\\\]|\\\\.)*)'|(true|false))|'((?:[^'\\\\]|\\\\.)*)'\\s+in\\s+parents)\\s*(and\\b|$)");

    private final File dir;
    private HttpServer server;

    /** Keeps folders and files in dir, which is made when missing. */
    public DriveStandInServer(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    /** Starts listening on 127.0.0.1 at a free port; returns the base address for DriveHelper.baseUrl. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Makes a folder in the root and returns its id. */
    public synchronized String createFolder(String name) throws IOException {
        return store(name, FOLDER_MIME, null, null);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ") || auth.length() == 7) {
                answer(exchange, 401, error("Login Required"));
                return;
            }
            URI uri = exchange.getRequestURI();
            String path = uri.getRawPath();
            Map<String, String> query = parseQuery(uri.getRawQuery());
            String method = exchange.getRequestMethod();
            if (method.equals("GET") && path.equals("/drive/v3/files")) {
                list(exchange, query.get("q"));
            } else if (method.equals("GET") && path.startsWith("/drive/v3/files/")) {
                String id = URLDecoder.decode(path.substring("/drive/v3/files/".length()), "UTF-8");
                JSONObject meta = readMeta(id);
                if (meta == null) {
                    answer(exchange, 404, error("File not found: " + id));
                } else if ("media".equals(query.get("alt"))) {
                    download(exchange, id, meta);
                } else {
                    // The whole stored record, parents included, is sent whatever fields asks for;
                    // Drive by default sends only kind, id, name and mimeType.
                    answer(exchange, 200, meta.toString().getBytes(StandardCharsets.UTF_8));
                }
            } else if (method.equals("POST") && path.equals("/upload/drive/v3/files")
                    && "multipart".equals(query.get("uploadType"))) {
                upload(exchange);
            } else {
                answer(exchange, 404, error("No such call: " + method + " " + path));
            }
        } catch (JSONException | IllegalArgumentException e) {
            answer(exchange, 400, error(String.valueOf(e.getMessage())));
        }
    }

    private void list(HttpExchange exchange, String q) throws IOException, JSONException {
        if (q == null) {
            throw new IllegalArgumentException("Missing q");
        }
        Map<String, String> wanted = new HashMap<String, String>();
        Matcher m = CLAUSE.matcher(q);
        int at = 0;
        do {
            if (!m.find(at) || m.start() != at) {
                throw new IllegalArgumentException("Invalid query: " + q);
            }
            if (m.group(4) != null) {
                wanted.put("parent", unescape(m.group(4)));
            } else {
                // A key given twice keeps only its last value, so two parent clauses match the
                // second alone, where Drive needs both. or, not, contains and other fields are not
                // understood here, though Drive takes them.
                wanted.put(m.group(1), m.group(2) != null ? unescape(m.group(2)) : m.group(3));
            }
            at = m.end();
        } while (!m.group(5).isEmpty());
        JSONArray files = new JSONArray();
        File[] metas = dir.listFiles((d, n) -> n.endsWith(".json"));
        Arrays.sort(metas);
        for (File f : metas) {
            JSONObject meta = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            if (matches(meta, wanted)) {
                // Each listed file carries only its id, whatever fields asks for; Drive by default
                // also gives kind, name and mimeType. Drive also pages its results, while every
                // match comes back here in one answer.
                files.put(new JSONObject().put("id", meta.getString("id")));
            }
        }
        answer(exchange, 200, new JSONObject().put("files", files).toString().getBytes(StandardCharsets.UTF_8));
    }

    private static boolean matches(JSONObject meta, Map<String, String> wanted) throws JSONException {
        for (Map.Entry<String, String> clause : wanted.entrySet()) {
            String key = clause.getKey();
            if (key.equals("trashed")) {
                if (!clause.getValue().equals("false")) {
                    return false; // nothing here is ever trashed
                }
            } else if (key.equals("parent")) {
                JSONArray parents = meta.optJSONArray("parents");
                boolean found = false;
                for (int i = 0; parents != null && i < parents.length(); i++) {
                    found |= parents.getString(i).equals(clause.getValue());
                }
                if (!found) {
                    return false;
                }
            } else if (key.equals("name") || key.equals("mimeType")) {
                if (!clause.getValue().equals(meta.optString(key))) {
                    return false;
                }
            } else {
                throw new IllegalArgumentException("Unknown query term: " + key);
            }
        }
        return true;
    }

    private void download(HttpExchange exchange, String id, JSONObject meta) throws IOException {
        File content = new File(dir, id);
        if (FOLDER_MIME.equals(meta.optString("mimeType")) || !content.isFile()) {
            answer(exchange, 403, error("Only files with binary content can be downloaded"));
            return;
        }
        byte[] bytes = Files.readAllBytes(content.toPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null) {
            answer(exchange, 200, bytes, meta.optString("mimeType"));
            return;
        }
        // Only an open-ended range is taken; a closed one such as bytes=0-99 gets 416 here, while
        // Drive answers it with 206.
        Matcher m = Pattern.compile("bytes=(\\d+)-").matcher(range);
        if (!m.matches() || Long.parseLong(m.group(1)) >= bytes.length) {
            answer(exchange, 416, error("Range not satisfiable: " + range));
            return;
        }
        int from = Integer.parseInt(m.group(1));
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        answer(exchange, 206, Arrays.copyOfRange(bytes, from, bytes.length), meta.optString("mimeType"));
    }

    private void upload(HttpExchange exchange) throws IOException, JSONException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher m = type == null ? null : Pattern.compile("multipart/related;\\s*boundary=\"?([^\";]+)\"?").matcher(type);
        if (m == null || !m.find()) {
            throw new IllegalArgumentException("Expected multipart/related, got " + type);
        }
        byte[] body = readAll(exchange.getRequestBody());
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.UTF_8);
        // Parts: [0] metadata (JSON), [1] content, each after its headers and a blank line.
        byte[][] parts = new byte[2][];
        int at = indexOf(body, delimiter, 0);
        for (int i = 0; i < 2; i++) {
            if (at < 0) {
                throw new IllegalArgumentException("Multipart body has fewer than two parts");
            }
            int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), at) + 4;
            int next = indexOf(body, ("\r\n--" + m.group(1)).getBytes(StandardCharsets.UTF_8), start);
            if (start < 4 || next < 0) {
                throw new IllegalArgumentException("Malformed multipart body");
            }
            parts[i] = Arrays.copyOfRange(body, start, next);
            at = next + 2;
        }
        JSONObject meta = new JSONObject(new String(parts[0], StandardCharsets.UTF_8));
        JSONArray parents = meta.optJSONArray("parents");
        String parent = parents == null ? null : parents.getString(0);
        if (parent != null && !parent.equals("root") && readMeta(parent) == null) {
            answer(exchange, 404, error("File not found: " + parent));
            return;
        }
        // Metadata with no name gets 400 here, where Drive names the file Untitled. The content
        // part's own Content-Type is ignored, though Drive uses it when the metadata gives no
        // type.
        String id = store(meta.getString("name"), meta.optString("mimeType", "application/octet-stream"), parent, parts[1]);
        // Only the new id is answered; Drive also sends kind, name and mimeType.
        answer(exchange, 200, new JSONObject().put("id", id).toString().getBytes(StandardCharsets.UTF_8));
    }

    private String store(String name, String mime, String parentId, byte[] content) throws IOException {
        String id = UUID.randomUUID().toString().replace("-", "");
        try {
            JSONObject meta = new JSONObject().put("id", id).put("name", name).put("mimeType", mime)
                    .put("parents", new JSONArray().put(parentId == null ? "root" : parentId));
            if (content != null) {
                Files.write(new File(dir, id).toPath(), content);
            }
            Files.write(new File(dir, id + ".json").toPath(), meta.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return id;
    }

    private JSONObject readMeta(String id) throws IOException, JSONException {
        if (!id.matches("[A-Za-z0-9_-]+")) {
            return null;
        }
        File f = new File(dir, id + ".json");
        return f.isFile() ? new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)) : null;
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static String unescape(String value) {
        return value.replaceAll("\\\\(.)", "$1");
    }

    private static byte[] error(String message) {
        return ("{\"error\":{\"message\":" + JSONObject.quote(message) + "}}").getBytes(StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int code, byte[] body) throws IOException {
        answer(exchange, code, body, "application/json; charset=UTF-8");
    }

    private static void answer(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

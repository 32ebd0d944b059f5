/*
 * Stand-in for the update server (https://updates.example/get_upd/ in UpdateManager) and for the
 * hosts the update package and promoted apps are downloaded from, run on this machine with
 * com.sun.net.httpserver. The update check answers from the version the request gives: when a
 * published version is newer than its ver_code, code 0 with the version, its package URL on this
 * server and the package's MD5; otherwise code 1. Files given to it are served under /files/,
 * with Range requests (206, or 416 past the end). Each request's path and query are recorded.
 * Point the app at it with the system property "ixvotec.update.url" (getCheckUrl()).
 */
package com.ixvotec.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class UpdateServer {
    public static final String URL_PROPERTY = "ixvotec.update.url";
    public static final String CHECK_PATH = "/get_upd/";
    public static final String FILES_PATH = "/files/";
    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private volatile int newVerCode = -1;
    private volatile String newVerName;
    private volatile boolean forceUpdate;
    private volatile String apkMd5;

    public UpdateServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(CHECK_PATH, this::handleCheck);
        server.createContext(FILES_PATH, this::handleFile);
    }

    public String start() {
        server.start();
        return getBaseUrl();
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String getCheckUrl() {
        return getBaseUrl() + CHECK_PATH;
    }

    /** Serves bytes at getFileUrl(name). */
    public void putFile(String name, byte[] data) {
        files.put(name, data);
    }

    public String getFileUrl(String name) {
        return getBaseUrl() + FILES_PATH + name;
    }

    /** Publishes a version; its package is served as "update_<verCode>.apk". */
    public void publish(int verCode, String verName, byte[] apk, boolean force) {
        putFile("update_" + verCode + ".apk", apk);
        apkMd5 = md5(apk);
        newVerName = verName;
        forceUpdate = force;
        newVerCode = verCode;
    }

    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    private synchronized void record(HttpExchange ex) {
        requests.add(ex.getRequestURI().toString());
    }

    private void handleCheck(HttpExchange ex) throws IOException {
        record(ex);
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        int clientVer;
        try {
            clientVer = Integer.parseInt(query.get("ver_code"));
        } catch (Exception e) {
            send(ex, 400, "missing ver_code".getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        JSONObject json = new JSONObject();
        try {
            if (newVerCode > clientVer) {
                json.put("code", 0);
                json.put("apk_url", getFileUrl("update_" + newVerCode + ".apk"));
                json.put("apk_md5", apkMd5);
                json.put("max_prompt_count", 3);
                json.put("new_ver_code", newVerCode);
                json.put("new_ver_name", newVerName);
                json.put("force_update", forceUpdate);
                json.put("notify_user", true);
                json.put("info", new JSONObject().put("title", "Version " + newVerName)
                        .put("update_des", "Update from " + clientVer + " to " + newVerCode));
                json.put("notify_info", new JSONObject().put("notify_title", "Version " + newVerName)
                        .put("notify_icon", "").put("notify_des", "Tap to install"));
            } else {
                json.put("code", 1);
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        send(ex, 200, json.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private void handleFile(HttpExchange ex) throws IOException {
        record(ex);
        byte[] data = files.get(ex.getRequestURI().getPath().substring(FILES_PATH.length()));
        if (data == null) {
            send(ex, 404, new byte[0], "text/plain");
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            int start = Integer.parseInt(range.substring(6, range.indexOf('-')));
            if (start >= data.length) {
                send(ex, 416, new byte[0], "text/plain");
                return;
            }
            byte[] part = new byte[data.length - start];
            System.arraycopy(data, start, part, 0, part.length);
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (data.length - 1) + "/" + data.length);
            send(ex, 206, part, "application/octet-stream");
            return;
        }
        send(ex, 200, data, "application/octet-stream");
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (rawQuery == null) return map;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

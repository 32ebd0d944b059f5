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

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class UpdateServer extends StubHttpServer {
    public static final String URL_PROPERTY = "ixvotec.update.url";
    public static final String CHECK_PATH = "/get_upd/";
    public static final String FILES_PATH = "/files/";
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private volatile int newVerCode = -1;
    private volatile String newVerName;
    private volatile boolean forceUpdate;
    private volatile String apkMd5;

    public UpdateServer() throws IOException {
        super();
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

    @Override
    protected Response answer(Request request) {
        if (request.path.startsWith(CHECK_PATH)) {
            return answerCheck(request);
        }
        return request.path.startsWith(FILES_PATH) ? answerFile(request) : Response.status(404);
    }

    private Response answerCheck(Request request) {
        int clientVer;
        try {
            clientVer = Integer.parseInt(request.params().get("ver_code"));
        } catch (Exception e) {
            return new Response(400, "text/plain", "missing ver_code".getBytes(StandardCharsets.UTF_8));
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
            return Response.status(500);
        }
        return new Response(200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Response answerFile(Request request) {
        byte[] data = files.get(request.path.substring(FILES_PATH.length()));
        if (data == null) {
            return Response.status(404);
        }
        String range = request.headers.getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            int start = Integer.parseInt(range.substring(6, range.indexOf('-')));
            if (start >= data.length) {
                return Response.status(416);
            }
            byte[] part = new byte[data.length - start];
            System.arraycopy(data, start, part, 0, part.length);
            return new Response(206, "application/octet-stream", part)
                    .header("Content-Range", "bytes " + start + "-" + (data.length - 1) + "/" + data.length);
        }
        return new Response(200, "application/octet-stream", data);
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

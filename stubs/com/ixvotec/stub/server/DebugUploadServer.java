/*
 * Stand-in for the debug-info upload server (the fixed address in CrashReporter.uploadDebugZip),
 * run on this machine with com.sun.net.httpserver. It keeps each zip POSTed to /api/crash/upload
 * under the name given in its "f" query and answers 200; while refusing it answers 503 and keeps
 * nothing. Point the app at it with the system property "ixvotec.debug.upload.url"
 * (getUploadUrlPrefix()).
 */
package com.ixvotec.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class DebugUploadServer {
    public static final String URL_PROPERTY = "ixvotec.debug.upload.url";
    public static final String UPLOAD_PATH = "/api/crash/upload";
    private final HttpServer server;
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private volatile boolean refusing;

    public DebugUploadServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(UPLOAD_PATH, this::handleUpload);
    }

    public String start() {
        server.start();
        return getUploadUrlPrefix();
    }

    public void stop() {
        server.stop(0);
    }

    /** The URL the file name is appended to, as in the code's "...upload?f=". */
    public String getUploadUrlPrefix() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + UPLOAD_PATH + "?f=";
    }

    public void setRefusing(boolean refusing) {
        this.refusing = refusing;
    }

    /** The uploads kept so far, by file name. */
    public synchronized Map<String, byte[]> getUploads() {
        return new LinkedHashMap<>(uploads);
    }

    private void handleUpload(HttpExchange ex) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        int status;
        if (!"POST".equals(ex.getRequestMethod())) {
            status = 405;
        } else if (refusing) {
            status = 503;
        } else {
            String name = UpdateServer.parseQuery(ex.getRequestURI().getRawQuery()).get("f");
            synchronized (this) {
                uploads.put(name == null ? "" : name, body);
            }
            status = 200;
        }
        byte[] reply = (status == 200 ? "ok" : "refused").getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }
}

/*
 * Stand-in for the debug-info upload server (the fixed address in CrashReporter.uploadDebugZip),
 * run on this machine with com.sun.net.httpserver. It keeps each zip POSTed to /api/crash/upload
 * under the name given in its "f" query and answers 200; while refusing it answers 503 and keeps
 * nothing. Point the app at it with the system property "ixvotec.debug.upload.url"
 * (the URL start() returns).
 */
package com.ixvotec.stub.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class DebugUploadServer extends StubHttpServer {
    public static final String URL_PROPERTY = "ixvotec.debug.upload.url";
    public static final String UPLOAD_PATH = "/api/crash/upload";
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private volatile boolean refusing;

    public DebugUploadServer() throws IOException {
        super();
    }

    /** Returns the URL the file name is appended to, as in the code's "...upload?f=". */
    @Override
    public String start() {
        super.start();
        return getBaseUrl() + UPLOAD_PATH + "?f=";
    }

    public void setRefusing(boolean refusing) {
        this.refusing = refusing;
    }

    /** The uploads kept so far, by file name. */
    public synchronized Map<String, byte[]> getUploads() {
        return new LinkedHashMap<>(uploads);
    }

    @Override
    protected Response answer(Request request) {
        if (!request.path.startsWith(UPLOAD_PATH)) {
            return Response.status(404);
        }
        int status;
        if (!"POST".equals(request.method)) {
            status = 405;
        } else if (refusing) {
            status = 503;
        } else {
            String name = request.params().get("f");
            uploads.put(name == null ? "" : name, request.body);
            status = 200;
        }
        return new Response(status, null, (status == 200 ? "ok" : "refused").getBytes(StandardCharsets.UTF_8));
    }
}

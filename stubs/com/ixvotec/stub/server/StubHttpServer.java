/*
 * Base of the server stand-ins (ShareServer, CdKeyServer, WechatApiServer, CloudConfigServer,
 * UpdateServer, DebugUploadServer): a com.sun.net.httpserver server on 127.0.0.1 that records each request (method, path with query,
 * body) and lets the subclass answer it.
 */
package com.ixvotec.stub.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class StubHttpServer {
    /** One request as it arrived. */
    public static class Request {
        public final String method;
        public final String path;
        public final String rawQuery;
        public final byte[] body;
        public final Headers headers;

        Request(String method, String path, String rawQuery, byte[] body, Headers headers) {
            this.method = method;
            this.path = path;
            this.rawQuery = rawQuery;
            this.body = body;
            this.headers = headers;
        }

        /** The decoded query parameters. */
        public Map<String, String> params() {
            Map<String, String> params = new HashMap<>();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int i = pair.indexOf('=');
                    String key = i < 0 ? pair : pair.substring(0, i);
                    String value = i < 0 ? "" : pair.substring(i + 1);
                    params.put(key, URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
            return params;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** An answer: HTTP status, content type, bytes and any further headers. */
    protected static class Response {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        static Response status(int status) {
            return new Response(status, null, new byte[0]);
        }

        Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private final HttpServer server;
    private final List<Request> requests = new ArrayList<>();

    protected StubHttpServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts serving and returns the base URL, e.g. http://127.0.0.1:PORT. */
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

    public synchronized List<Request> getRequests() {
        return new ArrayList<>(requests);
    }

    protected abstract Response answer(Request request);

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            body = out.toByteArray();
        }
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(), body, exchange.getRequestHeaders());
        Response response;
        synchronized (this) {
            requests.add(request);
            response = answer(request);
        }
        if (response.contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
        }
        for (Map.Entry<String, String> header : response.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
        exchange.close();
    }
}

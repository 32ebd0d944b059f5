/*
 * Stand-in for the cloud-config host (the address in InternalPush.CLOUD_HOST_URL), run on this
 * machine with com.sun.net.httpserver. It answers the config path with the config JSON it was
 * given ({"version":..,"configs":[{"func_type":..,"section":..,"data":..}]}) and any other path
 * with a file it was given (icons, videos that the config names). Each request's path and query
 * are recorded. Point the app at it with the system property "ixvotec.cloud.host" (see
 * InternalPush.CLOUD_HOST_URL), e.g. http://127.0.0.1:PORT/config.
 */
package com.ixvotec.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CloudConfigServer {
    public static final String HOST_PROPERTY = "ixvotec.cloud.host";
    public static final String CONFIG_PATH = "/config";
    private final HttpServer server;
    private volatile String configJson = "{\"version\":\"0\",\"configs\":[]}";
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<String> requests = new ArrayList<>();

    public CloudConfigServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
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

    /** The config URL, e.g. for System.setProperty(HOST_PROPERTY, ...). */
    public String getConfigUrl() {
        return getBaseUrl() + CONFIG_PATH;
    }

    public void setConfig(String json) {
        configJson = json;
    }

    /** Serves bytes at a path such as "/img/banner.png"; returns the full URL. */
    public String putFile(String path, byte[] content) {
        files.put(path, content);
        return getBaseUrl() + path;
    }

    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        synchronized (this) {
            requests.add(uri.getRawQuery() == null ? uri.getPath() : uri.getPath() + "?" + uri.getRawQuery());
        }
        byte[] body;
        if (CONFIG_PATH.equals(uri.getPath())) {
            body = configJson.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            body = files.get(uri.getPath());
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

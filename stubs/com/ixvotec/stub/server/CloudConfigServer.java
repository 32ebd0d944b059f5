/*
 * Stand-in for the cloud-config host (the address in InternalPush.CLOUD_HOST_URL), run on this
 * machine with com.sun.net.httpserver. It answers the config path with the config JSON it was
 * given ({"version":..,"configs":[{"func_type":..,"section":..,"data":..}]}) and any other path
 * with a file it was given (icons, videos that the config names). Each request's path and query
 * are recorded. Point the app at it with the system property "ixvotec.cloud.host" (see
 * InternalPush.CLOUD_HOST_URL), e.g. http://127.0.0.1:PORT/config.
 */
package com.ixvotec.stub.server;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CloudConfigServer extends StubHttpServer {
    public static final String HOST_PROPERTY = "ixvotec.cloud.host";
    public static final String CONFIG_PATH = "/config";
    private volatile String configJson = "{\"version\":\"0\",\"configs\":[]}";
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public CloudConfigServer() throws IOException {
        super();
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

    @Override
    protected Response answer(Request request) {
        if (CONFIG_PATH.equals(request.path)) {
            return Response.json(configJson);
        }
        byte[] body = files.get(request.path);
        return body == null ? Response.status(404) : new Response(200, null, body);
    }
}

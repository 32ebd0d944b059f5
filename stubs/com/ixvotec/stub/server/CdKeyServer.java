/*
 * Stand-in for the cd-key (gift code) server that ExchangeCodeDialog asks
 * (https://api.example/api/cdkeys), run on this machine. Point the app at it with the system
 * property "ixvotec.cdkey.host" (the base URL returned by start()). GET /api/cdkeys?cdkey=..&sig=..
 * needs a valid sig (util.SignUtil), else 403. It answers from the codes it was given: unknown
 * codes {"exists":0}; known codes their state and rewards (TL energy, JB gold, ZS diamonds, FHX,
 * IPMusic, QGG, ComMusic). A code that is exchanged is used from then on.
 */
package com.ixvotec.stub.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CdKeyServer extends StubHttpServer {
    public static final String HOST_PROPERTY = "ixvotec.cdkey.host";

    private final Map<String, JSONObject> codes = new ConcurrentHashMap<>();

    public CdKeyServer() throws IOException {
        super();
    }

    /**
     * Adds a code with its rewards, e.g. {"ZS":10,"JB":100}; expired codes and codes whose
     * campaign has not started are refused.
     */
    public void addCode(String code, JSONObject rewards, boolean expired, boolean started) throws JSONException {
        JSONObject entry = new JSONObject(rewards.toString());
        entry.put("exists", 1);
        entry.put("used", 0);
        entry.put("expired", expired ? 1 : 0);
        entry.put("started", started ? 1 : 0);
        codes.put(code, entry);
    }

    @Override
    protected Response answer(Request request) {
        if (!"/api/cdkeys".equals(request.path) || !"GET".equals(request.method)) {
            return Response.status(404);
        }
        if (!ShareServer.isSigned(getBaseUrl(), request)) {
            return Response.status(403);
        }
        JSONObject entry = codes.get(request.params().get("cdkey"));
        if (entry == null) {
            return Response.json("{\"exists\":0}");
        }
        String answer = entry.toString();
        try {
            if (entry.getInt("used") == 0 && entry.getInt("expired") == 0 && entry.getInt("started") == 1) {
                entry.put("used", 1);
            }
        } catch (JSONException e) {
            return Response.status(500);
        }
        return Response.json(answer);
    }
}

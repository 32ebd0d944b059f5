/*
 * Stand-in for the share server (ShareConstants.SHARE_HOST_URL, reached by util.ShareNetwork),
 * run on this machine. Point the app at it with the system property "ixvotec.share.host" (the
 * base URL returned by start()), read on each request. Every request must carry a
 * valid sig (util.SignUtil over the URL, and for rank banners over the URL plus &__entity=<body>),
 * else it gets 403. Under /shares/<uuid> it answers:
 *   GET  url          -> the H5 share url and banner url of the share
 *   PUT  image|audio  -> stores the body, answers its image_url / audio_url
 *   PUT  banner|rank_banner -> stores the picture description, answers the picture's image_url
 *   PUT  (no suffix)  -> stores the share info
 * Stored bodies are served back under /files/<uuid>/<name>.
 */
package com.ixvotec.stub.server;

import com.ixvotec.util.SignUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShareServer extends StubHttpServer {
    public static final String HOST_PROPERTY = "ixvotec.share.host";

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public ShareServer() throws IOException {
        super();
    }

    /** What was stored under /files/<uuid>/<name> (image, audio, banner, rank_banner, info), or null. */
    public byte[] getStored(String uuid, String name) {
        return files.get("/files/" + uuid + "/" + name);
    }

    static boolean isSigned(String baseUrl, Request request) {
        String query = request.rawQuery;
        int at = query == null ? -1 : query.lastIndexOf("sig=");
        if (at < 0) {
            return false;
        }
        String sig = query.substring(at + 4);
        String unsigned = baseUrl + request.path + (at == 0 ? "" : "?" + query.substring(0, at - 1));
        SignUtil.EHttpMethod method = SignUtil.EHttpMethod.valueOf(request.method);
        return sig.equals(SignUtil.parseUrl(method, unsigned))
                || sig.equals(SignUtil.parseUrl(method, unsigned + "&__entity=" + request.bodyText()));
    }

    @Override
    protected Response answer(Request request) {
        if (request.path.startsWith("/files/")) {
            byte[] body = files.get(request.path);
            return body == null ? Response.status(404) : new Response(200, "application/octet-stream", body);
        }
        String[] parts = request.path.split("/");
        if (parts.length < 3 || !"shares".equals(parts[1])) {
            return Response.status(404);
        }
        if (!isSigned(getBaseUrl(), request)) {
            return Response.status(403);
        }
        String uuid = parts[2];
        String action = parts.length > 3 ? parts[3] : "info";
        String fileBase = getBaseUrl() + "/files/" + uuid + "/";
        if ("GET".equals(request.method) && "url".equals(action)) {
            return Response.json("{\"data\":{\"share_url\":\"" + getBaseUrl() + "/s/" + uuid
                    + "\",\"banner_url\":\"" + fileBase + "banner\"}}");
        }
        if (!"PUT".equals(request.method) || request.body.length == 0) {
            return Response.status(400);
        }
        files.put("/files/" + uuid + "/" + action, request.body);
        switch (action) {
            case "image":
            case "banner":
            case "rank_banner":
                return Response.json("{\"data\":{\"image_url\":\"" + fileBase + action + "\"}}");
            case "audio":
                return Response.json("{\"data\":{\"audio_url\":\"" + fileBase + action + "\"}}");
            case "info":
                return Response.json("{\"data\":{}}");
            default:
                return Response.status(404);
        }
    }
}

/*
 * Stand-in for the WeChat OAuth API (https://api.weixin.qq.com, used by WechatAuth), run on this
 * machine. Point the app at it with the system property "ixvotec.wechat.api" (the base URL
 * returned by start()), read on each request. It signs in one test account:
 *   /sns/oauth2/access_token  exchanges a login code (once) for an access token, refresh token,
 *                             openid and unionid
 *   /sns/oauth2/refresh_token gives a new access token for a refresh token it issued
 *   /sns/userinfo             answers the account's nickname, head picture and unionid for a
 *                             token it issued
 * Anything else answers an errcode, as the API does.
 */
package com.ixvotec.stub.server;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WechatApiServer extends StubHttpServer {
    public static final String HOST_PROPERTY = "ixvotec.wechat.api";
    public static final String NICKNAME = "WeChat Tester";
    public static final String UNION_ID = "union-test-account";

    private final Set<String> usedCodes = ConcurrentHashMap.newKeySet();
    private final Set<String> accessTokens = ConcurrentHashMap.newKeySet();
    private final Set<String> refreshTokens = ConcurrentHashMap.newKeySet();

    public WechatApiServer() throws IOException {
        super();
    }

    private static String error(int code, String message) {
        return "{\"errcode\":" + code + ",\"errmsg\":\"" + message + "\"}";
    }

    private static String openId(String appId) {
        return "openid-" + Integer.toHexString(appId.hashCode());
    }

    private String issueToken(String appId, String refreshToken) {
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        accessTokens.add(accessToken);
        refreshTokens.add(refreshToken);
        return "{\"access_token\":\"" + accessToken + "\",\"expires_in\":7200,\"refresh_token\":\"" + refreshToken
                + "\",\"openid\":\"" + openId(appId) + "\",\"scope\":\"snsapi_userinfo\",\"unionid\":\"" + UNION_ID + "\"}";
    }

    @Override
    protected Response answer(Request request) {
        Map<String, String> p = request.params();
        String appId = p.get("appid");
        switch (request.path) {
            case "/sns/oauth2/access_token":
                if (isEmpty(appId) || isEmpty(p.get("secret")) || isEmpty(p.get("code"))) {
                    return Response.json(error(41002, "appid, secret or code missing"));
                }
                if (!usedCodes.add(p.get("code"))) {
                    return Response.json(error(40163, "code been used"));
                }
                return Response.json(issueToken(appId, UUID.randomUUID().toString().replace("-", "")));
            case "/sns/oauth2/refresh_token":
                if (isEmpty(appId) || !refreshTokens.contains(p.get("refresh_token"))) {
                    return Response.json(error(40030, "invalid refresh_token"));
                }
                return Response.json(issueToken(appId, p.get("refresh_token")));
            case "/sns/userinfo":
                if (!accessTokens.contains(p.get("access_token"))) {
                    return Response.json(error(40001, "invalid access_token"));
                }
                return Response.json("{\"openid\":\"" + p.get("openid") + "\",\"nickname\":\"" + NICKNAME
                        + "\",\"headimgurl\":\"" + getBaseUrl() + "/head/" + UNION_ID + "/0\",\"unionid\":\"" + UNION_ID + "\"}");
            default:
                return Response.status(404);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

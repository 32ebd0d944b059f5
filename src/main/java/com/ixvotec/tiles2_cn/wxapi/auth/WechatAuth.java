/*
 * Runs the WeChat OAuth login for one app key. authLogin checks the stored token and then either
 * asks the WeChat app for an authorization code, refreshes an expired token, or reports success at
 * once. responseCode takes the SendAuth answer and exchanges the code for a token in requestToken.
 * requestToken, refreshToken and accessUserInfo each call the web API on a new thread through
 * httpGet, so their results reach callers on those worker threads. TokenStore keeps the token and
 * the cached user info between calls. Login outcomes go to the AuthCallback fetched from
 * ShareManager at the moment each result is ready.
 */
package com.ixvotec.tiles2_cn.wxapi.auth;

import android.content.Context;
import android.text.TextUtils;

import com.ixvotec.sharebase.ShareLog;
import com.ixvotec.sharebase.ShareManager;
import com.ixvotec.sharebase.TokenStore;
import com.ixvotec.sharebase.TokenStore.WeChatToken;
import com.ixvotec.sharebase.auth.AuthCallback;
import com.ixvotec.sharebase.auth.UserInfoCallback;
import com.ixvotec.util.IoUtils;
import com.ixvotec.wechat.R;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatAuth {

    private static final String TAG = "WechatAuth";

    /**
     * Created and registered with the app key in the constructor; requestCode sends the auth
     * request through it.
     */
    private IWXAPI mApi = null;

    private String mAppKey;

    /**
     * Sent only in the code-for-token exchange URL.
     */
    private String mAppSecret;

    private Context mContext;

    /**
     * Filled with the app key, the app secret and the code from responseCode, in that order.
     */
    private static final String URL_REQUEST_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s" +
        "&secret=%s&code=%s&grant_type=authorization_code";

    /**
     * Filled with the app key, then the stored refresh token.
     */
    private static final String URL_REFRESH_TOKEN = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s"
        + "&grant_type=refresh_token&refresh_token=%s";

    /**
     * Filled with the access token, then the open id.
     */
    private static final String URL_ACCESS_USER_INFO = "https://api.weixin.qq.com/sns/userinfo?access_token=%s" +
        "&openid=%s";

    /**
     * Registers the app key on the WeChat API object before any request is sent through it.
     */
    public WechatAuth(Context context, String appKey, String appSecret) {
        mContext = context;
        mApi = WXAPIFactory.createWXAPI(context, appKey, true);
        mApi.registerApp(appKey);
        mAppKey = appKey;
        mAppSecret = appSecret;
    }

    /**
     * get的http请求
     *
     * @param urlName 链接
     * @return 返回
     */
    public static String httpGet(String urlName) {
        // Stays empty unless the server answers 200 or 201 and the body is read without an
        // exception, so callers treat an empty result as a network failure.
        String result = "";
        HttpURLConnection httpUrlConn = null;
        BufferedReader reader = null;
        try {
            // The system property "ixvotec.wechat.api", read on each request, points the API host elsewhere.
            String host = System.getProperty("ixvotec.wechat.api", "https://api.weixin.qq.com");
            // Only the exact default host prefix is swapped, keeping path and query; with the
            // property unset the URL is used unchanged.
            URL url = new URL(urlName.replace("https://api.weixin.qq.com", host));
            httpUrlConn = (HttpURLConnection) url
                .openConnection();
            // 设置连接属性
            httpUrlConn.setDoOutput(false);
            httpUrlConn.setDoInput(true);
            httpUrlConn.setUseCaches(false);
            // Read timeout is 5 s and connect timeout 10 s; a timeout throws, lands in the catch,
            // and the method returns an empty string.
            httpUrlConn.setReadTimeout(5000);
            httpUrlConn.setConnectTimeout(10000);
            httpUrlConn.setRequestMethod("GET");
            // 开始连接
            httpUrlConn.connect();
            int respCode = httpUrlConn.getResponseCode();
            if (respCode == HttpURLConnection.HTTP_OK
                || respCode == HttpURLConnection.HTTP_CREATED) {
                StringBuffer sbResult = new StringBuffer();
                String lines;
                reader = new BufferedReader(
                    new InputStreamReader(
                        httpUrlConn.getInputStream(),
                        "UTF-8"), 2048);
                // Lines are appended without separators, so a multi-line body comes back as one
                // line.
                while ((lines = reader.readLine()) != null) {
                    sbResult.append(lines);
                }
                reader.close();
                // 断开连接，释放资源
                httpUrlConn.disconnect();
                result = sbResult.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, so the reader and connection are also closed when an exception
            // interrupts the read.
            IoUtils.close(reader);
            if (httpUrlConn != null) {
                httpUrlConn.disconnect();
            }
        }
        return result;
    }

    /**
     * Fetches nickname, union id and avatar on a new thread and stores them in TokenStore as
     * {"data":{"id","name","url"}} JSON. When resp is not null it gets (true, that JSON) or
     * (false, a localized error message).
     */
    public void accessUserInfo(final String accessToken, final String openId, final UserInfoCallback resp) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                TokenStore store = TokenStore.getInstance();
                long lastRequestUserInfoTime = store.getLastRequestUserInfoTime(mContext);
                long now = System.currentTimeMillis();
                String userInfoStr = store.getUserInfoJson(mContext);
                // A request is made when no JSON is cached or when the stored request time is
                // earlier than now; otherwise the thread ends without calling resp.
                if (TextUtils.isEmpty(userInfoStr) || now - lastRequestUserInfoTime > 0) {
                    String result = httpGet(String.format(URL_ACCESS_USER_INFO, accessToken, openId));
                    if (TextUtils.isEmpty(result)) {
                        if (resp != null) {
                            resp.onResp(false, mContext.getString(R.string.network_error));
                        }
                        return;
                    }
                    if (result.contains("errorcode")) {
                        if (resp != null) {
                            resp.onResp(false, mContext.getString(R.string.data_error));
                        }
                        return;
                    }
                    try {
                        JSONObject resultObject = new JSONObject(result);
                        String nickName = resultObject.optString("nickname", "");
                        // A reply without a nickname is reported as a data error, and nothing is
                        // stored.
                        if (TextUtils.isEmpty(nickName)) {
                            if (resp != null) {
                                resp.onResp(false, mContext.getString(R.string.data_error));
                            }
                            return;
                        }
                        String unionId = resultObject.optString("unionid", "");
                        String avatarUrl = resultObject.optString("headimgurl", "");

                        // replace the size suffix of an avatar url ending in "0" with "96"
                        int len = avatarUrl.length();
                        // For example, ".../abc/0" becomes ".../abc/96"; a URL not ending in 0,
                        // including an empty one, is kept as is.
                        if (avatarUrl.endsWith("0")) {
                            avatarUrl = avatarUrl.subSequence(0, len - 1) + "96";
                        }
                        JSONObject saveObject = new JSONObject();
                        JSONObject dataObject = new JSONObject();
                        dataObject.put("id", unionId);
                        dataObject.put("name", nickName);
                        dataObject.put("url", avatarUrl);
                        saveObject.put("data", dataObject);
                        userInfoStr = saveObject.toString();
                        // 存到本地
                        TokenStore.getInstance().setUserInfoJson(mContext, userInfoStr);
                        // 即时更新上次请求时间戳
                        TokenStore.getInstance().setLastRequestUserInfoTime(mContext, System.currentTimeMillis());

                        if (resp != null) {
                            resp.onResp(true, userInfoStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (resp != null) {
                            resp.onResp(false, mContext.getString(R.string.parse_json_error));
                        }
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Picks one of three paths from the stored token. With no token it sends the user to WeChat
     * for a code. With an endTime already past it starts a background refresh. Otherwise it
     * reports onLoginResult(0) at once on the calling thread.
     */
    public void authLogin() {
        TokenStore store = TokenStore.getInstance();
        WeChatToken wcToken = store.getTokenInfo(mContext, mAppKey);
        if (wcToken == null) {
            requestCode();
        } else {
            long now = System.currentTimeMillis();
            // token 已过期，尝试刷新
            if (wcToken.endTime < now) {
                refreshToken();
            } else {
                // 已经有授权过了
                AuthCallback callback = ShareManager.getInstance().getWechatAuthCallback();
                if (callback != null) {
                    callback.onLoginResult(0);
                }
            }
            ShareLog.d(TAG, "unionid=" + wcToken.unionid);
        }
    }

    /**
     * Refreshes with login callbacks enabled, as authLogin needs for an expired token.
     */
    public void refreshToken() {
        refreshToken(false);
    }

    /**
     * Exchanges the authorization code for a token on a new thread. An empty or errcode reply
     * reports onLoginResult(2). On success the stored token is cleared and replaced, the
     * refresh-token end time is saved, and onLoginResult(0) is reported.
     */
    public void requestToken(final String code) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String result = httpGet(String.format(URL_REQUEST_TOKEN, mAppKey, mAppSecret, code));
                if (TextUtils.isEmpty(result)) {
                    AuthCallback callback =
                            ShareManager.getInstance().getWechatAuthCallback();
                    if (callback != null) {
                        callback.onLoginResult(2);
                    }
                    return;
                }
                if (result.contains("errcode")) {
                    // 请求token失败，不需要重试
                    AuthCallback callback = ShareManager.getInstance()
                            .getWechatAuthCallback();
                    if (callback != null) {
                        callback.onLoginResult(2);
                    }
                    return;
                }

                TokenStore store = TokenStore.getInstance();
                //保存之前先清除数据
                store.clearToken(mContext, mAppKey);
                // 走到这里表示获取了token,刷新当前refreshtoken过期时间
                ShareLog.d(TAG, "token result received");
                // The raw response string is handed to the store, which returns the token whose
                // unionid is logged below.
                WeChatToken info = store.saveToken(mContext, mAppKey, result);
                store.saveRefreshTokenEndTime(mContext, mAppKey);
                AuthCallback callback = ShareManager.getInstance().getWechatAuthCallback();
                if (callback != null) {
                    callback.onLoginResult(0);
                    ShareLog.d(TAG, "unionid=" + info.unionid);
                }
            }
        };

        thread.start();
    }

    /**
     * Tells the callback that the WeChat app is about to be used, then asks it for a code with the
     * snsapi_userinfo scope; responseCode handles the SendAuth.Resp answer.
     */
    private void requestCode() {
        ShareLog.d("DL", " request code");
        AuthCallback callback = ShareManager.getInstance().getWechatAuthCallback();
        if (callback != null) {
            callback.callAppAuth();
        }

        SendAuth.Req reqCmd = new SendAuth.Req();
        reqCmd.scope = "snsapi_userinfo";
        reqCmd.state = "cmcm_piano_tiles2_for_gp";
        mApi.sendReq(reqCmd);
    }

    /**
     * Maps the WeChat result codes. ERR_OK goes on to requestToken, a user cancel reports 1 and a
     * denial reports 2.
     */
    public void responseCode(SendAuth.Resp resp) {
        AuthCallback callback = ShareManager.getInstance().getWechatAuthCallback();
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // 授权成功，走请求token的流程
                ShareLog.d(TAG,
                        String.format("response code result :code %s,country %s,lang %s, state %s,url %s,openId %s ",
                                resp.code, resp.country, resp.lang, resp.state, resp.url, resp.openId));
                requestToken(resp.code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 用户取消了授权
                if (callback != null) {
                    callback.onLoginResult(1);
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // 认证被否决
                if (callback != null) {
                    callback.onLoginResult(2);
                }
                break;
            // Any other error code reports nothing, so the callback gets no login result for it.
            default:
                break;
        }
    }

    /**
     * 刷新token
     *
     * @param justRefreshToken 如果只是刷新token，则不需要待任何回调
     */
    public void refreshToken(final boolean justRefreshToken) {
        // The thread ends silently when no token is stored. When justRefreshToken is false, an
        // empty reply reports 2, an errcode reply restarts authorization through requestCode, and
        // a JSON parse failure reports 2.
        Thread thread = new Thread() {
            @Override
            public void run() {
                TokenStore store = TokenStore.getInstance();
                // 先看能否获取refresh_token
                WeChatToken wcToken = store.getTokenInfo(mContext, mAppKey);
                if (wcToken == null) {
                    return;
                }
                String refreshToken = wcToken.refreshToken;
                String result = httpGet(String.format(URL_REFRESH_TOKEN, mAppKey, refreshToken));
                AuthCallback callback = ShareManager.getInstance().getWechatAuthCallback();
                if (TextUtils.isEmpty(result)) {
                    if (callback != null && !justRefreshToken) {
                        callback.onLoginResult(2);
                    }
                    return;
                }
                if (result.contains("errcode")) {
                    if (!justRefreshToken) {
                        requestCode();
                    }
                    return;
                }
                // 走到这里表示刷新了token
                try {
                    JSONObject resultObject = new JSONObject(result);
                    String accessToken = resultObject.optString("access_token", null);
                    String newRefToken = resultObject.optString("refresh_token", null);
                    String openId = resultObject.optString("openid", null);
                    int expireTime = resultObject.optInt("expires_in", 0);
                    wcToken.accessToken = accessToken;
                    wcToken.refreshToken = newRefToken;
                    wcToken.openId = openId;
                    // expires_in is in seconds, so 7200 puts endTime 7,200,000 ms after now. A
                    // missing field gives 0, and authLogin then treats the token as expired from
                    // the next millisecond on.
                    wcToken.endTime = System.currentTimeMillis() + expireTime * 1000;
                    wcToken.lastRequestTime = System.currentTimeMillis();
                    store.saveTokenInfo(mContext, mAppKey, wcToken);
                    if (callback != null && !justRefreshToken) {
                        callback.onLoginResult(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null && !justRefreshToken) {
                        callback.onLoginResult(2);
                    }
                }
            }
        };
        thread.start();
    }
}

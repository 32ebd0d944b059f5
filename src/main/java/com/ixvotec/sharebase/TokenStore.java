/*
 * Persists login data in SharedPreferences. WeChat tokens go in a file named wechat_token_ plus a
 * caller prefix, QQ user info in qq_info plus the prefix, and one shared user-info JSON with its
 * request time in a separate file. saveToken parses token JSON, stamps the request time and writes
 * the token through saveTokenInfo; getTokenInfo reads it back. The refresh-token end time sits in
 * the same token file but only saveRefreshTokenEndTime writes it: saveTokenInfo leaves it
 * untouched, and clearToken removes it with everything else. Every write uses commit, which writes
 * synchronously.
 */
package com.ixvotec.sharebase;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenStore {

    private static final String KEY_ACCESS_TOKEN = "key_access_token";
    private static final String KEY_REFRESH_TOKEN = "key_refresh_token";
    private static final String KEY_EXPIRES = "key_expires";
    private static final String KEY_REQUEST_ACCESS_TOKEN_TIME = "key_request_access_token_time";
    private static final String KEY_OPEN_ID = "key_open_id";
    private static final String KEY_UNION_ID = "key_union_id";
    private static final String KEY_REFRESH_TOKEN_ENDTIME = "key_refresh_token_endtime";

    /**
     * Inner, non-static class, so each instance needs an enclosing TokenStore; all time fields are
     * epoch milliseconds.
     */
    public class WeChatToken {
        public String accessToken;
        public String refreshToken;
        public long endTime;
        public long lastRequestTime;
        public String openId;
        public String unionid;
        public long refreshTokenEndTime;
    }

    public TokenStore() {
    }

    static final class TokenStoreHolder {
        static final TokenStore instance = new TokenStore();
    }

    public static TokenStore getInstance() {
        return TokenStoreHolder.instance;
    }


    /**
     * Turns expires_in seconds into an absolute endTime; with expires_in 7200, the token ends
     * 7,200,000 ms after parsing. Missing string keys become null, a missing expires_in gives an
     * endTime of now, and malformed JSON returns null. lastRequestTime and refreshTokenEndTime are
     * left at 0.
     */
    private WeChatToken parseToken(String rawString) {
        try {
            JSONObject o = new JSONObject(rawString);
            WeChatToken token = new WeChatToken();
            token.accessToken = o.optString("access_token", null);
            final int expires = o.optInt("expires_in", 0);
            token.endTime = System.currentTimeMillis() + expires * 1000;
            token.refreshToken = o.optString("refresh_token", null);
            token.openId = o.optString("openid", null);
            token.unionid = o.optString("unionid", null);
            return token;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public WeChatToken getTokenInfo(Context context, String keypre) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences p = context.getSharedPreferences("wechat_token_" + keypre, 0);
        String access_token = p.getString(KEY_ACCESS_TOKEN, null);
        // Without an access token the record counts as absent, so null is returned even if other
        // keys remain.
        if (access_token == null) {
            return null;
        }
        WeChatToken token = new WeChatToken();
        // A missing expiry defaults to the moment of reading, so such a record already looks due
        // to expire.
        token.endTime = p.getLong(KEY_EXPIRES, System.currentTimeMillis());
        token.accessToken = access_token;
        token.refreshToken = p.getString(KEY_REFRESH_TOKEN, null);
        token.openId = p.getString(KEY_OPEN_ID, null);
        token.unionid = p.getString(KEY_UNION_ID, null);
        token.lastRequestTime = p.getLong(KEY_REQUEST_ACCESS_TOKEN_TIME, System.currentTimeMillis());
        // A value of -1 means saveRefreshTokenEndTime has not run since the last clear.
        token.refreshTokenEndTime = p.getLong(KEY_REFRESH_TOKEN_ENDTIME, -1);
        return token;
    }

    public void saveTokenInfo(Context context, String keypre,WeChatToken token) {
        // A null token, including a failed parse passed on by saveToken, writes nothing and keeps
        // the earlier values.
        if (token == null) {
            return;
        }
        SharedPreferences.Editor e = context.getSharedPreferences("wechat_token_" + keypre, 0).edit();
        // Only these six keys are overwritten; KEY_REFRESH_TOKEN_ENDTIME keeps whatever it held
        // before.
        e.putString(KEY_ACCESS_TOKEN, token.accessToken);
        e.putString(KEY_REFRESH_TOKEN, token.refreshToken);
        e.putLong(KEY_EXPIRES, token.endTime);
        e.putString(KEY_OPEN_ID, token.openId);
        e.putString(KEY_UNION_ID, token.unionid);
        e.putLong(KEY_REQUEST_ACCESS_TOKEN_TIME, token.lastRequestTime);
        e.commit();
    }

    /**
     * Returns the parsed token, or null if parsing fails, in which case nothing is stored.
     */
    public WeChatToken saveToken(Context context, String keypre, String data) {
        WeChatToken token = parseToken(data);
        if (token != null) {
            // Stamped here because parseToken leaves lastRequestTime at 0.
            token.lastRequestTime = System.currentTimeMillis();
        }
        saveTokenInfo(context,keypre,token);
        return token;
    }

    public void clearToken(Context context, String keypre) {
        SharedPreferences.Editor e = context.getSharedPreferences("wechat_token_" + keypre, 0).edit();
        e.clear();
        e.commit();
    }

    public void saveRefreshTokenEndTime(Context context, String keypre) {
        // 30 days from now, minus 5 seconds
        long endTime = System.currentTimeMillis() + 30L * 24 * 3600 * 1000 - 5000;
        SharedPreferences.Editor e = context.getSharedPreferences("wechat_token_" + keypre, 0).edit();
        e.putLong(KEY_REFRESH_TOKEN_ENDTIME, endTime);
        e.commit();
    }

    public void setUserInfoJson(Context context, String content) {
        // User info lives in one file shared by all prefixes, unlike the per-prefix token files.
        SharedPreferences.Editor edit = context.getSharedPreferences("user_info_name.xml", 0).edit();
        edit.putString("user_info_json_content", content);
        edit.commit();

    }

    public String getUserInfoJson(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user_info_name.xml", 0);

        // Null when nothing has been stored.
        String userInfoJson = preferences.getString("user_info_json_content", null);
        return userInfoJson;


    }

    public void setLastRequestUserInfoTime(Context context, long time) {
        SharedPreferences.Editor edit = context.getSharedPreferences("user_info_name.xml", 0).edit();
        edit.putLong("user_info_last_request_time", time);
        edit.commit();
    }

    public long getLastRequestUserInfoTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user_info_name.xml", 0);

        // A value of 0 means no request time has been recorded.
        long userInfoLastRequestTime = preferences.getLong("user_info_last_request_time", 0);
        return userInfoLastRequestTime;


    }

    //qq
    public static class QqUserInfo {
        public String payToken;
        public String openId;
        public String pfKey;
        public String accessToken;
        public String nickName;
        public String iconUrl;
        public long endTime;
    }

    public void saveQQUserInfo(Context context, QqUserInfo qqUserInfo, String keypre) {
        if (qqUserInfo == null) {
            return;
        }
        // The prefix follows qq_info directly, with no separator.
        SharedPreferences.Editor editor = context.getSharedPreferences("qq_info" + keypre, 0).edit();
        editor.putString("pay_token", qqUserInfo.payToken);
        editor.putString("open_id", qqUserInfo.openId);
        editor.putString("pfkey", qqUserInfo.pfKey);
        editor.putString("access_token", qqUserInfo.accessToken);
        editor.putString("nick_name", qqUserInfo.nickName);
        editor.putString("icon_url", qqUserInfo.iconUrl);
        editor.putLong("end_time", qqUserInfo.endTime);
        editor.commit();
    }

    public QqUserInfo getQQUserInfo(Context context, String keypre) {
        SharedPreferences sp = context.getSharedPreferences("qq_info" + keypre, 0);
        // Always returns a new object, even when nothing is stored: strings are then null and
        // endTime is 0. Callers must check the fields rather than the result for null, unlike with
        // getTokenInfo.
        QqUserInfo qqUserInfo = new QqUserInfo();
        qqUserInfo.payToken = sp.getString("pay_token", null);
        qqUserInfo.openId = sp.getString("open_id", null);
        qqUserInfo.pfKey = sp.getString("pfkey", null);
        qqUserInfo.accessToken = sp.getString("access_token", null);
        qqUserInfo.nickName = sp.getString("nick_name", null);
        qqUserInfo.iconUrl = sp.getString("icon_url", null);
        qqUserInfo.endTime = sp.getLong("end_time", 0);
        return qqUserInfo;
    }

    /**
     * Removes every QQ key for this prefix in one commit.
     */
    public void clearQQUserInfo(Context context, String keypre) {
        SharedPreferences.Editor editor = context.getSharedPreferences("qq_info" + keypre, 0).edit();
        editor.clear();
        editor.commit();
    }
}

/*
 * Stand-in for the entry point of the anti-addiction SDK core (com.zenvario.sdk.b), which is
 * outside code with no served artifact. It signs in the player it is given, counts online time
 * between onResume and onStop, and answers pay checks through the listener given to init:
 * 1020 (pay allowed) for a verified account, 1025 (refused) when no one is signed in or the player
 * is a guest (account type 0), as the rules refuse guest payments.
 */
package com.zenvario.sdk;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.zenvario.sdk.model.PlayerUser;
import com.zenvario.sdk.utils.LogUtil;
import com.zenvario.sdk.utils.TimeUtils;

public class b {
    private static boolean sDebug = false;
    private static String sServerUrl;
    private static String sKey;
    private static a_2 sListener;
    private static long sResumeTime = 0;

    public interface a_2 {
        void onZenvaRioResult(int event, String eventMsg);
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static ConfigHolder.FunctionConfig getFunctionConfig() {
        return ConfigHolder.getFunctionConfig();
    }

    public static void updateServerTime(Activity activity, String timeUrl) {
        ZenvaRioCore.updateServerTime();
    }

    public static void init(Activity activity, String url, String key, a_2 listener) {
        sServerUrl = url;
        sKey = key;
        sListener = listener;
        ZenvaRioCore.init(activity, getAndroidID(activity));
    }

    public static void login(String accountId, int accountType) {
        ZenvaRioCore.setCurrentUser(accountId, accountType, ZenvaRioCore.getDeviceIdType());
    }

    public static void logout() {
        onStop();
        ZenvaRioCore.clearCurrentUser();
    }

    public static void restrictCheck() {
        PlayerUser user = ZenvaRioCore.getCurrentUser();
        if (user != null) {
            LogUtil.logd("restrictCheck  seconds left:" + TimeUtils.getTimeToStrict(user));
        }
    }

    public static void onResume() {
        sResumeTime = System.currentTimeMillis();
    }

    public static void onStop() {
        PlayerUser user = ZenvaRioCore.getCurrentUser();
        if (sResumeTime > 0 && user != null) {
            int played = (int) ((System.currentTimeMillis() - sResumeTime) / 1000);
            ZenvaRioCore.updateCurUserOlineTime(user.getOnlineTime() + played);
        }
        sResumeTime = 0;
    }

    public static void checkPayLimit(int price) {
        PlayerUser user = ZenvaRioCore.getCurrentUser();
        boolean allowed = user != null && user.getAccountType() != 0;
        if (sListener != null) {
            sListener.onZenvaRioResult(allowed ? 1020 : 1025,
                    allowed ? "pay allowed" : "guest accounts cannot pay");
        }
    }

    public static void paySuccess(int price) {
        LogUtil.logd("paySuccess  price:" + price);
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

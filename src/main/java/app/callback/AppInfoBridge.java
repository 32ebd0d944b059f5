/*
 * Forwards app and device info queries and event reports from static callers to a single
 * registered AppInfoCallback. initCallBack must run first: until a callback is set, every getter
 * returns an empty string and reportInfoc silently drops the event. The callback lives in one
 * static field shared by all callers, so a later initCallBack replaces it, and passing null brings
 * back the empty-string behavior.
 */
package app.callback;

import app.sdk.core.log.AppLog;

public class AppInfoBridge {

    private static AppInfoCallback callBack;

    public static String getApkVersion() {
        String apkVersion = "";
        // Once a callback is set, its value is returned unchanged, so a null from the callback
        // reaches the caller.
        if (callBack != null) {
            apkVersion = callBack.getApkVersion();
        }
        return apkVersion;
    }

    public static String getPicksVersion() {
        String picksVersion = "";
        if (callBack != null) {
            picksVersion = callBack.getPicksVersion();
        }
        return picksVersion;
    }

    public static String getChannelId() {
        String channelId = "";
        if (callBack != null) {
            channelId = callBack.getChannelId();
        }
        return channelId;
    }

    public static String getImei() {
        String imei = "";
        if (callBack != null) {
            imei = callBack.getImei();
        }
        return imei;
    }

    public static String getGaid() {
        String gaid = "";
        if (callBack != null) {
            gaid = callBack.getGaid();
        }
        return gaid;
    }

    public static String getLanParams() {
        String temp = "";
        if (callBack != null) {
            temp = callBack.getLanParams();
        }
        return temp;
    }

    public static String getPkgName() {
        String pkgName = "";
        if (callBack != null) {
            pkgName = callBack.getPkgName();
        }
        return pkgName;
    }

    public static void reportInfoc(String event, int product, String deviceId, String param) {
        if (callBack != null) {
            callBack.reportInfoc(event, product, deviceId, param);
        }
    }

    public static void initCallBack(AppInfoCallback inner) {
        callBack = inner;
        AppLog.d("zzb_cloud", "InnerCallBackHelper.initCallBack   sRcmdCallBack:" + callBack);

    }
}

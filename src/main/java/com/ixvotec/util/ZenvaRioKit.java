/*
 * Static wrapper that forwards game calls to the com.zenvario.sdk library: setup, login and
 * logout, lifecycle hooks, restriction checks and payment limits. setFunctionConfig sets the debug
 * mode, dialog behaviour, a 30-second timer period and the server-time endpoint before calling
 * init. Only SDK result events 1020 and 1025 reach the caller's callback; all other events are
 * only logged.
 */
package com.ixvotec.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class ZenvaRioKit {
    public final static String ZenvaRioKit_gameid = "YOUR_GAME_ID";
    public final static boolean ZenvaRioKit_isdebug = false;
    public final static String ZenvaRioKit_url = "https://zenvario-api.example";
    public final static String ZenvaRioKit_url_test = "https://zenvario-test.example";

    /**
     * The time endpoint is url with "/timezone" appended, so a url ending in a slash yields a
     * double slash.
     */
    public static void setFunctionConfig(String url, String key, boolean isTest, boolean isUI, Activity activity, final ZenvaRioCallback callback) {
        com.zenvario.sdk.b.setDebug(isTest); //是否开启测试
        com.zenvario.sdk.b.getFunctionConfig().autoShowTimeLimitDialog(isUI);//是否显示弹框提示

        com.zenvario.sdk.i.a_2.setTimerTaskPeriodSecond(30L);
        com.zenvario.sdk.i.e_2.doCheckWork(true);

        com.zenvario.sdk.b.updateServerTime(activity, url + "/timezone"); //更新服务器时间
        com.zenvario.sdk.b.init(activity, url, key, new com.zenvario.sdk.b.a_2() {
            @Override
            public void onZenvaRioResult(int event, String eventMsg) {
                Log.d("onZenvaRioResult", "   " + event);
                // A null callback drops even events 1020 and 1025.
                switch (event) {
                    case 1020:
                        if (callback != null)
                            callback.callback(1020, eventMsg);
                        break;
                    case 1025:
                        if (callback != null)
                            callback.callback(1025, eventMsg);
                        break;
                }
            }
        });

    }

    /**
     * accountType is passed through unchanged; its meaning belongs to the SDK.
     */
    public static void login(String accountId, final int accountType) {
        com.zenvario.sdk.b.login(accountId, accountType);
    }

    public static void logout() {
        com.zenvario.sdk.b.logout();
    }

    //强制校验一次实名情况
    public static void RestrictCheck() {
        System.out.println("_RestrictCheck");
        com.zenvario.sdk.b.restrictCheck();
    }

    public static void onResume() {
        com.zenvario.sdk.b.onResume();
    }

    public static void onStop() {
        com.zenvario.sdk.b.onStop();
    }

    //检查购买情况，是否能购买或者购买数量
    //参数1：价格
    public static void checkPayLimit(int price) {
        Log.d("checkPayLimit", "   " + price);
        // The price goes to the SDK as given, with no unit conversion.
        com.zenvario.sdk.b.checkPayLimit(price);
    }

    public static void paySuccess(int price) {
        com.zenvario.sdk.b.paySuccess(price);
    }

    public static String getAndroidId(Context context) {
        return com.zenvario.sdk.b.getAndroidID(context);
    }

    /**
     * Compares two fixed literals, so no runtime state affects the result, which is false on every
     * call.
     */
    public static boolean isBoolZenvaRio() {
        System.out.println("_isBoolZenvaRio");
        return "xiaomi".toLowerCase().equals("taptap");
    }

    /**
     * type is the SDK event code, 1020 or 1025, and msg is the SDK's accompanying message.
     */
    public interface ZenvaRioCallback {
        public void callback(int type, String msg);
    }
}

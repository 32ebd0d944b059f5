/*
 * Static lookup tables from an app package name to WeChat credentials. getAppId and getAppSecret
 * each walk an if-else chain and return the value of the first exact, case-sensitive match.
 * getQQAppId returns one fixed id whatever name it receives. The methods share no state, and a
 * name that matches nothing falls through to the value used for com.ixvotec.tiles2_cn.
 */
package com.ixvotec.sharebase;

import android.text.TextUtils;

public class AppConfig {

    /**
     * Maps a package name to a WeChat app id. Null, empty and unlisted names get the same id as
     * com.ixvotec.tiles2_cn.
     */
    public static String getAppId(String pkgName){
        // TextUtils.isEmpty is true for both null and an empty string, so neither one reaches the
        // equals chain.
        if(TextUtils.isEmpty(pkgName)){
            return "YOUR_WECHAT_APP_ID_1";
        }
        // Calling equals on the literal means a null argument could not throw here, even without
        // the check above.
        if ("com.ixvotec.tiles2".equals(pkgName)) {
            return "YOUR_WECHAT_APP_ID_2";
        } else if ("com.ixvotec.tiles2_cn".equals(pkgName)) {
            return "YOUR_WECHAT_APP_ID_1";
        } else if ("com.tencent.tmgp.pianotiles2".equals(pkgName) ||
                "com.tencent.tmgp.pianotiles2".equals(pkgName)) {
            return "YOUR_WECHAT_APP_ID_3";
        } else if ("com.ixvotec.tiles2_cn.baidu".equals(pkgName)) {
            return "YOUR_WECHAT_APP_ID_4";
        } else if ("com.ixvotec.tiles2_cn_new.mi".equals(pkgName)) {
            return "YOUR_WECHAT_APP_ID_5";
        } else if ("com.ixvotec.tiles2_cn.hwgame".equals(pkgName)) {
            return "YOUR_WECHAT_APP_ID_6";
        } else if ("com.tencent.tmgp.pianotiles2".equals(pkgName)) {
            return "YOUR_WECHAT_APP_ID_7";
        } else if ("com.ixvotec.tiles2_cn.egame".equals(pkgName)) {
            return "YOUR_WECHAT_APP_ID_8";
        } else if ("com.ixvotec.tiles2_cn.m4399".equals(pkgName)) {
            return "YOUR_WECHAT_APP_ID_9";
        } else if ("com.ixvotec.tiles2_cn.uc".equals(pkgName)) {
            // Returns the same id as the hwgame branch.
            return "YOUR_WECHAT_APP_ID_6";
        }
        return "YOUR_WECHAT_APP_ID_1";
    }

    /**
     * Same package mapping, for the secret. Null, empty and unlisted names fall back to the
     * com.ixvotec.tiles2_cn secret.
     */
    public static String getAppSecret(String pkgName){
        if(TextUtils.isEmpty(pkgName)){
            return "YOUR_WECHAT_APP_SECRET_1";
        }
        if ("com.ixvotec.tiles2".equals(pkgName)) {
            // This branch returns an empty, non-null string, which TextUtils.isEmpty treats the
            // same as null.
            return "";
        } else if ("com.ixvotec.tiles2_cn".equals(pkgName)) {
            return "YOUR_WECHAT_APP_SECRET_1";
        } else if ("com.tencent.tmgp.pianotiles2".equals(pkgName)){
            return "YOUR_WECHAT_APP_SECRET_2";
        } else if ("com.ixvotec.tiles2_cn.baidu".equals(pkgName)) {
            return "YOUR_WECHAT_APP_SECRET_3";
        } else if ("com.ixvotec.tiles2_cn_new.mi".equals(pkgName)) {
            return "YOUR_WECHAT_APP_SECRET_4";
        } else if ("com.ixvotec.tiles2_cn.hwgame".equals(pkgName)) {
            return "YOUR_WECHAT_APP_SECRET_5";
        } else if ("com.tencent.tmgp.pianotiles2".equals(pkgName)) {
            return "YOUR_WECHAT_APP_SECRET_6";
        } else if ("com.ixvotec.tiles2_cn.egame".equals(pkgName)) {
            // The egame branch and the uc branch below return the same secret as hwgame.
            return "YOUR_WECHAT_APP_SECRET_5";
        } else if ("com.ixvotec.tiles2_cn.m4399".equals(pkgName)) {
            return "YOUR_WECHAT_APP_SECRET_7";
        } else if ("com.ixvotec.tiles2_cn.uc".equals(pkgName)) {
            return "YOUR_WECHAT_APP_SECRET_5";
        }
        return "YOUR_WECHAT_APP_SECRET_1";
    }

    /**
     * pkgName is ignored, so every package gets the same id.
     */
    public static String getQQAppId(String pkgName){
        return "YOUR_QQ_APP_ID";
    }
}

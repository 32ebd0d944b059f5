/*
 * Thin wrappers over PackageManager that turn lookups of installed packages into null, -1 or false
 * results instead of exceptions. openApp chains getLaunchIntentForPackage into startActivity.
 * isGPAvailable combines isHasPackage and getPackageInfo for two package names.
 */
package com.ixvotec.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtil {

    /**
     * return version code as a string.
     *
     * @param context
     * @return versionCode
     */
    public static String getAppVersion(Context context) {
        int versionCode = 0;
        try {
            // Reads this app's own versionCode. Any failure returns null rather than the string
            // "0".
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return String.valueOf(versionCode);
    }

    /**
     * Null when the package is missing or has no launch activity. Exceptions are printed and also
     * give null. The context must not be null.
     */
    public static Intent getLaunchIntentForPackage(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent intent = null;
        try {
            intent = pm.getLaunchIntentForPackage(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Returns null instead of throwing for a null argument or a package that is not installed.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        if (context == null || packageName == null) {
            return null;
        }
        PackageInfo pack;
        try {
            pack = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception exception) {
            pack = null;
        }
        return pack;
    }

    /**
     * Returns -1 for a null or empty name or an uninstalled package, so -1 means absent, not a
     * real version.
     */
    public static int getVersionCode(Context context, String packageName) {
        if (context == null || packageName == null || packageName.length() <= 0) {
            return -1;
        }
        PackageManager packManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packManager.getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return packageInfo.versionCode;
    }

    /**
     * 判断设备是否安装有Google Play
     *
     * @param context 上下文
     * @return true:安装有google play, false:没有
     */
    public static boolean isGPAvailable(Context context) {
        // Both com.android.vending and com.google.android.gsf must be installed. Only presence is
        // checked, not version or enabled state.
        if (!isHasPackage(context, "com.android.vending")) {
            return false;
        }
        PackageInfo gsfInfo = getPackageInfo(context, "com.google.android.gsf");
        if (gsfInfo == null) {
            return false;
        }

        return true;
    }

    /**
     * is has a app with specific package name.
     *
     * @param context
     * @param packageName package name.
     */
    public static boolean isHasPackage(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        boolean bInstalled;
        try {
            // GET_GIDS only adds group ids to the result. Whether getPackageInfo throws is what
            // decides presence.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
            bInstalled = true;
        } catch (Exception e) {
            bInstalled = false;
        }
        return bInstalled;
    }

    /**
     * open another application.
     *
     * @param context
     * @param packageName package name
     */
    public static void openApp(Context context, String packageName) {
        Intent intent = getLaunchIntentForPackage(context, packageName);
        if (intent == null) {
            return;
        }
        // Activity的context启动Activity的时候不要添加Intent.FLAG_ACTIVITY_NEW_TASK这个flag
        if (!(context instanceof Activity)) {
            // setFlags replaces any flags the launch intent already carried, leaving only
            // NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // Any exception from startActivity is swallowed, so the caller gets no result either
            // way.
            context.startActivity(intent);
        } catch (java.lang.Exception e) {
        }
    }
}

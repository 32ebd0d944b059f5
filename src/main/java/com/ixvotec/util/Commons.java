/*
 * Static helpers that wrap Android calls so failures become a return value instead of an
 * exception: starting services and activities, package lookups, store links, locale changes, pixel
 * conversion, and device identifiers. Several methods use the application-wide GameApp.mContext
 * and ignore or bypass their own context argument, so that context must be set before they are
 * called. The store helpers route through startActivity, whose boolean result decides whether the
 * browser fallback runs. Identifier helpers delegate to SystemUtil.getAndroidID for the Android
 * ID.
 */
package com.ixvotec.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ixvotec.system.SystemUtil;
import com.ixvotec.tile2.GameApp;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.CRC32;

public class Commons {
    //run command and wait for it to finish
    public static boolean runCommand(String cmd) {
        Process mProcess = null;
        try {
            mProcess = Runtime.getRuntime().exec(cmd);
            // Blocks the calling thread until the command ends. The exit code is not checked, so
            // true only means the command started and finished without an exception.
            mProcess.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // The process is destroyed in finally so it is released on both the success and
                // the failure path.
                mProcess.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Returns false and logs the message when the service cannot be started, for example on an
     * IllegalStateException or SecurityException; every other exception is also caught.
     */
    public static boolean startService(Context context,Intent intent){
        boolean result = true;
        try {

            context.startService(intent);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            result = false;
            CMLog.error("startService", "startService fail!  error msg:"+e.getMessage());
        } catch (SecurityException e){
            e.printStackTrace();
            result = false;
            CMLog.error("startService", "startService fail!  error msg:"+e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
            CMLog.error("startService", "startService fail!  error msg:"+e.getMessage());
        }

        return result;
    }

    /**
     * Any exception, including no matching activity, gives false; showTile2InPlayStore uses this
     * to decide whether to try the browser.
     */
    public static boolean startActivity(Context context,Intent intent) {
        boolean result =true;
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            result=false;
        }
        return result;
    }

    /**
     * Only ActivityNotFoundException, SecurityException and NullPointerException are caught and
     * logged; any other exception reaches the caller. true is set only after the call returns
     * normally.
     */
    public static boolean startActivityForResult(Activity activity, Intent intent, int request_code){
        boolean result = false;
        try{
            CMLog.debug("camera", "startActivityForResult  request code is "+request_code);
            activity.startActivityForResult(intent, request_code);
            result= true;
        }catch(android.content.ActivityNotFoundException e){
            CMLog.debug("camera", "startActivityForResult  ActivityNotFoundException request code is "+request_code);
        } catch (SecurityException e){
            CMLog.debug("camera", "startActivityForResult  SecurityException request code is "+request_code );
            CMLog.debug("camera", e.getMessage());
        } catch (NullPointerException e) {
            CMLog.debug("camera", "startActivityForResult  NullPointerException request code is "+request_code);
            CMLog.debug("camera", e.getMessage());
        }
        return result;
    }

    /**
     * A null or empty name, or any lookup failure such as an uninstalled package, gives false.
     */
    public static boolean isHasPackage(String packageName){
        if(TextUtils.isEmpty(packageName)){
            return false;
        }
        boolean ishasPackage = true;
        try {
            PackageManager pm = GameApp.mContext.getPackageManager();
            pm.getPackageInfo(packageName, PackageManager.GET_GIDS);
        } catch (Exception e) {
            ishasPackage = false;
        }
        return ishasPackage;
    }

    /**
     * 获取执行文件的版本号
     *
     * @param context
     * @param pkgName
     * @return
     */
    public static int getVersionCode(Context context, String pkgName) {
        // -1 marks every failure: null context, null or empty package name, or a package that
        // cannot be found.
        if (context == null || pkgName == null || pkgName.length() <= 0) {
            return -1;
        }

        PackageManager pkgManage = context.getPackageManager();
        try {
            return pkgManage.getPackageInfo(pkgName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Builds an ID from "35" and seven digits, each the length of a Build field modulo 10; a
     * 7-char BOARD and a 13-char MODEL add digits 7 and 3. The UUID's high half is the hash of
     * that string and its low half is the hash of the serial.
     */
    public static String getUniquePsuedoID(Context context) {
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
                + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10)
                + (Build.PRODUCT.length() % 10);
        String serial = null;
        try {
            // Any failure reading SERIAL falls back to getAndroidID of
            // SystemUtil.
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            // When SERIAL cannot be read, the Android ID is hashed in its place. The method is
            // deterministic, so the same device inputs give the same UUID.
            serial = SystemUtil.getAndroidID(context);
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        }
    }

    public static String getAndroidID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return androidId;
    }
    
    /**
     * 打开google play中本应用的下载页面
     * 
     * @param context 上下文
     */
    public static void doRateUs(Context context) {
        // The package name comes from the application context, while the activity is started from
        // the given context.
        String packageName = GameApp.mContext.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        Commons.startActivity(context,intent);
    }

    /**
     * 打开google play中的Tile2下载界面
     * @param context
     */
    public static void showTile2InPlayStore(Context context) {
        String packageName = GameApp.mContext.getPackageName();
        // 先尝试直接跳转play store
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Naming an explicit component means only that store activity can handle the link; if it
        // is missing or not exported, startActivity returns false and the web URL is tried.
        intent.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
        intent.setData(Uri.parse("market://details?id=" + packageName));
        if (Commons.startActivity(context,intent)) {
            return;
        }
        // 在play store打开失败，尝试在浏览器中打开
        Intent intentWeb = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        intentWeb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Commons.startActivity(context,intentWeb);
    }


    /**
     * 判断GP是否可用
     */
    public static boolean isGPAvailable(Context context) {
        // Available only when the store package is installed and the services framework package is
        // installed as a system app.
        if (!isHasPackage("com.android.vending"))
            return false;
        PackageInfo pi = getPackageInfo(context, "com.google.android.gsf");
        // The flag test masks FLAG_SYSTEM out of the app flags, so an app installed by the user
        // fails it.
        if (null == pi || ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM)) {
            return false;
        }

        return true;
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo pi = null;
        // null is returned for null arguments and for any lookup failure, so callers must check
        // for null.
        if (context == null || packageName == null) {
            return null;
        }
        try {
            pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
        } catch (Exception e) {
            pi = null;
        }
        return pi;
    }


    public static void setLanguage(Context context, String language, String country) {
        Resources r = context.getResources();
        if (r == null) {
            return;
        }
        Configuration config = r.getConfiguration();
        if (config == null) {
            return;
        }
        // Changes the locale on the resources' own configuration and applies it at once; only
        // resources loaded after this call use the new language.
        config.locale = new Locale(language, country);
        r.updateConfiguration(config, r.getDisplayMetrics());
    }

    public static int dp2px(int dipValue) {
        final float scale = GameApp.mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 返回手机屏幕的宽高，以数组的方式返回
     * 宽:[0] 高:[1]
     */
    public static int[] getScreenSize() {
        // Reads the current metrics, so the values swap when the orientation changes.
        DisplayMetrics dm = GameApp.mContext.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 获取屏幕的高度
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Splits devices into groups 0, 1 and 2 by the CRC32 of their Android ID modulo 3. An empty ID
     * always gives group 0.
     */
    public static int getABTestCode() {
        String id = SystemUtil.getAndroidID(GameApp.mContext);
        int group = 0;
        int code = 0;
        CRC32 crc = new CRC32();
        if ( !TextUtils.isEmpty(id) ) {
            try {
                crc.update(id.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // getValue returns the unsigned 32-bit checksum as a long, so the remainder is never
            // negative: a checksum of 10 gives 10 % 3 = 1.
            code = (int) (crc.getValue() % 3);

            group = code;
        }

        return group;
    }
}

/*
 * Holds process-wide SDK settings in static fields and answers connectivity, screen and storage
 * queries through Android system services. init stores the channel id, product name and two data
 * flags. The context and channel id are written once while empty, and the other setters overwrite.
 * Network checks swallow exceptions and report false, and getNetworkType combines three of them
 * into a small integer code.
 */
package device.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.sdk.core.log.AppLog;

import java.util.List;

public class DeviceUtils {

    /**
     * Starts empty so that the first non-empty setChannelID call takes effect.
     */
    private static String          channelId           = "";
    private static Context         applicationContext;

    private static boolean         international       = true;
    private static String          product;
    private static int             productId;
    /**
     * Defaults to true until setScreenOn reports otherwise.
     */
    private static volatile boolean       screenOn         = true;

    private static boolean         needServiceData;
    private static boolean         needUIData;
    /**
     * One-way flag: set by setInitRcmdFinished and never cleared in this class.
     */
    private static volatile boolean       initRcmdFinished;

    public static boolean IsMobileDataNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        State state;
        // Any failure, including a missing service or null info for the requested type, ends in
        // the catch and yields false.
        try {
            state = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(0)
                    .getState();
        } catch (Exception e) {
            state = null;
        }
        if (state != null) {
            if (state == State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null context returns false here too, so for null both this and
     * IsMobileDataNetworkAvailable report false rather than opposite answers.
     */
    public static boolean IsMobileDataNetworkUnAvailable(Context context) {
        if (context == null) {
            return false;
        }
        return !IsMobileDataNetworkAvailable(context);
    }

    /**
     * 检测网络是否可用
     */
    public static boolean IsNetworkAvailable(Context context) {
        try {
            ConnectivityManager cManager;
            cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null context throws inside the try, so the method returns false instead of
            // failing.
            if ((cManager != null) && (cManager.getActiveNetworkInfo() != null)) {
                if (cManager.getActiveNetworkInfo().isAvailable()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean IsWifiNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager;
        NetworkInfo networkInfo;
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            networkInfo = connectivityManager.getNetworkInfo(1);
            if (networkInfo == null) {
                return false;
            }
            if (networkInfo.getState() == State.CONNECTED) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * As with the mobile variant, a null context returns false instead of true.
     */
    public static boolean IsWifiNetworkUnavailable(Context context) {
        if (context == null) {
            return false;
        }
        return !IsWifiNetworkAvailable(context);
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static String getChannelID() {
        return channelId;
    }

    public static boolean getInternational() {
        return international;
    }

    /**
     * Worked cases: no available active network gives 1, even for a null context. An available
     * network with mobile connected gives 2, and one with only Wi-Fi connected gives 3. An
     * available network with neither connected stays 0. Mobile is checked before Wi-Fi, so when
     * both are connected the result is 2.
     */
    public static int getNetworkType(Context context) {
        int type = 0;
        if (IsNetworkAvailable(context)) {
            if (IsMobileDataNetworkAvailable(context)) {
                type = 2;
            } else if (IsWifiNetworkAvailable(context)) {
                type = 3;
            }
        } else {
            type = 1;
        }
        return type;
    }

    public static String getProduct() {
        return product;
    }

    public static int getProductID() {
        return productId;
    }

    public static int getScreenHeight(Context context) {
        // There are no null checks, so a null context or window service throws.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        return height;
    }

    /**
     * Synchronized on the class, as is setScreenOn, and the field is also volatile.
     */
    public static synchronized boolean getScreenOn() {
        return screenOn;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        return width;
    }

    public static ComponentName getTopActivity(Context context) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Requests at most one task, the most recent, and returns its top activity, or null when
        // the list is null or empty; a null context throws.
        List<RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (null != runningTaskInfos && !runningTaskInfos.isEmpty()) {
            return runningTaskInfos.get(0).topActivity;
        }
        return null;
    }

    /**
     * @Description:(手机内SD卡可用)
     */
    public static boolean isSdcardExist() {
        String state = Environment.getExternalStorageState();
        // Only the fully mounted state counts, so read-only and all other states return false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public static void setApplicationContext(Context context) {
        // The first non-null context is kept and later calls are ignored; passing null leaves the
        // slot open.
        if (applicationContext == null) {
            applicationContext = context;
        }
    }

    public static void setChannelID(String id) {
        // A null id also counts as empty to TextUtils, so a later call can still set it, but
        // getChannelID returns null in the meantime.
        if (TextUtils.isEmpty(channelId)) {
            channelId = id;
        }
    }

    public static void setDebug() {
        AppLog.isDebug = true;
    }

    public static void setInitRcmdFinished() {
        initRcmdFinished = true;
    }

    public static void setInternational(boolean internationals) {
        international = internationals;
    }

    public static void setProduct(String products) {
        product = products;
    }

    public static void setProductID(int products) {
        productId = products;
    }

    public static synchronized void setScreenOn(boolean isScreenOn) {
        screenOn = isScreenOn;
    }

    /**
     * Defaults to requesting service data and not UI data.
     */
    public static void init(String channelid, String product) {
        init(channelid, product, true, false);
    }

    public static void init(String channelid, String product, boolean needServiceDataCall,
            boolean needUIDataCall) {
        // Because setChannelID writes only while empty, re-running init can change the product and
        // flags but not a channel id that is already set.
        setChannelID(channelid);
        setProduct(product);
        needServiceData = needServiceDataCall;
        needUIData = needUIDataCall;
    }

    public static boolean isNeedServiceData() {
        return needServiceData;
    }

    public static boolean isNeedUIData() {
        return needUIData;
    }

    public static boolean isInitRcmdFinished() {
        return initRcmdFinished;
    }
}

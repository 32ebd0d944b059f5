package com.ixvotec.util.device;

import android.content.Context;
import android.os.Build;

import com.ixvotec.system.SystemUtil;
import com.ixvotec.util.Commons;
import com.ixvotec.util.PackageUtil;

/**
 * Reads the device model, brand, SDK level and this app's version, once per process.
 */
public class DeviceInfoHelper {
    private static DeviceInfo sDeviceInfo;

    public static synchronized DeviceInfo getDeviceInfo(Context context) {
        if (null == sDeviceInfo) {
            DeviceInfo info = new DeviceInfo();
            info.strModel = Build.MODEL;
            info.strBrand = Build.BRAND;
            info.sdk = Build.VERSION.SDK_INT;
            info.strVersionCode = getVersionCode(context);
            sDeviceInfo = info;
        }
        return sDeviceInfo;
    }

    /** The versionName of this app, or "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return null == name ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** The versionCode of this app as a string, or "" when it cannot be read. */
    public static String getVersionCode(Context context) {
        String code = PackageUtil.getAppVersion(context);
        return null == code ? "" : code;
    }

    public static String getAndroidId(Context context) {
        return SystemUtil.getAndroidID(context);
    }

    /** A UUID that stays the same for this device (see Commons.getUniquePsuedoID). */
    public static String getUUID(Context context) {
        return Commons.getUniquePsuedoID(context);
    }
}

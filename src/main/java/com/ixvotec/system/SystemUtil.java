/*
 * Gathers small device and process lookups. getProcessName tries three sources in turn, and the
 * first non-empty answer wins. SP2 and getAndroidID wrap system reads and return fallback values
 * instead of throwing. isUIProcessExist and isHasSim query system services on demand. No method
 * keeps state between calls.
 */
package com.ixvotec.system;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixvotec.tile2.GameApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Summary: 系统工具类
 */
public class SystemUtil {

    /**
     * Summary: 获取包含包名在内的进程名
     * @param context
     * @return
     */
    public static String getProcessName(Context context) {
        // The first line of /proc/self/cmdline is the cheapest source, so it is tried before any
        // system service; any read failure is printed and falls through to the next source.
        File file = new File("/proc/self/cmdline");
        if (file.exists() && !file.isDirectory()) {
            BufferedReader in = null;
            try {
                in = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                // cmdline separates and pads with NUL characters, so readLine can return trailing
                // NULs along with the name.
                String psName = in.readLine();
                if (!TextUtils.isEmpty(psName)) {
                    // String.trim removes every leading and trailing char with code up to U+0020,
                    // which includes NUL, so only the printable name is returned.
                    return psName.trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        // Closing is done in finally so the stream is released on the success path
                        // too, where the method returns from inside the try.
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Second source: scan the running processes for the one whose pid equals this process's
        // pid. This is only tried on API 21 and above; a null service or list skips to the last
        // source.
        if (Build.VERSION.SDK_INT >= 21) {
            ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am
                    .getRunningAppProcesses();
                if (runningAppProcesses != null) {
                    for (final ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                        if (info.pid == android.os.Process.myPid()) {
                            return info.processName.trim();
                        }
                    }
                }
            }
        }
        // Last source is the process name declared for the application, which is the default
        // process name and may differ from the process actually running this code.
        return context.getApplicationInfo().processName;
    }

    /**
     * Returns the system property for key. If that is empty it returns Build.MODEL instead, and
     * def is returned only when both are empty.
     */
    public static String SP2(String key, String def) {
        String ret = SystemProperties.get(key);
        if(TextUtils.isEmpty(ret))
        {
            ret = Build.MODEL;
        }
        if(TextUtils.isEmpty(ret))
        {
            ret = def;
        }
        return ret;
    }

	public static String getAndroidID(Context context) {
		try {
			// Any exception while reading the setting gives an empty string rather than null or a
			// throw.
			return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			return "";
		}

	}

    /**
     * Returns true when a running process has exactly the package name, which is the default (UI)
     * process name, and lists at least one package.
     */
    @SuppressWarnings("deprecation")
    public static boolean isUIProcessExist(final Context context) {
        final String pkgName = context.getPackageName();
        final ActivityManager acm = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (acm == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = acm
                .getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (final ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                String[] pkgList = info.pkgList;
                if (pkgList != null && pkgList.length >= 1 && TextUtils.equals(info.processName, pkgName)) {
                    return true;
                }
            }
        }
        return false;
    }

    // 判断卡是否存在且可用
    public static boolean isHasSim() {
        try {
            // Reads through the application-wide context, so it does not need a Context argument.
            TelephonyManager telephoneM = (TelephonyManager) GameApp.mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Only SIM_STATE_READY counts; absent, locked or unknown states all return false, as
            // does any exception, such as an unset context.
            return telephoneM.getSimState() == TelephonyManager.SIM_STATE_READY;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}

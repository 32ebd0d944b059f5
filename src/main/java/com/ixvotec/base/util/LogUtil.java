package com.ixvotec.base.util;

import android.util.Log;

/**
 * Tagged log lines. Debug and info lines are written only while the debug model (DEBUG, set by
 * setDebugModel) is on; errors and stack traces always are.
 */
public class LogUtil {
    public static boolean DEBUG = false;

    public static void setDebugModel(boolean state) {
        DEBUG = state;
    }

    public static void d(String msg) {
        if (DEBUG) Log.d("LogUtil", String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        if (DEBUG) Log.i(tag, String.valueOf(msg));
    }

    public static void printStackTrace(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}

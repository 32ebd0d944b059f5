/*
 * Stand-in for the log helper of the anti-addiction SDK (com.zenvario.sdk), which is outside code
 * with no served artifact.
 */
package com.zenvario.sdk.utils;

import android.util.Log;

/**
 * Debug log lines of the anti-addiction helpers, under one tag.
 */
public class LogUtil {
    private static final String TAG = "zenvario";

    public static void logd(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}

// Stand-in for the egrows ad SDK's logger (an outside ad service, not rebuilt).
package com.egrows.sdk.sdk.logger;

import android.util.Log;

public class SGVivaLog {
    private static final String TAG = "SGViva";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }
}

package com.ixvotec.util;

import android.util.Log;

/**
 * Tagged debug and error log lines of the app.
 */
public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

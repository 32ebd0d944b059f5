// Stand-in for the TBViva mediation SDK's logger (an outside ad service, not rebuilt).
package com.renberix.sdk.base;

import android.util.Log;

public class TBVivaLogUtil {
    public static final String TAG = "TBViva";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}

package app.sdk.core.log;

import android.util.Log;

/**
 * Tagged debug log lines, written only while isDebug is set.
 */
public class AppLog {
    public static boolean isDebug = false;

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }
}

package com.ixvotec.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.util.Log;

/**
 * Logs screen events together with the memory the process uses.
 */
public class ActivityLogger {
    private static final String TAG = "ActivityLogger";

    public static void log(String event, Context context) {
        Log.d(TAG, event + " pss=" + getTotalPssUsed(context) + "KB");
    }

    /**
     * The total PSS of this process in KB, or 0 when it cannot be read.
     */
    public static int getTotalPssUsed(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
                if (infos != null && infos.length > 0 && infos[0] != null) {
                    return infos[0].getTotalPss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}

/*
 * Stand-in for the thread helper of the anti-addiction SDK (com.zenvario.sdk), which is outside
 * code with no served artifact.
 */
package com.zenvario.sdk.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }
}

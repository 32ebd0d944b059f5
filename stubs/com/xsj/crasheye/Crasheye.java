/*
 * Stand-in for the Crasheye crash-reporting SDK (com.xsj.crasheye), which has no served artifact.
 * It keeps the called members: init installs an uncaught-exception handler that records each
 * crash in the app's files dir (crasheye/), then hands the crash on to the previous handler.
 */
package com.xsj.crasheye;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

public class Crasheye {
    private static final String TAG = "Crasheye";
    private static File sDir;
    private static boolean sLogging = true;
    private static boolean sInited = false;

    public static synchronized void initWithNativeHandle(Context context, String appKey) {
        if (sInited) {
            return;
        }
        sInited = true;
        sDir = new File(context.getFilesDir(), "crasheye");
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                write(System.currentTimeMillis() + " " + t.getName() + "\n" + sw);
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
        if (sLogging) {
            Log.d(TAG, "init " + appKey);
        }
    }

    public static synchronized void enableLogging(boolean enable) {
        sLogging = enable;
    }

    /** Each crash is written when it happens, so nothing is left to write here. */
    public static void flush() {
    }

    /**
     * Writes one crash to crasheye/crash_<time>.log.
     */
    private static synchronized void write(String record) {
        sDir.mkdirs();
        try (FileWriter w = new FileWriter(new File(sDir, "crash_" + System.nanoTime() + ".log"))) {
            w.write(record);
        } catch (Exception ex) {
            if (sLogging) {
                Log.w(TAG, "write failed", ex);
            }
        }
    }
}

/*
 * Stand-in for the cocos2d-x engine (org.cocos2dx.lib), which is native code outside this repo.
 * Key/value calls go through the store given to setSharedPreferenceImpl; GL tasks run on the
 * GL-thread stand-in of Cocos2dxGLSurfaceView. The activity, context and cloud-config getter are
 * kept for the engine's native side, which is absent.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ixvotec.util.KeyValueStore;

public class Cocos2dxHelper {
    private static final String TAG = "Cocos2dxHelper";
    private static final String PREFS_NAME = "cocos2dx_prefs";

    private static Activity sActivity;
    private static Context sContext;
    private static KeyValueStore sPreferences;
    private static ICloudConfigGetter sCloudConfigGetter;
    private static boolean sExceptionHandlerRegistered = false;

    public static void init(Activity activity) {
        sActivity = activity;
        sContext = activity.getApplicationContext();
    }

    public static void initByService(Context context) {
        sContext = context.getApplicationContext();
    }

    /** Logs an uncaught exception, then hands it to the handler that was there before. */
    public static synchronized void registerExceptionHandler() {
        if (sExceptionHandlerRegistered) {
            return;
        }
        sExceptionHandlerRegistered = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e(TAG, "uncaught exception in " + t.getName(), e);
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    public static String getSharedPreferenceName() {
        return PREFS_NAME;
    }

    public static void setSharedPreferenceImpl(KeyValueStore impl) {
        sPreferences = impl;
    }

    public static void setCloudConfigGetter(ICloudConfigGetter getter) {
        sCloudConfigGetter = getter;
    }

    public static void runOnGLThread(Runnable r) {
        Cocos2dxGLSurfaceView.runOnGLThread(r);
    }

    public static String getStringForKey(String key, String defaultValue) {
        return sPreferences.getStringValue(key, defaultValue);
    }

    public static void setStringForKey(String key, String value) {
        sPreferences.setStringValue(key, value);
    }

    public static int getIntegerForKey(String key, int defaultValue) {
        return sPreferences.getIntValue(key, defaultValue);
    }

    public static long getLongForKey(String key, long defaultValue) {
        return sPreferences.getLongValue(key, defaultValue);
    }

    public static void setLongForKey(String key, long value) {
        sPreferences.setLongValue(key, value);
    }
}

package com.ixvotec.util;

import android.content.Context;

/**
 * The app-wide preference store, reached statically from every process. The values live in the
 * backend given to init (a com.ixvotec.util.config.PreferenceStore, which keeps one writer in the
 * service process). Until init runs, getters return their default and setters do nothing.
 */
public class PreferenceStore {
    private static final String PREFERENCES_NAME = "com.ixvotec.tiles2.preferences";

    private static KeyValueStore sBackend;

    public static void init(Context context, KeyValueStore backend) {
        sBackend = backend;
    }

    public static String getPreferencesName() {
        return PREFERENCES_NAME;
    }

    public static boolean getBoolean(String key, boolean def) {
        return null == sBackend ? def : sBackend.getBooleanValue(key, def);
    }

    public static void setBoolean(String key, boolean value) {
        if (null != sBackend) sBackend.setBooleanValue(key, value);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int def) {
        return null == sBackend ? def : sBackend.getIntValue(key, def);
    }

    public static void setInt(String key, int value) {
        if (null != sBackend) sBackend.setIntValue(key, value);
    }

    public static long getLong(String key, long def) {
        return null == sBackend ? def : sBackend.getLongValue(key, def);
    }

    public static void setLong(String key, long value) {
        if (null != sBackend) sBackend.setLongValue(key, value);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String def) {
        return null == sBackend ? def : sBackend.getStringValue(key, def);
    }

    public static void setString(String key, String value) {
        if (null != sBackend) sBackend.setStringValue(key, value);
    }
}

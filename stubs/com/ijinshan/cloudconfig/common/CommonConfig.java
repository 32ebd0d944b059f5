/*
 * Stand-in for the cloud-config SDK's local store (com.ijinshan.cloudconfig.common.CommonConfig),
 * which the app also reads as sdk.cloud.config.prefs.CloudPreferences,
 * common.base.app.config.PreferenceStore and cmcloud.config.core.pref.PreferenceStore: those three
 * are empty subclasses, so all four names share this one store.
 * It keeps the pulled config ("cloud_data") and its version ("local_version") in a
 * multi-process SharedPreferences file, reached through the context the app hands to
 * device.util.DeviceUtils.setApplicationContext.
 */
package com.ijinshan.cloudconfig.common;

import android.content.Context;
import android.content.SharedPreferences;

import device.util.DeviceUtils;

public class CommonConfig {
    public static final String KEY_LOCAL_VERSION = "local_version";
    public static final String KEY_CLOUD_DATA = "cloud_data";
    private static final String PREFS_NAME = "cloudconfig_sdk_store";
    private static final CommonConfig sInstance = new CommonConfig();

    protected CommonConfig() {
    }

    public static CommonConfig getInstanse() {
        return sInstance;
    }

    @SuppressWarnings("deprecation")
    private SharedPreferences prefs() {
        Context context = DeviceUtils.getApplicationContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
    }

    public String getString(String key, String defValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defValue : prefs.getString(key, defValue);
    }

    public void setString(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).commit();
        }
    }
}

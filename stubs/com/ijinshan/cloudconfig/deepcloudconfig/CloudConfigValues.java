/*
 * Stand-in for the cloud-config SDK's typed reads: the value of a key inside a section of one
 * function type, or the caller's default when the pulled config lacks it.
 */
package com.ijinshan.cloudconfig.deepcloudconfig;

import org.json.JSONObject;

public class CloudConfigValues {

    private static JSONObject find(int funcType, String section, String key) {
        return DeepCloudConfigManager.getInstance().findObject(funcType, section, key);
    }

    public static boolean getBooleanValue(int funcType, String section, String key, boolean defValue) {
        JSONObject o = find(funcType, section, key);
        return o == null ? defValue : o.optBoolean(key, defValue);
    }

    public static double getDoubleValue(int funcType, String section, String key, double defValue) {
        JSONObject o = find(funcType, section, key);
        return o == null ? defValue : o.optDouble(key, defValue);
    }

    public static int getIntValue(int funcType, String section, String key, int defValue) {
        JSONObject o = find(funcType, section, key);
        return o == null ? defValue : o.optInt(key, defValue);
    }

    public static long getLongValue(int funcType, String section, String key, long defValue) {
        JSONObject o = find(funcType, section, key);
        return o == null ? defValue : o.optLong(key, defValue);
    }

    public static String getStringValue(int funcType, String section, String key, String defValue) {
        JSONObject o = find(funcType, section, key);
        return o == null || o.isNull(key) ? defValue : o.optString(key, defValue);
    }
}

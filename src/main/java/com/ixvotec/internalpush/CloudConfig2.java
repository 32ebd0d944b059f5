package com.ixvotec.internalpush;

import android.text.TextUtils;

import com.ixvotec.cloud.CloudConfigManager;
import com.ixvotec.internalpush.openscreen.OpenScreenPrefs;

/**
 * The inner push reads of the cloud config, by function type as an int or as its text.
 */
public class CloudConfig2 {

    public static boolean getBooleanValue(int funcType, String section, String key, boolean def) {
        return CloudConfigManager.getInstance().getBooleanValue(funcType, section, key, def);
    }

    public static double getDoubleValue(int funcType, String section, String key, double def) {
        return CloudConfigManager.getInstance().getDoubleValue(funcType, section, key, def);
    }

    public static int getIntValue(int funcType, String section, String key, int def) {
        return CloudConfigManager.getInstance().getIntValue(funcType, section, key, def);
    }

    public static int getIntValue(String funcType, String section, String key, int def) {
        return getIntValue(Integer.parseInt(funcType), section, key, def);
    }

    public static long getLongValue(int funcType, String section, String key, long def) {
        return CloudConfigManager.getInstance().getLongValue(funcType, section, key, def);
    }

    public static String getStringValue(int funcType, String section, String key, String def) {
        return CloudConfigManager.getInstance().getStringValue(funcType, section, key, def);
    }

    /**
     * The cloud data is per language: a language other than the one last pulled for (oldLanguage
     * when none was) forces a new pull. Returns whether a pull was asked for.
     */
    public static boolean changeLanguage(String newLanguage, String oldLanguage) {
        String current = OpenScreenPrefs.getString(OpenScreenPrefs.KEY_CLOUD_LANGUAGE, oldLanguage);
        if (TextUtils.isEmpty(newLanguage) || TextUtils.equals(newLanguage, current)) {
            return false;
        }
        OpenScreenPrefs.setString(OpenScreenPrefs.KEY_CLOUD_LANGUAGE, newLanguage);
        CloudConfigManager.getInstance().forceRefreshData(null);
        return true;
    }
}

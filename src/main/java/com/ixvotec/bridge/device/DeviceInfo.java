package com.ixvotec.bridge.device;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.ixvotec.tile2.GameApp;
import com.ixvotec.util.Commons;
import com.ixvotec.util.NetworkUtil;
import com.ixvotec.util.PackageUtil;
import com.ixvotec.util.device.DeviceInfoHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/**
 * Device facts the H5 pages ask for through the JS interface, and the game licence a page saves.
 */
public class DeviceInfo {
    public static final String GAME_LICENSE_FILE = "game_license";

    private static JSONObject buildDeviceJson() throws JSONException {
        Context context = GameApp.mContext;
        JSONObject json = new JSONObject();
        json.put("model", Build.MODEL);
        json.put("brand", Build.BRAND);
        json.put("os_version", Build.VERSION.RELEASE);
        json.put("sdk", Build.VERSION.SDK_INT);
        json.put("app_version", PackageUtil.getVersionCode(context, context.getPackageName()));
        json.put("app_version_name", DeviceInfoHelper.getVersionName(context));
        json.put("pkg", context.getPackageName());
        json.put("language", Locale.getDefault().getLanguage());
        json.put("country", Locale.getDefault().getCountry());
        json.put("network", NetworkUtil.getNetworkState(context));
        return json;
    }

    /**
     * @return the device as JSON: model, brand, OS and app versions, language and network.
     */
    public static String getDeviceInfo() {
        try {
            return buildDeviceJson().toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * @return the device JSON with the Android id, which activity pages use to tell devices apart.
     */
    public static String createActDeviceInfo() {
        try {
            JSONObject json = buildDeviceJson();
            json.put("did", Commons.getAndroidID(GameApp.mContext));
            return json.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Saves the licence text a page hands over into the app's files dir.
     */
    public static void createGameLicenseFile(String license) {
        if (license == null) {
            return;
        }
        File file = new File(GameApp.mContext.getFilesDir(), GAME_LICENSE_FILE);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(license.getBytes("UTF-8"));
        } catch (Exception e) {
            Log.e("DeviceInfo", "createGameLicenseFile", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignore) {
                }
            }
        }
    }
}

/*
 * Stand-in for the cloud-config SDK's puller (com.ijinshan.cloudconfig.deepcloudconfig.DeepCloudConfig).
 * getConfig asks the cloud host given to init (the app passes InternalPush.CLOUD_HOST_URL) for the
 * JSON config, with the request parameters the app supplies through app.callback.AppInfoBridge.
 * A reply {"version":..,"configs":[..]} is stored with its version as "local_version" in
 * CommonConfig, the reads are reloaded, and "com.ixvotec.activesdk.cloud_cfg.update" is broadcast
 * inside the app. It runs on the caller's thread (the app calls it from its background thread).
 */
package com.ijinshan.cloudconfig.deepcloudconfig;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.ijinshan.cloudconfig.common.CommonConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.callback.AppInfoBridge;
import device.util.DeviceUtils;

public class DeepCloudConfig {
    public static final String ACTION_CLOUD_CFG_UPDATE = "com.ixvotec.activesdk.cloud_cfg.update";
    private static final DeepCloudConfig sInstance = new DeepCloudConfig();
    private String hostUrl;

    protected DeepCloudConfig() {
    }

    public static DeepCloudConfig getInstance() {
        return sInstance;
    }

    public void init(String hostUrl, boolean uiProcess, boolean serviceProcess) {
        this.hostUrl = hostUrl;
    }

    /** Pulls the config, naming the version the app holds. */
    public boolean getConfig(String version) {
        return pull(version, false);
    }

    /** Pulls the newest config; force asks the host to send it even when nothing changed. */
    public boolean getConfig(boolean force) {
        return pull(null, force);
    }

    private synchronized boolean pull(String version, boolean force) {
        Context context = DeviceUtils.getApplicationContext();
        if (hostUrl == null || context == null) {
            return false;
        }
        Uri.Builder b = Uri.parse(hostUrl).buildUpon()
                .appendQueryParameter("pkg", AppInfoBridge.getPkgName())
                .appendQueryParameter("apkversion", AppInfoBridge.getApkVersion())
                .appendQueryParameter("lan", AppInfoBridge.getLanParams())
                .appendQueryParameter("channel", AppInfoBridge.getChannelId())
                .appendQueryParameter("local_version", CommonConfig.getInstanse().getString(CommonConfig.KEY_LOCAL_VERSION, ""))
                .appendQueryParameter("force", force ? "1" : "0");
        if (version != null) {
            b.appendQueryParameter("version", version);
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(b.build().toString()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != 200) {
                return false;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            String body = out.toString("UTF-8");
            JSONObject reply = new JSONObject(body);
            CommonConfig.getInstanse().setString(CommonConfig.KEY_CLOUD_DATA, body);
            CommonConfig.getInstanse().setString(CommonConfig.KEY_LOCAL_VERSION, reply.optString("version", ""));
            DeepCloudConfigManager.getInstance().reloadData();
            context.sendBroadcast(new Intent(ACTION_CLOUD_CFG_UPDATE).setPackage(context.getPackageName()));
            return true;
        } catch (Exception e) {
            Log.d("cloudconfig", "pull failed: " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

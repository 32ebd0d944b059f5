package com.ixvotec.internalpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.ixvotec.internalpush.data.BannerCloudData;
import com.ixvotec.internalpush.data.ExitGameData;
import com.ixvotec.internalpush.data.FamilyData;
import com.ixvotec.internalpush.data.InsertScreenData;
import com.ixvotec.internalpush.data.OpenScreenData;
import com.ixvotec.internalpush.data.PushDataStore;
import com.ixvotec.internalpush.data.ResultCardData;
import com.ixvotec.internalpush.openscreen.OpenScreenPrefs;
import com.ixvotec.internalpush.preload.ImageCache;
import com.ixvotec.internalpush.video.InnerPushVideoManager;
import com.ixvotec.system.RuntimeCheck;
import com.ixvotec.util.NativeUtil;

/**
 * Entry of the inner push (cross promotion) module. init() prepares the stores, counts the launch
 * in the UI process and loads every placement's data from the cloud config, again after each cloud
 * config update.
 */
public class InternalPush {
    /**
     * The cloud config host: the remote config address that app.monitor.SdkConfig.getBaseUrl names
     * (that class stays out of the build). The system property "ixvotec.cloud.host" points it
     * elsewhere, e.g. at a server on this machine; init() reads it again, so a setting made before
     * the application starts holds.
     */
    public static String CLOUD_HOST_URL = cloudHostUrl();

    private static String cloudHostUrl() {
        return System.getProperty("ixvotec.cloud.host", "https://config.service.example/app");
    }

    public static Context mContext;

    /**
     * Runs once per application (a process that is both UI and service calls it twice).
     */
    public static synchronized void init(Context context) {
        if (mContext == context.getApplicationContext()) {
            return;
        }
        mContext = context.getApplicationContext();
        CLOUD_HOST_URL = cloudHostUrl();
        Globals.mContext = mContext;
        OpenScreenPrefs.init(mContext);
        Globals.setInnerPushCallBack(new InnerPushCallback());
        if (RuntimeCheck.IsUIProcess()) {
            // Launch counters: the game reads app_launch_time, the open screen rules read the
            // other two and reset them when an open screen shows.
            OpenScreenPrefs.setInt(OpenScreenPrefs.APP_LAUNCH_TIME, OpenScreenPrefs.getInt(OpenScreenPrefs.APP_LAUNCH_TIME, 0) + 1);
            OpenScreenPrefs.setInt(OpenScreenPrefs.LAUNCH_TIME, OpenScreenPrefs.getInt(OpenScreenPrefs.LAUNCH_TIME, 0) + 1);
            OpenScreenPrefs.setInt(OpenScreenPrefs.HIT_TOP_LAUNCH_TIME, OpenScreenPrefs.getInt(OpenScreenPrefs.HIT_TOP_LAUNCH_TIME, 0) + 1);
        } else {
            // The placements are shown by the game, so only the UI process loads their data.
            return;
        }
        // Each data class registers itself with ImageCache when it is built.
        BannerCloudData.getInstance(mContext);
        PushDataStore.getInstance(mContext);
        FamilyData.getInstance(mContext);
        InsertScreenData.getInstance(mContext);
        OpenScreenData.getInstance(mContext);
        ResultCardData.getInstance(mContext);
        ExitGameData.getInstance(mContext);
        loadCloudData();

        IntentFilter filter = new IntentFilter("com.ixvotec.activesdk.cloud_cfg.update");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                loadCloudData();
            }
        };
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter);
        }
    }

    private static void loadCloudData() {
        ImageCache.getInstance().preloadAll();
        InnerPushVideoManager.loadData(mContext);
    }

    /**
     * Reports of the inner push tables. force is handed on to the game's report path.
     */
    public static void reportNeituiSdkApp(String tableName, String params, boolean force) {
        NativeUtil.reportData(tableName, params, force);
    }

    public static void reportData(String tableName, String params) {
        NativeUtil.reportData(tableName, params, false);
    }
}

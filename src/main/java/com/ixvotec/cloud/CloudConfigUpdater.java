/*
 * Keeps the cloud configuration pulled on a timer when running in the service process, and passes
 * forced refreshes to CloudConfigManager in other processes. Only the service-process constructor
 * registers DelayTaskReceiver and fetches the AlarmManager, and delayStartTask needs that
 * AlarmManager, so every path that schedules first checks RuntimeCheck.IsServiceProcess. execute
 * and forceExecute start a pull and then arm an alarm. When the alarm fires, the receiver pulls
 * again and re-arms, which forms a chain. executeTask gates alarm-driven pulls with a timestamp
 * stored in PreferenceStore, and pullCloudConfig compares the current app version with the one
 * saved by saveCloudUpdateAppVersion.
 */
package com.ixvotec.cloud;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ixvotec.system.RuntimeCheck;
import com.ixvotec.util.PackageUtil;
import com.ixvotec.util.PreferenceStore;
import com.ixvotec.util.thread.BackgroundThread;
import com.ixvotec.util.report.CloudReport;
import com.ijinshan.cloudconfig.common.CommonConfig;
import com.ijinshan.cloudconfig.deepcloudconfig.PullCloudConfig;
import com.ijinshan.cloudconfig.init.CloudConfigEnv;

public class CloudConfigUpdater {

    // 两次更新之间的最小间隔，单位为毫秒（6小时）
    public static final int MIN_UPDATE_INTERVAL_SECOND = 6 * 60 * 60 * 1000;
    static final String DELAY_TASK_ACTION = "tiles2_cloudconfig_delay_task_action";
    // 记录完成云控更新时的应用版本
    private static final String KEY_CLOUD_UPDATE_APP_VERSION = "key_cloud_update_app_version";
    /**
     * Created once, from the context of the first getInstance call. Contexts passed later are
     * ignored.
     */
    private static CloudConfigUpdater sInstance;
    private Context mContext;
    private DelayTaskReceiver mDelayTaskReceiver;
    private AlarmManager mAm;
    private PendingIntent mPi;

    public static CloudConfigUpdater getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CloudConfigUpdater.class) {
                if (sInstance == null) {
                    sInstance = new CloudConfigUpdater(context);
                }
            }
        }
        return sInstance;
    }

    private CloudConfigUpdater(Context context) {
        mContext = context;
        // The receiver and AlarmManager exist only in the service process, so delayStartTask must
        // not run anywhere else.
        if (RuntimeCheck.IsServiceProcess()) {
            registerReceiver();
        }
    }

    public void execute(boolean fromUi) {
        if (RuntimeCheck.IsServiceProcess()) {
            executeTask(fromUi);
            delayStartTask();
        }
    }

    public void forceExecute() {
        if (RuntimeCheck.IsServiceProcess()) {
            // Runs off the caller's thread because it reads the stored config version and starts a
            // pull.
            BackgroundThread.post(new Runnable() {
                @Override
                public void run() {
                    CloudConfigEnv.setApplicationContext(mContext);
                    String cloudVersion = CommonConfig.getInstanse().getString("local_version",
                            "");

                    if (TextUtils.isEmpty(cloudVersion)) {
                        //如果没有cloudVersion，直接再次拉取
                        execute(true);
                    } else {
                        PullCloudConfig.getInstance().getConfig(cloudVersion);
                        delayStartTask();
                        CloudReport cloud = new CloudReport();
                        // Reports with the same code (0x4) that executeTask uses for UI-triggered
                        // pulls.
                        cloud.report((byte) 0x4, cloudVersion);
                    }
                    Log.d("mys", "forceExecute cloud version = " + cloudVersion);
                }
            });
        } else {
            CloudConfigManager.getInstance().forceRefreshData(mContext);
        }
    }

    private void delayStartTask() {
        Intent intent = new Intent();
        intent.setAction(DELAY_TASK_ACTION);
        intent.setPackage(mContext.getPackageName());
        // Request code 0, together with an intent that has the same action and package, returns
        // the same PendingIntent each time. The cancel below therefore drops any earlier alarm,
        // and at most one alarm stays pending.
        mPi = PendingIntent.getBroadcast(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        mAm.cancel(mPi);

        // API 23+ uses the while-idle variant so the alarm can fire in Doze. API 19+ uses setExact
        // because set is inexact from 19 on. The alarm fires 21,600,000 ms after now.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + MIN_UPDATE_INTERVAL_SECOND,
                    mPi);
        } else if (Build.VERSION.SDK_INT >= 19){
            mAm.setExact(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + MIN_UPDATE_INTERVAL_SECOND,
                    mPi);
        } else {
            mAm.set(
                    AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + MIN_UPDATE_INTERVAL_SECOND,
                    mPi);
        }
    }

    private void registerReceiver() {
        if (mDelayTaskReceiver == null) {
            mDelayTaskReceiver = new DelayTaskReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(DELAY_TASK_ACTION);
            // The broadcast sent by the alarm has its package set to this app, and this
            // dynamically registered receiver picks it up.
            mContext.registerReceiver(mDelayTaskReceiver, filter);
        }
        if (mAm == null) {
            mAm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        }
    }

    private void unregisterDelayTaskReceiver() {
        if (mDelayTaskReceiver != null && mContext != null) {
            mContext.unregisterReceiver(mDelayTaskReceiver);
        }
    }

    public void destory() {
        unregisterDelayTaskReceiver();
        if (mAm != null && mPi != null) {
            mAm.cancel(mPi);
        }
    }

    /**
     * Each alarm runs a service-triggered pull, which the interval check may skip, and then
     * re-arms the alarm six hours ahead. This keeps the cycle going.
     */
    class DelayTaskReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            if (DELAY_TASK_ACTION.equals(action)) {
                executeTask(false);
                delayStartTask();
            }
        }
    }

    /**
     * The saved version is what pullCloudConfig compares with the running app version.
     */
    public void saveCloudUpdateAppVersion() {
        String version = PackageUtil.getAppVersion(mContext);
        if (!TextUtils.isEmpty(version)) {
            PreferenceStore.setString(KEY_CLOUD_UPDATE_APP_VERSION, version);
        }
    }


    private void executeTask(final boolean fromUi) {
        // Only non-UI calls are throttled. The default of -1 lets the first call through. Example:
        // last pull at T and alarm at T+21,600,000 gives a difference equal to the interval, which
        // is not smaller, so it proceeds.
        if (!fromUi) {
            long lastPullTimeAtService = PreferenceStore.getLong("last_pull_cloud_cfg_time_at_service", -1);
            if (System.currentTimeMillis() - lastPullTimeAtService < MIN_UPDATE_INTERVAL_SECOND) {
                Log.d("cfg", "service update cloud config interval is too short");
                return;
            }
            // The time is stored before the pull is posted, so a pull that later fails still
            // blocks another service pull for the next six hours.
            PreferenceStore.setLong("last_pull_cloud_cfg_time_at_service", System.currentTimeMillis());
        }

        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                CloudConfigEnv.setApplicationContext(mContext);
                String cloudVersion = CommonConfig.getInstanse().getString("local_version", "none");
                // 0x4 marks a UI-triggered pull and 0x7 a service-triggered one. The report uses
                // "none" when no version is stored.
                new CloudReport().report(fromUi ? (byte) 0x4 : (byte) 0x7, cloudVersion);
                pullCloudConfig();
            }
        });
    }


    /**
     * Runs on the calling thread. Example: stored version "v", saved app version "1.0", current
     * "1.1" gives getConfig("v"). An equal app version or an empty stored version gives
     * getConfig(false).
     */
    public void pullCloudConfig() {

        String version = CommonConfig.getInstanse().getString("local_version", "");
        String currentVersion = PackageUtil.getAppVersion(mContext);
        String pullVersion = PreferenceStore.getString(KEY_CLOUD_UPDATE_APP_VERSION);
        Log.d("cfg", "before cloud version = " + version);

        if (!TextUtils.isEmpty(version) && !TextUtils.equals(currentVersion, pullVersion)) {
            Log.d("cfg", "pullCloudConfig with version " + version);
            PullCloudConfig.getInstance().getConfig(version);
        } else {
            Log.d("cfg", "pullCloudConfig without version");
            PullCloudConfig.getInstance().getConfig(false);
        }
    }
}

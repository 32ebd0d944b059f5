/*
 * Schedules and performs cloud configuration pulls in the service process. In that process,
 * construction registers the private DelayTaskReceiver and gets AlarmManager. Each execute or
 * alarm run applies the six-hour throttle, posts the pull to BackgroundThread and re-arms a
 * one-shot alarm six hours ahead, so the alarm chain keeps itself going. Outside the service
 * process execute does nothing and forceExecute passes the request to CloudConfigManager.
 * PreferenceStore holds the last pull time and the app version at the last update; they decide
 * whether a pull happens and whether it carries the stored cloud version.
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
import com.ixvotec.util.report.CloudReport;
import com.ixvotec.util.thread.BackgroundThread;
import com.ijinshan.cloudconfig.deepcloudconfig.DeepCloudConfig;
import device.util.DeviceUtils;
import sdk.cloud.config.prefs.CloudPreferences;

public class CloudUpdateScheduler {
    private static CloudUpdateScheduler sInstance;
    /**
     * These four fields are set only in the service process; scheduleAlarm uses alarmManager, so
     * every caller checks the service process first.
     */
    private DelayTaskReceiver receiver;
    private Context context;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    //云配置两次拉取间隔时间，6小时（毫秒）
    public static final int MIN_UPDATE_INTERVAL_SECOND = 60 * 60 * 1000 * 6;

    /**
     * The singleton keeps the context from the first getInstance call; later arguments are
     * ignored.
     */
    private CloudUpdateScheduler(Context context) {
        this.context = context;
        if (RuntimeCheck.IsServiceProcess()) {
            initServices();
        }
    }

    private void unregisterReceiver() {
        if (receiver != null && context != null) {
            context.unregisterReceiver(receiver);
        }
    }

    public static CloudUpdateScheduler getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CloudUpdateScheduler.class) {
                if (sInstance == null) {
                    sInstance = new CloudUpdateScheduler(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Unregisters the delay receiver and cancels the most recently scheduled alarm.
     */
    public void destory() {
        unregisterReceiver();
        if (alarmManager != null && pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * The pull may be skipped by the throttle, but the alarm is always re-armed.
     */
    public void execute(boolean force) {
        if (RuntimeCheck.IsServiceProcess()) {
            pullCloudConfigIfDue(force);
            scheduleAlarm();
        }
    }

    /**
     * With no stored cloud version, this falls back to execute(true), which skips the throttle.
     * Otherwise it requests that version directly, re-arms the alarm and reports code 4. Neither
     * branch updates the last pull time.
     */
    public void forceExecute() {
        if (RuntimeCheck.IsServiceProcess()) {
            BackgroundThread.post(new Runnable() {
                @Override
                public void run() {

                    DeviceUtils.setApplicationContext(context);
                    String version = CloudPreferences.getInstanse().getString("local_version", "");

                    if (TextUtils.isEmpty(version))
                        execute(true);
                    else {
                        DeepCloudConfig.getInstance().getConfig(version);
                        scheduleAlarm();
                        new CloudReport().report((byte) 4, version);
                    }
                    Log.d("mys", "forceExecute cloud version = " + version);
                }
            });
        } else {
            CloudConfigManager.getInstance().forceRefreshData(context);
        }
    }

    /**
     * The stored version is passed only when it is non-empty and the app version differs from the
     * one saved at the last update. For example, app "2.1", saved "2.0" and version "v5" give
     * getConfig("v5"); an unchanged app version gives getConfig(false).
     */
    public void pullCloudConfig() {
        String version = CloudPreferences.getInstanse().getString("local_version", "");
        String versionApp = PackageUtil.getAppVersion(context);
        String lastVersionApp = PreferenceStore.getString("key_cloud_update_app_version");
        Log.d("cfg", "before cloud version = " + version);

        if (TextUtils.isEmpty(version) || TextUtils.equals(versionApp, lastVersionApp)) {
            Log.d("cfg", "pullCloudConfig without version");
            DeepCloudConfig.getInstance().getConfig(false);
        } else {
            Log.d("cfg", "pullCloudConfig with version " + version);
            DeepCloudConfig.getInstance().getConfig(version);
        }
    }

    /**
     * An empty app version never overwrites the saved one.
     */
    public void saveCloudUpdateAppVersion() {
        final String versionApp = PackageUtil.getAppVersion(context);
        if (!TextUtils.isEmpty(versionApp)) {
            PreferenceStore.setString("key_cloud_update_app_version", versionApp);
        }
    }

    /**
     * The null checks make repeated calls harmless: the receiver is registered at most once.
     */
    private void initServices() {
        if (receiver == null) {
            receiver = new DelayTaskReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("tiles2_cloudconfig_delay_task_action");
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, intentFilter);
            }
        }

        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
    }

    private void scheduleAlarm() {
        Intent intentAlarm = new Intent();
        intentAlarm.setAction("tiles2_cloudconfig_delay_task_action");
        intentAlarm.setPackage(context.getPackageName());
        // The same request code and action match the earlier PendingIntent, so cancelling it and
        // then setting it leaves at most one pending alarm.
        pendingIntent = PendingIntent.getBroadcast(context, 0,
                intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pendingIntent);

        int sdk = Build.VERSION.SDK_INT;
        // From API 31 exact alarms need the user's grant; without it the alarm is inexact.
        if (sdk >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + MIN_UPDATE_INTERVAL_SECOND,
                    pendingIntent);
        } else if (sdk >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + MIN_UPDATE_INTERVAL_SECOND,
                    pendingIntent);
        } else if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + MIN_UPDATE_INTERVAL_SECOND,
                    pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + MIN_UPDATE_INTERVAL_SECOND,
                    pendingIntent);
        }
    }

    private void pullCloudConfigIfDue(final boolean force) {
        if (!force) {
            // The default of -1 makes the first run always due. Example: last pull at 1,000,000 ms
            // and now 20,000,000 ms give 19,000,000, which is below 21,600,000, so the pull is
            // skipped. The time is recorded before the pull is posted, so a failed pull still
            // waits six hours.
            long lastUpdateTime = PreferenceStore.getLong("last_pull_cloud_cfg_time_at_service", -1);
            if (System.currentTimeMillis() - lastUpdateTime < MIN_UPDATE_INTERVAL_SECOND) {
                Log.d("cfg", "service update cloud config interval is too short");
                //当时间间隔小于六小时,不再更新
                return;
            } else {
                PreferenceStore.setLong("last_pull_cloud_cfg_time_at_service", System.currentTimeMillis());
            }
        }

        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.setApplicationContext(context);
                String version = CloudPreferences.getInstanse().getString("local_version", "none");
                // Code 4 for forced pulls, 7 for scheduled ones; the version is "none" when
                // absent.
                new CloudReport().report(force ? (byte) 4 : (byte) 7, version);
                pullCloudConfig();
            }
        });
    }

    /**
     * A non-static inner class, so the alarm broadcast can call the outer throttle and re-arm
     * methods.
     */
    class DelayTaskReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the alarm action triggers a throttled pull and a re-arm; other intents are
            // ignored.
            if (intent != null && "tiles2_cloudconfig_delay_task_action".equals(intent.getAction())) {
                pullCloudConfigIfDue(false);
                scheduleAlarm();
            }
        }
    }
}

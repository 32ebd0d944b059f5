/*
 * Singleton receiver for the in-app cloud-config update broadcast. It registers itself in its
 * constructor, so the first getInstance call in a process subscribes it. Each broadcast is handled
 * according to the process. In the service process it records the app version, reports the local
 * cloud version and checks notifications on a background thread. In the UI process it caches the
 * pay switch and queues a native update notice. In every process it then copies the ad control
 * string into preferences.
 */
package com.ixvotec.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixvotec.notification.NotificationHelper2;
import com.ixvotec.system.RuntimeCheck;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.util.GlTaskQueue;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.PreferenceStore;
import com.ixvotec.util.report.CloudReport;
import com.ixvotec.util.thread.BackgroundThread;
import device.util.DeviceUtils;
import sdk.cloud.config.prefs.CloudPreferences;

public class CloudUpdateReceiver extends BroadcastReceiver {
    private static CloudUpdateReceiver sInstance;

    private CloudUpdateReceiver(Context context) {
        final IntentFilter filter = new IntentFilter("com.ixvotec.activesdk.cloud_cfg.update");
        // The update is broadcast inside the app only.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    /**
     * Only the first call's context is used for registration; later calls return the same instance
     * and ignore their argument.
     */
    public static CloudUpdateReceiver getInstance(Context context){
        if(sInstance == null){
            synchronized (CloudUpdateReceiver.class){
                if(sInstance == null){
                    sInstance = new CloudUpdateReceiver(context);
                }
            }
        }
        return sInstance;
    }



    /**
     * Case 0 does service-process bookkeeping and reporting; case 1 stores the pay switch for the
     * UI process.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    CloudUpdateScheduler.getInstance(GameApp.mContext).saveCloudUpdateAppVersion();

                    // The application context is set on DeviceUtils before CloudPreferences is
                    // read, the same order CloudUpdateScheduler uses.
                    DeviceUtils.setApplicationContext(GameApp.mContext);
                    final String version = CloudPreferences.getInstanse().getString("local_version", "none");
                    // Report code 5 with the local version, or "none" when no version is stored.
                    new CloudReport().report((byte) 5, version);
                }
                break;

                case 1: {
                    // A missing cloud key leaves payment switched on, because the default passed
                    // is true.
                    PreferenceStore.setBoolean("key_pay_open", CloudConfigManager.getInstance().getBooleanValue(2, "section_common", "cloud_key_pay_open", true));
                }
                break;
            }
        }
    };

    @Override
    public void onReceive(final Context context, Intent intent) {

        // Initialized with the receiving context before any of the process checks below.
        RuntimeCheck.init(context);

        if (RuntimeCheck.IsServiceProcess()) {
            messageHandler.sendEmptyMessage(0);
        }

        if (RuntimeCheck.IsServiceProcess()) {

            BackgroundThread.post(new Runnable() {//当前在广播线程，耗时操作需要放入后台线程
                @Override
                public void run() {
                    NotificationHelper2.checkAndShowNotification(context);
                }
            });


            // The app version is saved at once here and again when message 0 runs; both write the
            // same value.
            CloudUpdateScheduler.getInstance(context).saveCloudUpdateAppVersion();

        }


        if(RuntimeCheck.IsUIProcess()) {
            Message msg = messageHandler.obtainMessage(1);
            messageHandler.sendMessage(msg);

            //添加任务，用于通知C++层云配置更新
            GlTaskQueue.addTask(new GlTaskQueue.GlTask() {
                @Override
                public void execute() {
                    // The native side is notified through GlTaskQueue rather than from this
                    // broadcast callback.
                    NativeUtil.cloudUpdateNotify();
                }
            });
        }

        // Runs in every process; with no cloud value the stored key becomes the empty string.
        String value = CloudConfigManager.getInstance().getStringValue(
                2, "section_ad_new_cn", "control_ads", "");
        PreferenceStore.setString("key_ad_new_cn", value);
    }
}

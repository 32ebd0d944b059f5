/*
 * Checks for, downloads, verifies and then installs or announces a newer APK as an Android service
 * that can be both started and bound. onStartCommand copies the start extras into fields and calls
 * checkAndDownload, which asks UpdateManager for update info if none is held and then goes through
 * downloadIfWifi to download in background mode (no install) or foreground mode (install). The
 * download callback checks the file's size and MD5, renames the temp file, then installs or posts
 * a notification, and reports a stat. The updateInfo, downloading and downloadTask fields are
 * shared by start commands, the control and network receivers and bound clients, which get a
 * DownloadBinder and can follow progress through ProgressListener.
 */
package com.ixvotec.game.update.download;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvotec.game.update.Downloader;
import com.ixvotec.game.update.R;
import com.ixvotec.game.update.UpdateHelper;
import com.ixvotec.game.update.UpdateManager;
import com.ixvotec.game.update.alarm.AlarmScheduler;
import com.ixvotec.game.update.alarm.UpdateNetReceiver;
import com.ixvotec.game.update.http.DownloadCallback;
import com.ixvotec.game.update.http.HttpTask;
import com.ixvotec.game.update.model.UpdateInfo;
import com.ixvotec.game.update.report.StatReporter;
import com.ixvotec.game.update.util.DataCache;
import com.ixvotec.game.update.util.DeviceUtils;
import com.ixvotec.game.update.util.FileMd5Utils;
import com.ixvotec.game.update.util.FileUtils;
import com.ixvotec.game.update.util.Logger;

import java.io.File;
import java.util.List;

public class UpdateService extends Service {

    /**
     * Handle of the current transfer; it is cleared after stopping, so a later stop call does
     * nothing.
     */
    private HttpTask downloadTask;
    private UpdateNetReceiver netReceiver;
    /**
     * Update being targeted; set from start extras, from UpdateManager.checkUpdate, or on every
     * download call, and read again by the completion callback and the notification.
     */
    private UpdateInfo updateInfo;
    //后台更新
    private boolean isBackground = true;

    /**
     * Passed to UpdateManager.checkUpdate and mapped to area type 3 when true, 1 when false, in
     * the completion report.
     */
    private boolean isInitiative;
    private ProgressListener progressListener;
    /**
     * Makes checkAndDownload return early; set just before a transfer starts and cleared on
     * failure, on success or on stop.
     */
    private boolean downloading;

    /**
     * Handles "control_service" broadcasts: action 10001 switches to background mode and restarts
     * the download of the held update without installing, 10002 stops it, and any other value (a
     * missing extra gives -1) is ignored.
     */
    private BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d("onReceive");
            int controlAction = intent.getIntExtra("receive_action", -1);
            if (controlAction == 10001) {
                isBackground = true;
                download(updateInfo, false);
            } else if (controlAction == 10002) {
                stopDown();
            }
        }
    };

    /**
     * 绑定更新服务
     */
    public static void bindUpdateService(Activity context, ServiceConnection connection) {
        // BIND_AUTO_CREATE creates the service if it is not running; the connection receives a
        // DownloadBinder whose getService returns this instance, for example to call
        // setOnProgressListener or download.
        Intent service = new Intent(context, UpdateService.class);
        context.bindService(service, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 启动更新服务
     */
    public static void startUpdateService(Context context) {
        startUpdateService(context, null);
    }

    public static void startUpdateService(Context context, Bundle bundle) {
        // Uses the application context; onStartCommand reads the keys "is_background",
        // "is_initiative" and "tag_update_info" from the bundle.
        Intent service = new Intent(context.getApplicationContext(), UpdateService.class);
        if (bundle != null) {
            service.putExtras(bundle);
        }
        context.startService(service);
    }

    /**
     * Stores info as the current update even when it is then rejected. Nothing is downloaded when
     * the URL is empty, when the new version code is not above the installed one, or when
     * UpdateManager reports the APK is already present locally. install selects
     * install-after-success over an optional notification.
     */
    public void download(final UpdateInfo info, final boolean install) {
        Logger.d("download---" + install);
        // event is final, so the callback keeps the update this transfer was started for even if
        // updateInfo is replaced later.
        final UpdateInfo event = updateInfo = info;
        if (event == null || TextUtils.isEmpty(event.apkUrl)) {
            return;
        }

        if (event.newVerCode <= DeviceUtils.getVersionCode(this)) {
            Logger.d("newVerCode < local version");
            return;
        }
        if (UpdateManager.checkLocalUpdate(this, updateInfo)) {
            Logger.d("local has apk");
            return;
        }
        String path = FileUtils.getApkPath(this, event, true);
        Logger.d("apkPath---" + path);
        // An empty path means there is nowhere to save the APK; the toast is shown only in install
        // mode.
        if (TextUtils.isEmpty(path)) {
            if (install) Toast.makeText(this, getString(R.string.error_no_sd), Toast.LENGTH_SHORT).show();
            return;
        }

        // Any earlier task is stopped first, so only the newest transfer keeps running.
        stopDown();
        Downloader downloader = new Downloader();
        downloading = true;
        downloadTask = downloader.download(event.apkUrl, path, true, new DownloadCallback<File>() {
            // started and totalSize record the size from the first progress callback; totalSize
            // stays 0 if no progress arrived, which turns off the size check in onSuccess.
            boolean started = false;
            long totalSize = 0; //文件apk总大小
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                downloading = false;
                if (progressListener != null) progressListener.onFail();
                Logger.d("download onFailure---" + t.getMessage() + "errorNo---" + errorNo + "----" + strMsg);
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                // Percentage for the log only, e.g. 3,000,000 of 12,000,000 bytes gives 25.
                int progress = (int) (current * 100 / count);
                if (progressListener != null) {
                    progressListener.onProgress(count, current);
                }
                if (!started) {
                    started = true;
                    totalSize = count;
                    DataCache cache = DataCache.get(UpdateService.this);
                    // The first reported total is cached under "<newVerName>:FILE_COUNT", e.g.
                    // "2.1.0:FILE_COUNT" mapped to "12000000".
                    if (cache != null) {
                        cache.put(event.newVerName + ":FILE_COUNT", "" + count);
                    }
                }
                Logger.d("background service...progress...." + progress);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public DownloadCallback<File> progress(boolean progress, int rate) {
                return super.progress(progress, rate);
            }

            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                Logger.d("onSuccess download");
                downloading = false;

                // Checks the shared field rather than event, so if updateInfo has become null the
                // completion work, report included, is skipped.
                if (updateInfo == null) {
                    return;
                }
                if (null != file && file.exists()) {
                    // A file longer than the first reported total is taken as corrupt; the local
                    // update is deleted and no report is sent.
                    if (totalSize != 0 && file.length() > totalSize) {
                        FileUtils.deleteLoaclUpdate(UpdateService.this);
                        return;
                    }

                    // The digest must equal the server's apkMD5; TextUtils.equals also counts two
                    // nulls as equal.
                    String md5 = FileMd5Utils.getFileMD5(file);
                    if (TextUtils.equals(event.apkMD5, md5)) {
                        // Only after a successful rename is the APK installed (install mode, then
                        // the listener's onSuccess) or announced by notification when notifyUser
                        // is set; a failed rename discards the local update.
                        if (FileUtils.renameTempFile(UpdateService.this, event)) {
                            if (install) {
                                String path = FileUtils.getApkPath(UpdateService.this, event, false);
                                DeviceUtils.install(UpdateService.this, path);

                                if (progressListener != null) {
                                    progressListener.onSuccess();
                                }
                            } else if (event.notifyUser) {
                                showUpdateNotification();
                            }
                        } else {
                            FileUtils.deleteLoaclUpdate(UpdateService.this);
                        }
                    } else {
                        // On mismatch only the downloaded file is deleted, and the result of the
                        // delete is logged.
                        Logger.d("md5 not equal" + file.delete());
                    }
                }

                // Sent for every success callback that gets here, including MD5 mismatches and
                // missing files: area 1, pop type 1 for forced updates else 2, action 4;
                // exceptions are logged instead of thrown.
                try {
                    if (null != updateInfo) {
                        StatReporter.reportBackground(UpdateService.this, 1, isInitiative ? 3 : 1,
                                updateInfo.newVerCode, updateInfo.forceUpdate ? 1 : 2, 4);
                    }
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
        });
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but all of them return this same service.
        return new DownloadBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("onCreate");
        // Sets the alarm on every creation, then registers the receivers that later start or stop
        // downloads.
        AlarmScheduler.setUpdateServiceAlarm(this);

        registerReceivers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("service onDestroy");
        // Also clears the progress listener, not only the task.
        stopDownload();

        if (controlReceiver != null) unregisterReceiver(controlReceiver);
        if (netReceiver != null) unregisterReceiver(netReceiver);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Logger.d("onStart");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle bundle = null;
        // Fields change only when extras exist; without a bundle the earlier values stay, and
        // is_background defaults to true.
        if (intent != null && (bundle = intent.getExtras()) != null) {
            isBackground = bundle.getBoolean("is_background", true);
            isInitiative = bundle.getBoolean("is_initiative");
            updateInfo = (UpdateInfo) bundle.getSerializable("tag_update_info");
        }

        Logger.d("onStartCommand--" + isBackground + "---" + isInitiative);
        // Runs on every start command; checkAndDownload returns at once while a transfer is
        // running.
        checkAndDownload();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * With no update known it asks UpdateManager first and continues in the listener; otherwise it
     * goes straight to downloadIfWifi. It is also called on network connect and on Wi-Fi enable.
     */
    private void checkAndDownload() {
        if (downloading) return;

        if (updateInfo == null) {
            UpdateManager.checkUpdate(this, isBackground, isInitiative, null, new UpdateManager.UpdateListener() {
                @Override
                public void onUpdate(UpdateInfo info) {
                    updateInfo = info;
                    downloadIfWifi();
                }
            });
        } else {
            downloadIfWifi();
        }
    }

    /**
     * Gives bound clients the running service object.
     */
    public class DownloadBinder extends Binder {

        public UpdateService getService() {
            return UpdateService.this;
        }

    }

    public void setOnProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    /**
     * Does nothing when there is no task and, unlike stopDownload, keeps the progress listener;
     * called before each new download, on the stop broadcast and when Wi-Fi is turned off.
     */
    public void stopDown() {
        if (null != downloadTask) {
            downloadTask.stop();
            downloading = false;
            downloadTask = null;

            Logger.d("downHandler stop");
        }

    }

    /**
     * Resets downloading, the listener and the task even when no task exists; called from
     * onDestroy.
     */
    public void stopDownload() {
        if (null != downloadTask) {
            downloadTask.stop();
            Logger.d("downHandler stop");
        }

        downloading = false;
        progressListener = null;
        downloadTask = null;
    }

    private void registerReceivers() {
        // 控制开始停止下载
        IntentFilter intentFilter = new IntentFilter("control_service");
        // On API 26 and above the control receiver is registered with RECEIVER_NOT_EXPORTED.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            registerReceiver(controlReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(controlReceiver, intentFilter);
        }
        //网络变化下载
        netReceiver = new UpdateNetReceiver(this);
        // A network connect or Wi-Fi enable restarts the check, and Wi-Fi disable stops the
        // transfer; the connecting and timeout events only log or do nothing.
        netReceiver.setOnNetStatListener(new UpdateNetReceiver.NetStatListener() {
            @Override
            public void onNetConnected() {
                Logger.d("-----onNetConnected-");
                checkAndDownload();
            }

            @Override
            public void onNetConnecting() {
                Logger.d("-----onNetConnecting-");
            }

            @Override
            public void onConnectingTimeOut() {
            }

            @Override
            public void onWifiEnabled() {
                Logger.d("-----onWifiEnabled-");
                checkAndDownload();
            }

            @Override
            public void onWifiDisabled() {
                Logger.d("-----onWifiDisabled-");

                stopDown();
            }
        });
    }

    /**
     * Builds a basic Notification, but one is posted only when both notifyTitle and notifyDes are
     * non-empty, with their HTML rendered by Html.fromHtml. Tapping it opens the app's activity
     * with "notification_update" set to true.
     */
    private void showUpdateNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(DeviceUtils.getPackageName(UpdateService.this), "com.ixvotec.tile2.ui.AppActivity"));
        intent.putExtra("notification_update", true);
        // Request code 1005 with FLAG_UPDATE_CURRENT replaces the extras of a matching pending
        // intent; FLAG_IMMUTABLE stops senders from changing it.
        PendingIntent content = PendingIntent.getActivity(UpdateService.this, 1005, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification = new Notification();
        notification.tickerText = getString(R.string.app_name);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon = R.drawable.update_logo;
        notification.when = System.currentTimeMillis();
        notification.contentIntent = content;
        if (!TextUtils.isEmpty(updateInfo.notifyTitle) && !TextUtils.isEmpty(updateInfo.notifyDes)) {
            // Posted under tag "uploadLoadSuccess" and id 101, so a later notification replaces an
            // earlier one.
            notification = new android.support.v4.app.NotificationCompat.Builder(this, com.ixvotec.notification.NotificationHelper.ensureChannel(this)).setSmallIcon(notification.icon).setTicker(notification.tickerText)
                    .setAutoCancel(true).setWhen(notification.when).setContentIntent(content)
                    .setContentTitle(Html.fromHtml(updateInfo.notifyTitle)).setContentText(Html.fromHtml(updateInfo.notifyDes)).build();
            //发送通知
            manager.notify("uploadLoadSuccess", 101, notification);

            // 上报通知栏出现
            UpdateHelper.post(new Runnable() {
                @Override
                public void run() {
                    // Reports that the notification appeared: area 2, pop type 0, the version code
                    // and action 50.
                    int networkType = DeviceUtils.getNetworkType(UpdateService.this);
                    StatReporter.whitetile2_upgrade(networkType, 2, 0, 0,
                            updateInfo.newVerCode, 0, 50);
                }
            });
        }
    }

    /**
     * Does nothing off Wi-Fi. Background mode skips the download while this app's task is on top
     * and does not install afterwards; foreground mode downloads and installs.
     */
    private void downloadIfWifi() {
        if (DeviceUtils.isWifiAvailable(this)) {
            if (isBackground && isAppInForeground()) {
                Logger.d("isBackground -- isAppTop---");
                return;
            }
            if (isBackground)
                download(updateInfo, false);
            else
                download(updateInfo, true);
        }
    }

    /**
     * Compares the package of the top activity in the most recent task with this app's package; an
     * empty task list gives false.
     */
    private boolean isAppInForeground() {
        ActivityManager actManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfoList = actManager.getRunningTasks(1);
        if (taskInfoList.size() > 0) {
            if (TextUtils.equals(DeviceUtils.getPackageName(UpdateService.this), taskInfoList.get(0).topActivity.getPackageName())) {
                return true;
            }
        }


        return false;
    }

    /**
     * Called from the download callback: onProgress gets the total and the bytes so far, onFail
     * fires on failure, and onSuccess fires only in install mode after install is started.
     */
    public interface ProgressListener {
        void onProgress(long total, long current);

        void onFail();

        void onSuccess();
    }
}

/*
 * Downloads the package described by a DownLoadInfo to a file named after its msg_id, shows
 * progress in a custom notification, and opens the package installer when done. onStartCommand
 * passes the extra to setDownLoadInfo, which checks it, computes apkSaveTarget, requests the icon
 * and registers the title receiver; initNotify then builds the notification and calls
 * startDownload. FinalHttp callbacks set isDownLoading, update the notification, report status
 * through NeituiCardReporter, and on success or HTTP 416 call installApk. downLoadInfo,
 * apkSaveTarget, bitmap and isDownLoading are shared across these callbacks and the receiver.
 */
package com.ixvotec.download.impl;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.ixvotec.common.file.AppFileManager;
import com.ixvotec.download.bean.DownLoadInfo;
import com.ixvotec.download.core.AjaxCallBack;
import com.ixvotec.download.core.FinalHttp;
import com.ixvotec.report.NeituiCardReporter;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.tile2.R;

import java.io.File;

/**
 * App下载Service
 */

public class DownLoadService extends Service {
    /**
     * The same action string is used for the PendingIntent and the receiver's filter, so both must
     * keep it.
     */
    public static final String ACTION_TITLE = "com.notifications.intent.action.TitleClick";
    private DownLoadInfo downLoadInfo;
    /**
     * Status codes passed as the fourth argument to NeituiCardReporter.reportNeituiCard from the
     * download callbacks.
     */
    private final int DOWNLOAD_START = 101;
    private final int DOWNLOAD_SUCCESS = 102;
    private final int DOWNLOAD_NET_ERROR = 103;
    private final int DOWNLOAD_UN_DOWNLOAD = 100004;
    /**
     * Set true in onStart and cleared on failure, success and install; while true, new requests
     * get a toast and title taps are ignored.
     */
    private boolean isDownLoading = false;
    private RemoteViews mRemoteViews;
    private Notification notification;
    /**
     * One fixed id, so each progress update replaces the same notification and cancel removes it.
     */
    private final int NOTIFY_ID = 1;
    public NotificationManager mNotificationManager;
    private String appName;
    private TitleBroadcastReceiver bReceiver;
    private String apkSaveTarget;
    private Bitmap bitmap;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        unRegisterReceivers();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            // A null intent or missing extra ends in a NullPointerException, here or in
            // setDownLoadInfo, which is caught and only logged.
            downLoadInfo = (DownLoadInfo) intent.getSerializableExtra("dwonloadInfo");
            setDownLoadInfo(downLoadInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public void setDownLoadInfo(DownLoadInfo downLoadInfo) {
        // A second request during a download is refused, leaving the current state untouched.
        if (isDownLoading) {
            Toast.makeText(GameApp.mContext, getResources().getString(R.string.dialog_content_start_download), Toast.LENGTH_LONG).show();
            return;
        }
        Log.i("lx", "setDownLoadInfo");
        this.downLoadInfo = downLoadInfo;
        appName = this.downLoadInfo.app_name;
        // An absent name becomes "" so the toast and notification texts do not show "null".
        if (appName == null) {
            appName = "";
        }
        if (this.downLoadInfo.msg_id == null || this.downLoadInfo.app_icon_url == null || this.downLoadInfo.app_download_url == null) {
            return;
        }
        if (!isPlainFileName(this.downLoadInfo.msg_id + ".apk")) {
            Log.i("lx", "msg_id is not a plain file name");
            return;
        }
        apkSaveTarget = AppFileManager.getDownLoadPath() + this.downLoadInfo.msg_id + ".apk";
        Log.i("lx", "apkSaveTarget:--->" + apkSaveTarget);
        String toastMessage = getResources().getString(R.string.downloading) + appName;
        Toast.makeText(GameApp.mContext, toastMessage, Toast.LENGTH_SHORT).show();

        // The icon loads asynchronously, so this usually stores the field's current value; the
        // Volley callback assigns the real icon later.
        bitmap = getBitmap();
        // Clears notifications left by an earlier run before a new one is posted.
        if (mNotificationManager != null) {
            mNotificationManager.cancelAll();
        }
        initButtonReceiver();
        initNotify();
    }

    private static boolean isPlainFileName(String name) {
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && new File(name).getName().equals(name);
    }

    /**
     * Queues a Volley image request and returns the bitmap field as it is at that moment, possibly
     * null or an earlier icon. A response stores the decoded image and an error stores the bundled
     * notify_icon; both stop the queue so its threads end. Zero maximum width and height ask
     * Volley not to scale the image, and RGB_565 uses two bytes per pixel.
     */
    private Bitmap getBitmap() {
        final String app_icon_url = downLoadInfo.app_icon_url;
        final RequestQueue requestQueue = Volley.newRequestQueue(GameApp.mContext);
        ImageRequest imageRequest = new ImageRequest(app_icon_url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        bitmap = response;
                        requestQueue.stop();
                    }
                },
                0,
                0,
                ImageView.ScaleType.CENTER,
                Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Resources res = GameApp.mContext.getResources();
                        bitmap = BitmapFactory.decodeResource(res, R.drawable.notify_icon);
                        requestQueue.stop();
                    }
                });
        requestQueue.add(imageRequest);
        return bitmap;
    }

    private void initNotify() {
        Log.i("lx", "initNotify");
        notification = new android.support.v4.app.NotificationCompat.Builder(GameApp.mContext,
                com.ixvotec.notification.NotificationHelper.ensureChannel(GameApp.mContext)).setSmallIcon(R.drawable.notify_icon).build();
        mNotificationManager = (NotificationManager) GameApp.mContext.getSystemService(NOTIFICATION_SERVICE);
        mRemoteViews = new RemoteViews(GameApp.mContext.getPackageName(), R.layout.download_notification_layout);
        Intent titleIntent = new Intent(ACTION_TITLE);
        // Setting the package makes the broadcast explicit to this app; FLAG_IMMUTABLE is required
        // for PendingIntents on Android 12 and above.
        titleIntent.setPackage(GameApp.mContext.getPackageName());
        PendingIntent contentIntent = PendingIntent.getBroadcast(GameApp.mContext, 0, titleIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mRemoteViews.setOnClickPendingIntent(R.id.app_title, contentIntent);
        // Tapping either the title view or the whole notification sends ACTION_TITLE.
        notification.contentIntent = contentIntent;
        // Called last because the download callbacks reach showNotify, which uses notification,
        // mRemoteViews and mNotificationManager set above.
        startDownload();
    }

    private void installApk() {
        // apkSaveTarget stays null until setDownLoadInfo has passed all its checks.
        if (apkSaveTarget == null){
            return;
        }
        if (downLoadInfo != null && (downLoadInfo.msg_id == null || !isPlainFileName(downLoadInfo.msg_id + ".apk"))) {
            return;
        }
        File downFile = new File(apkSaveTarget);
        if (downFile.exists() && downFile.isFile()){
            Log.i("lx", "本地有这个包");
            PackageManager manager = getPackageManager();
            PackageInfo info2 = manager.getPackageArchiveInfo(apkSaveTarget, 0);
            // An unparseable file is deleted and the install stops, so the next request downloads
            // it again.
            if (info2 == null) {
                Log.i("lx", "无效的本地安装包，重新下载"+ downFile.delete() );
                Toast.makeText(GameApp.mContext,getResources().getString(R.string.install_package_error),Toast.LENGTH_SHORT).show();
                return;
            }
        }
        try {
            Intent APKintent = new Intent("android.intent.action.VIEW");
            APKintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromFile(new File(apkSaveTarget));
            if (Build.VERSION.SDK_INT >= 24) {
                // From Android 7 a file:// URI handed to the installer throws; it reads the package through the FileProvider.
                uri = FileProvider.getUriForFile(GameApp.mContext, GameApp.mContext.getPackageName() + ".fileprovider", downFile);
                APKintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            APKintent.setDataAndType(uri, "application/vnd.android.package-archive");
            GameApp.mContext.startActivity(APKintent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Resets the download so setDownLoadInfo accepts a new request; the icon is recycled to
        // free its pixel memory.
        downLoadInfo = null;
        isDownLoading = false;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void initButtonReceiver() {
        // Unregistering first keeps repeated calls from leaving duplicate receivers registered.
        unRegisterReceivers();
        bReceiver = new TitleBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_TITLE);
        // From API 26 the receiver is registered as not exported, so only this app's broadcasts
        // reach it.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            registerReceiver(bReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(bReceiver, intentFilter);
        }
    }


    /**
     * A progress of 100 switches the text to the install prompt, and any other value shows the
     * downloading text. Each call reuses the same RemoteViews and reposts under NOTIFY_ID;
     * exceptions, such as a call before initNotify, are logged.
     */
    public void showNotify(int progress) {
        try {
            if (progress == 100) {
                mRemoteViews.setTextViewText(R.id.app_progress_desc, appName + getResources().getString(R.string.click_install));
            } else {
                mRemoteViews.setTextViewText(R.id.app_progress_desc, getResources().getString(R.string.downloading) + appName);
            }
            mRemoteViews.setImageViewBitmap(R.id.app_logo, bitmap);
            mRemoteViews.setProgressBar(R.id.pb_progress_horizontal, 100, progress, false);
            notification.contentView = mRemoteViews;
            mNotificationManager.notify(NOTIFY_ID, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startDownload() {
        Log.i("lx", "startDownload");
        // isDownLoading only becomes true in onStart, so this guards against a second call once
        // the first download has begun.
        if (isDownLoading) {
            return;
        }
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.download(downLoadInfo.app_download_url, apkSaveTarget, true,
                new AjaxCallBack<File>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        Log.i("lx", "onFailure:  errorCode--->" + errorNo + "msg:--->" + strMsg);
                        // HTTP 416 (range not satisfiable) is taken to mean the file is already
                        // complete, so it installs instead of reporting a failure.
                        if (errorNo == 416) {
                            Log.i("lx", "Code: --->"+ errorNo + "msg:--->已经下载成功可直接安装");
                            installApk();
                        } else {
                            Toast.makeText(GameApp.mContext, getResources().getString(R.string.download_failed),
                                    Toast.LENGTH_SHORT).show();
                            try {
                                NeituiCardReporter.reportNeituiCard(30,
                                        downLoadInfo.msg_id, downLoadInfo.app_name, DOWNLOAD_NET_ERROR,strMsg);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Both branches clear the flag and remove the notification and receiver,
                        // so after a 416 install no notification is left to tap.
                        isDownLoading = false;
                        cancelNotify();
                    }

                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                        // Multiplying before dividing keeps precision: 500,000 of 2,000,000 bytes
                        // gives 50, and 1,999 of 2,000 gives 99, so 100 appears only when current
                        // equals count.
                        int progress = (int) (current * 100 / count);
                        showNotify(progress);
                        Log.i("lx", "onLoading:-->" + progress + "  count:--->" + count + "  current:--->" + current);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        Log.i("lx", "onStart");
                        isDownLoading = true;
                        try {
                            NeituiCardReporter.reportNeituiCard(30,
                                    downLoadInfo.msg_id, downLoadInfo.app_name, DOWNLOAD_START );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(File file) {
                        super.onSuccess(file);
                        Log.i("lx", "onSuccess:---执行安装逻辑");
                        try {
                            NeituiCardReporter.reportNeituiCard(30,
                                    downLoadInfo.msg_id, downLoadInfo.app_name, DOWNLOAD_SUCCESS );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // installApk has already cleared the flag; the notification stays with its
                        // install prompt so a title tap can open the installer again.
                        installApk();
                        isDownLoading = false;

                    }
                });
    }

    /**
     * Removes the notification and the receiver together, so later title taps have no effect.
     */
    private void cancelNotify() {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFY_ID);
        }
        unRegisterReceivers();
    }

    /**
     * 解除广播
     */
    public void unRegisterReceivers() {
        try {
            if (bReceiver != null) {
                unregisterReceiver(bReceiver);
                bReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class TitleBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("lx", "onReceive");
            // A tap during a download is ignored; afterwards it opens the installer and clears the
            // notification.
            if (!isDownLoading) {
                installApk();
                cancelNotify();
            }
        }
    }
}

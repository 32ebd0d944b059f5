/*
 * Reads a JSON download request and either installs a package already saved under the download
 * path or starts DownLoadService to fetch it. The target file is msg_id plus ".apk" in
 * AppFileManager's download directory, and the request stops unless that is a plain file name.
 * Nothing happens when the activity reference is null. If the file exists and PackageManager can
 * parse it as an archive, an install view intent is started; otherwise the service is started on
 * the UI thread with the info. Any exception, including malformed JSON, is logged and dropped.
 */
package com.ixvotec.download.impl;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.ixvotec.common.file.AppFileManager;
import com.ixvotec.download.bean.DownLoadInfo;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.util.Commons;

import java.io.File;

import org.json.JSONObject;

public class DownLoadPrepare {
    public void prepare(String str) {
        try {
            final DownLoadInfo info = new DownLoadInfo();
            JSONObject object = new JSONObject(str);
            // Each optString falls back to the key's own name, so a request without msg_id saves
            // to "msg_id.apk" rather than failing.
            info.app_download_url = object.optString("app_download_url", "app_download_url");
            info.app_icon_url = object.optString("app_icon_url", "app_icon_url");
            info.app_name = object.optString("app_name", "app_name");
            info.msg_id =  object.optString("msg_id", "msg_id");
            // For example msg_id "../x" gives "../x.apk", which contains '/', so the method
            // returns before any path is built.
            if (!isPlainFileName(info.msg_id + ".apk")) {
                Log.i("lx", "msg_id is not a plain file name");
                return;
            }
            String apkSaveTarget = AppFileManager.getDownLoadPath()+info.msg_id+".apk";
            File downFile = new File(apkSaveTarget);
            final AppActivity activity = (AppActivity) AppActivity.getActivityRef();
            if (activity != null) {
                if (downFile.exists() && downFile.isFile()){
                    Log.i("lx", "本地有这个包");
                    PackageManager manager = activity.getPackageManager();
                    PackageInfo info2 = manager.getPackageArchiveInfo(apkSaveTarget , 0);
                    // A null result means the file could not be parsed as a package, such as a
                    // partial download, so this branch hands it back to the service to download
                    // again.
                    if (info2 != null) {
                        // 开始执行安装逻辑
                        Log.i("lx", "开始执行安装");
                        Intent APKintent = new Intent("android.intent.action.VIEW");
                        APKintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        APKintent.setDataAndType(Uri.parse("file://" + apkSaveTarget), "application/vnd.android.package-archive");
                        GameApp.mContext.startActivity(APKintent);
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent2 = new Intent(activity, DownLoadService.class);
                                // The extra key must match, spelling included, the key read in
                                // DownLoadService.onStartCommand.
                                intent2.putExtra("dwonloadInfo", info);
                                Commons.startService(activity,intent2);
                            }
                        });
                    }
                } else {
                    Log.i("lx", "本地没有安装包，直接下载");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(activity, DownLoadService.class);
                            intent.putExtra("dwonloadInfo",info);
                            Commons.startService(activity,intent);
                        }
                    });

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("lx", e.toString());
        }
    }

    /**
     * A name passes only if it has no forward or back slash and File.getName returns it unchanged,
     * meaning it has no directory part.
     */
    private static boolean isPlainFileName(String name) {
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && new File(name).getName().equals(name);
    }
}

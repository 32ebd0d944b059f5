package com.ixvotec.internalpush.video.download;

import android.content.Context;

import com.ixvotec.base.util.LogUtil;
import com.ixvotec.internalpush.Globals;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches the inner push videos, one at a time, into the cache folder "innerpush_video".
 */
public class VideoDownloader {
    private static final VideoDownloader sInstance = new VideoDownloader();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static VideoDownloader getInstance() {
        return sInstance;
    }

    public void downVideo(long proId, String pkgName, String videoUrl, String fileName, String bgImg, String iconImg,
                          long priority, int scene, VideoDownloadTask.DownloadCompleteListener listener) {
        Context context = Globals.mContext;
        LogUtil.d("internal_push", "VideoDownloader.downVideo pro_id:" + proId + " url:" + videoUrl);
        File target = new File(new File(context.getCacheDir(), "innerpush_video"), fileName);
        executor.execute(new VideoDownloadTask(videoUrl, target, listener));
    }
}

/*
 * Builds one process-wide Volley request queue and image loader on first use, taking the context
 * from GameApp.mContext. It picks a disk cache directory, derives a user agent and chooses an HTTP
 * stack by SDK level. It then starts the queue with a 100 MB disk cache and wraps it in an
 * ImageLoader backed by an in-memory bitmap cache. If no cache directory is found, init returns
 * early and leaves both fields null. In that case getDiskBasedCache returns null, isCached returns
 * false and getImageLoader throws.
 */
package com.norvivia;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.util.BitmapLruCache;
import com.ixvotec.util.PictureCacheUtil;

import org.apache.http.impl.client.HttpClients;

import java.io.File;

public class MyVolley {
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    private static MyVolley sInstance;
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes, the size limit given to DiskBasedCache.
     */
    private static final int DEFAULT_DISK_USAGE_BYTES = 100 * 1024 * 1024;

    private MyVolley() {
        init(GameApp.mContext);
    }

    /**
     * 获取MyVolley实例
     */
    public static MyVolley getInstance() {
        if (sInstance == null) {
            synchronized (MyVolley.class) {
                // Checked again under the lock so that two threads that both saw null do not each
                // build an instance.
                if (sInstance == null) {
                    sInstance = new MyVolley();
                }
            }
        }
        return sInstance;
    }

    private synchronized void init(Context context) {
        String diskCacheDir = PictureCacheUtil.getPictureParentDir();
        File rootCache = null;
        // A non-empty path is preferred; otherwise the directory from getPictureCacheDir is used.
        if (!TextUtils.isEmpty(diskCacheDir)) {
            rootCache = new File(diskCacheDir);
        } else {
            rootCache = PictureCacheUtil.getPictureCacheDir();
            if (rootCache == null) {
                return;
            }
        }

        // Kept if the package lookup fails; otherwise it becomes the package name, a slash and the
        // version code. Only the HttpClientStack branch receives it.
        String userAgent = "volley/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        HttpStack stack;
        // API level 9 and above use HurlStack; older levels build an Apache HttpClient.
        if (Build.VERSION.SDK_INT >= 9) {
            stack = new HurlStack();
        } else {
            stack = new HttpClientStack(HttpClients.custom().setUserAgent(userAgent).build());
        }

        Network network = new BasicNetwork(stack);
        mRequestQueue = new RequestQueue(new DiskBasedCache(rootCache, DEFAULT_DISK_USAGE_BYTES), network);
        mRequestQueue.start();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memClass = am.getMemoryClass();
        // Bitmap memory cache uses one eighth of the app's memory class
        int maxSize = 1024 * 1024 * memClass / 8;

        // With a memory class of 64, maxSize is 1024 * 1024 * 64 / 8 = 8,388,608 bytes.
        mImageLoader = new ImageLoader(mRequestQueue,
                new BitmapLruCache(maxSize));
    }

    public synchronized DiskBasedCache getDiskBasedCache() {
        if (mRequestQueue == null) {
            return null;
        }
        return (DiskBasedCache) mRequestQueue.getCache();
    }
    /**
     * 是否包含指定key的cache
     */
    public synchronized boolean isCached(String key) {
        if (TextUtils.isEmpty(key) || getDiskBasedCache() == null) {
            return false;
        }

        // Looks only at the disk file the cache maps the key to, not at the in-memory bitmap
        // cache.
        return getDiskBasedCache().getFileForKey(key).exists();
    }

    /**
     * 获取ImageLoader
     */
    public synchronized ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            throw new IllegalStateException("ImageLoader not initialized");
        }
        return mImageLoader;
    }


}

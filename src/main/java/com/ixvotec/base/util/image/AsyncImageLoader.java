/*
 * Loads bitmaps by URL through one shared instance, serving the memory cache first and downloading
 * the rest on a pool of five threads. A URL already being fetched is not fetched twice; later
 * listeners are queued in waitingListeners. When the download finishes, the result is posted to
 * the main thread, and every waiting listener is called. Cache lookup, fetching and the cache
 * settings are delegated to CacheUtil, which shares the memoryCache map.
 */
package com.ixvotec.base.util.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixvotec.base.util.LogUtil;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片
 */
public class AsyncImageLoader {

	private final static String TAG = "AsyncImageLoader";
	/** context一般传入ApplicationContext */
	public Context mContext;

	private Handler mainHandler;


	/**
	 * Soft references let the garbage collector reclaim cached bitmaps under memory pressure.
	 */
	private static Map<String, SoftReference<Bitmap>> memoryCache;

	private static CacheUtil cacheUtil;

	/** 下载中不重复下载 */
	private static HashSet<String> downloadingUrls;
	/** 下载中的图片等待回调的监听 */
	private static Map<String, List<ImageLoadedListener>> waitingListeners;
	/** 下载图片的线程池，最同时进行5张图片下载 */
	private static ExecutorService threadPool;

	/** 下载完成回调接口 */
	public interface ImageLoadedListener {
		public void onImageLoaded(Bitmap bitmap, String url);
	}

	/** 实例 */
	private static AsyncImageLoader instance;
	/**
	 * Double-checked lock; only the first caller's context is used, and later arguments are
	 * ignored.
	 */
	public static AsyncImageLoader getInst(Context cx){
		if (instance == null) {
			synchronized (AsyncImageLoader.class) {
				if (instance == null) {
					instance = new AsyncImageLoader(cx);
				}
			}
		}
		return instance;
	}

	private AsyncImageLoader(Context cx) {
    	this.mContext = cx.getApplicationContext();
        downloadingUrls = new HashSet<String>();
        waitingListeners = new HashMap<String, List<ImageLoadedListener>>();
        memoryCache = new HashMap<String, SoftReference<Bitmap>>();
        // memoryCache must exist before this line, because CacheUtil is built around that same
        // map.
        cacheUtil = new CacheUtil(memoryCache);

        mainHandler=new Handler(Looper.getMainLooper());
        startThreadPoolIfNecessary();
        setLruCache(cx);
        final File cacheDir = cx.getCacheDir();
        if(cacheDir!=null) {
            setCachedDir(cacheDir.getAbsolutePath());
        }
    }

	/**
	 * Recreates the five-thread pool if it was never made or has been shut down, so later submits
	 * do not fail on a dead executor.
	 */
	public static void startThreadPoolIfNecessary() {
		if (threadPool == null || threadPool.isShutdown() || threadPool.isTerminated()) {
			threadPool = Executors.newFixedThreadPool(5);
		}
	}
	
	/** 加载一个新图片到内存 */
	public void downloadImage(String url, ImageLoadedListener listener) {
		downloadImage(url, true, listener);
	}
	
	/** 预加载一个新图片到内存 */
	public void preLoadNextImage(String url){
		downloadImage(url, null);
	}
	
	public void setCache2File(boolean cache2File) {
		cacheUtil.setCache2File(cache2File);
	}
	/**
	 * 设置图片缓存地址
	 */
	public void setCachedDir(String path) {
		cacheUtil.setCachedDir(path);
    }
    /** 设置软内存缓存，(最近最久未使用算法) */
    public void setLruCache(Context cx) {
		cacheUtil.setLruCache(cx);
    }

    /**
     * Returns at once; listeners get a cached bitmap synchronously, otherwise a main-thread
     * callback whose bitmap may be null on failure.
     */
    public void downloadImage(final String url, final boolean cache, final ImageLoadedListener listener) {
		try {
			final Bitmap bitmap = cacheUtil.getBitmapFromMemory(mContext, url);
			LogUtil.d(TAG, "取出bitmap=" + bitmap);
			// 已存在于缓存
			if (bitmap != null) {
				if (listener != null) {
					listener.onImageLoaded(bitmap, url);
				}
			} else {
				// 不在缓存队列
				// 判断是否正在下载
				if (downloadingUrls.contains(url)) {
					// A second request for a URL already in flight waits for that download and its
					// listener is called when it finishes.
					if (listener != null) {
						// A list is created on the first wait for a URL and reused for later ones.
						List<ImageLoadedListener> waiting = waitingListeners.get(url);
						if (waiting == null) {
							waiting = new ArrayList<ImageLoadedListener>();
							waitingListeners.put(url, waiting);
						}
						waiting.add(listener);
					}
					LogUtil.d("###该图片正在下载，不能重复下载！");
					return;
				}
				// 加入队列
				downloadingUrls.add(url);

				// 4.0.3 系统上剩余内存不足时不下载
				if(TextUtils.equals(Build.VERSION.RELEASE, "4.0.3")) {
					if (mContext != null) {
						ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
						int memoryClass = am.getMemoryClass();//M
						int totalMem = (int) (Runtime.getRuntime().totalMemory() / 1024 / 1024);
						if (memoryClass - totalMem < 10) {
							downloadingUrls.remove(url);
							return;
						}
					}
				}

				// 放入线程池下载图片
				threadPool.submit(new Runnable() {
					@Override
					public void run() {

						final Bitmap bitmap = cacheUtil.getBitmapFromUrl(mContext, url, cache);


						// 在UI线程运行通知下载完成
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								// 通知下载完成(图片成功，跟失败都回调)
								if (listener != null) {
									synchronized (listener) {
										listener.onImageLoaded(bitmap, url);
									}
								}
								// Removing the list while calling it means listeners that arrive
								// after this point start a fresh request instead of joining a
								// finished one.
								List<ImageLoadedListener> waiting = waitingListeners.remove(url);
								if (waiting != null) {
									for (ImageLoadedListener l : waiting) {
										l.onImageLoaded(bitmap, url);
									}
								}
								// The URL is unmarked only after all callbacks run, so a request
								// made during them still counts as in flight.
								downloadingUrls.remove(url);
							}
						});
					}
				});
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

}

package com.ixvotec.base.util.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.ixvotec.util.BitmapLruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Bitmap caches of AsyncImageLoader: an LRU memory cache, the soft-reference map it is given,
 * and, when enabled, one file per URL in the cache directory.
 */
public class CacheUtil {
	private Map<String, SoftReference<Bitmap>> softCache;
	private LruCache<String, Bitmap> lruCache;
	private boolean cache2File = true;
	private String cachedDir;

	public CacheUtil(Map<String, SoftReference<Bitmap>> memoryCache) {
		softCache = memoryCache;
	}

	public void setCache2File(boolean cache2File) {
		this.cache2File = cache2File;
	}

	public void setCachedDir(String path) {
		cachedDir = path;
	}

	/** The LRU cache holds one eighth of the app's memory class. */
	public void setLruCache(Context cx) {
		ActivityManager am = (ActivityManager) cx.getSystemService(Context.ACTIVITY_SERVICE);
		int maxSize = 1024 * 1024 * am.getMemoryClass() / 8;
		lruCache = new BitmapLruCache(maxSize);
	}

	public Bitmap getBitmapFromMemory(Context context, String url) {
		if (TextUtils.isEmpty(url)) return null;
		Bitmap bitmap = null == lruCache ? null : lruCache.get(url);
		if (bitmap == null) {
			SoftReference<Bitmap> ref = softCache.get(url);
			bitmap = null == ref ? null : ref.get();
		}
		return bitmap;
	}

	/**
	 * Reads the cache file when there is one, else downloads the image. With cache set, the
	 * result is kept in memory and, when cache2File is on, written to the cache directory.
	 * Returns null when the image cannot be had.
	 */
	public Bitmap getBitmapFromUrl(Context context, String url, boolean cache) {
		File file = getCacheFile(url);
		Bitmap bitmap = null;
		if (file != null && file.exists()) {
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		}
		if (bitmap == null) {
			bitmap = download(url);
			if (bitmap != null && cache && file != null) {
				saveToFile(bitmap, file);
			}
		}
		if (bitmap != null && cache) {
			if (lruCache != null) lruCache.put(url, bitmap);
			softCache.put(url, new SoftReference<Bitmap>(bitmap));
		}
		return bitmap;
	}

	private File getCacheFile(String url) {
		if (!cache2File || TextUtils.isEmpty(cachedDir) || TextUtils.isEmpty(url)) return null;
		return new File(cachedDir, "img_" + Integer.toHexString(url.hashCode()));
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			in = conn.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (in != null) in.close();
			} catch (Exception e) {
			}
			if (conn != null) conn.disconnect();
		}
	}

	private static void saveToFile(Bitmap bitmap, File file) {
		FileOutputStream out = null;
		try {
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			file.delete();
		} finally {
			try {
				if (out != null) out.close();
			} catch (Exception e) {
			}
		}
	}
}

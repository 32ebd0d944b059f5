/*
 * Stores download bookkeeping as key-value pairs in a private SharedPreferences file named
 * "apk_download_save_data", through static getters, setters and removal. init must run before any
 * other call, because getPreferences opens the file lazily from the static context it sets. After
 * that, the handle is cached in the shared static field and reused.
 */
package com.ixvotec.base.util.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.ixvotec.base.util.UtilBase;

import java.util.Map;
import java.util.Set;

public class DownloadPrefs extends UtilBase
{
	public static final String DOWNLOAD_STATUS = "download_status";

	/**
	 * Opens the file only on the first call and then returns the cached handle; it dereferences
	 * context, so it depends on init having set it.
	 */
	protected static SharedPreferences getPreferences()
	{
		if (sharedPreferences == null)
		{
			sharedPreferences = context.getSharedPreferences("apk_download_save_data", Context.MODE_PRIVATE);
		}
		return sharedPreferences;
	}

	/**
	 * 获取所有的key
	 */
	public static Set<String> getAllKey()
	{
		// Returns null instead of an empty set when no preferences handle is available.
		SharedPreferences preferences = DownloadPrefs.getPreferences();
		if (preferences == null)
		{
			return null;
		}
		Map<String, ?> all = preferences.getAll();
		return all.keySet();
	}

	public static long getLong(String key, final long defaultValue)
	{
		SharedPreferences preferences = DownloadPrefs.getPreferences();
		if (preferences == null)
		{
			return defaultValue;
		}
		return preferences.getLong(key, defaultValue);
	}

	public static String getString(String key, final String defaultValue)
	{
		SharedPreferences preferences = DownloadPrefs.getPreferences();
		if (preferences == null)
		{
			return defaultValue;
		}
		return preferences.getString(key, defaultValue);
	}

	public static void init(Context context)
	{
		// Keeps the application context instead of the caller's, so the static field does not hold
		// on to an Activity.
		UtilBase.context = context.getApplicationContext();
		getPreferences();
	}

	/**
	 * 删除指定key
	 */
	public synchronized static void removeKey(String key)
	{
		final SharedPreferences preferences = getPreferences();
		if (preferences == null)
		{
			return;
		}
		final SharedPreferences.Editor edit = preferences.edit();
		edit.remove(key);
		applyEditor(edit);
	}

	public synchronized static void setLong(final String key, final long value)
	{
		final SharedPreferences preferences = getPreferences();
		if (preferences == null)
		{
			return;
		}
		final SharedPreferences.Editor edit = preferences.edit();
		edit.putLong(key, value);
		applyEditor(edit);
	}

	/**
	 * 保存字符串
	 */
	public static void setString(final String key, final String value)
	{
		final SharedPreferences preferences = getPreferences();
		if (preferences == null)
		{
			return;
		}
		final SharedPreferences.Editor edit = preferences.edit();
		edit.putString(key, value);
		applyEditor(edit);
	}

	/**
	 * Uses apply, which writes to disk asynchronously and exists from API 9 (Gingerbread), and
	 * falls back to the blocking commit on older releases; the lint suppression covers the
	 * version-guarded apply call.
	 */
	@SuppressLint("NewApi") private static void applyEditor(SharedPreferences.Editor editor){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
			editor.apply();
		}else{
			editor.commit();
		}
	}
}

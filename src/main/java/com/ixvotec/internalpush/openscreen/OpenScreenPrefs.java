/*
 * Static key-value store over a private SharedPreferences file named openscreen_save_data, holding
 * strings, ints and longs, together with the key names used for them. init keeps the application
 * context and opens the file. Until then getPrefs returns null, so every getter returns its
 * default and every setter or removeKey does nothing. Writes share commitEditor, which uses the
 * asynchronous apply on API 9 and above. OpenScreenChecks.checkLaunchTime reads the launch
 * counters stored under LAUNCH_TIME and HIT_TOP_LAUNCH_TIME.
 */
package com.ixvotec.internalpush.openscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Map;
import java.util.Set;

/**
 * 缓存插屏  openscreen_save_data 中得数据
 */
public class OpenScreenPrefs {
    private static Context context;

    private static SharedPreferences prefs;

    /**
     * This context check is what makes calls before init harmless; once the file is opened, the
     * instance stays cached for the process.
     */
    private static SharedPreferences getPrefs() {
		if(context == null){
			return null;
		}	
        if (prefs == null) {
            prefs = context.getSharedPreferences("openscreen_save_data", Context.MODE_PRIVATE);
        }
        return prefs;
    }
    
    /**
     * Returns null before init, so callers must handle that case rather than expect an empty set.
     */
    public static Set<String> getAllKey(){
    	SharedPreferences sp = getPrefs();
    	if(sp == null){
    		return null;
    	}
    	Map<String, ?> map = sp.getAll();
        return map.keySet();
    }
    
    public static void removeKey(final String KEY){
    	 SharedPreferences sp = getPrefs();
    	 if(sp == null){
     		 return;
     	 }
         Editor editor = sp.edit();
         editor.remove(KEY);
         commitEditor(editor);
    }
    
    public static String getString(final String KEY, final String defValue) {
        final SharedPreferences prefs = getPrefs();
        if (prefs == null) {
            return defValue;
        }
        return prefs.getString(KEY, defValue);
    }

    public static void setString(final String KEY, final String value) {
        final SharedPreferences prefs = getPrefs();
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY, value);
        commitEditor(editor);
    }

    /**
     * SharedPreferences throws ClassCastException when a key stored with one type is read as
     * another, so each key must keep a single type across getInt, getLong and getString.
     */
    public static int getInt(final String KEY, final int defValue) {
        final SharedPreferences prefs = getPrefs();
        if (prefs == null) {
            return defValue;
        }
        return prefs.getInt(KEY, defValue);
    }

    public static void setInt(final String KEY, final int value) {
        final SharedPreferences prefs = getPrefs();
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY, value);
        commitEditor(editor);
    }

    public static long getLong(final String KEY, final long defValue) {
        final SharedPreferences prefs = getPrefs();
        if (prefs == null) {
            return defValue;
        }
        return prefs.getLong(KEY, defValue);
    }


    public static void setLong(final String KEY, final long value) {
        final SharedPreferences prefs = getPrefs();
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY, value);
        commitEditor(editor);
    }

    /**
     * 数据持久化
     */
    @SuppressLint("NewApi")
    private static void commitEditor(Editor editor) {
        // apply updates the in-memory values at once and writes to disk in the background. commit,
        // used below API 9, blocks until the write finishes and returns whether it succeeded; that
        // result is ignored here.
        if (android.os.Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }


    /**
     * 初始化接口 取ApplicationContext
     */
    public static void init(Context c) {
        // Keeping the application context, not the caller's, stops this static field from holding
        // an activity.
        context = c.getApplicationContext();
        getPrefs();
    }

    /**
     * 版本号
     */
    public final static String LOCAL_APP_VERSION = "local_app_version";//本地App的版本号

    public final static String LOCAL_CLOUD_VERSION = "local_cloud_version";//本地云控版本号

    public final static String KEY_CHANNEL_ID = "key_channel_id";

    public final static String KEY_APP_CHILD_CHANNEL_ID = "key_app_child_channel_id";

    public final static String KEY_CLOUD_LANGUAGE = "cloud_current_language";

    /**
     * Key
     */
    public final static String KEY_CLOUD_OPENSCREEN_DATA = "cloud_openscreen_data"; //推广数据

    /**
     * 推广应用状态
     */

    public final static String PROMOTION_APP_STATUS = "promotion_app_status";

    /**
     * 启动时间
     */
    public final static String APP_LAUNCH_TIME = "app_launch_time";

    /**
     * 上次展示推广时间
     */
    public final static String LAST_SHOW_TIME = "last_show_open_screen_time";

    /**
     * 上次点击不感兴趣时间
     */
    public final static String LAST_LAST_SHIELD_TIME = "last_last_shield_time";

    /**
     * 爆款上次展示推广时间
     */
    public final static String LAST_SHOW_HIT_TOP_TIME = "last_show_hit_top_time";

    // 启动次数
    public final static String LAUNCH_TIME = "launch_time";   //当前启动次数

    // 爆款启动次数
    public final static String HIT_TOP_LAUNCH_TIME = "hit_top_launch_time";
}

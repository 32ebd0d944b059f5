/*
 * Stores and reads string and long values in a private SharedPreferences file named
 * innerpushvideo_save_data2, through static methods that share one lazily created instance. init
 * must run first: it keeps the application context that getPrefs uses to open the file, and later
 * calls reuse the cached instance. Every write goes through commitEditor, which uses apply on API
 * 9 and above.
 */
package com.ixvotec.internalpush.openscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Map;
import java.util.Set;

/**
 * 缓存  innerpushvideo_save_data2 中得数据
 */
public class InnerPushVideoPrefs {
    /**
     * Set only by init, to the application context rather than the caller's own, so this static
     * field does not keep an activity alive.
     */
    private static Context context;

    private static SharedPreferences prefs;

    /**
     * Opens the file on the first call and caches it for the rest of the process; init must have
     * run before this, because context is dereferenced without a check.
     */
    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = context.getSharedPreferences("innerpushvideo_save_data2", Context.MODE_PRIVATE);
        }
        return prefs;
    }
    
    /**
     * Takes the key set of the map from getAll, so it covers every stored key whatever the type of
     * its value.
     */
    public static Set<String> getAllKey(){
    	SharedPreferences sp = getPrefs();
    	if(sp == null){
    		return null;
    	}
    	Map<String, ?> map = sp.getAll();
        return map.keySet();
    }
    
    public static synchronized void removeKey(final String KEY){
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

    public static long getLong(final String KEY, final long defValue) {
        final SharedPreferences prefs = getPrefs();
        if (prefs == null) {
            return defValue;
        }
        return prefs.getLong(KEY, defValue);
    }


    public static synchronized void setLong(final String KEY, final long value) {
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
        // apply updates the in-memory values at once and writes to disk in the background; commit,
        // used below API 9, blocks until the write finishes.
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
        context = c.getApplicationContext();
        getPrefs();
    }


}

package com.ixvotec.policy.gdpr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Set;

public class SharedPrefsBase {
    public static SharedPrefsBase mInstance;
    public SharedPrefsBase getBaseSp() {
        if (mInstance == null) {
            mInstance = new SharedPrefsBase();
        }
        return mInstance;
    }
    protected static SharedPreferences mPrefs;
    protected static Context mAppContext;

    protected static SharedPreferences getPreferences() {
        return null;
    }

    /**
     * SharedPreferences 初始化。
     *
     * @param context Context, 推荐传入 ApplicationContext
     */
    public static void init(Context context) {
        mAppContext = context.getApplicationContext();
        getPreferences();
    }

    @SuppressLint("NewApi")
    private static void commitEditor(SharedPreferences.Editor editor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * 获取 SharedPreferences 中的 long 值
     *
     * @param key          键
     * @param defaultValue 该值在 key 不存在时返回
     * @return key 存在时对应的值；否则返回 defaultValue
     */
    public static long getLong(String key, long defaultValue) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getLong(key, defaultValue);
    }

    /**
     * 将 key-value 保存至 SharedPreferences
     *
     * @param key   键
     * @param value 值
     */
    public static synchronized void setLong(String key, long value) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        commitEditor(editor);
    }

    /**
     * 将 key 对应的记录删除。
     *
     * @param key 键
     */
    public static synchronized void removeKey(String key) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        commitEditor(editor);
    }

    /**
     * 获取 SharedPreferences 中的 String 值
     *
     * @param key          键
     * @param defaultValue 该值在 key 不存在时返回
     * @return key 存在时对应的值；否则返回 defaultValue
     */
    public static String getString(String key, String defaultValue) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getString(key, defaultValue);
    }

    /**
     * 将 key-value 保存至 SharedPreferences
     *
     * @param key   键
     * @param value 值
     */
    public static void setString(String key, String value) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        commitEditor(editor);
    }

    public static Set<String> getAllKey() {
        SharedPreferences preferences = getPreferences();
        if (null == preferences) {
            return null;
        }
        return preferences.getAll().keySet();
    }
}

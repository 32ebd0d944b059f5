package com.ixvotec.webview.ipc.store;

import android.content.ContentValues;
import android.content.Context;

import com.ixvotec.ipc.IpcRequest;
import com.ixvotec.system.RuntimeCheck;
import com.ixvotec.webview.ipc.WebIpcProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values the game hands to its H5 pages (diamonds, user info, share / login / song-lock results,
 * feedback data). They are held in the service process; every other process (the UI and the
 * page's :web process) reads and writes them through the IPC handler with id 4,
 * {@link com.ixvotec.webview.ipc.WebCfgHandlers.WebCfgHandlerGroup.WebCfgHandler}.
 */
public class IpcValueStore implements IpcRequest {
    public static final int IPC_ID = 4;
    public static final String ACTION_KEY = "action";
    public static final String KEY_KEY = "key";
    public static final String VALUE_KEY = "value";
    public static final int ACTION_GET = 1;
    public static final int ACTION_SET = 2;

    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_LOGIN_GAME_SERVICE = "login_game_service";
    private static final String KEY_LOGIN_STATUS = "login_status";
    private static final String KEY_SHARE_STATUS = "share_status";
    private static final String KEY_SONG_LOCK_CALLBACK = "song_lock_callback";

    /**
     * The values, in the service process only.
     */
    private static final Map<String, String> sValues = new ConcurrentHashMap<String, String>();

    private static IpcValueStore sInstance;

    protected IpcValueStore() {
    }

    public static synchronized IpcValueStore getInstanse(Context context) {
        if (sInstance == null) {
            sInstance = new IpcValueStore();
        }
        return sInstance;
    }

    @Override
    public int getIPDId() {
        return IPC_ID;
    }

    /**
     * Serves one request in the service process; a get returns the value, or null when unset.
     */
    public static String handleLocal(int action, String key, String value) {
        if (key == null) {
            return null;
        }
        if (action == ACTION_SET) {
            if (value == null) {
                sValues.remove(key);
            } else {
                sValues.put(key, value);
            }
            return "";
        }
        return sValues.get(key);
    }

    private String get(String key) {
        if (RuntimeCheck.IsServiceProcess()) {
            return handleLocal(ACTION_GET, key, null);
        }
        ContentValues values = new ContentValues();
        values.put(ACTION_KEY, ACTION_GET);
        values.put(KEY_KEY, key);
        return WebIpcProvider.invoke(values, this);
    }

    private void set(String key, String value) {
        if (RuntimeCheck.IsServiceProcess()) {
            handleLocal(ACTION_SET, key, value);
            return;
        }
        ContentValues values = new ContentValues();
        values.put(ACTION_KEY, ACTION_SET);
        values.put(KEY_KEY, key);
        values.put(VALUE_KEY, value);
        WebIpcProvider.invoke(values, this);
    }

    public String getStringValue(String key, String defValue) {
        String value = get(key);
        return value == null || value.length() == 0 ? defValue : value;
    }

    public void setStringValue(String key, String value) {
        set(key, value);
    }

    public int getIntValue(String key, int defValue) {
        try {
            return Integer.parseInt(get(key));
        } catch (Exception e) {
            return defValue;
        }
    }

    public void setIntValue(String key, int value) {
        set(key, String.valueOf(value));
    }

    public String getUseInfo() {
        return getStringValue(KEY_USER_INFO, "");
    }

    public void setUseInfo(String userInfo) {
        set(KEY_USER_INFO, userInfo);
    }

    public boolean getLoginGameService() {
        return Boolean.parseBoolean(get(KEY_LOGIN_GAME_SERVICE));
    }

    public String getLoginStatus() {
        return getStringValue(KEY_LOGIN_STATUS, "");
    }

    public String getShareStatus() {
        return getStringValue(KEY_SHARE_STATUS, "");
    }

    public void setShareStatus(String status) {
        set(KEY_SHARE_STATUS, status);
    }

    public String getSongLockCallback() {
        return getStringValue(KEY_SONG_LOCK_CALLBACK, "");
    }

    public void setSongLockCallback(String result) {
        set(KEY_SONG_LOCK_CALLBACK, result);
    }
}

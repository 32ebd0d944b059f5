package com.ixvotec.internalpush.ipc;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvotec.internalpush.Globals;

/**
 * Flags shared by the processes, e.g. whether a section's material is all downloaded (keyed by
 * the section name).
 */
public class IpcSpHelper {
    private static final IpcSpHelper sInstance = new IpcSpHelper();

    public static IpcSpHelper getInstance() {
        return sInstance;
    }

    @SuppressWarnings("deprecation")
    private SharedPreferences prefs() {
        Context context = Globals.mContext;
        return context == null ? null : context.getSharedPreferences("innerpush_ipc_sp", Context.MODE_MULTI_PROCESS);
    }

    public boolean sp_getBooleanValue(String key, boolean defValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defValue : prefs.getBoolean(key, defValue);
    }

    public void sp_setBooleanValue(String key, boolean value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }
}

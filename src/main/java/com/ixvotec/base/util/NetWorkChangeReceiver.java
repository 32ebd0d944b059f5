/*
 * Keeps the device's current network type in one static value shared by every receiver and passes
 * changes on to registered listeners. When a broadcast arrives, an app-type receiver reads the
 * network state; only if it differs from the cached value does it store it and call each listener
 * with the new type. initNetType sets the cached value without notifying anyone, so a later
 * broadcast with the same state stays silent.
 */
package com.ixvotec.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvotec.util.NetworkUtil;

import java.util.ArrayList;

public class NetWorkChangeReceiver extends BroadcastReceiver {

    private static ArrayList<NetworkChangeListener> listeners = new ArrayList<NetworkChangeListener>();
    /**
     * Holds 4 until initNetType or a broadcast replaces it, so a first reading of 4 triggers no
     * notification.
     */
    public static int APP_NETTYPE = 4;
    public static final int REGIST_TYPE_APP = 0;
    public static final int REGIST_TYPE_PC_CONN = 1;

    private int registType = REGIST_TYPE_APP;

    public NetWorkChangeReceiver() {
        registType = REGIST_TYPE_APP;
    }

    /**
     * Any other type keeps the app default, so that receiver still notifies listeners.
     */
    public NetWorkChangeReceiver(int type) {
        if (type == REGIST_TYPE_APP || REGIST_TYPE_PC_CONN == type) {
            this.registType = type;
        }
    }

    private static void notifyNetTypeChanged(int newNetType) {
        if (newNetType != APP_NETTYPE) {
            APP_NETTYPE = newNetType;
            // Looping over a copy lets a listener register or unregister during notification
            // without a ConcurrentModificationException.
            for (NetworkChangeListener listener : new ArrayList<NetworkChangeListener>(listeners)) {
                try {
                    listener.NetworkChangeNotify(newNetType);
                } catch (Exception e) {
                }
            }
        }
    }

    public static void initNetType(Context context){
        int newType = NetworkUtil.getNetworkState(context.getApplicationContext());
        if(newType != APP_NETTYPE){
            APP_NETTYPE = newType;
        }
    }

    public static void registerNetworkListener(NetworkChangeListener listener) {
        // Repeat registrations are ignored, so each listener hears a change at most once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregisterNetworkListener(NetworkChangeListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Anything thrown here is swallowed; a listener that throws does not skip the remaining
        // listeners.
        try {
            int newType = NetworkUtil.getNetworkState(context);

            // Only app-type receivers notify the registered listeners
            if (this.registType == REGIST_TYPE_APP) {
                notifyNetTypeChanged(newType);
            }
        } catch (Exception e) {
        }
    }

    public static interface NetworkChangeListener {
        public void NetworkChangeNotify(int netType);
    }
}

/*
 * Tracks the device's network type in a shared static field and calls registered listeners when a
 * broadcast reports a different type. Only receivers built with REGIST_TYPE_APP act on broadcasts.
 * initNetType can seed the stored type beforehand.
 */
package com.ixvotec.kinfoc.report.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvotec.util.NetworkUtil;

import java.util.ArrayList;

public class NetWorkChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "ConnectionChangedReceiver";
    /**
     * Shared by every receiver instance; a listener already in the list by equals is not added
     * twice.
     */
    private static ArrayList<NetworkListener> networkListeners = new ArrayList<>();

    public static int APP_NETTYPE = 4;
    private static int SERVICE_NETTYPE = 4;
    private int registType = REGIST_TYPE_APP;
    public static final int REGIST_TYPE_APP = 0;
    public static final int REGIST_TYPE_PC_CONN = 1;

    public NetWorkChangeReceiver(){
        registType = REGIST_TYPE_APP;
    }

    /**
     * 构造函数
     * @param rt 区分通知类型
     */
    public NetWorkChangeReceiver(int rt){
        // Any other value keeps REGIST_TYPE_APP, so new NetWorkChangeReceiver(7) still notifies
        // listeners.
        if(rt == REGIST_TYPE_APP || REGIST_TYPE_PC_CONN == rt){
            registType = rt;
        }
    }

    public static void registerNetworkListener(NetworkListener listener) {
        if (!networkListeners.contains(listener)) {
            networkListeners.add(listener);
        }
    }

    public static void unregisterNetworkListener(NetworkListener listener) {
        if (networkListeners.contains(listener)) {
            networkListeners.remove(listener);
        }
    }

    /**
     * Stores the current type without notifying, so a later broadcast with the same type triggers
     * no callback.
     */
    public static void initNetType(Context context) {
        int newType = NetworkUtil.getNetworkState(context.getApplicationContext());
        if (newType != APP_NETTYPE) {
            APP_NETTYPE = newType;
        }
    }

    private static void notifyNetWrokChange(int newType) {
        if (newType != APP_NETTYPE) {
            // The type is stored before the loop, so listeners already see APP_NETTYPE equal to
            // netType.
            APP_NETTYPE = newType;

            for (NetworkListener listener : networkListeners) {
                listener.NetworkChangeNotify(newType);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Exceptions from NetworkUtil or a listener are swallowed. Later listeners miss that change,
        // and since APP_NETTYPE is already set, it is not redelivered.
        try {
            int newType = NetworkUtil.getNetworkState(context);
            // REGIST_TYPE_PC_CONN receivers query the state but neither store it nor notify.
            if(registType == REGIST_TYPE_APP) {
                notifyNetWrokChange(newType);
            }
        } catch (Exception e) {
        }
    }

    public interface NetworkListener {
        void NetworkChangeNotify(int netType);
    }
}

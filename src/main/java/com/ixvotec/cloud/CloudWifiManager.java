package com.ixvotec.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ixvotec.tile2.GameApp;
import com.ixvotec.util.NetworkUtil;

/**
 * In the service process: when the device gets onto Wi-Fi, the cloud config pull runs (it keeps
 * its own minimum interval).
 */
public class CloudWifiManager {
    private static final CloudWifiManager sInstance = new CloudWifiManager();
    private BroadcastReceiver mWifiReceiver;

    public static CloudWifiManager getInstance() {
        return sInstance;
    }

    public synchronized void initWifiReceiver() {
        if (mWifiReceiver != null) {
            return;
        }
        final Context context = GameApp.mContext;
        mWifiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                if (NetworkUtil.isWiFiActive(ctx)) {
                    CloudConfigUpdater.getInstance(context).execute(false);
                }
            }
        };
        context.registerReceiver(mWifiReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}

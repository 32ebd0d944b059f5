package com.ixvotec.game.update.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches network and Wi-Fi changes for the update service. It registers itself with the given
 * context; the owner unregisters it.
 */
public class UpdateNetReceiver extends BroadcastReceiver {
	private static final long CONNECTING_TIMEOUT = 30 * 1000;

	public interface NetStatListener {
		void onNetConnected();

		void onNetConnecting();

		void onConnectingTimeOut();

		void onWifiEnabled();

		void onWifiDisabled();
	}

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private NetStatListener listener;

	private final Runnable timeoutCheck = new Runnable() {
		@Override
		public void run() {
			NetworkInfo info = getActiveNetworkInfo();
			if ((info == null || !info.isConnected()) && listener != null) {
				listener.onConnectingTimeOut();
			}
		}
	};

	public UpdateNetReceiver(Context context) {
		this.context = context;
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		if (Build.VERSION.SDK_INT >= 26) {
			context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this, filter);
		}
	}

	public void setOnNetStatListener(NetStatListener listener) {
		this.listener = listener;
	}

	private NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener == null || intent == null) {
			return;
		}
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
			if (state == WifiManager.WIFI_STATE_ENABLED) {
				listener.onWifiEnabled();
			} else if (state == WifiManager.WIFI_STATE_DISABLED) {
				listener.onWifiDisabled();
			}
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			NetworkInfo info = getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				handler.removeCallbacks(timeoutCheck);
				listener.onNetConnected();
			} else if (info != null && info.isConnectedOrConnecting()) {
				listener.onNetConnecting();
				handler.removeCallbacks(timeoutCheck);
				handler.postDelayed(timeoutCheck, CONNECTING_TIMEOUT);
			}
		}
	}
}

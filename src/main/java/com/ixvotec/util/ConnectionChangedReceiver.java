/*
 * Classifies the active connection as none, Wi-Fi, 2G-like mobile or other mobile, and keeps
 * process-wide static state: the last known type in APP_NETTYPE, a download buffer size in
 * buffer_size and a listener list. A broadcast reaches onReceive, which reads the type through
 * getNetworkState and, only for receivers in app mode, hands it to updateNetworkType; that method
 * resizes the buffer and notifies listeners when the type differs from APP_NETTYPE. initNetType
 * records the current type without notifying anyone, and getDownloadBufferSize recomputes the
 * buffer size straight from the active network.
 */
package com.ixvotec.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

public class ConnectionChangedReceiver extends BroadcastReceiver {
	public static final int NETWORK_TYPE_UNKNOWN = 0;

	public static final int NETWORK_TYPE_2G = 1;

	public static final int NETWORK_TYPE_3G = 2;

	public static final int NETWORK_TYPE_WIFI = 3;

	public static final int NETWORK_TYPE_NONE = 4;

	/**
	 * Starts at 1024 bytes and is shared by every instance until a broadcast or
	 * getDownloadBufferSize changes it.
	 */
	public static int buffer_size = 1024;
    private static ArrayList<NetworkChangeListener> listeners = new ArrayList<NetworkChangeListener>();
    /**
     * Starts at NONE, so the first broadcast that reports a connection notifies listeners unless
     * initNetType has already recorded that type.
     */
    public static int APP_NETTYPE = NETWORK_TYPE_NONE;
	
    /**
     * 当前注册类型  
     * REGIST_TYPE_APP: 由调用app注册，网络变化时更新网络类型并通知监听者;
     * REGIST_TYPE_PC_CONN: 收到网络变化时不更新网络类型
     */
    public final static int REGIST_TYPE_APP = 0;
    public final static int REGIST_TYPE_PC_CONN = 1;
	private  int registType = REGIST_TYPE_APP;
    
	public ConnectionChangedReceiver(int type)
	{
		super();
		System.out.println("ConnectionChangedReceiver======22222==========");
		// Any other value is ignored, leaving the receiver in app mode.
		if(REGIST_TYPE_APP==type||REGIST_TYPE_PC_CONN==type)
		{ 
			registType = type;
		}
	}

	/**
	 * The system builds receivers declared in the manifest through a no-argument constructor, so
	 * those always run in app mode.
	 */
	public ConnectionChangedReceiver()
	{
		super();
		System.out.println("ConnectionChangedReceiver======111111==========");
		registType = REGIST_TYPE_APP;
	}

	/**
	 * 当网络发生改变会自动触发该方法
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("ConnectionChangedReceiver======444444==========");
		// Exceptions are logged here rather than thrown out of the broadcast callback.
		try {
			int networkType = getNetworkState(context);
			// PC-connection mode reads the type but changes no shared state.
			if (REGIST_TYPE_APP == registType)// 注册为app时候，才会更新网络类型也通知监听者
			{
				updateNetworkType(networkType);
			}

		} catch (Exception e) {
			Logger.error("ConnectionChangedReceiver", e.getMessage());
		}

	}

	private static void updateNetworkType(int networkState) {
		System.out.println("ConnectionChangedReceiver======333333==========");
		// For example, WIFI gives 102400 bytes and 2G gives 5120; UNKNOWN and NONE leave
		// buffer_size at its previous value.
		switch (networkState) {
		case NETWORK_TYPE_3G:
			buffer_size = 1024 * 30;
			break;
		case NETWORK_TYPE_2G:
			buffer_size = 1024 * 5;
			break;
		case NETWORK_TYPE_WIFI:
			buffer_size = 1024 * 100;
		default:
			break;
		}
		
		// Listeners hear only about changes: two WIFI broadcasts in a row notify them once.
		if (networkState != APP_NETTYPE) {
			APP_NETTYPE = networkState;
			for (NetworkChangeListener listener : listeners) {
				listener.NetworkChangeNotify(networkState);
			}
		}
	}

	/**
	 * 返回当前网络类型
	 * 
	 * @param ctx
	 */
	public static int getNetworkState(Context ctx) {
		System.out.println("ConnectionChangedReceiver======777777==========");
		// A null context yields UNKNOWN, which callers can tell apart from NONE.
		if (null == ctx) {
			return NETWORK_TYPE_UNKNOWN;
		}
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

			int networkType = NETWORK_TYPE_NONE;
			if (activeNetInfo != null && activeNetInfo.isConnected()) {
				if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					// A Wi-Fi network that NetworkUtil.isWiFiActive rejects stays NONE.
					if (NetworkUtil.isWiFiActive(ctx)) {
						networkType = NETWORK_TYPE_WIFI;
					}
				} else {
					// Every non-Wi-Fi type is judged by its subtype, and anything not counted as
					// 2G becomes 3G.
					if (isMobile2G(activeNetInfo.getSubtype())) {
						networkType = NETWORK_TYPE_2G;
					} else {
						networkType = NETWORK_TYPE_3G;
					}
				}
			} else {
				// 无网络网络
				networkType = NETWORK_TYPE_NONE;
			}
			return networkType;
		} catch (Exception e) {
		}
		// Reached only when an exception was swallowed above, for example when no connectivity
		// service is returned.
		return NETWORK_TYPE_UNKNOWN;
	}

	/** 初始化APP_NETTYPE */
	public static void initNetType(Context context) {
		System.out.println("ConnectionChangedReceiver======22222==========");
		// The context must be non-null, since getApplicationContext is called on it before the
		// null check in getNetworkState.
		int currentNetType = getNetworkState(context.getApplicationContext());
		// Neither buffer_size nor the listeners are touched here.
		if (currentNetType != ConnectionChangedReceiver.APP_NETTYPE) {
			ConnectionChangedReceiver.APP_NETTYPE = currentNetType;
		}
		return;
	}

    
	/**
	 * 判断移动网络子类型是否按2G处理
	 * 
	 * @return
	 */
	public static boolean isMobile2G(int _subtype) {
		// An LTE or UMTS subtype returns false, so callers treat it as 3G.
		System.out.println("ConnectionChangedReceiver======555555==========");
		// CDMA is counted as 2G here; 7 is the raw subtype the comment names.
		if (_subtype == TelephonyManager.NETWORK_TYPE_GPRS
				|| _subtype == TelephonyManager.NETWORK_TYPE_EDGE
				|| _subtype == TelephonyManager.NETWORK_TYPE_CDMA
				|| _subtype == 7 // 1xRTT
		) {
			return true;
		}
		return false;
	}

	public static void registerNetworkListener(NetworkChangeListener _listener) {
		System.out.println("ConnectionChangedReceiver======bbbbbbbb==========");
		// Duplicates, judged by equals, are ignored.
		if (!listeners.contains(_listener)) {
			listeners.add(_listener);
		}
	}

	public static void unregisterNetworkListener(NetworkChangeListener _listener) {
		System.out.println("ConnectionChangedReceiver======aaaaaaaaaa==========");
		if (listeners.contains(_listener)) {
			listeners.remove(_listener);
		}
	}

	public interface NetworkChangeListener {
		void NetworkChangeNotify(int _networkType);
	}

	/**
	 * ctx must be non-null; unlike getNetworkState, this skips the connected check, and with no
	 * active network it returns the last buffer_size unchanged without updating APP_NETTYPE.
	 */
	public static int getDownloadBufferSize(Context ctx) {
		System.out.println("ConnectionChangedReceiver======666666==========");
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null) {
			if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				buffer_size = 1024 * 100;
			} else {
				boolean is2G = isMobile2G(activeNetInfo.getSubtype());
				if (is2G) {
					buffer_size = 1024 * 5;
				} else {
					buffer_size = 1024 * 30;
				}
			}
		}
		return buffer_size;
	}
}

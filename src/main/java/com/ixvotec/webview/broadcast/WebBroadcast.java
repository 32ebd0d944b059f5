/*
 * Carries results from the game side to the web view. Senders announce a login, share or song-lock
 * result, and onReceive forwards the matching value from IpcValueStore to the layout of the
 * current WebViewActivity. Only the share sender writes its own payload, a JSON object with
 * "state", to the store. Login and song-lock values are read from the store, so they must be
 * written there before their flags are sent. Broadcasts that arrive while no web view activity or
 * layout exists are dropped.
 */
package com.ixvotec.webview.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixvotec.tile2.GameApp;
import com.ixvotec.webview.ipc.store.IpcValueStore;
import com.ixvotec.webview.ui.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class WebBroadcast extends BroadcastReceiver {
	public static final String ACTION = "com.ixvotec.webview.broadcast.webbroadcast";
	public static final String LOGIN_CALLBACK = "login_callback";
    public static final String SHARE_CALLBACK = "share_callback";
	public static final String SONG_LOCK_CALLBACK = "songlock_callback";

	public static void updateLoginState(Context activity){
	    Intent intent = new Intent();
        intent.setAction(ACTION);
		intent.setPackage(activity.getPackageName());
        intent.putExtra(LOGIN_CALLBACK, true);
        activity.sendBroadcast(intent);
	}

	public static void updateShareState(Context activity,int state){
		// The state is wrapped as {"state": n}; for example, a state of 1 is stored as
		// {"state":1}.
		JSONObject object = new JSONObject();
		try {
			object.put("state",state);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		/** 将分享回调存储到ipc */
		IpcValueStore.getInstanse(GameApp.mContext).setShareStatus(object.toString());
		Intent intent = new Intent();
		intent.setAction(ACTION);
		intent.setPackage(activity.getPackageName());
		intent.putExtra(SHARE_CALLBACK, true);
		activity.sendBroadcast(intent);
	}

	public static void updateSongLockCallback(Context activity){
		Intent intent = new Intent();
		intent.setAction(ACTION);
		intent.setPackage(activity.getPackageName());
		intent.putExtra(SONG_LOCK_CALLBACK,true);
		activity.sendBroadcast(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("zzb", "onReceive------------");
        // The static reference, its target and the layout are all checked before any branch runs;
        // each branch then fetches the target again.
        if (WebViewActivity.sWebViewActivity != null && WebViewActivity.sWebViewActivity.get() != null &&
                WebViewActivity.sWebViewActivity.get().getLayout() != null){
            // The flags are tested in the order login, share, song lock, and only the first true
            // flag is handled.
            if(intent.getBooleanExtra(LOGIN_CALLBACK, false)){
                WebViewActivity.sWebViewActivity.get().getLayout().callbackLoginMethon(IpcValueStore.getInstanse(GameApp.mContext).getLoginStatus());
            }else if (intent.getBooleanExtra(SHARE_CALLBACK,false)){
                WebViewActivity.sWebViewActivity.get().getLayout().callbackShareMethon(IpcValueStore.getInstanse(GameApp.mContext).getShareStatus());
            }else if (intent.getBooleanExtra(SONG_LOCK_CALLBACK,false)){
				WebViewActivity.sWebViewActivity.get().getLayout().callbackGetUnLockStateMethon(IpcValueStore.getInstanse(GameApp.mContext).getSongLockCallback());
			}
        }
	}
}

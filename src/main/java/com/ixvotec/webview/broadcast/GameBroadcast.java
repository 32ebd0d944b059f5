/*
 * Carries requests from the web view side into the game. Each static sender builds an intent with
 * the shared action, limits it to this app's package and tags it with one flag or value extra.
 * onReceive tests those extras in a fixed order and calls into NativeUtil. Intents are ignored
 * when no game activity is held or it is finishing. Feedback text travels through IpcValueStore,
 * not the intent, and feedback and prize work is queued on GlTaskQueue instead of running inside
 * onReceive.
 */
package com.ixvotec.webview.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixvotec.channel.ChannelHelper;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.util.GlTaskQueue;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.webview.ipc.WebIpcProvider;
import com.ixvotec.webview.ipc.store.IpcValueStore;

import org.json.JSONException;
import org.json.JSONObject;

public class GameBroadcast extends BroadcastReceiver {
	public static final String ACTION = "com.ixvotec.webview.broadcast.gamebroadcast";
	public static final String GAME_LOGIN_CALLBACK = "game_login_callback";
	public static final String GAME_LOGIN_TYPE = "game_login_type";
	public static final String GAME_LOGIN_ERROR_INFO = "game_login_error_info";

	public static final String MUSIC_MID="music_mid";
	public static final String MUSIC_PRICE="music_price";
	public static final String MUSIC_PAYTYPE="music_paytype";

	public static final String KILL_PROCESS_BOOLEAN="kill_process_boolean";
	public static final String KILL_PROCESS_ID = "kill_process_id";


	public static final String MUSIC_DATAS = "music_datas";
	public static final String MUSIC_IDS = "music_ids";

	public static final String SHARE_CONTENT = "share_content";

	public static final String SEND_PRIZE_BOOLEAN = "send_prize_boolean";
	public static final String SEND_PRIZE_NUMBER = "send_prize_number";
	public static final String MUSIC_JUMP_MID="music_jump_mid";
	public static final String PEPORT_LOGIN_BTN_PV = "peport_login_btn_pv";
	public static final String FEEDBACK_JSON_BOOLEAN = "feedback_json_boolean";


	/**
	 * These are the login result codes carried in GAME_LOGIN_TYPE; notifyGame maps 1, 2 and 3 to
	 * 0, 1 and 2 as the second argument of the native login callback.
	 */
	public static final int TYPE_SUCCESS = 1;
	public static final int TYPE_CANCEL = 2;
	public static final int TYPE_ERROR = 3;

	public static void loginCallbackGame(Context activity, int type, String errorInfo){
		Intent intent = new Intent();
		intent.setAction(ACTION);
		// setPackage keeps the broadcast inside this app's package, so only receivers of the same
		// package get it.
		intent.setPackage(activity.getPackageName());
		intent.putExtra(GAME_LOGIN_CALLBACK, true);
		intent.putExtra(GAME_LOGIN_TYPE, type);
		intent.putExtra(GAME_LOGIN_ERROR_INFO, errorInfo);
		activity.sendBroadcast(intent);
	}

	public static void reportLoginBtnPV(Context context) {
		Intent intent = new Intent();
		intent.setAction(ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PEPORT_LOGIN_BTN_PV, true);
		context.sendBroadcast(intent);
	}

	public static void sendFeedbackJson(Context context){
		Intent intent = new Intent();
		intent.setAction(ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra(FEEDBACK_JSON_BOOLEAN, true);
		context.sendBroadcast(intent);
	}

	/**
	 * The id string is the only extra. It is handled only when no boolean flag, MUSIC_MID or
	 * MUSIC_DATAS wins earlier in onReceive.
	 */
	public static void sendIsSongUnlock(Context activity, String musicId){
		Intent intent = new Intent();
		intent.setAction(ACTION);
		intent.setPackage(activity.getPackageName());
		intent.putExtra(MUSIC_IDS,musicId);
		activity.sendBroadcast(intent);
	}

	/**
	 * On receipt, mid must be above 0 and price and paytype must not be -1; otherwise the request
	 * is ignored.
	 */
	public static void sendJumpSongPage(Context activity, int mid, int price, int paytype){
		Intent intent = new Intent();
		intent.setAction(ACTION);
		intent.setPackage(activity.getPackageName());
		intent.putExtra(MUSIC_MID,mid);
		intent.putExtra(MUSIC_PRICE,price);
		intent.putExtra(MUSIC_PAYTYPE,paytype);
		activity.sendBroadcast(intent);
	}

	/**
	 * The receiver treats -1 as "absent", so sending a mid of -1 does nothing.
	 */
	public static void sendJumpSongPage(Context activity, int mid){
		Intent intent = new Intent();
		intent.setAction(ACTION);
		intent.setPackage(activity.getPackageName());
		intent.putExtra(MUSIC_JUMP_MID,mid);
		activity.sendBroadcast(intent);
	}

	/**
	 * The receiver releases the web IPC provider first, then kills the process only when the id is
	 * not -1.
	 */
	public static void sendKillWebProcess(Context activity,int processId) {
		Intent intent = new Intent();
		intent.setAction(ACTION);
		intent.setPackage(activity.getPackageName());
		intent.putExtra(KILL_PROCESS_BOOLEAN, true);
		intent.putExtra(KILL_PROCESS_ID,processId);
		activity.sendBroadcast(intent);
	}


    /**
     * data should be a JSON object string with "type" and "num" keys; a missing key is read as 0.
     */
    public static void sendPrize(Context activity,String data){
        Intent intent = new Intent();
        intent.setAction(ACTION);
		intent.setPackage(activity.getPackageName());
        intent.putExtra(SEND_PRIZE_BOOLEAN, true);
        intent.putExtra(SEND_PRIZE_NUMBER, data);
        activity.sendBroadcast(intent);
    }

	public static void sendUnLockSong(Context activity,String ids){
		Intent intent = new Intent();
		intent.setAction(ACTION);
		intent.setPackage(activity.getPackageName());
		intent.putExtra(MUSIC_DATAS,ids);
		activity.sendBroadcast(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Nothing is handled when no game activity is held or it is finishing, so broadcasts
		// arriving then are lost rather than kept.
		Activity activity = AppActivity.getActivityRef();
		if (activity == null) {
			return;
		}
		if (activity != null && activity.isFinishing()) {
			return;
		}
		// Boolean flags are tested first, then MUSIC_MID, then the two string extras, then
		// MUSIC_JUMP_MID. Only the first match runs, so an intent carrying two requests triggers
		// only the earlier one.
		if (intent.getBooleanExtra(GAME_LOGIN_CALLBACK, false)) {
			notifyGame(intent);
		}else if(intent.getBooleanExtra(SEND_PRIZE_BOOLEAN, false)){
			sendGamePrize(intent);
		}else if (intent.getBooleanExtra(PEPORT_LOGIN_BTN_PV,false)){
			NativeUtil.reportLoginBtnPV();
		}else if(intent.getBooleanExtra(FEEDBACK_JSON_BOOLEAN,false)){
			submitFeedback();
		}else if (intent.getBooleanExtra(KILL_PROCESS_BOOLEAN, false)) {
			WebIpcProvider.release();
			if (intent.getIntExtra(KILL_PROCESS_ID,-1)!=-1){
				// Android only lets a normal app kill processes that run under its own user id.
				android.os.Process.killProcess(intent.getIntExtra(KILL_PROCESS_ID,-1));
			}
		}else if(intent.getIntExtra(MUSIC_MID, 0)!=0) {
			int price=intent.getIntExtra(MUSIC_PRICE, -1);
			int mid=intent.getIntExtra(MUSIC_MID, 0);
			int paytype=intent.getIntExtra(MUSIC_PAYTYPE, -1);
			if (mid>0&&paytype!=-1&&price!=-1) {
				NativeUtil.pushUnlockMusicNotify(mid, price, paytype, true);
			}
		}else if(!TextUtils.isEmpty(intent.getStringExtra(MUSIC_DATAS))){
			NativeUtil.startUnLockSongs(intent.getStringExtra(MUSIC_DATAS));
		}else if(!TextUtils.isEmpty(intent.getStringExtra(MUSIC_IDS))){
			NativeUtil.startGetUnLockState(intent.getStringExtra(MUSIC_IDS));
		}else if (intent.getIntExtra(MUSIC_JUMP_MID, -1)!=-1){
			NativeUtil.pushGotoBattleNotify(intent.getIntExtra(MUSIC_JUMP_MID, -1));
		}
	}

	/**
	 * 在用户填写的反馈信息后附加账户、渠道、包名和服务id，然后提交
	 */
	private void submitFeedback(){
		// The feedback JSON is read from the IPC store, with an empty default, before queuing; the
		// intent carries only the flag.
		final  String feedbackJson = IpcValueStore.getInstanse(GameApp.mContext).getStringValue("feed_back_json","");
		GlTaskQueue.addTask(new GlTaskQueue.GlTask() {
			@Override
			public void execute() {
				// jsonStr stays empty if parsing or any lookup below throws. The raw stored JSON
				// is then posted unchanged, without the appended lines.
				String jsonStr = "";
				try {
					JSONObject jsonObject = new JSONObject(feedbackJson);
					String feedbackMsg = jsonObject.optString("feedback_msg");
					// optString gives empty text when feedback_msg is missing, so the appended
					// block then starts with two blank lines.
					StringBuilder builder = new StringBuilder(feedbackMsg);
					builder.append("\n").append("\n");
					// 账户信息
					builder.append("账户:");
					builder.append(NativeUtil.getFaceBookId());
					builder.append("\n");
					// 当前渠道信息
					builder.append("渠道:").append(
							ChannelHelper.getChannelId(GameApp.mContext));

					builder.append("\n");
					// 游戏包名
					builder.append("包名:");
					// getPackageInfo can throw NameNotFoundException. That lands in the catch
					// below and leaves the message unextended.
					builder.append(GameApp.mContext.getPackageManager()
							.getPackageInfo(
									GameApp.mContext.getPackageName(), 0).packageName);
					builder.append("\n");
					// 在线服务用户id
					builder.append("ServiceId:").append(NativeUtil.getNetUUid());
					// Only feedback_msg is replaced; the other keys of the stored JSON pass
					// through as they were.
					jsonObject.put("feedback_msg",builder.toString());
					jsonStr = jsonObject.toString();
				} catch (Exception e) {
					 e.printStackTrace();
				}

				if (TextUtils.isEmpty(jsonStr)){
					jsonStr = feedbackJson;
				}
				NativeUtil.postFeedbackInfo(jsonStr);
			}
		});
	}
	/**
	 * 给游戏发送奖品
	 */
	public void sendGamePrize(Intent intent){
		// Empty or malformed prize JSON queues no task. A missing type or num becomes 0 through
		// optInt.
		if (intent == null) {
			return;
		}
		String jsonStr = intent.getStringExtra(SEND_PRIZE_NUMBER);
        if (TextUtils.isEmpty(jsonStr))
            return;
		try {
            final JSONObject object = new JSONObject(jsonStr);
            int type = object.optInt("type");
            int num = object.optInt("num");
            // type and num are effectively final locals that the queued task captures, so the
            // values at parse time are the ones delivered.
            GlTaskQueue.addTask(new GlTaskQueue.GlTask() {
				@Override
				public void execute() {
					NativeUtil.halloweenCallback(type, num);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void notifyGame( Intent intent){
		if(intent == null) {
			return;
		}
		// The type defaults to 0 when absent, which matches no case, so the game gets no login
		// callback.
		int type = intent.getIntExtra(GAME_LOGIN_TYPE, 0);
		String errorInfo = intent.getStringExtra(GAME_LOGIN_ERROR_INFO);
		switch (type) {
		case TYPE_SUCCESS: {
			NativeUtil.loginCallbackOnGLThread(1, 0, null);
			break;
		}
		case TYPE_CANCEL: {
			NativeUtil.loginCallbackOnGLThread(1, 1, null);
			break;
		}
		case TYPE_ERROR: {
			// Only the error case forwards errorInfo; success and cancel pass null.
			NativeUtil.loginCallbackOnGLThread(1, 2, errorInfo);
			break;
		}
		default:
			break;
		}
	}
}

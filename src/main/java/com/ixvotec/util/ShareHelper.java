/*
 * Static helpers that a Cocos2d-x Android game calls to move work between its GL and main threads,
 * compose a feedback email, open store or web links, pick an A/B bucket and track a locally saved
 * share background image. initHandleAndGLSurfaceView must run first, because until then
 * runOnGLThread and runOnMainThread silently drop their runnables. Feedback flows from
 * showFeedBackDialog to onSendGmail, then sendEmail, which calls feedbackByGmail up to three
 * times. The background image is tracked by an MD5 that saveFileMD5 stores in PreferenceStore and
 * isCDBgModified compares.
 */
package com.ixvotec.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixvotec.game.update.util.FileMd5Utils;
import com.ixvotec.login.LoginManager;
import com.ixvotec.login.UserInfo;
import com.ixvotec.share.ShareConstants;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.tile2.R;
import com.ixvotec.tile2.ui.AppActivity;

import java.io.File;
import java.util.zip.CRC32;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Some common share method
 */
public class ShareHelper {
	public final static String FACEBOOK_PKG_NAME = "com.facebook.katana";
	public final static String MESSENGER_PKG_NAME = "com.facebook.orca";
	public final static String TWITTER_PKG_NAME = "com.twitter.android";
	public final static String GOOGLE_PLAY_STR = "https://play.google.com/store/apps/details?id=";
	public final static String WECHAT_PKG_NAME = "com.tencent.mm";
	public final static String WEIBO_PKG_NAME = "com.sina.weibo";

	// flag for ab test
	public final static int AB_TEST_TYPE_A = 0;
	public final static int AB_TEST_TYPE_B = 1;

	/**
	 * Bound to the main looper on the first init call and null until then.
	 */
	protected static Handler mainHandler = null;
	/**
	 * Replaced on every init call, so runnables go to the most recently registered surface.
	 */
	protected static GLSurfaceView glSurfaceView = null;

	public final static String SHARE_CD_BG_NAME = "share_CD_bg.jpg";

	/**
	 * Queues onto the GL render thread; nothing runs if no surface has been registered.
	 */
	public static void runOnGLThread(final Runnable pRunnable) {
		if(glSurfaceView != null){
			glSurfaceView.queueEvent(pRunnable);
		}
	}
	
	public static void initHandleAndGLSurfaceView(GLSurfaceView surface){
		if(null == mainHandler){
			// Created only once; later init calls keep the existing handler.
			mainHandler = new Handler(Looper.getMainLooper());
		}
		glSurfaceView = surface;
	}
	
	/**
	 * @param pRunnable
	 * @param delayTime
	 */
	public static void runOnMainThread(final Runnable pRunnable, long delayTime) {
		// Before init the runnable is discarded without any error.
		if (mainHandler == null) {
			return;
		}
		
		mainHandler.postDelayed(pRunnable, delayTime);
	}
	
	public static void sendEmail(String emailAddr, String title, String message, int requestCode) {
		try {
			boolean success = false;
			// Tries two explicit compose activities in order, then an empty name that makes
			// feedbackByGmail show a chooser; each step runs only if the previous start reported
			// failure.
			success = feedbackByGmail("com.google.android.gm.ComposeActivityGmail", emailAddr, title, message, requestCode);
			if (!success) {
				success = feedbackByGmail("com.android.mail.compose.ComposeActivityGmail", emailAddr, title, message, requestCode);
			}
			if (!success) {
				success = feedbackByGmail("", emailAddr, title, message, requestCode);
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
	
    public static boolean feedbackByGmail(String compsePkg, String emailAddr, String title, String message, int requestCode) {
        // Assumes the current Cocos2d-x context is an Activity, since startActivityForResult needs
        // one.
        Activity curAct = (Activity) Cocos2dxActivity.getContext();
        
        boolean ret = false;
        Intent toMe = new Intent();
        toMe.setAction(Intent.ACTION_SEND);
        if (!TextUtils.isEmpty(compsePkg)) {
            // Targets the mail app's package with the given activity class, so no chooser appears.
            toMe.setComponent(new ComponentName("com.google.android.gm", compsePkg));
        }
        toMe.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddr});
        toMe.putExtra(Intent.EXTRA_SUBJECT, title);
        toMe.putExtra(Intent.EXTRA_TEXT, message);

        if (!TextUtils.isEmpty(compsePkg)) {
            ret = Commons.startActivityForResult(curAct, toMe, requestCode);
        } else {
            // The MIME type is set only on the chooser path, so that mail-capable apps match the
            // implicit intent.
            toMe.setType("message/rfc822");
            Intent intent = Intent.createChooser(toMe,NativeUtil.getLanguageTextByKey("send_email"));
            ret = Commons.startActivityForResult(curAct, intent, requestCode);
        }
		
        return ret;
    }
    
	/**
	 * Open a url in Google Play/browser
	 * 
	 * @param url
	 */
	public static void openUrl(String url) {
		boolean marketFound = false;
		String unEncodeUrl = url.toLowerCase();
		if (unEncodeUrl.contains("details?id=")) {
			final String appId=url.substring(unEncodeUrl.indexOf("details?id=")+11);
			// Attempt to start Google Play
			try {
				// The launch intent only proves the store app is installed; its component and data
				// are then overridden to hand it a market URL.
				Intent intent = Cocos2dxActivity.getContext().getPackageManager().getLaunchIntentForPackage("com.android.vending");
				if (intent != null) {
					intent.setComponent(new ComponentName("com.android.vending","com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
					intent.setData(Uri.parse("market://details?id=" + appId));
					Cocos2dxActivity.getContext().startActivity(intent);
					marketFound = true;
				}
			} catch (ActivityNotFoundException anf) {
			}
			// Open as a web page.
			if (!marketFound) {
				// Also reached when the store app is absent; this call sits outside any try, so an
				// ActivityNotFoundException here propagates to the caller.
				Cocos2dxActivity.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appId)));
			}
		} else {
			try {
				// Any other URL opens with ACTION_VIEW, and failures are swallowed.
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				Cocos2dxActivity.getContext().startActivity(it);
			} catch (Exception e) {
			}
		}
	}	
	
	public static int getScoreLevel(){
		// Result-share scenes 2 and 3 always report level 0.
		if(ShareConstants.sResultShareScene == 2
				|| ShareConstants.sResultShareScene == 3){
			return 0;
		}
		return NativeUtil.getScoreLevel();
	}

	public static int getHallLevel() {
		// Falls back to 1 when the native string does not parse as an int.
		int level = 1;
		try {
			level = Integer.parseInt(NativeUtil.getHallLevel());
		}catch(Exception e) {
			e.printStackTrace();
		}
		return level;
	}

	public static void onSendGmail() {
		Activity curAct = (Activity) Cocos2dxActivity.getContext();
		String email = curAct.getResources().getString(R.string.email_address);
		String title = NativeUtil.getLanguageTextByKey("title_feedback");
		String text = NativeUtil.getLanguageTextByKey("text_feedback");
		// Ends up after the device info block, separated from it by blank lines.
		text += "\n\n";
		StringBuilder sb = new StringBuilder();
		sb.append(curAct.getResources().getString(R.string.device_info));
		sb.append("\nModel:");
		sb.append(NativeUtil.getModel());
		sb.append("\nAndroid Ver:");
		sb.append(NativeUtil.getOSVersion());
		sb.append("\nGame Ver:");
		sb.append(NativeUtil.getVersionCode());
		final UserInfo userInfo = LoginManager.getInstance().getMeInfo();
		// The account line is added only when a logged-in user exists.
		if (userInfo != null) {
			sb.append("\nAccount ID:");
			sb.append(userInfo.getId());
		}
        sb.append("\nA_ID:");
        sb.append(NativeUtil.getAndroidId());
        sb.append("\nX_ID:");
        sb.append(NativeUtil.getUUID());
        sb.append("\nService_ID:");
        sb.append(NativeUtil.getNetUUid());
        sb.append("\n\n\n");
        String text2 = sb.toString();
		// device info comes first, followed by the feedback text
		final String text3 = text2 + text;
		ShareHelper.sendEmail(email, title, text3, 2000);
	}

	public static void showFeedBackDialog() {
		final Activity activity = (Activity)Cocos2dxActivity.getContext();
		// The dialog is built on the UI thread because callers may be on the GL thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.ABOUT_FEEDBACK_STRING);
				builder.setMessage(R.string.feedback_hint_string);

				// The positive button only dismisses; sending happens from the negative button
				// below.
				builder.setPositiveButton(R.string.share_cancel_string,new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				builder.setNegativeButton(R.string.CONFIRM_STRING,new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ShareHelper.onSendGmail();
					}
				});

				AlertDialog dialog = builder.create();
				// Touching outside does not close the dialog, so one of the two buttons must be
				// pressed.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		});
	}

	public static int getABTestType() {
		String androidID = Commons.getAndroidID(GameApp.mContext);
		// A null or empty id always lands in bucket A.
		if (TextUtils.isEmpty(androidID)) return AB_TEST_TYPE_A;
		CRC32 crc32 = new CRC32();
		crc32.update(androidID.getBytes());
		// CRC32 values are non-negative longs below 2^32, so the remainder is 0 or 1, matching
		// AB_TEST_TYPE_A or AB_TEST_TYPE_B; an odd checksum gives B.
		int rv = (int)(crc32.getValue() % 2);
		return rv;
	}

	public static String getCDbgImagePath() {
		// Resolves the name inside the app's private files directory.
		File file = GameApp.mContext.getFileStreamPath(SHARE_CD_BG_NAME);
		if (file.exists()) return file.getAbsolutePath();
		// Null tells callers the image is absent.
		return null;
	}

	public static void saveFileMD5(File file) {
		// A missing file leaves any previously stored MD5 untouched.
		if (!file.exists()) return;
		String md5 = FileMd5Utils.getFileMD5(file);
		PreferenceStore.setString("key_share_bg_file_md5", md5);
	}

	public static boolean isCDBgModified() {
		AppActivity activity = (AppActivity)Cocos2dxActivity.getContext();
		String defaultMD5 = PreferenceStore.getString("key_share_bg_file_md5", null);
		// No stored hash counts as modified.
		if (defaultMD5 == null) return true;

		File file = activity.getFileStreamPath(SHARE_CD_BG_NAME);
		// A stored hash with no file on disk returns false, not modified.
		if (file.exists()) {
			String md5 = FileMd5Utils.getFileMD5(file);
			if (!defaultMD5.equals(md5))return true;
			return false;
		}
		return false;
	}
}

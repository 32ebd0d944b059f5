/*
 * Login provider for both WeChat and QQ that passes each operation to the TencentLoginProvider
 * held by ShareManager, which the constructor creates and registers. login registers this object
 * as the Tencent login callback, records the type and starts a 30-second hint timer before calling
 * localLogin. onLoginResult then stores the platform, notifies the game, stops the timer and
 * unregisters, or on result 3 retries with the recorded type. Login state lives in the
 * "key_login_platform" preference, which QqLogin also uses. The dialog opened by callAppAuth is
 * closed by onPause, which onLoginResult reaches through LoginManager.activityOnPause.
 */
package com.ixvotec.login;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixvotec.LoginInfoHolder.QQLoginedInfoProvider;
import com.ixvotec.LoginInfoHolder.WechatLoginedInfoProvider;
import com.ixvotec.sharebase.LoginProvider;
import com.ixvotec.sharebase.ShareManager;
import com.ixvotec.sharebase.tencent.TencentLoginCallback;
import com.ixvotec.sharebase.tencent.TencentLoginProvider;
import com.ixvotec.sharebase.tencent.TokenRefreshCallback;
import com.ixvotec.sharebase.auth.UserInfoCallback;
import com.ixvotec.share.EPlatform;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.tile2.R;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.tile2.ui.view.LoadingDialogHelper;
import com.ixvotec.tiles2_cn.wxapi.WechatHelper;
import com.ixvotec.util.Logger;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.PackageUtil;
import com.ixvotec.util.PreferenceStore;

import java.util.HashMap;

public class WechatLogin implements TencentLoginCallback, LoginProvider, WechatLoginedInfoProvider, QQLoginedInfoProvider {
	
	private Dialog loadingDialog = null;
	/**
	 * Login type from the last login call, -1 before any; the retry in onLoginResult runs only
	 * when it is positive.
	 */
	private int pendingLoginType = -1;
	private static final class WechatLoginHolder {
		static final WechatLogin instance = new WechatLogin();
	}

	WechatLogin() {
		// Starts the WeChat chain and registers the Tencent login provider that login() reads.
		WechatHelper.getInstance();
		TencentLoginManager provider = new TencentLoginManager();
		ShareManager.getInstance().setTencentLogin(provider);
		ShareManager.getInstance().setActivity(provider);
	}

	public static WechatLogin getInstance() {
		return WechatLoginHolder.instance;
	}
	
	/**See {@link LoginProvider#loginIn(Activity)}.**/
	@Override
	@Deprecated
	public void loginIn(Activity act) {
	}
	
	/**
	 * loginType 1 is WeChat and 2 is QQ, matching toPlatformType; only WeChat checks that its app
	 * is installed. With no provider, nothing is registered and no timer starts.
	 */
	public void login(int loginType) {
		if (loginType == 1) {
			if (!PackageUtil.isHasPackage(GameApp.mContext, EPlatform.WeChat.getPkgName())) {
				showToast(GameApp.mContext.getString(R.string.wechat_uninstalled));
				return;
			}
		}
		
		TencentLoginProvider provider = ShareManager.getInstance().getTencentLogin();
		if (provider == null) {
			return;
		}
		// Registered before localLogin so the result reaches onLoginResult.
		ShareManager.getInstance().addTencentLoginCallback(this);
		pendingLoginType = loginType;
		// Removing any earlier timer first means repeated login calls leave only one pending hint.
		messageHandler.removeMessages(1);
		// show a hint if no login result arrives within 30 seconds
		messageHandler.sendEmptyMessageDelayed(1, 30 * 1000);
		provider.localLogin();
	}

	/**See {@link LoginProvider#loginOut()}.**/
	@Override
	public void loginOut() {
		// Unregisters and logs out the provider if there is one; the stored platform is reset even
		// when there is none.
		ShareManager.getInstance().addTencentLoginCallback(null);
		TencentLoginProvider provider = ShareManager.getInstance().getTencentLogin();
		if (provider != null) {
			provider.logout();
		}
		PreferenceStore.setInt("key_login_platform", LoginManager.TYPE_LOGIN_PLATFORM_NONE);
		Logger.error("AppIdTAG", "execute loginOut method,set login platform " + LoginManager.TYPE_LOGIN_PLATFORM_NONE);
	}

	/**See {@link LoginProvider#isLogin()}.**/
	@Override
	public boolean isLogin() {
		// True for any stored non-none platform, including the QQ code saved by QqLogin.
		boolean loginWXSuccess = PreferenceStore.getInt("key_login_platform", LoginManager.TYPE_LOGIN_PLATFORM_NONE) != LoginManager.TYPE_LOGIN_PLATFORM_NONE;
		return loginWXSuccess;
	}

	@Override
	public String getToken() {
		// Null when ShareManager holds no Tencent provider.
		TencentLoginProvider provider = ShareManager.getInstance().getTencentLogin();
		if (provider == null) {
			return null;
		}
		return provider.getToken();
	}
	
	@Override
	public void reqMeInfo() {
		final TencentLoginProvider provider = ShareManager.getInstance().getTencentLogin();
		if (provider == null) {
			return;
		}
		provider.getUserInfo(new UserInfoCallback() {
			
			@Override
			public void onResp(boolean success, String data) {
				if (success) {
					// The platform is read from the provider when the answer arrives; an unknown
					// type maps to -1, and the data is dropped.
					int loginType = provider.getLoginPlatform();
					int platformType = toPlatformType(loginType);
					if (platformType > 0) {
						NativeUtil.reqMeInfoCallbackOnGLThread(platformType, data, false);
					}
					
				} else {
					Toast.makeText(GameApp.mContext, data, Toast.LENGTH_SHORT).show();
					Logger.error("QQLogin", "request qq userInfo fail:" + data);
				}
			}
		});
	}
	
	/**Nothing needs to do.**/
	@Override
	public void reqInviteAbleFriends() {
	}
	
	/**Nothing needs to do.**/
	@Override
	public void reqMeFriends() {
	}

	/**Cannot retrieve other's head picture with WeChat. See implementation of {@link LoginManager#getUserPictureById(String)}.**/
	@Override
	public String getUserPictureById(String userId) {
		return null;
	}

	public void onPause() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	@Override
	public HashMap<String, String> getWechatLoginedInfo() {
		TencentLoginProvider provider = ShareManager.getInstance().getTencentLogin();
		if (provider == null) {
			return null;
		}
		return provider.getUserInfo();
	}

	@Override
	public void callAppAuth() {
		// With no activity, no dialog is shown.
		final Activity activity = AppActivity.getActivityRef();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingDialog = LoadingDialogHelper.createLoadingDialog(activity);
				loadingDialog.show();
			}
		});
	}

	@Override
	public HashMap<String, String> getQQLoginedInfo() {
		TencentLoginProvider provider = ShareManager.getInstance().getTencentLogin();
		if (provider == null) {
			return null;
		}
		return provider.getUserInfo();
	}

	public void refreshAccessToken(TokenRefreshCallback callback) {
		// When there is no provider, the callback is never invoked.
		TencentLoginProvider provider = ShareManager.getInstance().getTencentLogin();
		if (provider == null) {
			return;
		}
		provider.refreshAccessToken(callback);
	}
	/**
	 * This and the checks below return false when there is no provider.
	 */
	public boolean isQQAccessTokenValid() {
		TencentLoginProvider provider = ShareManager.getInstance().getTencentLogin();
		if (provider == null) {
			return false;
		}
		return provider.isQQAccessTokenValid();
	}
	public boolean isWechatAccessTokenValid() {
		TencentLoginProvider provider = ShareManager.getInstance().getTencentLogin();
		if (provider == null) {
			return false;
		}
		return provider.isWechatAccessTokenValid();
	}
	public boolean isWechatRefreshTokenValid() {
		TencentLoginProvider provider = ShareManager.getInstance().getTencentLogin();
		if (provider == null) {
			return false;
		}
		return provider.isWechatRefreshTokenValid();
	}
	public boolean switchUser(boolean isSwitchAccount) {
		TencentLoginProvider provider = ShareManager.getInstance().getTencentLogin();
		if (provider == null) {
			return false;
		}
		return provider.switchUser(isSwitchAccount);
	}

	/**
	 * 2 maps to 1003 (QQ), 1 maps to 1001 (WeChat), and anything else maps to -1, which fails the
	 * callers' positive checks.
	 */
	private int toPlatformType(int loginType) {
		int loginPlatform = -1;
		if (loginType == 2) {
			loginPlatform = LoginManager.TYPE_LOGIN_PLATFORM_QQ;
		} else if (loginType == 1) {
			loginPlatform = LoginManager.TYPE_LOGIN_PLATFORM_WECHAT;
		}
		return loginPlatform;
	}
	@Override
	public void onLoginResult(int loginType, int resultCode) {
		// With an unknown type, success still unregisters, but nothing is stored, the game is not
		// told, and the hint timer keeps running.
		int loginPlatform = toPlatformType(loginType);
		switch (resultCode) {
		case LoginManager.LOGIN_SUCCESS:
			// Closes the loading dialog through LoginManager.
			LoginManager.getInstance().activityOnPause();
			if (loginPlatform > 0) {
				messageHandler.removeMessages(1);
				PreferenceStore.setInt("key_login_platform", loginPlatform);
				Logger.error("AppIdTAG", "execute onLoginResult method,set login platform " + loginPlatform);
				NativeUtil.loginCallbackOnGLThread(loginPlatform, resultCode, null);
			}
			ShareManager.getInstance().addTencentLoginCallback(null);
			break;
		// Cancel and failure share one path: close the dialog, stop the timer, tell the game, show
		// a toast, and unregister.
		case LoginManager.LOGIN_CACEL:
		case LoginManager.LOGIN_FAIL:
			LoginManager.getInstance().activityOnPause();
	        messageHandler.removeMessages(1);
			if (loginPlatform > 0) {
				NativeUtil.loginCallbackOnGLThread(loginPlatform, resultCode, null);
			}
			showToast(GameApp.mContext.getString(R.string.login_fail));
			ShareManager.getInstance().addTencentLoginCallback(null);
	    	break;
	    // Retries with provider.login rather than localLogin; the callback stays registered so the
	    // retried result comes back here, but the hint timer is not restarted.
	    case 3:
	    	// retry with the pending login type
	    	if(pendingLoginType > 0) {
				TencentLoginProvider provider = ShareManager.getInstance().getTencentLogin();
				if (provider == null) {
					// Without a provider the retry is dropped silently.
					return;
				}
				provider.login(pendingLoginType);
			}
			break;
		}
	}
	/**
	 * With no activity the toast is dropped; otherwise it is posted to the UI thread, so callers
	 * on any thread can use it.
	 */
	private void showToast(final String msg) {
		Activity activity = AppActivity.getActivityRef();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(GameApp.mContext, msg, Toast.LENGTH_SHORT).show();

			}
		});
	}
	/**
	 * A Handler built without a Looper binds to the thread that first creates this instance, so
	 * that thread must have a Looper.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			// Message 1 is the 30-second timeout set by login; any login result except 3 removes
			// it, except a success of unknown type.
			case 1: {
				String toastMsg = GameApp.mContext.getString(R.string.packageinstaller_toast_hint_when_sms_busy);
				showToast(toastMsg);
				break;
			}

			default:
				break;
			}
		}

	};
}

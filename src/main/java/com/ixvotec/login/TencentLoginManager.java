package com.ixvotec.login;

import android.app.Activity;
import android.content.Intent;

import com.ixvotec.sharebase.RefreshableLoginProvider;
import com.ixvotec.sharebase.ShareManager;
import com.ixvotec.sharebase.R$string;
import com.ixvotec.sharebase.auth.QQAuthCallback;
import com.ixvotec.sharebase.auth.UserInfoCallback;
import com.ixvotec.sharebase.auth.WeChatAuth;
import com.ixvotec.sharebase.tencent.ShareBaseActivityHandler;
import com.ixvotec.sharebase.tencent.TencentLoginCallback;
import com.ixvotec.sharebase.tencent.TencentLoginProvider;
import com.ixvotec.sharebase.tencent.TokenRefreshCallback;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.util.PreferenceStore;
import com.ixvotec.util.ShareHelper;

import java.util.HashMap;

/**
 * The Tencent login provider that WechatLogin reads from ShareManager; WechatLogin creates and
 * registers it. Login type 1 runs WechatLoginManager (WechatHelper, WechatAuth, TokenStore) and
 * type 2 runs QqLogin, each as a full login whose result comes back to this object and goes on to
 * the TencentLoginCallback in ShareManager, or to the pending TokenRefreshCallback. It is also the
 * activity handler that AppActivity hands its lifecycle to.
 */
public class TencentLoginManager implements TencentLoginProvider, ShareBaseActivityHandler {
	public static final int LOGIN_TYPE_WECHAT = 1;
	public static final int LOGIN_TYPE_QQ = 2;

	// -1 until a login starts; then the type of the last login
	private int loginType = -1;
	private TokenRefreshCallback refreshCallback = null;

	TencentLoginManager() {
	}

	private RefreshableLoginProvider getImpl(int type) {
		if (type == LOGIN_TYPE_QQ) {
			return QqLogin.getInstance();
		}
		return type == LOGIN_TYPE_WECHAT ? WechatLoginManager.getInstance() : null;
	}

	/**
	 * The refresh callback that was pending gets the result once; otherwise the login callback
	 * does.
	 */
	private void onResult(int type, int code) {
		TokenRefreshCallback callback = refreshCallback;
		if (callback != null) {
			refreshCallback = null;
			callback.onRefreshTokenResult(code);
			return;
		}
		TencentLoginCallback loginCallback = ShareManager.getInstance().getTencentLoginCallback();
		if (loginCallback != null) {
			loginCallback.onLoginResult(type, code);
		}
	}

	private void start(final int type) {
		RefreshableLoginProvider impl = getImpl(type);
		if (impl == null) {
			onResult(type, LoginManager.LOGIN_FAIL);
			return;
		}
		loginType = type;
		impl.refreshToken(new RefreshableLoginProvider.RefreshTokenCallback() {
			@Override
			public void onRefreshTokenResult(int code) {
				onResult(type, code);
			}

			@Override
			public void callAppAuth() {
			}

			@Override
			public void onLoginResult(int code) {
				onResult(type, code);
			}
		});
	}

	@Override
	public int getLoginPlatform() {
		if (loginType > 0) {
			return loginType;
		}
		int platform = PreferenceStore.getInt("key_login_platform", LoginManager.TYPE_LOGIN_PLATFORM_NONE);
		if (platform == LoginManager.TYPE_LOGIN_PLATFORM_WECHAT) {
			return LOGIN_TYPE_WECHAT;
		}
		return platform == LoginManager.TYPE_LOGIN_PLATFORM_QQ ? LOGIN_TYPE_QQ : -1;
	}

	@Override
	public void localLogin() {
		int type = getLoginPlatform();
		RefreshableLoginProvider impl = getImpl(type);
		if (impl != null && impl.isAccessTokenValid()) {
			loginType = type;
			onResult(type, LoginManager.LOGIN_SUCCESS);
		} else {
			onResult(type, 3);
		}
	}

	@Override
	public void login(int type) {
		start(type);
	}

	@Override
	public void logout() {
		RefreshableLoginProvider impl = getImpl(getLoginPlatform());
		if (impl != null) {
			impl.loginOut();
		}
		loginType = -1;
		refreshCallback = null;
	}

	@Override
	public String getToken() {
		RefreshableLoginProvider impl = getImpl(getLoginPlatform());
		return impl == null ? null : impl.getToken();
	}

	/**
	 * The answer reaches the caller on the main thread: WechatAuth answers on its own worker thread,
	 * and WechatLogin's callback shows a failure as a toast.
	 */
	@Override
	public void getUserInfo(final UserInfoCallback caller) {
		UserInfoCallback callback = new UserInfoCallback() {
			@Override
			public void onResp(final boolean success, final String data) {
				ShareHelper.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						caller.onResp(success, data);
					}
				}, 0);
			}
		};
		int type = getLoginPlatform();
		if (type == LOGIN_TYPE_WECHAT) {
			WeChatAuth auth = ShareManager.getInstance().getAuthWechat();
			if (auth != null) {
				auth.requestUserInfo(GameApp.mContext, callback);
				return;
			}
		} else if (type == LOGIN_TYPE_QQ) {
			QQAuthCallback auth = ShareManager.getInstance().getAuthQQCallback();
			if (auth != null) {
				auth.requestUserInfo(GameApp.mContext, callback);
				return;
			}
		}
		callback.onResp(false, GameApp.mContext.getString(R$string.checked_not_login));
	}

	@Override
	public HashMap<String, String> getUserInfo() {
		int type = getLoginPlatform();
		if (type == LOGIN_TYPE_WECHAT) {
			return WechatLoginManager.getInstance().getWechatLoginedInfo();
		}
		return type == LOGIN_TYPE_QQ ? QqLogin.getInstance().getQQLoginedInfo() : null;
	}

	@Override
	public void refreshAccessToken(TokenRefreshCallback callback) {
		int type = getLoginPlatform();
		if (getImpl(type) == null) {
			if (callback != null) {
				callback.onRefreshTokenResult(LoginManager.LOGIN_FAIL);
			}
			return;
		}
		refreshCallback = callback;
		start(type);
	}

	@Override
	public boolean isQQAccessTokenValid() {
		return QqLogin.getInstance().isAccessTokenValid();
	}

	@Override
	public boolean isWechatAccessTokenValid() {
		return WechatLoginManager.getInstance().isAccessTokenValid();
	}

	@Override
	public boolean isWechatRefreshTokenValid() {
		return WechatLoginManager.getInstance().isRefreshTokenValid();
	}

	/**
	 * Switching logs the current user out, so the next login asks for an account again.
	 */
	@Override
	public boolean switchUser(boolean isSwitchAccount) {
		if (!isSwitchAccount) {
			return false;
		}
		logout();
		return true;
	}

	@Override
	public boolean IsDifferentActivity(Activity activity) {
		Activity current = AppActivity.getActivityRef();
		return current != null && current != activity;
	}

	@Override
	public void onCreate(Activity activity) {
	}

	/**
	 * The platform app has come to the front: the login dialogs shown for it are closed.
	 */
	@Override
	public void onPause() {
		WechatLoginManager.getInstance().onPause();
		QqLogin.getInstance().onPause();
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}

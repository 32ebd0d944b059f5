/*
 * QQ login provider built on the QQAuthCallback that ShareManager holds; the constructor registers
 * this object with ShareManager so login and user-info results come back through onLoginResult and
 * onResp. Login state is the "key_login_platform" preference, which is set to the QQ code on
 * success and reset to none on logout. refreshToken reuses the interactive login and sends the
 * next result to the stored callback instead of the game. callAppAuth shows a loading dialog that
 * onPause dismisses, and most operations do nothing when ShareManager has no QQ callback.
 */
package com.ixvotec.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Toast;

import com.ixvotec.LoginInfoHolder.QQLoginedInfoProvider;
import com.ixvotec.sharebase.AppConfig;
import com.ixvotec.sharebase.RefreshableLoginProvider;
import com.ixvotec.sharebase.RefreshableLoginProvider.RefreshTokenCallback;
import com.ixvotec.sharebase.ShareManager;
import com.ixvotec.sharebase.TokenStore;
import com.ixvotec.sharebase.auth.AuthCallback;
import com.ixvotec.sharebase.auth.QQAuthCallback;
import com.ixvotec.sharebase.auth.UserInfoCallback;
import com.ixvotec.share.EPlatform;
import com.ixvotec.share.ShareHelper;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.tile2.R;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.tile2.ui.view.LoadingDialogHelper;
import com.ixvotec.util.Logger;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.PackageUtil;
import com.ixvotec.util.PreferenceStore;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

public class QqLogin implements RefreshableLoginProvider, UserInfoCallback, AuthCallback, QQLoginedInfoProvider {
    /**
     * Set by refreshToken, used up by the next onLoginResult, cleared by loginOut.
     */
    private RefreshTokenCallback refreshCallback = null;
    /**
     * Created on the UI thread by callAppAuth; only onPause dismisses it.
     */
    private Dialog loadingDialog = null;

    /**
     * The JVM creates the instance when getInstance first loads this holder class.
     */
    static final class QqLoginHolder {
        static final QqLogin instance = new QqLogin();
    }

    public static QqLogin getInstance() {
        return QqLoginHolder.instance;
    }

    /**
     * Registration happens here, so results reach this object only after it has been constructed.
     */
    public QqLogin() {
        ShareManager.getInstance().addQQAuthCallback(this);
        ShareManager.getInstance().setQQLoginImpl(this);
    }

    @Override
    public String getToken() {
        String token = null;
        QQAuthCallback authQQCallback = ShareManager.getInstance().getAuthQQCallback();
        if (authQQCallback != null) {
            token = authQQCallback.getToken();
        }
        return token;
    }

    @Override
    public boolean isAccessTokenValid() {
        boolean ret = false;
        QQAuthCallback authQQCallback = ShareManager.getInstance().getAuthQQCallback();
        if (authQQCallback != null) {
            // The callback is initialised with the application context before it is asked for
            // login state.
            authQQCallback.init(GameApp.mContext);
            ret = authQQCallback.isLogin();
        }
        return ret;
    }

    @Override
    public boolean isRefreshTokenValid() {
        // Always false; refreshToken runs a full login instead.
        return false;
    }

    @Override
    public boolean isLogin() {
        // The return value of isSupportQQ is not used; the answer comes only from the stored
        // platform code.
        ShareHelper.getInstance().isSupportQQ();
        int loginPlatform = PreferenceStore.getInt("key_login_platform", LoginManager.TYPE_LOGIN_PLATFORM_NONE);
        return loginPlatform == LoginManager.TYPE_LOGIN_PLATFORM_QQ;
    }

    @Override
    public void loginIn(final Activity activity) {
        // When the QQ app is missing, a toast is posted to the UI thread and no auth is started.
        if (!PackageUtil.isHasPackage(activity, EPlatform.QQ.getPkgName())) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, activity.getString(R.string.qq_uninstalled), Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        QQAuthCallback authQQCallback = ShareManager.getInstance().getAuthQQCallback();
        if (authQQCallback != null) {
            authQQCallback.init(GameApp.mContext);
            authQQCallback.login(activity);
        }
    }

    @Override
    public void refreshToken(RefreshTokenCallback callback) {
        Activity activity = AppActivity.getActivityRef();
        // With no activity the callback is never stored, so it is never called.
        if (activity == null) {
            return;
        }
        // Stored before loginIn so onLoginResult routes the result here. If loginIn returns early
        // because QQ is missing, the callback stays stored until the next result or loginOut.
        refreshCallback = callback;
        loginIn(activity);
    }

    @Override
    public void loginOut() {
        // The preference and stored user info are reset only when a QQ callback exists, but
        // refreshCallback is cleared in every case.
        QQAuthCallback authQQCallback = ShareManager.getInstance().getAuthQQCallback();
        if (authQQCallback != null) {
            PreferenceStore.setInt("key_login_platform", LoginManager.TYPE_LOGIN_PLATFORM_NONE);
            authQQCallback.loginOut(GameApp.mContext);
            TokenStore store = TokenStore.getInstance();
            // The stored QQ user info is keyed by the app id that AppConfig derives from the
            // package name.
            store.clearQQUserInfo(GameApp.mContext, AppConfig.getQQAppId(GameApp.mContext.getPackageName()));
        }
        refreshCallback = null;
    }

    @Override
    public void reqMeInfo() {
        QQAuthCallback authQQCallback = ShareManager.getInstance().getAuthQQCallback();
        if (authQQCallback != null) {
            // Passes this object as the listener, so the answer arrives in onResp.
            authQQCallback.requestUserInfo(GameApp.mContext, this);
        }
    }

    @Override
    public String getUserPictureById(String userId) {
        //TODO not support now;
        String ret = null;
        return ret;
    }

    @Override
    public void reqMeFriends() {
        // TODO not support now
    }

    @Override
    public void reqInviteAbleFriends() {
        // TODO not support now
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
                // Each call replaces the field with a new dialog, and onPause dismisses only the
                // latest one.
                loadingDialog = LoadingDialogHelper.createLoadingDialog(activity);
                loadingDialog.show();
            }
        });
    }

    /**
     * Forwards the hosting activity's result to the QQ callback's auth handling; does nothing
     * without a callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        QQAuthCallback authQQCallback = ShareManager.getInstance().getAuthQQCallback();
        if (authQQCallback != null) {
            authQQCallback.onActivityResultForAuth(requestCode, resultCode, data);
        }
    }

    @Override
    public void onLoginResult(int resultCode) {
        // Only success records QQ as the platform; cancel and failure leave the stored value
        // unchanged.
        if (resultCode == LoginManager.LOGIN_SUCCESS) {
            PreferenceStore.setInt("key_login_platform", LoginManager.TYPE_LOGIN_PLATFORM_QQ);
        }
        // refreshCallback is cleared here, so it receives only the result of the refresh that set it.
        if (refreshCallback != null) {
            // The field is cleared before the callback runs, so a callback that starts another
            // refresh keeps its newly stored callback.
            RefreshTokenCallback callback = refreshCallback;
            refreshCallback = null;
            callback.onRefreshTokenResult(resultCode);
        } else {
            // With no refresh pending, the result goes to the game with the QQ platform code.
            NativeUtil.loginCallbackOnGLThread(LoginManager.TYPE_LOGIN_PLATFORM_QQ, resultCode, null);
        }
    }

    @Override
    public void onResp(boolean success, String data) {
        // On success the raw data goes to the game; on failure the data text is shown as a toast
        // and logged.
        if (success) {
            NativeUtil.reqMeInfoCallbackOnGLThread(LoginManager.TYPE_LOGIN_PLATFORM_QQ, data, false);
        } else {
            Toast.makeText(GameApp.mContext, data, Toast.LENGTH_SHORT).show();
            Logger.error("QQLogin", "request qq userInfo fail:" + data);
        }
    }

    @Override
    public HashMap<String, String> getQQLoginedInfo() {
        TokenStore store = TokenStore.getInstance();
        TokenStore.QqUserInfo info = store.getQQUserInfo(Cocos2dxActivity.getContext(), AppConfig.getQQAppId(Cocos2dxActivity.getContext().getPackageName()));
        if (info == null) {
            return null;
        }

        HashMap<String, String> platMap = new HashMap<String, String>();
        platMap.put("openkey", info.payToken);
        platMap.put("openid", info.openId);

        return platMap;
    }

    public void onPause() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}

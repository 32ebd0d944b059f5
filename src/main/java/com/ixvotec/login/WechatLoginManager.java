/*
 * Handles WeChat login for the game. At construction it registers itself with the share manager as
 * the WeChat auth callback and login implementation. It starts authorization through the WeChat
 * auth object and answers token, validity and user-info queries from the live login object or from
 * the token stored for the package's app id. Results come back through onLoginResult, which routes
 * each one either to a pending refresh callback or to native code on the GL thread. A successful
 * login saves WeChat as the login platform in preferences, which isLogin reads.
 */
package com.ixvotec.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.ixvotec.LoginInfoHolder.WechatLoginedInfoProvider;
import com.ixvotec.share.EPlatform;
import com.ixvotec.share.ShareHelper;
import com.ixvotec.sharebase.AppConfig;
import com.ixvotec.sharebase.RefreshableLoginProvider;
import com.ixvotec.sharebase.ShareManager;
import com.ixvotec.sharebase.TokenStore;
import com.ixvotec.sharebase.auth.AuthCallback;
import com.ixvotec.sharebase.auth.UserInfoCallback;
import com.ixvotec.sharebase.auth.WeChatAuth;
import com.ixvotec.sharebase.auth.WeChatLogin;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.tile2.ui.view.LoadingDialogHelper;
import com.ixvotec.util.Logger;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.PreferenceStore;
import com.ixvotec.util.PackageUtil;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

public class WechatLoginManager  implements RefreshableLoginProvider, AuthCallback, WechatLoginedInfoProvider {

    private RefreshTokenCallback loginCallback = null;
    private Dialog loadingDialog = null;

    /**
     * Class initialization runs once, so the instance is created on the first getInstance call and
     * concurrent first calls share it.
     */
    static final class SingletonHolder {
       static final WechatLoginManager instance = new WechatLoginManager();
    }

    public static WechatLoginManager getInstance() {
        return SingletonHolder.instance;
    }

    private WechatLoginManager() {
        // The share manager gets these references only once getInstance has been called for the
        // first time.
        ShareManager.getInstance().addWechatAuthCallback(this);
        ShareManager.getInstance().setWechatLoginImpl(this);
    }

    @Override
    public void callAppAuth() {
        final Activity activity = AppActivity.getActivityRef();
        if(activity == null){
            return;
        }
        activity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                // Dismisses any earlier dialog before replacing its reference, so only the most
                // recent one stays up until onPause.
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }
                loadingDialog = LoadingDialogHelper.createLoadingDialog(activity);
                loadingDialog.show();
            }
        });
    }

    @Override
    public String getToken() {
        // The live login object's token is preferred. Otherwise the token stored for this
        // package's app id is used, and null is returned if there is neither.
        WeChatLogin login = ShareManager.getInstance().getWechatLogin();
        if(login != null){
            return login.getToken();
        }
        String appid = AppConfig.getAppId(GameApp.mContext.getPackageName());
        TokenStore.WeChatToken token = TokenStore.getInstance().getTokenInfo(GameApp.mContext, appid);
        if(token != null){
            return token.accessToken;
        }
        return null;
    }

    @Override
    public HashMap<String, String> getWechatLoginedInfo() {
        // This method uses the Cocos2dx context where the other methods use GameApp.mContext. It
        // returns null when no token is stored; otherwise the map has the keys "openid" and
        // "accesstoken".
        TokenStore.WeChatToken token = TokenStore.getInstance().getTokenInfo(Cocos2dxActivity.getContext(),
                AppConfig.getAppId(Cocos2dxActivity.getContext().getPackageName()));
        if(token == null){
            return null;
        }
        HashMap<String, String> loginedInfo = new HashMap<>();
        loginedInfo.put("openid", token.openId);
        loginedInfo.put("accesstoken", token.accessToken);
        return loginedInfo;
    }

    @Override
    public String getUserPictureById(String openid) {
        return null;
    }

    @Override
    public boolean isAccessTokenValid() {
        String appid = AppConfig.getAppId(GameApp.mContext.getPackageName());
        TokenStore.WeChatToken token = TokenStore.getInstance().getTokenInfo(GameApp.mContext, appid);
        if(token == null){
            return false;
        }
        long now = System.currentTimeMillis();
        // endTime is compared with epoch milliseconds. A value equal to the current time counts as
        // expired.
        return token.endTime > now ? true : false;
    }

    @Override
    public void reqInviteAbleFriends() {

    }

    @Override
    public boolean isLogin() {
        // The return value of isSupportWechat is not used. The answer depends only on the stored
        // platform, which reads 0 when unset.
        ShareHelper.getInstance().isSupportWechat();
        int loginPlatform = PreferenceStore.getInt("key_login_platform", 0);
        if(loginPlatform == LoginManager.TYPE_LOGIN_PLATFORM_WECHAT){
            return true;
        }
        return false;
    }

    @Override
    public boolean isRefreshTokenValid() {
        String appid = AppConfig.getAppId(GameApp.mContext.getPackageName());
        TokenStore.WeChatToken token = TokenStore.getInstance().getTokenInfo(GameApp.mContext, appid);
        if(token == null){
            return false;
        }
        long now = System.currentTimeMillis();
        return token.refreshTokenEndTime > now ? true : false;
    }

    public void justRefreshAccesstoken(){
        WeChatAuth wechat = ShareManager.getInstance().getAuthWechat();
        // Nothing happens without a WeChat auth object. Otherwise the app id and secret are looked
        // up by package name and a refresh is requested directly, without a new authorization.
        if (wechat != null) {
            Context context = GameApp.mContext;
            String packageName =  context.getPackageName();
            String appid = AppConfig.getAppId(packageName);
            String appSecret = AppConfig.getAppSecret(packageName);
            wechat.refreshToken(context, appid, appSecret);
        }
    }

    @Override
    public void loginIn(final Activity activity) {
        // If WeChat is not installed, a toast is shown and no auth starts. A callback stored by
        // refreshToken then stays pending.
        if (!PackageUtil.isHasPackage(activity, EPlatform.WeChat.getPkgName())) {
            activity.runOnUiThread(new Runnable(){

                @Override
                public void run() {
                    // WeChat is not installed
                    Toast.makeText(activity, activity.getString(2131492944), Toast.LENGTH_SHORT)
                            .show();
                }});
            return;
        }

        String packageName = activity.getPackageName();
        String appid = AppConfig.getAppId(packageName);
        String appSecret = AppConfig.getAppSecret(packageName);
        WeChatAuth wechat = ShareManager.getInstance().getAuthWechat();
        // If the auth object is null, no authorization starts.
        if (wechat != null) {
            wechat.auth(activity, appid, appSecret);
        }
    }

    @Override
    public void loginOut() {
        WeChatLogin wechat = ShareManager.getInstance().getWechatLogin();
        // Without a live login object, the stored token is cleared directly; with one, logout is
        // called instead.
        if(wechat == null){
            String appid = AppConfig.getAppId(GameApp.mContext.getPackageName());
            TokenStore.getInstance().clearToken(GameApp.mContext, appid);
        }else{
            wechat.logout();
        }
        PreferenceStore.setInt("key_login_platform", 0);
        // Dropping the pending callback sends any later result to native code.
        loginCallback = null;
    }

    @Override
    public void onLoginResult(int code) {
        // A pending refresh callback receives the result. Otherwise it goes to native code on the
        // GL thread as platform 1001. The callback is cleared once it receives a result, so later
        // results go to native code.
        if(loginCallback != null){
            // The field is cleared before the callback runs, so a callback that starts another
            // refresh can store a new callback.
            RefreshTokenCallback callback = loginCallback;
            loginCallback = null;
            callback.onRefreshTokenResult(code);
        }else {
            NativeUtil.loginCallbackOnGLThread(LoginManager.TYPE_LOGIN_PLATFORM_WECHAT, code, null);
        }

        //登录成功，记录微信为默认登录方式
        if (code == 0) {
            PreferenceStore.setInt("key_login_platform", LoginManager.TYPE_LOGIN_PLATFORM_WECHAT);
        }
    }

    public void onPause(){
        if(loadingDialog != null){
            // The dialog is dismissed but its reference is kept; callAppAuth dismisses it again
            // before replacing it.
            loadingDialog.dismiss();
        }
    }

    @Override
    public void refreshToken(RefreshTokenCallback callback) {
        Activity activity = AppActivity.getActivityRef();
        if(activity == null){
            return;
        }
        // The callback is stored before loginIn so the auth result reaches it. With no activity,
        // the method returns before storing it, and the callback is never called.
        this.loginCallback = callback;
        loginIn(activity);
    }

    @Override
    public void reqMeInfo() {
        WeChatAuth wechat = ShareManager.getInstance().getAuthWechat();
        if(wechat != null){
            wechat.requestUserInfo(GameApp.mContext, new UserInfoCallback() {
                @Override
                public void onResp(boolean ret, String respInfo) {
                    // On success the user info string goes to native code on the GL thread. On
                    // failure it is only logged, and native code is not told.
                    if(ret){
                        NativeUtil.reqMeInfoCallbackOnGLThread(LoginManager.TYPE_LOGIN_PLATFORM_WECHAT, respInfo, false);
                    }else{
                        Logger.error("WechatLogin", "request wechat userInfo fail:" + respInfo);
                    }
                }
            });
        }
    }

    @Override
    public void reqMeFriends() {

    }
}

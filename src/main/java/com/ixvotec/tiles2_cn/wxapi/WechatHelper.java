/*
 * Connects ShareManager's WeChat hooks to the WeChat SDK: the single instance registers itself
 * with ShareManager as both share and auth handler when first requested. Each share call builds a
 * fresh WeChatShareApi. Login, token refresh and user-info calls share one lazily created
 * WechatAuth. onResp takes SDK responses, sends login results to that WechatAuth and turns other
 * responses into a result code for ShareManager's callback.
 */
package com.ixvotec.tiles2_cn.wxapi;

import android.content.Context;

import com.ixvotec.sharebase.AppConfig;
import com.ixvotec.sharebase.ShareManager;
import com.ixvotec.sharebase.ShareParams;
import com.ixvotec.sharebase.TokenStore;
import com.ixvotec.sharebase.auth.UserInfoCallback;
import com.ixvotec.sharebase.auth.WeChatAuth;
import com.ixvotec.sharebase.share.ShareResponseCallback;
import com.ixvotec.sharebase.share.WeChatShareListener;
import com.ixvotec.tiles2_cn.wxapi.auth.WechatAuth;
import com.ixvotec.wechat.R;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WechatHelper implements WeChatShareListener,WeChatAuth{

    /**
     * Holder idiom: INSTANCE is built when getInstance first loads this class, and class
     * initialisation makes that happen once.
     */
    static final class WechatHelperHolder {
        static final WechatHelper INSTANCE = new WechatHelper();
    }

    public static WechatHelper getInstance() {
        return WechatHelperHolder.INSTANCE;
    }

    private WechatAuth mWechatAuth = null;
    private ShareResponseCallback mCallback = null;

    private WechatHelper() {
        ShareManager shareManager = ShareManager.getInstance();
        shareManager.setOnShareWechat(this);
        shareManager.setOnAuthWechat(this);
    }
    /*
    微信认证与授权
    */

    @Override
    public void auth(Context context, String appId, String appSecret) {
        // Whichever of auth, refreshToken or requestUserInfo runs first fixes the WechatAuth's
        // context, app id and secret; later arguments are ignored for it.
        if(mWechatAuth == null) {
            mWechatAuth = new WechatAuth(context, appId, appSecret);
        }
        mWechatAuth.authLogin();
    }

    @Override
    public void refreshToken(Context context, String appId, String appSecret) {
        if(mWechatAuth == null) {
            mWechatAuth = new WechatAuth(context, appId, appSecret);
        }
        mWechatAuth.refreshToken(true);
    }

    @Override
    public void requestUserInfo(Context context, UserInfoCallback userInfoCallback) {
        String packageName = context.getPackageName();
        String appId = AppConfig.getAppId(packageName);
        if (mWechatAuth == null) {
            String appSecret = AppConfig.getAppSecret(packageName);
            mWechatAuth = new WechatAuth(context, appId, appSecret);
        }

        // No stored token for this app id means not logged in, reported as a failed response with
        // a localised message instead of a user-info request.
        TokenStore.WeChatToken weChatToken = TokenStore.getInstance().getTokenInfo(context, appId);
        if (weChatToken != null) {
            mWechatAuth.accessUserInfo(weChatToken.accessToken, weChatToken.openId, userInfoCallback);
        } else {
            userInfoCallback.onResp(false, context.getString(R.string.checked_not_login));
        }
    }

    /*
    微信分享
    */

    @Override
    public void onShareWechat(Context context, ShareParams params) {
        WeChatShareApi weChatShareApi = new WeChatShareApi(context);
        weChatShareApi.shareContent(params, 0);
    }

    @Override
    public void onShareWechatTimeline(Context context, ShareParams params) {
        WeChatShareApi weChatShareApi = new WeChatShareApi(context);
        weChatShareApi.shareContent(params, 1);
    }

    public void onResp(BaseResp resp) {
        // Result codes: 1 success, 2 user cancel, 3 any other error; the code is only passed on
        // for share responses.
        int result = 3;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = 2;
                break;
            case BaseResp.ErrCode.ERR_OK:
                result = 1;
                break;
            default:
                result = 3;
                break;
        }

        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // auth for weixin
            if (mWechatAuth != null) {
                mWechatAuth.responseCode((SendAuth.Resp)resp);
            }
        } else {
            // others are share resp
            ShareResponseCallback respCallback = ShareManager.getInstance().getWechatRespCallback();
            if (respCallback != null) {
                respCallback.onResponse(result);
            }
        }
    }

}

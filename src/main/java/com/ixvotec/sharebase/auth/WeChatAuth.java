package com.ixvotec.sharebase.auth;

import android.content.Context;

/**
 * WeChat authorization, registered in ShareManager by WechatHelper.
 */
public interface WeChatAuth {
    void auth(Context context, String appId, String appSecret);

    void refreshToken(Context context, String appId, String appSecret);

    void requestUserInfo(Context context, UserInfoCallback userInfoCallback);
}

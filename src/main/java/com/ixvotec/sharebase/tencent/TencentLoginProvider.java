package com.ixvotec.sharebase.tencent;

import com.ixvotec.sharebase.auth.UserInfoCallback;

import java.util.HashMap;

/**
 * WeChat (login type 1) and QQ (login type 2) login behind one provider. Results go to the
 * TencentLoginCallback registered in ShareManager.
 */
public interface TencentLoginProvider {
    /** Restores the login saved on this device; reports 3 when there is none. */
    void localLogin();

    void login(int loginType);

    void logout();

    String getToken();

    void getUserInfo(UserInfoCallback callback);

    HashMap<String, String> getUserInfo();

    int getLoginPlatform();

    void refreshAccessToken(TokenRefreshCallback callback);

    boolean isQQAccessTokenValid();

    boolean isWechatAccessTokenValid();

    boolean isWechatRefreshTokenValid();

    boolean switchUser(boolean isSwitchAccount);
}

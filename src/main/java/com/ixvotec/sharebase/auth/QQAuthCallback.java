package com.ixvotec.sharebase.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * QQ authorization, held by ShareManager for QqLogin.
 */
public interface QQAuthCallback {
    void init(Context context);

    String getToken();

    boolean isLogin();

    void login(Activity activity);

    void loginOut(Context context);

    void requestUserInfo(Context context, UserInfoCallback userInfoCallback);

    void onActivityResultForAuth(int requestCode, int resultCode, Intent data);
}

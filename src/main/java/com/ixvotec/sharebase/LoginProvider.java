/*
 * Contract for a login backend: sign in and out, report state and token, and request profile and
 * friend data.
 */
package com.ixvotec.sharebase;

import android.app.Activity;

public interface LoginProvider {

    void loginIn(Activity act);

    void loginOut();

    boolean isLogin();

    String getUserPictureById(String userId);

    String getToken();

    void reqInviteAbleFriends();

    void reqMeFriends();

    void reqMeInfo();
}

package com.ixvotec.sharebase.auth;

/**
 * On success data is the user info JSON; on failure it is a message for the player.
 */
public interface UserInfoCallback {
    void onResp(boolean success, String data);
}

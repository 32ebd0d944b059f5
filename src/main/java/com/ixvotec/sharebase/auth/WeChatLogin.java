package com.ixvotec.sharebase.auth;

/**
 * A live WeChat login object held by ShareManager.
 */
public interface WeChatLogin {
    String getToken();

    void logout();
}

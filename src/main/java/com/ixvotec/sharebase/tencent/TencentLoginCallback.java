package com.ixvotec.sharebase.tencent;

/**
 * Receives Tencent login results. loginType is 1 for WeChat and 2 for QQ; resultCode is 0
 * success, 1 cancel, 2 failure, 3 no local login (log in again with the pending type).
 */
public interface TencentLoginCallback {
    void callAppAuth();

    void onLoginResult(int loginType, int resultCode);
}

package com.ixvotec.sharebase.tencent;

/**
 * result is 0 when the token was refreshed.
 */
public interface TokenRefreshCallback {
    void onRefreshTokenResult(int result);
}

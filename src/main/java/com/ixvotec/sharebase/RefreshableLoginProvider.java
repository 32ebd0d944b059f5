/*
 * Adds checks on access-token and refresh-token validity, plus a refresh that reports through a
 * callback which also extends AuthCallback.
 */
package com.ixvotec.sharebase;

import com.ixvotec.sharebase.auth.AuthCallback;

public interface RefreshableLoginProvider extends LoginProvider {

    boolean isAccessTokenValid();

    boolean isRefreshTokenValid();

    void refreshToken(RefreshTokenCallback callback);

    interface RefreshTokenCallback extends AuthCallback {
        void onRefreshTokenResult(int code);
    }
}

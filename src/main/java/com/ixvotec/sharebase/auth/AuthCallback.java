package com.ixvotec.sharebase.auth;

/**
 * Receives the progress of a platform login: callAppAuth when the platform app is about to be
 * opened, onLoginResult with 0 success, 1 cancel or 2 failure.
 */
public interface AuthCallback {
    void callAppAuth();

    void onLoginResult(int code);
}

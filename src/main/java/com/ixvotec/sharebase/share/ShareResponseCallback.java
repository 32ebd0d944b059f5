package com.ixvotec.sharebase.share;

/**
 * Share result: 1 success, 2 cancelled, 3 any other error.
 */
public interface ShareResponseCallback {
    void onResponse(int code);
}

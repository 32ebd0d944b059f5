package com.ixvotec.internalpush.video.listener;

/**
 * Told how a shown video plays.
 */
public interface VideoPlayListener {
    void onVideoShow();

    void onVideoComplete(boolean isComplete);

    void onVideoClick();

    void onVideoShowFail(String errorMsg);
}

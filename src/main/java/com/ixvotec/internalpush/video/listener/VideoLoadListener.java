package com.ixvotec.internalpush.video.listener;

/**
 * Told whether a video could be loaded for showing.
 */
public interface VideoLoadListener {
    void onLoadSuccess();

    void onLoadError(int errorCode, String errorInfo);
}

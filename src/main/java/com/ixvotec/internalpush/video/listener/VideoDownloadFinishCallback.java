package com.ixvotec.internalpush.video.listener;

/**
 * Told when the hit-top video downloads are over.
 */
public interface VideoDownloadFinishCallback {
    void onVideoDownloadFinish();
}

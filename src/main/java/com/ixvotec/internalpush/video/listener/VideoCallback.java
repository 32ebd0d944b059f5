package com.ixvotec.internalpush.video.listener;

/**
 * Told when the video data changes; sceneType as in SceneCallback (4 is the video scene).
 */
public interface VideoCallback {
    void onDataUpdate(int sceneType);
}

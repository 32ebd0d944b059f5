package com.ixvotec.internalpush;

import com.ixvotec.internalpush.video.listener.VideoCallback;
import com.ixvotec.internalpush.video.listener.VideoPlayListener;

/**
 * Callback of the rewarded video: tells the game's VideoClosedListener when the video ends.
 */
public class RewardedVideoCallback implements VideoCallback, VideoPlayListener {
    private VideoClosedListener videoClosedListener;

    public void setVideoClosedListener(VideoClosedListener listener) {
        videoClosedListener = listener;
    }

    @Override
    public void onDataUpdate(int sceneType) {
    }

    @Override
    public void onVideoShow() {
    }

    @Override
    public void onVideoComplete(boolean isComplete) {
        if (videoClosedListener != null) {
            videoClosedListener.onVideoClosed();
        }
    }

    @Override
    public void onVideoClick() {
    }

    @Override
    public void onVideoShowFail(String errorMsg) {
        if (videoClosedListener != null) {
            videoClosedListener.onVideoClosed();
        }
    }
}

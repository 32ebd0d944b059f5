package com.ixvotec.internalpush.video;

import android.app.Activity;

import com.ixvotec.internalpush.RewardedVideoCallback;
import com.ixvotec.internalpush.data.SmallVideoSettingParseCloudData;
import com.ixvotec.internalpush.video.listener.VideoCallback;
import com.ixvotec.tile2.ui.AppActivity;

/**
 * The rewarded video: a downloaded product video played over the whole game screen. Its callback
 * tells the game's VideoClosedListener when it ends.
 */
public class RewardedVideoManager {
    public static VideoCallback mInnerPushVideoCallBack = new RewardedVideoCallback();

    private static SmallVideoSettingParseCloudData data() {
        SmallVideoSettingParseCloudData data = InnerPushVideoManager.data();
        data.setShowVideoListener((RewardedVideoCallback) mInnerPushVideoCallBack);
        return data;
    }

    public static boolean isPlayable(int scene, boolean isNewPlayer) {
        return data().isPlayable(scene);
    }

    public static boolean isHitTopPlayable(int scene, boolean isNewPlayer) {
        return data().isHitTopPlayable(scene);
    }

    public static boolean startPlay(int scene) {
        Activity activity = AppActivity.getActivityRef();
        return activity != null && data().show(activity, 0, 0, 0, 0, scene);
    }
}

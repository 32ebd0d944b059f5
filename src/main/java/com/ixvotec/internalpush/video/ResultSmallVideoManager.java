package com.ixvotec.internalpush.video;

import android.app.Activity;

/**
 * The result page small video; it plays from the same downloaded videos as the setting page one.
 */
public class ResultSmallVideoManager {

    public static boolean isPlayable(int scene, boolean isNewPlayer) {
        return InnerPushVideoManager.isPlayable(scene, isNewPlayer);
    }

    public static boolean startPlay(Activity activity, int x, int y, int w, int h, int scene) {
        return InnerPushVideoManager.data().show(activity, x, y, w, h, scene);
    }
}

package com.ixvotec.internalpush.video;

import android.app.Activity;
import android.content.Context;

import com.ixvotec.base.util.CloudUtil;
import com.ixvotec.base.util.scene.SceneCallback;
import com.ixvotec.internalpush.Globals;
import com.ixvotec.internalpush.data.SmallVideoSettingParseCloudData;
import com.ixvotec.internalpush.preload.ImageCache;
import com.ixvotec.internalpush.video.listener.VideoCallback;
import com.ixvotec.internalpush.video.listener.VideoLoadListener;

/**
 * The setting page small video: its products come from the cloud section
 * "section_small_video_setting"; a video can play once it is on the device.
 */
public class InnerPushVideoManager {
    /** Told when the video data changes; may stay null. */
    public static VideoCallback mInnerPushVideoCallBack;

    static SmallVideoSettingParseCloudData data() {
        return SmallVideoSettingParseCloudData.getInstance(Globals.mContext);
    }

    /**
     * Parses the section again and starts fetching its videos.
     */
    public static void loadData(Context context) {
        SmallVideoSettingParseCloudData data = SmallVideoSettingParseCloudData.getInstance(context);
        String json = ImageCache.getInstance().getCloudData(CloudUtil.getCloudFunctionType(), data.getSectionName());
        data.startAsynLoadData(json, mInnerPushVideoCallBack, new VideoLoadListener() {
            @Override
            public void onLoadSuccess() {
                if (mInnerPushVideoCallBack != null) {
                    mInnerPushVideoCallBack.onDataUpdate(SceneCallback.SCENE_TYPE_VIDEO);
                }
            }

            @Override
            public void onLoadError(int errorCode, String errorInfo) {
            }
        });
    }

    public static boolean isPlayable(int scene, boolean isNewPlayer) {
        SmallVideoSettingParseCloudData data = data();
        return data.isPlayable(scene) || data.isHitTopPlayable(scene);
    }

    public static boolean startPlay(Activity activity, int x, int y, int w, int h, int scene) {
        return data().show(activity, x, y, w, h, scene);
    }
}

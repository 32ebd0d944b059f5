package com.ixvotec.internalpush;

import android.content.Context;

import com.ixvotec.base.util.scene.SceneCallback;

/**
 * State shared by the inner push placements.
 */
public class Globals {
    public static Context mContext;

    /**
     * Set once the family games data, or the setting card data, has been loaded. The red dots of
     * the two only compete once both are loaded.
     */
    public static volatile boolean isFamilyGameInit = false;
    public static volatile boolean isSettingInit = false;

    private static SceneCallback sInnerPushCallBack;

    public static SceneCallback getInnerPushCallBack() {
        return sInnerPushCallBack;
    }

    public static void setInnerPushCallBack(SceneCallback callBack) {
        sInnerPushCallBack = callBack;
    }
}

package com.ixvotec.internalpush.data;

import android.content.Context;

import com.ixvotec.base.util.scene.SceneCallback;
import com.ixvotec.internalpush.Globals;
import com.ixvotec.internalpush.InternalPushSetting;

/**
 * Setting page card (and its red dot): the products of the cloud section "section_setting_card".
 */
public class PushDataStore extends SectionCloudData<PromotionInfo> {
    private static PushDataStore instance;

    private PushDataStore(Context context) {
        super(context);
    }

    /**
     * The first caller's context is kept.
     */
    public static synchronized PushDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new PushDataStore(context);
        }
        return instance;
    }

    @Override
    public String getSectionName() {
        return "section_setting_card";
    }

    @Override
    protected int getReportType() {
        return 3;
    }

    @Override
    protected int getScene() {
        return InternalPushSetting.getInst().getScence();
    }

    @Override
    protected int getSceneType() {
        return SceneCallback.SCENE_TYPE_SETTING;
    }

    @Override
    protected PromotionInfo buildInfo(PromotionItem item) {
        return newInfo(item);
    }

    @Override
    protected void onParsed() {
        Globals.isSettingInit = true;
    }
}

package com.ixvotec.internalpush.data;

import android.content.Context;

import com.ixvotec.base.util.CloudUtil;
import com.ixvotec.base.util.scene.SceneCallback;
import com.ixvotec.internalpush.CloudConfig2;
import com.ixvotec.internalpush.FamilyPush;
import com.ixvotec.internalpush.Globals;

/**
 * Family games card (and its red dot): the products of the cloud section "section_family_games".
 */
public class FamilyData extends SectionCloudData<PromotionInfo> {
    private static FamilyData instance;

    private FamilyData(Context context) {
        super(context);
    }

    /**
     * The first caller's context is kept.
     */
    public static synchronized FamilyData getInstance(Context context) {
        if (instance == null) {
            instance = new FamilyData(context);
        }
        return instance;
    }

    @Override
    public String getSectionName() {
        return "section_family_games";
    }

    @Override
    protected int getReportType() {
        return 7;
    }

    @Override
    protected int getScene() {
        return FamilyPush.getInst().getScence();
    }

    @Override
    protected int getSceneType() {
        return SceneCallback.SCENE_TYPE_FAMILY_POPUP;
    }

    @Override
    protected PromotionInfo buildInfo(PromotionItem item) {
        return newInfo(item);
    }

    @Override
    protected void onParsed() {
        Globals.isFamilyGameInit = true;
    }

    /**
     * Cloud switch: when both red dots could show, whether the family one wins.
     */
    public boolean isRedDotPriorityHigherThanSetting() {
        return CloudConfig2.getBooleanValue(Integer.parseInt(CloudUtil.getCloudFunctionType()),
                "inner_push_common_section", "family_red_dot_priority_higher_than_setting", false);
    }
}

package com.ixvotec.internalpush.data;

import android.content.Context;

import com.ixvotec.base.util.scene.SceneCallback;
import com.ixvotec.internalpush.ResultCardPromotion;

/**
 * Result page card: the products of the cloud section "section_result_card".
 */
public class ResultCardData extends SectionCloudData<PromotionInfo> {
    private static ResultCardData instance;

    private ResultCardData(Context context) {
        super(context);
    }

    /**
     * The first caller's context is kept.
     */
    public static synchronized ResultCardData getInstance(Context context) {
        if (instance == null) {
            instance = new ResultCardData(context);
        }
        return instance;
    }

    @Override
    public String getSectionName() {
        return "section_result_card";
    }

    @Override
    protected int getReportType() {
        return 2;
    }

    @Override
    protected int getScene() {
        return ResultCardPromotion.getInst().getScence();
    }

    @Override
    protected int getSceneType() {
        return SceneCallback.SCENE_TYPE_RESULT;
    }

    @Override
    protected PromotionInfo buildInfo(PromotionItem item) {
        return newInfo(item);
    }
}

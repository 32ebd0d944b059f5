package com.ixvotec.internalpush.data;

import android.content.Context;

import com.ixvotec.base.util.scene.SceneCallback;
import com.ixvotec.internalpush.ExitGamePush;
import com.ixvotec.internalpush.openscreen.OpenScreenChecks;
import com.ixvotec.internalpush.openscreen.OpenScreenPrefs;

/**
 * Exit-game push: the products of the cloud section "section_exit_game"; a product the player
 * shielded stays hidden for its shield days.
 */
public class ExitGameData extends SectionCloudData<ExitGameInfo> {
    private static ExitGameData instance;

    private ExitGameData(Context context) {
        super(context);
    }

    /**
     * The first caller's context is kept.
     */
    public static synchronized ExitGameData getInstance(Context context) {
        if (instance == null) {
            instance = new ExitGameData(context);
        }
        return instance;
    }

    @Override
    public String getSectionName() {
        return "section_exit_game";
    }

    @Override
    protected int getReportType() {
        return 5;
    }

    @Override
    protected int getScene() {
        return ExitGamePush.getInst().getScence();
    }

    @Override
    protected int getSceneType() {
        return SceneCallback.SCENE_TYPE_NONE;
    }

    @Override
    protected ExitGameInfo buildInfo(PromotionItem item) {
        return new ExitGameInfo(item, false);
    }

    @Override
    protected boolean checkMore(PromotionItem item) {
        return OpenScreenChecks.checkIconImgDownloaded(item) && OpenScreenChecks.checkShieldTime(item,
                OpenScreenPrefs.getLong(OpenScreenPrefs.LAST_LAST_SHIELD_TIME + getSectionName() + item.getPkgName(), 0));
    }
}

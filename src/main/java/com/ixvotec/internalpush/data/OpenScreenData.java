package com.ixvotec.internalpush.data;

import android.content.Context;

import com.ixvotec.base.util.scene.SceneCallback;
import com.ixvotec.internalpush.OpenScreenPromotion;
import com.ixvotec.internalpush.PushShowHandler;
import com.ixvotec.internalpush.openscreen.OpenScreenChecks;
import com.ixvotec.internalpush.openscreen.OpenScreenPrefs;

import java.util.ArrayList;

/**
 * Open screen: the products of the cloud section "section_open_screen", with the open screen rules
 * (launch count, back-home interval, new players, shield days, background and button images).
 */
public class OpenScreenData extends SectionCloudData<InsertScreenInfo> {
    private static OpenScreenData instance;
    private boolean newPlayer;

    private OpenScreenData(Context context) {
        super(context);
    }

    /**
     * The first caller's context is kept.
     */
    public static synchronized OpenScreenData getInstance(Context context) {
        if (instance == null) {
            instance = new OpenScreenData(context);
        }
        return instance;
    }

    @Override
    public String getSectionName() {
        return "section_open_screen";
    }

    @Override
    protected int getReportType() {
        return 1;
    }

    @Override
    protected int getScene() {
        return OpenScreenPromotion.getInst().getScence();
    }

    @Override
    protected int getSceneType() {
        return SceneCallback.SCENE_TYPE_OPEN_SCREEN;
    }

    @Override
    protected InsertScreenInfo buildInfo(PromotionItem item) {
        return new InsertScreenInfo(item, item.getLocalPathBgImg(), false);
    }

    public void setNewPlayer(boolean newPlayer) {
        this.newPlayer = newPlayer;
    }

    @Override
    protected boolean checkInterval(PromotionItem item, long lastShowTime, long lastShowHitTopTime) {
        int scene = getScene();
        return OpenScreenChecks.checkIntervalOpenScreen(item, lastShowTime, lastShowHitTopTime, scene,
                scene == PushShowHandler.SOURCE_BACK);
    }

    @Override
    protected boolean checkMore(PromotionItem item) {
        return OpenScreenChecks.checkLaunchTime(item)
                && OpenScreenChecks.checkNewPlayerShow(item, newPlayer)
                && OpenScreenChecks.checkShieldTime(item, OpenScreenPrefs.getLong(
                        OpenScreenPrefs.LAST_LAST_SHIELD_TIME + getSectionName() + item.getPkgName(), 0))
                && OpenScreenChecks.checkBgImgDownloaded(item)
                && OpenScreenChecks.checkButtonImgDownloaded(item);
    }

    @Override
    protected void addImageUrls(PromotionItem item, ArrayList<String> urls) {
        urls.add(item.getBgImg());
        urls.add(item.getButtonImg());
    }

    /**
     * Showing starts the launch count of the product's kind again.
     */
    @Override
    protected void onShown(PromotionItem item) {
        OpenScreenPrefs.setInt(item.isHitTopApp() ? OpenScreenPrefs.HIT_TOP_LAUNCH_TIME : OpenScreenPrefs.LAUNCH_TIME, 0);
    }
}

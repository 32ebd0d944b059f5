package com.ixvotec.internalpush.data;

import android.content.Context;

import com.ixvotec.base.util.scene.SceneCallback;
import com.ixvotec.internalpush.InsertScreenPush;
import com.ixvotec.internalpush.openscreen.OpenScreenChecks;

import java.util.ArrayList;

/**
 * Insert screen: the products of the cloud section "section_insert_screen", shown over their background image.
 */
public class InsertScreenData extends SectionCloudData<InsertScreenInfo> {
    private static InsertScreenData instance;

    private InsertScreenData(Context context) {
        super(context);
    }

    /**
     * The first caller's context is kept.
     */
    public static synchronized InsertScreenData getInstance(Context context) {
        if (instance == null) {
            instance = new InsertScreenData(context);
        }
        return instance;
    }

    @Override
    public String getSectionName() {
        return "section_insert_screen";
    }

    @Override
    protected int getReportType() {
        return 6;
    }

    @Override
    protected int getScene() {
        return InsertScreenPush.getInst().getScence();
    }

    @Override
    protected int getSceneType() {
        return SceneCallback.SCENE_TYPE_NONE;
    }

    @Override
    protected InsertScreenInfo buildInfo(PromotionItem item) {
        return new InsertScreenInfo(item, item.getLocalPathBgImg(), false);
    }

    @Override
    protected boolean checkMore(PromotionItem item) {
        return OpenScreenChecks.checkBgImgDownloaded(item);
    }

    @Override
    protected void addImageUrls(PromotionItem item, ArrayList<String> urls) {
        urls.add(item.getBgImg());
        urls.add(item.getIconImg());
    }
}

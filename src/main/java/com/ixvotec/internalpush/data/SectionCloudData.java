package com.ixvotec.internalpush.data;

import android.content.Context;
import android.net.Uri;

import com.ixvotec.base.util.CloudUtil;
import com.ixvotec.base.util.LogUtil;
import com.ixvotec.internalpush.Globals;
import com.ixvotec.internalpush.ReportManager;
import com.ixvotec.internalpush.ipc.IpcCloudHelper;
import com.ixvotec.internalpush.openscreen.OpenScreenChecks;
import com.ixvotec.internalpush.openscreen.OpenScreenPrefs;
import com.ixvotec.internalpush.openscreen.PushJumper;
import com.ixvotec.internalpush.preload.ImageCache;

import java.util.ArrayList;

/**
 * A placement whose products come from one cloud section and are chosen the way BannerCloudData
 * chooses the banner: the first product that passes every check, trying once more after the
 * rotation counts are reset. Subclasses name the section, the report type and scene, any extra
 * checks and the material they need, and what the game gets for a product.
 */
public abstract class SectionCloudData<T extends PromotionInfo> extends BaseCloudData {
    protected PromotionItem currentItem = null;
    protected boolean hasShownOnce = false;

    protected SectionCloudData(Context context) {
        appContext = context.getApplicationContext();
        OpenScreenPrefs.init(appContext);
        Globals.mContext = appContext;
        ImageCache.getInstance().addImgPathObject(this);
    }

    /** The report type of this placement. */
    protected abstract int getReportType();

    /** The scene last passed to this placement's handler. */
    protected abstract int getScene();

    /** The scene type passed to the inner push callback once the material is loaded. */
    protected abstract int getSceneType();

    protected abstract T buildInfo(PromotionItem item);

    /** Checks besides the common ones; the default needs the icon. */
    protected boolean checkMore(PromotionItem item) {
        return OpenScreenChecks.checkIconImgDownloaded(item);
    }

    protected boolean checkInterval(PromotionItem item, long lastShowTime, long lastShowHitTopTime) {
        return OpenScreenChecks.checkInterval(item, lastShowTime, lastShowHitTopTime);
    }

    /** Material to fetch for a product; the default is its icon. */
    protected void addImageUrls(PromotionItem item, ArrayList<String> urls) {
        urls.add(item.getIconImg());
    }

    /** Called when a product is shown. */
    protected void onShown(PromotionItem item) {
    }

    /** Called once the section has been parsed. */
    protected void onParsed() {
    }

    private boolean passes(PromotionItem item, long lastShowTime, long lastShowHitTopTime) {
        OpenScreenChecks.s_error_code_check = 0;
        return OpenScreenChecks.checkIsNotInstalled(appContext, item)
                && OpenScreenChecks.checkTimeValid(item)
                && checkInterval(item, lastShowTime, lastShowHitTopTime)
                && OpenScreenChecks.checkShowTimes(item)
                && OpenScreenChecks.checkIsNotClicked(item)
                && OpenScreenChecks.checkDayLimit(item)
                && checkMore(item);
    }

    @Override
    public boolean canShow(boolean actOrWidget, boolean bDoReportAndSetFilterResult) {
        currentItem = null;
        hasShownOnce = false;
        canShowList.clear();
        getDataList();
        if (infoList.isEmpty()) {
            if (bDoReportAndSetFilterResult) {
                ReportManager.getInst().reportNeituiApp(getReportType(), actOrWidget ? 17 : 16, "", 0,
                        String.valueOf(OpenScreenChecks.ERROR_CODE_NO_DATA), getScene(), 0, 0);
            }
            return false;
        }
        long lastShowTime = OpenScreenPrefs.getLong(OpenScreenPrefs.LAST_SHOW_TIME + getSectionName(), 0);
        long lastShowHitTopTime = OpenScreenPrefs.getLong(OpenScreenPrefs.LAST_SHOW_HIT_TOP_TIME + getSectionName(), 0);
        boolean sameDay = PushJumper.isToday(lastShowHitTopTime);
        for (PromotionItem item : infoList) {
            if (!sameDay && item.isHitTopApp()) {
                item.setHaveDayLimit(0);
                item.setHaveRotationTimes(0);
            }
            if (passes(item, lastShowTime, lastShowHitTopTime)) {
                canShowList.add(item);
                return true;
            }
            LogUtil.d("internal_push", getSectionName() + ".canShow()  pro_id:" + item.getProId()
                    + "  filter result:" + OpenScreenChecks.getErrorCodeStr(OpenScreenChecks.s_error_code_check));
        }
        // Every product failed: reset the finished rotations and try once more.
        for (PromotionItem item : infoList) {
            if (item.getHaveRotationTimes() >= item.getRotationTimes()) {
                item.setHaveRotationTimes(0);
            }
        }
        savePromotionStatus(infoList);
        StringBuilder failed = new StringBuilder();
        for (PromotionItem item : infoList) {
            if (passes(item, lastShowTime, lastShowHitTopTime)) {
                canShowList.add(item);
                break;
            }
            if (failed.length() > 0) {
                failed.append("!");
            }
            failed.append(item.getProId()).append(":").append(OpenScreenChecks.s_error_code_check);
            addMaterialNotDownloadInfo(item, OpenScreenChecks.s_error_code_check);
        }
        if (bDoReportAndSetFilterResult) {
            filterResult = failed.toString();
        }
        if (actOrWidget && canShowList.isEmpty()) {
            doReportOfMaterialNotDownload(getReportType());
        }
        return !canShowList.isEmpty();
    }

    public boolean canShowRedDot() {
        boolean canShowRedDot = false;
        if (currentItem != null && OpenScreenChecks.checkIsNotInstalled(appContext, currentItem)) {
            canShowRedDot = currentItem.getHaveShowedCount() < 1;
        } else if (canShow(false, false)) {
            currentItem = canShowList.get(0);
            canShowRedDot = currentItem.getHaveShowedCount() < 1;
        }
        return canShowRedDot;
    }

    @Override
    public String getInfoForShow(boolean reportShow) {
        T info = getInfoForShowNt(reportShow);
        return info == null ? null : info.toJson();
    }

    public T getInfoForShowNt(boolean reportShow) {
        T info = null;
        if (canShow(false, true)) {
            currentItem = canShowList.get(0);
            info = buildInfo(currentItem);
        }
        if (info != null && reportShow) {
            updateShowedStatus(currentItem.getProId(), 1);
            OpenScreenPrefs.setLong((currentItem.isHitTopApp() ? OpenScreenPrefs.LAST_SHOW_HIT_TOP_TIME
                    : OpenScreenPrefs.LAST_SHOW_TIME) + getSectionName(), System.currentTimeMillis());
            onShown(currentItem);
            if (!hasShownOnce) {
                ReportManager.getInst().reportNeituiApp(getReportType(), 1, info.getPkgName(), info.getProId(),
                        "", getScene(), 0, info.getPriority());
                hasShownOnce = true;
            }
        }
        return info;
    }

    protected PromotionInfo newInfo(PromotionItem item) {
        return new PromotionInfo(item, item.getHaveShowedCount() < 1);
    }

    public void reportCannotShow() {
        ReportManager.getInst().reportNeituiApp(getReportType(), 4, "", 0, filterResult, getScene(), 0, 0);
    }

    @Override
    public void startAsynPreLoadImg() {
        currentItem = null;
        hasShownOnce = false;
        canShowList.clear();
        parseData(ImageCache.getInstance().getCloudData(CloudUtil.getCloudFunctionType(), getSectionName()));
        onParsed();
        ArrayList<String> urls = new ArrayList<>();
        boolean hasValid = false;
        for (PromotionItem item : infoList) {
            if (OpenScreenChecks.checkTimeNotExpired(item)) {
                addImageUrls(item, urls);
            }
            if (OpenScreenChecks.checkTimeValid(item)) {
                hasValid = true;
            }
        }
        if (!infoList.isEmpty()) {
            ReportManager.getInst().reportNeituiApp(getReportType(), hasValid ? 21 : 22, "", 0,
                    hasValid ? "" : Uri.encode(IpcCloudHelper.getInstance().innpush_getUrl("")), 0, 0, 0);
        }
        final int sceneType = getSceneType();
        ImageCache.getInstance().runLoadImageList(getSectionName(), urls, new Runnable() {
            @Override
            public void run() {
                if (Globals.getInnerPushCallBack() != null) {
                    Globals.getInnerPushCallBack().onDataUpdate(sceneType);
                }
            }
        });
    }
}

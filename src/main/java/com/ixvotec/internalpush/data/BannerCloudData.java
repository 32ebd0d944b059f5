/*
 * Picks the promotion item for the settings-screen banner entry, builds its display data, and
 * records show timestamps and reports. startAsynPreLoadImg parses the section's cloud JSON into
 * the inherited infoList and queues icon downloads. canShow clears the per-selection state, runs
 * each item through the OpenScreenChecks chain in list order, and keeps the first item that passes
 * in canShowList. If none pass, filterShowable resets used-up rotation counts and tries once more.
 * canShowRedDot and getInfoForShowNt then take the first entry of canShowList as currentItem, so
 * canShow must run before that entry is read.
 */
package com.ixvotec.internalpush.data;

import android.content.Context;
import android.net.Uri;

import com.ixvotec.base.util.CloudUtil;
import com.ixvotec.base.util.LogUtil;
import com.ixvotec.internalpush.Globals;
import com.ixvotec.internalpush.ReportManager;
import com.ixvotec.internalpush.SettingPromotion;
import com.ixvotec.internalpush.ipc.IpcCloudHelper;
import com.ixvotec.internalpush.ipc.IpcSpHelper;
import com.ixvotec.internalpush.openscreen.OpenScreenChecks;
import com.ixvotec.internalpush.openscreen.OpenScreenPrefs;
import com.ixvotec.internalpush.openscreen.PushJumper;
import com.ixvotec.internalpush.preload.ImageCache;
import common.base.app.config.PreferenceStore;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 设置界面，魔方入口。
 */

public class BannerCloudData extends BaseCloudData {
    /**
     * Created lazily by getInstance, so the Context given on the first call configures the
     * singleton for the life of the process.
     */
    private static BannerCloudData instance;
    /**
     * Item chosen by the last canShowRedDot or getInfoForShowNt call. canShow and
     * startAsynPreLoadImg set it back to null.
     */
    private PromotionItem currentItem = null;
    /**
     * Set after the show PV is reported. canShow clears it, and getInfoForShowNt calls canShow
     * before it reads this flag.
     */
    protected boolean hasShownOnce = false;

    /**
     * Keeps the application context, but stores the passed Context itself in Globals. Registers
     * this object with ImageCache.
     */
    private BannerCloudData(Context mContext) {
        appContext = mContext.getApplicationContext();
        OpenScreenPrefs.init(mContext);
        Globals.mContext = mContext;
        ImageCache.getInstance().addImgPathObject(this);
    }

    // 重置轮播次数后再筛选一次
    private boolean filterShowable(boolean actOrWidget) {
        // Restarts the rotation count of any item that has reached its limit: have 3 and limit 3
        // becomes 0, while have 2 and limit 3 stays 2.
        for (PromotionItem item : infoList) {
            if (item != null) {
                int have_rotationtimes = item.getHaveRotationTimes();
                int rotation_times = item.getRotationTimes();
                if (have_rotationtimes >= rotation_times) {
                    item.setHaveRotationTimes(0);
                }
            }
        }
        // Saves the reset counts before the retry so that the recheck and later calls see them.
        savePromotionStatus(infoList);
        boolean canShow = false;
        // Keys take the section name as a suffix. A missing value reads as 0.
        long lastShowtime = OpenScreenPrefs.getLong("last_show_open_screen_time" + getSectionName(), 0);
        long lastShowHitTopTime = OpenScreenPrefs.getLong("last_show_hit_top_time" + getSectionName(), 0);
        // Collects "proId:errorCode" pairs joined by "!". For example, items 5 and 7 failing with
        // codes 3 and 4 give "5:3!7:4".
        StringBuilder sbCheckFailed = new StringBuilder();
        int infoSize = infoList.size();
        for (int loop = 0; loop < infoSize; ++loop) {
            PromotionItem item = infoList.get(loop);
            if (item == null) {
                continue;
            }
            // The shared error code is cleared for each item. The OR chain stops at the first
            // check that returns false.
            OpenScreenChecks.s_error_code_check = 0;
            if (!OpenScreenChecks.checkIsNotInstalled(appContext, item) ||
                    !OpenScreenChecks.checkTimeValid(item) ||
                    !OpenScreenChecks.checkInterval(item, lastShowtime, lastShowHitTopTime) ||
                    !OpenScreenChecks.checkShowTimes(item) ||
                    !OpenScreenChecks.checkIsNotClicked(item) ||
                    !OpenScreenChecks.checkIconImgDownloaded(item) ||
                    !OpenScreenChecks.checkDayLimit(item) ||
                    !OpenScreenChecks.checkInstallTime(item, appContext)
                    ) {
                if (sbCheckFailed.length() != 0) {
                    sbCheckFailed.append("!");
                }
                sbCheckFailed.append(String.valueOf(item.getProId())).append(":").
                        append(String.valueOf(OpenScreenChecks.s_error_code_check));
                // Records the failed item and its code for doReportOfMaterialNotDownload below.
                addMaterialNotDownloadInfo(item, OpenScreenChecks.s_error_code_check);
            } else {
                // canShow calls this method only when its own loop added nothing, so canShowList
                // ends with at most one item.
                canShowList.add(item);
                LogUtil.d("internal_push", "bannerParseCloudData.canShow()  name:" + item.getProName()
                        + "  pro_id:" + item.getProId()
                        + "  filter rusult:" + OpenScreenChecks.getErrorCodeStr(OpenScreenChecks.s_error_code_check) + "   是否爆款:" + item.isHitTopApp());
                canShow = true;
                break;
            }
            // Reached only for failing items, because the passing branch breaks out of the loop
            // first.
            LogUtil.d("internal_push", "bannerParseCloudData.canShow()  name:" + item.getProName()
                    + "  pro_id:" + item.getProId()
                    + "  filter rusult:" + OpenScreenChecks.getErrorCodeStr(OpenScreenChecks.s_error_code_check) + "   是否爆款:" + item.isHitTopApp());
        }
        LogUtil.d("internal_push", "bannerParseCloudData.resetHaveRotationTimesAndCheckAgain()  canShow:" + canShow + "   mInfoList.size():" + infoList.size());
        // Overwritten on every retry; reportCannotShow sends this value. It is empty when the
        // first item checked passes.
        filterResult = sbCheckFailed.toString();
        // canShow passes its bDoReportAndSetFilterResult flag into this parameter. The report with
        // argument 3 therefore goes out only when the caller asked for reporting and no item
        // passed.
        if (actOrWidget && !canShow) {
            doReportOfMaterialNotDownload(3);
        }
        return canShow;
    }

    /**
     * Later calls ignore their context argument once the instance exists.
     */
    public static BannerCloudData getInstance(Context context) {
        if (instance == null) {
            instance = new BannerCloudData(context);
        }
        return instance;
    }

    /**
     * Returns true when some item passes every check, leaving that single item in canShowList. The
     * method first tries the current counts, then falls back to filterShowable.
     */
    @Override
    public boolean canShow(boolean actOrWidget, boolean bDoReportAndSetFilterResult) {
        LogUtil.d("internal_push", "bannerParseCloudData.canShow()");
        currentItem = null; //每次canShow重置全部逻辑
        hasShownOnce = false;
        canShowList.clear();
        // The pending and download lists are also emptied, so each call starts from a clean
        // selection.
        pendingList.clear();
        downloadList.clear();
        // Called for its side effects of refreshing local icon paths and sending the status
        // report. The returned list is not used; infoList is what gets checked.
        getDataList();
        boolean canShow = false;
        if (infoList.isEmpty()) {
            LogUtil.d("internal_push", "bannerParseCloudData.canShow()  没有数据");
            if (bDoReportAndSetFilterResult) {
                // 没有数据时按入口上报
                int action = 0;
                // With no data, the action code follows the entry: 17 when actOrWidget is true, 16
                // otherwise.
                if (actOrWidget) {
                    action = 17;
                } else {
                    action = 16;
                }
                ReportManager.getInst().reportNeituiApp(10, action, "", 0, String.valueOf(10), SettingPromotion.getInst().getScence(), 0, 0);
            }
            return false;
        } else {
            long lastShowTime = OpenScreenPrefs.getLong("last_show_open_screen_time" + getSectionName(), 0);
            long lastShowHitTopTime = OpenScreenPrefs.getLong("last_show_hit_top_time" + getSectionName(), 0);
            // Compares the day of the last hit-top show. On a new day, every hit-top item gets its
            // day-limit and rotation counts set to 0 before its checks run. Only filterShowable
            // saves these counts, and only when it runs.
            boolean sameDay = PushJumper.isToday(lastShowHitTopTime);
            for (PromotionItem item : infoList) {
                if (item == null) {
                    continue;
                }
                if (!sameDay && item.isHitTopApp()) {
                    item.setHaveDayLimit(0);
                    item.setHaveRotationTimes(0);
                    LogUtil.d("internal_push", "bannerParseCloudData.canShow()  不是相同自然天，重置爆款当天展示次   lastShowHitTopTime:" + lastShowHitTopTime);
                }
                OpenScreenChecks.s_error_code_check = 0;
                // The same eight checks as filterShowable, in the same order. && stops at the
                // first one that fails.
                if (OpenScreenChecks.checkIsNotInstalled(appContext, item) &&
                        OpenScreenChecks.checkTimeValid(item) &&
                        OpenScreenChecks.checkInterval(item, lastShowTime, lastShowHitTopTime) &&
                        OpenScreenChecks.checkShowTimes(item) &&
                        OpenScreenChecks.checkIsNotClicked(item) &&
                        OpenScreenChecks.checkIconImgDownloaded(item)
                        && OpenScreenChecks.checkDayLimit(item)
                        && OpenScreenChecks.checkInstallTime(item, appContext)
                        ) {
                    canShowList.add(item);
                    LogUtil.d("internal_push", "bannerParseCloudData.canShow()  name:" + item.getProName()
                            + "  pro_id:" + item.getProId()
                            + "  filter rusult:" + OpenScreenChecks.getErrorCodeStr(OpenScreenChecks.s_error_code_check) + "   是否爆款:" + item.isHitTopApp());
                    canShow = true;
                    break;
                } else {
                    LogUtil.d("internal_push", "bannerParseCloudData.canShow()  name:" + item.getProName()
                            + "  pro_id:" + item.getProId()
                            + "  filter rusult:" + OpenScreenChecks.getErrorCodeStr(OpenScreenChecks.s_error_code_check) + "   是否爆款:" + item.isHitTopApp());
                }
            }
            LogUtil.d("internal_push", "bannerParseCloudData.canShow()  canShow:" + canShow + "  mInfoList.size()" + infoList.size());
            // The retry runs only when the first pass found no item.
            if (!canShow) {
                canShow = filterShowable(bDoReportAndSetFilterResult);
            }
        }
        return canShow;
    }

    public boolean canShowRedDot() {
        boolean canShowRedDot = false;
        // Keeps the earlier item while its app is still not installed. Otherwise canShow(false,
        // false) picks a new item without reporting. The dot shows only for an item never shown
        // yet (count below 1).
        if (currentItem != null && OpenScreenChecks.checkIsNotInstalled(appContext, currentItem)) {
            canShowRedDot = currentItem.getHaveShowedCount() < 1;
            LogUtil.d("internal_push", "bannerParseCloudData.canShowRedDot()    上一个展示      id:" + currentItem.getProId());
        } else if (canShow(false, false)) {
            currentItem = canShowList.get(0);
            canShowRedDot = currentItem.getHaveShowedCount() < 1;
            LogUtil.d("internal_push", "bannerParseCloudData.canShowRedDot()    新的展示      id:" + currentItem.getProId());
        }
        LogUtil.d("internal_push", "bannerParseCloudData.canShowRedDot()   canShowRedDot:" + canShowRedDot);
        return canShowRedDot;
    }

    @Override
    public CopyOnWriteArrayList<PromotionItem> getDataList() {
        // Fills in the local icon path for every item in infoList. Then it reports status 1 or 2,
        // depending on the section's IPC flag, together with the cloud version, which is "none"
        // when not stored.
        String iconImgUrl = "";
        for (PromotionItem item : infoList) {
            iconImgUrl = item.getIconImg();
            String local_path_icon_img = ImageCache.getImgLocalPath(appContext, getSectionName(), iconImgUrl);
            item.setLocalPathIconImg(local_path_icon_img);
        }
        boolean showdownloadStauts = IpcSpHelper.getInstance().sp_getBooleanValue(getSectionName(), false);
        String cloudDataVersion = PreferenceStore.getInstanse().getString("local_version", "none");
        LogUtil.d("cloudVersion =" + cloudDataVersion);
        if (showdownloadStauts) {
            ReportManager.getInst().reportMagicInfoc(cloudDataVersion, 1, "banner", "");
        } else {
            ReportManager.getInst().reportMagicInfoc(cloudDataVersion, 2, "banner", "");
        }
        return super.getDataList();
    }

    @Override
    public String getInfoForShow(boolean reportShow) {
        // Returns the selected item as JSON, or null when nothing can be shown.
        PromotionInfo promotionInfo = getInfoForShowNt(reportShow);
        return promotionInfo == null ? null : promotionInfo.toJson();
    }

    public PromotionInfo getInfoForShowNt(boolean reportShow) {
        LogUtil.d("internal_push", "bannerParseCloudData.getInfoForShowNt()  reportShow:" + reportShow);
        PromotionInfo promotionInfo = null;
        // Clears and reselects with reporting on, so filterResult and the no-data report can be
        // updated here.
        if (canShow(false, true)) {
            currentItem = canShowList.get(0);
            promotionInfo = new PromotionInfo(currentItem.getProId(), currentItem.getPkgName(), currentItem.getProName(), currentItem.getLocalPathIconImg(),
                    currentItem.getTitle(), currentItem.getSubtitle(), currentItem.getButtonTxt(), currentItem.getProType(), currentItem.getRewardCounts(),
                    currentItem.getJumpType(), currentItem.getJumpUrl(), !currentItem.isHaveClicked(), currentItem.getDefaultJumpUrl(), currentItem.getPriority(), currentItem.getInstallTime());
            LogUtil.d("internal_push", "bannerParseCloudData.getInfoForShowNt()    新的展示       id:" + currentItem.getProId());
        }
        // When showing is reported, the show count goes up by one. The time is written to the
        // hit-top key or the regular key, which are the same keys canShow reads for checkInterval.
        if (promotionInfo != null && reportShow) {
            LogUtil.d("internal_push", "bannerParseCloudData.getInfoForShowNt()  updateShowedStatus      mCurInfoHaveShowedOnce:" + hasShownOnce);
            updateShowedStatus(promotionInfo.getProId(), 1);
            if (currentItem.isHitTopApp()) {
                OpenScreenPrefs.setLong("last_show_hit_top_time" + getSectionName(), System.currentTimeMillis());
            } else {
                OpenScreenPrefs.setLong("last_show_open_screen_time" + getSectionName(), System.currentTimeMillis());
            }
            // canShow has just cleared this flag, so each reporting call of this method sends one
            // PV.
            if (!hasShownOnce) {
                ReportManager.getInst().reportNeituiApp(10, 1, promotionInfo.getPkgName(), promotionInfo.getProId(),
                        "", SettingPromotion.getInst().getScence(), 0, promotionInfo.getPriority());
                LogUtil.d("internal_push", "bannerParseCloudData.getInfoForShowNt()  上报展示PV");
                hasShownOnce = true;
            }
        }
        return promotionInfo;
    }

    /**
     * Sends the filterResult from the most recent filterShowable run. If canShow's first pass
     * succeeded, filterShowable did not run, and the older value is sent.
     */
    public void reportCannotShow() {
        ReportManager.getInst().reportNeituiApp(10, 4,
                "", 0, filterResult, SettingPromotion.getInst().getScence(), 0, 0);
    }

    @Override
    public void startAsynPreLoadImg() {
        // Resets the same selection state as canShow before reparsing.
        currentItem = null;
        hasShownOnce = false;
        canShowList.clear();
        pendingList.clear();
        downloadList.clear();
        // Reads the cached cloud JSON for the current function type and this section. parseData
        // rebuilds infoList from it, and a null string logs length 0.
        String jsonStr = ImageCache.getInstance().getCloudData(CloudUtil.getCloudFunctionType(), getSectionName());
        LogUtil.d("internal_push", "bannerParseCloudData.startAsynPreLoadImg banner card json:" + jsonStr);
        LogUtil.d("获取seting页魔方数据--------------------" + (jsonStr != null ? jsonStr.length() : 0));
        parseData(jsonStr);
        ArrayList<String> iconImgUrlsList = new ArrayList<String>();

        String iconImgUrl;
        boolean hasValid = false;
        // Queues icons only for items that are not expired. hasValid becomes true if any item
        // passes checkTimeValid.
        for (PromotionItem item : infoList) {
            if (item == null) {
                continue;
            }
            if (OpenScreenChecks.checkTimeNotExpired(item)) {
                iconImgUrl = item.getIconImg();
                iconImgUrlsList.add(iconImgUrl);
            } else {
                LogUtil.d("internal_push", "bannerParseCloudData.startAsynPreLoadImg ProID:" + item.getProId() + "  已经过期，不下载资源素材");
            }
            if (item != null && OpenScreenChecks.checkTimeValid(item)) {
                hasValid = true;
            }
        }
        // Skipped for an empty list. Otherwise it reports 21 when some item is valid, or 22 with
        // the URL-encoded cloud URL when none is.
        if (!infoList.isEmpty()) {
            int failIndex = hasValid ? 21 : 22;
            String address = hasValid ? "" : Uri.encode(IpcCloudHelper.getInstance().innpush_getUrl(""));
            ReportManager.getInst().reportNeituiApp(10, failIndex,
                    "", 0, address, 0, 0, 0);
        }
        // Starts the download of the collected icon URLs, which may be an empty list.
        ImageCache.getInstance().runLoadImageList(getSectionName(), iconImgUrlsList, null);
    }

    @Override
    public String getSectionName() {
        return "section_banner";
    }

}

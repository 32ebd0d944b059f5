package com.ixvotec.internalpush.data;

import com.ixvotec.base.util.AppMarketInfo;
import com.ixvotec.internalpush.openscreen.OpenScreenChecks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One product of a cloud section with its display rules, material URLs and local paths, and the
 * display state kept for it (counts, clicks, download state). Times are in seconds, intervals in
 * hours, shield and install times in days.
 */
public class PromotionItem extends PushItem {
    private String title;
    private String subtitle;
    private String buttonTxt;
    private int proType;
    private int rewardCounts;
    private int displayType;
    private long startTime;
    private long endTime;
    private long intervalTime;
    private int showTimes;
    private int rotationTimes;
    private int dayLimit;
    private int newPlayer;
    private int shieldTime;
    private int showByStartup;
    private int installTime;
    private boolean hitTopApp;
    private boolean clickDis;
    private String iconImg;
    private String bgImg;
    private String buttonImg;
    private String videoUrl;
    private int videoWidth;
    private int videoHeight;
    private ArrayList<AppMarketInfo> appStoreInfoList = new ArrayList<>();

    private String localPathIconImg;
    private String localPathBgImg;
    private String localPathButtonImg;
    private String localPathVideo;

    private int haveShowedCount;
    private int haveRotationTimes;
    private int haveDayLimit;
    private long lastShowTime;
    private boolean haveClicked;
    private boolean downloadFail;
    private boolean isDownloading;

    public static PromotionItem fromJson(JSONObject j) {
        PromotionItem item = new PromotionItem();
        item.proId = j.optLong(OpenScreenChecks.KEY_PRO_ID);
        item.pkgName = j.optString(OpenScreenChecks.KEY_PKG_NAME, "");
        item.proName = j.optString(OpenScreenChecks.KEY_PRO_NAME, "");
        item.jumpType = j.optInt(OpenScreenChecks.KEY_JUMP_TYPE);
        item.jumpUrl = j.optString(OpenScreenChecks.KEY_JUMP_URL, "");
        item.defaultJumpUrl = j.optString(OpenScreenChecks.KEY_DEFAULT_JUMP_URL, "");
        item.priority = j.optLong(OpenScreenChecks.KEY_PRIORITY);
        item.title = j.optString(OpenScreenChecks.KEY_TITLE, "");
        item.subtitle = j.optString(OpenScreenChecks.KEY_SUBTITLE, "");
        item.buttonTxt = j.optString(OpenScreenChecks.KEY_BUTTON_TXT, "");
        item.proType = j.optInt(OpenScreenChecks.KEY_PUSH_SCENE_TYPE);
        item.rewardCounts = j.optInt(OpenScreenChecks.KEY_REWARD_COUNTS);
        item.displayType = j.optInt(OpenScreenChecks.KEY_DISPLAY_TYPE);
        item.installTime = j.optInt(OpenScreenChecks.KEY_INSTALL_TIME);
        item.iconImg = j.optString(OpenScreenChecks.KEY_ICON_URL, "");
        item.bgImg = j.optString(OpenScreenChecks.KEY_BG_IMAGE_URL, "");
        item.buttonImg = j.optString("button_img_url", "");
        item.videoUrl = j.optString(OpenScreenChecks.KEY_VIDEO_URL, "");
        item.videoWidth = j.optInt(OpenScreenChecks.KEY_VIDEO_WIDTH);
        item.videoHeight = j.optInt(OpenScreenChecks.KEY_VIDEO_HEIGHT);
        item.startTime = j.optLong("start_time");
        item.endTime = j.optLong("end_time");
        item.intervalTime = j.optLong("interval_time");
        item.showTimes = j.optInt("show_times");
        item.rotationTimes = j.optInt("rotation_times");
        item.dayLimit = j.optInt("day_limit");
        item.newPlayer = j.optInt("new_player", 1);
        item.shieldTime = j.optInt("shield_time");
        item.showByStartup = j.optInt("show_by_startup");
        item.hitTopApp = j.optInt("is_hit_top") == 1;
        item.clickDis = j.optInt("click_dis") == 1;
        JSONArray stores = j.optJSONArray(OpenScreenChecks.KEY_APPSTORE);
        for (int i = 0; stores != null && i < stores.length(); i++) {
            JSONObject s = stores.optJSONObject(i);
            if (s != null) {
                item.appStoreInfoList.add(new AppMarketInfo(s.optString(OpenScreenChecks.KEY_APPSTORE_PKG),
                        s.optString(OpenScreenChecks.KEY_APPSTORE_MARKET)));
            }
        }
        return item;
    }

    public String getTitle() { return title; }
    public String getSubtitle() { return subtitle; }
    public String getButtonTxt() { return buttonTxt; }
    public int getProType() { return proType; }
    public int getRewardCounts() { return rewardCounts; }
    public int getDisplayType() { return displayType; }
    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
    public long getIntervalTime() { return intervalTime; }
    public int getShowTimes() { return showTimes; }
    public int getRotationTimes() { return rotationTimes; }
    public int getDayLimit() { return dayLimit; }
    public int getNewPlayer() { return newPlayer; }
    public int getShieldTime() { return shieldTime; }
    public int getShowByStartup() { return showByStartup; }
    public int getInstallTime() { return installTime; }
    public boolean isHitTopApp() { return hitTopApp; }
    public boolean isClickDis() { return clickDis; }
    public String getIconImg() { return iconImg; }
    public String getBgImg() { return bgImg; }
    public String getButtonImg() { return buttonImg; }
    public String getVideoUrl() { return videoUrl; }
    public int getVideoWidth() { return videoWidth; }
    public int getVideoHeight() { return videoHeight; }
    public ArrayList<AppMarketInfo> getAppStoreInfoList() { return appStoreInfoList; }

    public String getLocalPathIconImg() { return localPathIconImg; }
    public void setLocalPathIconImg(String path) { localPathIconImg = path; }
    public String getLocalPathBgImg() { return localPathBgImg; }
    public void setLocalPathBgImg(String path) { localPathBgImg = path; }
    public String getLocalPathButtonImg() { return localPathButtonImg; }
    public void setLocalPathButtonImg(String path) { localPathButtonImg = path; }
    public String getLocalPathVideo() { return localPathVideo; }
    public void setLocalPathVideo(String path) { localPathVideo = path; }

    public int getHaveShowedCount() { return haveShowedCount; }
    public void setHaveShowedCount(int count) { haveShowedCount = count; }
    public int getHaveRotationTimes() { return haveRotationTimes; }
    public void setHaveRotationTimes(int times) { haveRotationTimes = times; }
    public int getHaveDayLimit() { return haveDayLimit; }
    public void setHaveDayLimit(int count) { haveDayLimit = count; }
    public long getLastShowTime() { return lastShowTime; }
    public void setLastShowTime(long time) { lastShowTime = time; }
    public boolean isHaveClicked() { return haveClicked; }
    public void setHaveClicked(boolean clicked) { haveClicked = clicked; }
    public boolean isDownloadFail() { return downloadFail; }
    public void setDownloadFail(boolean fail) { downloadFail = fail; }
    public boolean isIsDownloading() { return isDownloading; }
    public void setIsDownloading(boolean downloading) { isDownloading = downloading; }
}

/*
 * Decides whether a promoted item may be shown on the open screen, and holds the key and
 * event-name constants used with that data. Each check reads one PromotionItem, sometimes with
 * stored timestamps, launch counters from OpenScreenPrefs or package info, and returns true to
 * allow display or false to block it. A failing check writes its reason into the shared static
 * s_error_code_check, and a passing check leaves that field unchanged. So a caller that runs
 * several checks in sequence sees the code of the last failure, which getErrorCodeStr turns into a
 * log line. No method here resets the field to ERROR_CODE_NO_ERROR.
 */
package com.ixvotec.internalpush.openscreen;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixvotec.base.util.AppMarketInfo;
import com.ixvotec.base.util.LogUtil;
import com.ixvotec.internalpush.data.PromotionItem;

import java.io.File;
import java.util.ArrayList;

public class OpenScreenChecks {

    /**
     * Shared by every check and every caller; it keeps the last failure's code until something
     * else assigns it, so reset it before a run if a stale value matters.
     */
    public static int s_error_code_check;//显示检测结果

    public final static int ERROR_CODE_NO_ERROR = 0;//成功
    public final static int ERROR_CODE_IS_HAVE_INSTALLED = 1; // 已经安装
    public final static int ERROR_CODE_NEW_USER_NOT_SHOW = 2; // 新用户不展示
    public final static int ERROR_CODE_IS_HAVE_CLICKED = 3;//已经点击过
    public final static int ERROR_CODE_SHOW_TIMES_LIMIT = 5;//超过显示次数限制
    public final static int ERROR_CODE_INVALID_TIME = 6; // 展示时间
    public final static int ERROR_CODE_INTERVAL_INVALID = 7; // 无效间隔
    public final static int ERROR_CODE_BG_IMG_NOT_DOWNLOADED = 8; // background image not downloaded
    public final static int ERROR_CODE_BTN_IMG_NOT_DOWNLOADED = 9; // 按钮图片未下载
    public final static int ERROR_CODE_NO_DATA = 10; // 没有推广数据
    public final static int ERROR_CODE_ICON_IMG_NOT_DOWNLOADED = 11; // icon image not downloaded
    public final static int ERROR_CODE_VIDEO_NOT_DOWNLOADED = 12; // 视频没有下载
    public final static int ERROR_CODE_SHIELD_TIME = 13; //点击不感兴趣后,未来几天内不展示
    public final static int ERROR_CODE_STARTUP_TIME = 14; // 每隔N次后展示
    public final static int ERROR_CODE_DAY_LIMIT = 15; //推广展示达到每天展示上限

    public final static int ERROR_CODE_ROTATION_TIMES_LIMIT = 1000;//超过轮询次数限制

    public final static int ERROR_CODE_VIDEO_DOWNLOAD_FAIL = 1001;//视频下载失败不展示

    public final static int ERROR_CODE_INSTALL_TIME = 16; //安装时间不足 不展示

    /**
     * String Append in Key
     */
    public final static String KEY_APPSTORE = "appstore";
    public final static String KEY_APPSTORE_PKG = "app_pkg_in_appstore";
    public final static String KEY_APPSTORE_MARKET = "market_pkg";
    public final static String KEY_PUSH_SCENE_TYPE = "pro_type";
    public static final String KEY_DOWNLOADS = "downloads";
    public static final String KEY_REWARD_COUNTS = "reward_counts";
    public static final String KEY_COMMENT_STAR = "comment_star";
    public final static String KEY_BG_IMAGE_PATH = "bg_image_path";
    public final static String KEY_BG_IMAGE_URL = "bg_image_url";
    public final static String KEY_ICON_URL = "icon_url";
    public final static String KEY_ICON_IMAGE_PATH = "icon_image_path";
    public final static String KEY_BTN_IMAGE_PATH = "btn_image_path";
    public final static String KEY_BTN_IMAGE_PATH2 = "btn_image_path2";
    public final static String KEY_BTN_LAYOUT_PERCENTAGE = "btn_layout_percentage";
    public final static String KEY_BUTTON_MOVING = "button_moving";
    public final static String KEY_BUTTON_TXT = "button_txt";
    public final static String KEY_BUTTON_TXT2 = "button_txt2";
    public final static String KEY_AD_TAG_SHOW = "ad_tag_show";
    public final static String KEY_PRO_NAME = "pro_name";
    public final static String KEY_PRO_ID = "pro_id";
    public final static String KEY_DEFAULT_JUMP_URL = "default_jump_url";
    public final static String KEY_JUMP_TYPE = "jump_type";
    public final static String KEY_JUMP_URL = "jump_url";
    public final static String KEY_INSTALL_TIME = "install_time";
    public final static String KEY_IS_LOCAL = "is_local";
    public final static String KEY_PKG_NAME = "pkg_name";
    public final static String KEY_DISPLAY_TYPE = "display_type";
    public final static String KEY_VIDEO_URL = "video_url";//视频地址
    public final static String KEY_VIDEO_PATH = "video_path";//视频本地地址
    public final static String KEY_VIDEO_WIDTH = "video_width";//视频宽度
    public final static String KEY_VIDEO_HEIGHT = "video_height";//视频高度
    public final static String KEY_PLAYABLE_URL = "playable_url";//playable地址
    public final static String KEY_SCENE = "scene";//场景
    public static final String KEY_SHOW_TYPE = "show_type";
    public static final String KEY_TITLE = "title";
    public static final String KEY_SUBTITLE = "subtitle";
    public static final String KEY_PRIORITY = "priority";
    public final static String KEY_SHOW_CARD_RED_DOT = "show_card_red_dot"; //"显示小红点";
    public final static String KEY_SHOW_RED_DOT_SETTING_CARD = "show_red_dot_setting_card"; //"显示小红点_设置卡片";
    public final static String KEY_SHOW_RED_DOT_FAMILY_CARD = "show_red_dot_family_card"; //"显示小红点_家族卡片";

    public static final String TAG_AD_PUSH = "internal_push";


    /**
     * Umeng event id
     */
    public static final String UMENG_EVENT_ID_OPEN_PRO_START = "open_pro_start";
    public static final String UMENG_EVENT_ID_OPEN_PRO_SHOW = "open_pro_show";
    public static final String UMENG_EVENT_ID_OPEN_PRO_CLICK = "open_pro_click";
    public static final String UMENG_EVENT_ID_OPEN_PRO_CLOSE = "open_pro_close";
    public static final String UMENG_EVENT_ID_OPEN_PRO_CANNOTSHOW = "open_pro_cannotshow";
    public static final String UMENG_EVENT_ID_CALL_OPEN_PRO_SHOW = "call_open_pro_show";
    public static final String UMENG_EVENT_PARAMER_VALUE_OF_NOT_HAVE_DATA = "not_have_data";
    public static final String UMENG_EVENT_PARAMER_VALUE_OF_HAVE_DATA_ALL_FAIL = "have_data_show_fail";

    public static final String UMENG_EVENT_PARAMER_VALUE_OF_HAVE_DATA = "have_data";

    /**
     * 获得错误Code的Log字符串
     *
     * @param errorCode 错误码
     * @return 错误码log字符串
     */
    public static String getErrorCodeStr(int errorCode) {
        // Codes without a case fall to the default and log with the same text as success.
        String errorCodeStr;
        switch (errorCode) {
            case ERROR_CODE_NO_ERROR:
                errorCodeStr = "ERROR_CODE_NO_ERROR\t\t成功";
                break;
            case ERROR_CODE_IS_HAVE_INSTALLED: //" 验证 已经安装
                errorCodeStr = "ERROR_CODE_IS_HAVE_INSTALLED\t已经安装";
                break;
            case ERROR_CODE_NEW_USER_NOT_SHOW: // 验证 新用户展示
                errorCodeStr = "ERROR_CODE_NEW_USER_NOT_SHOW\t  新用户不展示";
                break;
            case ERROR_CODE_IS_HAVE_CLICKED: // 验证 已经点击过
                errorCodeStr = "ERROR_CODE_IS_HAVE_CLICKED\t\t已经点击过";
                break;
            case ERROR_CODE_SHOW_TIMES_LIMIT: // 验证 超过显示次数限制
                errorCodeStr = "ERROR_CODE_SHOW_TIMES_LIMIT\t\t超过显示次数限制";
                break;
            case ERROR_CODE_INVALID_TIME: // 验证 展示时间
                errorCodeStr = "ERROR_CODE_INVALID_TIME\t\t未到展示时间";
                break;
            case ERROR_CODE_INTERVAL_INVALID: // 验证 无效间隔
                errorCodeStr = "ERROR_CODE_INTERVAL_INVALID\t\t距离上次展示，未大于间隔时间";
                break;
            case ERROR_CODE_BG_IMG_NOT_DOWNLOADED: // 验证 背景图片未下载
                errorCodeStr = "ERROR_CODE_BG_IMG_NOT_DOWNLOADED\t背景图片没有下载";
                break;
            case ERROR_CODE_BTN_IMG_NOT_DOWNLOADED: // 验证 按钮图片未下载
                errorCodeStr = "ERROR_CODE_BTN_IMG_NOT_DOWNLOADED\t按钮图片没有下载";
                break;
            case ERROR_CODE_ICON_IMG_NOT_DOWNLOADED: // 验证 ICON未下载
                errorCodeStr = "ERROR_CODE_ICON_IMG_NOT_DOWNLOADED\tIcon图片没有下载";
                break;
            case ERROR_CODE_VIDEO_NOT_DOWNLOADED: // 验证 视频未下载
                errorCodeStr = "ERROR_CODE_VIDEO_NOT_DOWNLOADED\t视频没有下载";
                break;
            case ERROR_CODE_SHIELD_TIME:
                errorCodeStr = "ERROR_CODE_SHIELD_TIME\t  点击不感兴趣后,未来几天内不展示";
                break;
            case ERROR_CODE_STARTUP_TIME:
                errorCodeStr = "ERROR_CODE_STARTUP_TIME\t  按照启动次数做展示控制，每隔N次做一次展示，还没达到间隔";
                break;
            case ERROR_CODE_DAY_LIMIT:
                errorCodeStr = "ERROR_CODE_DAY_LIMIT\t  爆款展示达到每天展示上限";
                break;
            // Code 1000 is the rotation limit set by checkShowTimes after the show-count limit has
            // passed.
            case ERROR_CODE_ROTATION_TIMES_LIMIT:
                errorCodeStr = "ERROR_CODE_SHOW_TIMES_LIMIT\t\t超过轮询次数限制";
                break;
            case ERROR_CODE_VIDEO_DOWNLOAD_FAIL:
                errorCodeStr = "ERROR_CODE_VIDEO_DOWNLOAD_FAIL\t  当前视频下载失败";
                break;
            case ERROR_CODE_NO_DATA:
                errorCodeStr = "ERROR_CODE_NO_DATA\t\t没有推广数据";
                break;
            case ERROR_CODE_INSTALL_TIME:
                errorCodeStr = "ERROR_CODE_INSTALL_TIME\t  安装时间不足 不展示";
                break;
            default:
                errorCodeStr = "ERROR_CODE_NO_ERROR\t\t成功";
                break;
        }
        return errorCodeStr;
    }

    /**
     * 事件--日期，验证小时
     */
    public static boolean checkTimeValid(PromotionItem proItem) {
        // Start and end are read from the item in seconds and scaled to milliseconds to match
        // currentTimeMillis. A bound of 0 or below disables that side, so an item with both bounds
        // at 0 is always valid.
        final long curTime = System.currentTimeMillis();
        final long startTime = proItem.getStartTime() * 1000L;
        final long endTime = proItem.getEndTime() * 1000L;
        if (LogUtil.DEBUG) {
            LogUtil.debug(TAG_AD_PUSH, "checkTimeValid  curTime:" + curTime + "  startTime:" + startTime
                    + "  endTime:" + endTime);
        }
        // For example, start 1,000 s and end 2,000 s become 1,000,000 and 2,000,000 ms; a current
        // time of 1,500,000 ms passes and 2,000,001 ms fails the end test. Both bounds are
        // inclusive.
        if (startTime > 0 && curTime < startTime) {
            s_error_code_check = ERROR_CODE_INVALID_TIME;
            return false;
        }
        if (endTime > 0 && curTime > endTime) {
            s_error_code_check = ERROR_CODE_INVALID_TIME;
            return false;
        }
        return true;
    }

    /**
     * 事件--日期，验证小时（不验证startTime）
     */
    public static boolean checkTimeNotExpired(PromotionItem proItem) {
        final long curTime = System.currentTimeMillis();
        final long startTime = proItem.getStartTime() * 1000L;
        final long endTime = proItem.getEndTime() * 1000L;
        if (LogUtil.DEBUG) {
            LogUtil.debug(TAG_AD_PUSH, "checkTimeNotExpired  curTime:" + curTime + "  startTime:" + startTime
                    + "  endTime:" + endTime);
        }
        // Only the end of the window is tested, so an item whose start time is still ahead passes
        // here.
        if (endTime > 0 && curTime > endTime) {
            s_error_code_check = ERROR_CODE_INVALID_TIME;
            return false;
        }
        return true;
    }

    /**
     * 事件--验证是否有设置的app
     */
    public static boolean checkIsNotInstalled(final Context context, PromotionItem proItem) {
        // With no app-store list, only the item's own package is tested; with a list, each entry's
        // appPkg is tested and the item's own package is ignored. Null entries and empty package
        // names are skipped, so an item with nothing to test returns true.
        ArrayList<AppMarketInfo> appStoreList = proItem.getAppStoreInfoList();
        if (appStoreList == null || appStoreList.isEmpty()) {
            // 无appstore数据检测pkg
            String targetPkg = proItem.getPkgName();
            if (!TextUtils.isEmpty(targetPkg)) {
                // 检查pkg
                if (PushJumper.isApplicationExsit(context, targetPkg)) {
                    // 存在pkg
                    s_error_code_check = ERROR_CODE_IS_HAVE_INSTALLED;
                    return false;
                }
            }
        } else {
            // Returns on the first installed package found, without examining later entries.
            for (AppMarketInfo appstoreInfo : appStoreList) {
                if (appstoreInfo != null) {
                    String targetPkg = appstoreInfo.appPkg;
                    if (!TextUtils.isEmpty(targetPkg)) {
                        // 检查pkg
                        if (PushJumper.isApplicationExsit(context, targetPkg)) {
                            // 存在pkg
                            s_error_code_check = ERROR_CODE_IS_HAVE_INSTALLED;
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * 事件--是否为新用户
     */
    public static boolean checkNewPlayerShow(final PromotionItem proItem, boolean isTimeMatch) {
        //判断新用户
        if (isTimeMatch && proItem.getNewPlayer() == 0) {
            // Reached only when the caller reports a time match and the item's new-player flag is
            // exactly 0; any other flag value, or a false isTimeMatch, passes.
            s_error_code_check = ERROR_CODE_NEW_USER_NOT_SHOW;
            return false;
        }
        return true;
    }

    /**
     * 事件--点击不感兴趣后,未来几天内不展示
     */
    public static boolean checkShieldTime(PromotionItem proItem, long lastShieldTime) {
        long curTime = System.currentTimeMillis();
        // Shield time is in days: 3 gives 3 × 86,400,000 = 259,200,000 ms. The item stays blocked
        // while less time than that has passed since lastShieldTime; a shield time of 0 or a
        // lastShieldTime of 0 or below lets it through.
        final long shieldTimeMs = proItem.getShieldTime() * 24 * 60 * 60 * 1000;

        LogUtil.d(TAG_AD_PUSH, "checkShieldTime  curTime:" + curTime + "  lastShieldTime:" + lastShieldTime + "  interval:" + shieldTimeMs);

        if (proItem.getShieldTime() > 0 && lastShieldTime > 0 && (curTime - lastShieldTime) < shieldTimeMs) {
            s_error_code_check = ERROR_CODE_SHIELD_TIME;
            return false;
        }
        return true;
    }

    /**
     * 事件--是否已经点击过
     */
    public static boolean checkIsNotClicked(PromotionItem proItem) {
        // Blocks only when the item both has its click-dismiss flag set and has already been
        // clicked; if either flag is false, the item passes.
        if (proItem.isClickDis() && proItem.isHaveClicked()) {
            s_error_code_check = ERROR_CODE_IS_HAVE_CLICKED;
            return false;
        }

        return true;
    }

    /**
     * 事件--间隔限制
     */
    public static boolean checkInterval(PromotionItem proItem, long lastShowTime, long lastHitTopShowTime) {
        // For a hit-top item, the interval is measured from the hit-top timestamp instead of the
        // caller's lastShowTime.
        if (proItem.isHitTopApp()) {
            //如果是爆款的话最后显示时间是爆款的
            lastShowTime = lastHitTopShowTime;
        }

        // The interval is in hours: 2 gives 7,200,000 ms. An item last shown 1 hour (3,600,000 ms)
        // ago fails, and one shown 3 hours ago passes. An interval of 0, or a last-show time of 0,
        // skips the test.
        final long intervalTimeMs = proItem.getIntervalTime() * 60L * 60L * 1000L;

        if (intervalTimeMs > 0 && lastShowTime > 0 && (System.currentTimeMillis() - lastShowTime) < intervalTimeMs) {
            s_error_code_check = ERROR_CODE_INTERVAL_INVALID;
            return false;
        }

        return true;
    }

    /**
     * 事件--间隔限制
     */
    public static boolean checkIntervalOpenScreen(PromotionItem proItem, long lastShowTime, long lastHitTopShowTime, int curShowType, boolean lastShowHome) {

        // The back-home rule is used only when lastShowHome is true and curShowType is 2; every
        // other combination goes through checkInterval.
        if (lastShowHome && (2 == curShowType)) {
            return checkIntervalOpenScreenBackHome(proItem, lastShowTime, lastHitTopShowTime);
        } else {
            return checkInterval(proItem, lastShowTime, lastHitTopShowTime);
        }

    }

    /**
     * 事件--间隔限制  如果点击home键后返回爆款间隔优化至最小时间间隔为3小时
     */
    public static boolean checkIntervalOpenScreenBackHome(PromotionItem proItem, long lastShowTime, long lastHitTopShowTime) {
        // Unlike checkInterval, this takes the later of the two timestamps whether or not the item
        // is hit-top.
        if (lastShowTime <= lastHitTopShowTime) {
            //取较晚的展示时间
            lastShowTime = lastHitTopShowTime;
        }
        // The interval is raised to at least 3 hours: intervalTime 1 becomes 3 h = 10,800,000 ms,
        // while 5 stays 5 h = 18,000,000 ms. Because saveTime is never below 3, the intervalTimeMs
        // > 0 test always holds, and only a last-show time of 0 or below skips the check.
        final long saveTime = proItem.getIntervalTime() > 3L ? proItem.getIntervalTime() : 3L;
        final long intervalTimeMs = saveTime * 60 * 60 * 1000;

        if (intervalTimeMs > 0 && lastShowTime > 0 && (System.currentTimeMillis() - lastShowTime) < intervalTimeMs) {
            s_error_code_check = ERROR_CODE_INTERVAL_INVALID;
            return false;
        }

        return true;
    }

    /**
     * 事件--启动次数间隔限制
     */
    public static boolean checkLaunchTime(PromotionItem proItem) {
        // showByStartup is a launch-count threshold. Hit-top items read HIT_TOP_LAUNCH_TIME and
        // other items read LAUNCH_TIME from OpenScreenPrefs; either count defaults to 0 when unset
        // or before OpenScreenPrefs.init.
        final int intervalCount = proItem.getShowByStartup();

        int curLaunchCount;
        if (proItem.isHitTopApp()) {
            //如果是爆款的话使用爆款启动次数
            curLaunchCount = OpenScreenPrefs.getInt(OpenScreenPrefs.HIT_TOP_LAUNCH_TIME, 0);
        } else {
            curLaunchCount = OpenScreenPrefs.getInt(OpenScreenPrefs.LAUNCH_TIME, 0);
        }

        LogUtil.d(TAG_AD_PUSH, "checkLaunchTime  showByStartup:" + intervalCount + "  launchTime:" + curLaunchCount);
        // With showByStartup 3, a count of 2 fails and a count of 3 or more passes; a threshold of
        // 0 or below disables the test. This method only reads the counter and does not change it.
        if (intervalCount > 0 && curLaunchCount < intervalCount) {
            s_error_code_check = ERROR_CODE_STARTUP_TIME;
            return false;
        }

        return true;
    }

    /**
     * 事件--轮询次数限制
     */
    public static boolean checkShowTimes(PromotionItem proItem) {
        // The show-count limit is tested before the rotation limit, so an item over both reports
        // ERROR_CODE_SHOW_TIMES_LIMIT. A limit of 0 or below disables its own test.
        if (proItem.getShowTimes() > 0 && proItem.getHaveShowedCount() >= proItem.getShowTimes()) {
            s_error_code_check = ERROR_CODE_SHOW_TIMES_LIMIT;
            return false;
        }


        if (proItem.getRotationTimes() > 0 && proItem.getHaveRotationTimes() >= proItem.getRotationTimes()) {
            s_error_code_check = ERROR_CODE_ROTATION_TIMES_LIMIT;
            return false;
        }

        return true;
    }

    /**
     * 事件--爆款展示每天限制
     */
    public static boolean checkDayLimit(PromotionItem proItem) {
        int dayLimit = proItem.getDayLimit();
        // Only hit-top items are subject to the daily cap; any other item returns true without a
        // comparison. With dayLimit 2, a recorded count of 2 for today blocks the item.
        if (proItem.isHitTopApp()) {
            int curHitTopTodayShowTime = proItem.getHaveDayLimit();
            LogUtil.d(TAG_AD_PUSH, "checkDayLimit  dayLimit:" + dayLimit + "  curHitTopTodayShowTime:" + curHitTopTodayShowTime);
            if (dayLimit > 0 && (curHitTopTodayShowTime >= dayLimit)) {
                s_error_code_check = ERROR_CODE_DAY_LIMIT;
                return false;
            }
        }
        return true;
    }

    /**
     * 事件--是否下载失败
     */
    public static boolean checkDownloadFail(PromotionItem proItem) {
        // Depends only on the item's own download-failure flag; no file is inspected.
        if (proItem.isDownloadFail()) {
            s_error_code_check = ERROR_CODE_VIDEO_DOWNLOAD_FAIL;
            return false;
        }
        return true;
    }

    /**
     * 事件--安装时间
     */
    public static boolean checkInstallTime(PromotionItem proItem, Context context) {
        long curTime = System.currentTimeMillis();
        // install_time is in days and is converted to milliseconds. The item passes only while the
        // host app's first install falls within that many days of now: with 7, an install 2 days
        // ago passes and one 10 days ago fails. A value of 0 fails whenever the first install is
        // earlier than now. A failed package lookup leaves firstInstallTime at 0, which also
        // fails.
        final long installTime = proItem.getInstallTime() * 24 * 60 * 60 * 1000L;
        PackageInfo packInfo = null;
        long firstInstallTime = 0;
        try {
            // Looks up the running app's own package and reads only firstInstallTime from the
            // result.
            packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            firstInstallTime = packInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
        }
        LogUtil.d(TAG_AD_PUSH, "checkInstallTime  curTime:" + curTime + "  interval:" + installTime + " firstInstallTime:" + firstInstallTime);
        if ((curTime - installTime) > firstInstallTime) {
            s_error_code_check = ERROR_CODE_INSTALL_TIME;
            return false;
        }

        return true;
    }

    /**
     * 事件--背景图片下载
     */
    public static boolean checkBgImgDownloaded(PromotionItem mItem) {
        // To pass, all three must hold: a remote URL, a stored local path, and an existing file at
        // that path. A URL without a downloaded file fails.
        if (TextUtils.isEmpty(mItem.getBgImg()) || TextUtils.isEmpty(mItem.getLocalPathBgImg())
                || !(new File(mItem.getLocalPathBgImg()).exists())) {
            s_error_code_check = ERROR_CODE_BG_IMG_NOT_DOWNLOADED;
            return false;
        }

        return true;
    }

    /**
     * 事件--icon图片下载
     */
    public static boolean checkIconImgDownloaded(PromotionItem mItem) {
        // Uses the same three-part test as the background image, applied to the icon URL and its
        // local path.
        if (TextUtils.isEmpty(mItem.getIconImg()) || TextUtils.isEmpty(mItem.getLocalPathIconImg())
                || !(new File(mItem.getLocalPathIconImg()).exists())) {
            s_error_code_check = ERROR_CODE_ICON_IMG_NOT_DOWNLOADED;
            return false;
        }

        return true;
    }

    /**
     * 事件--按钮图片下载
     */
    public static boolean checkButtonImgDownloaded(PromotionItem mItem) {
        // An item without a button image needs no download and passes; once a button image is set,
        // its local file must exist.
        if (TextUtils.isEmpty(mItem.getButtonImg())) {
            return true;
        }

        if (!TextUtils.isEmpty(mItem.getButtonImg()) && !TextUtils.isEmpty(mItem.getLocalPathButtonImg())
                && new File(mItem.getLocalPathButtonImg()).exists()) {
            return true;
        }

        s_error_code_check = ERROR_CODE_BTN_IMG_NOT_DOWNLOADED;
        return false;
    }

    /**
     * 事件--视频下载
     */
    public static boolean checkVideoDownloaded(PromotionItem mItem) {
        // Uses the same three-part test as the background image, applied to the video URL and
        // local video path.
        if (TextUtils.isEmpty(mItem.getVideoUrl()) || TextUtils.isEmpty(mItem.getLocalPathVideo())
                || !(new File(mItem.getLocalPathVideo()).exists())) {
            s_error_code_check = ERROR_CODE_VIDEO_NOT_DOWNLOADED;
            return false;
        }

        return true;
    }

}

/*
 * Defines the string names of share statistics events and scene suffixes, and maps ShareConstants
 * scene, share-type and content-type codes to numeric tab, area1 and function1 codes. The mappings
 * keep no state of their own; only getFunction1 reads shared state,
 * ShareConstants.sShareContentType, so its result depends on what the share flow last stored
 * there. Apart from the private constructor every member is static, though getInst also hands out
 * one shared instance. Unknown codes map to 0 or the empty string instead of failing.
 */
package com.ixvotec.share;

public class ShareStatsHelper {
    public static final String EVENT_ACTION_MAIN_ACTIVE = "active_main";
    public static final String EVENT_ACTION_SHARE_ACTIVE = "active_share_activity";
    public static final String EVENT_ACTION_SERVICE_ACTIVE = "active_service";

    public static final String EVENT_ACTION_UPLOAD_IMAGE_FINISH_WHEN_CLICK_SHARE = "at_upload_img_finish";
    public static final String EVENT_ACTION_UPLOAD_IMAGE_NOT_FINISH_WHEN_CLICK_SHARE = "at_upload_img_not_finish";

    /**
     * Not every channel has every outcome: Twitter has only success and failure, system share
     * records valid and invalid, and only the FB timeline, messenger and invite channels have a
     * request event.
     */
    public static final String EVENT_ACTION_FB_GAME_REQ_SUCCESS = "at_fb_game_req_success";
    public static final String EVENT_ACTION_FB_GAME_REQ_FAILD = "at_fb_game_req_faild";
    public static final String EVENT_ACTION_FB_GAME_REQ_CANCEL = "at_fb_game_req_cancel";

    public static final String EVENT_ACTION_FB_TIMELINE_REQUEST = "at_fb_timeline_req";
    public static final String EVENT_ACTION_FB_TIMELINE_SUCCESS = "at_fb_timeline_success";
    public static final String EVENT_ACTION_FB_TIMELINE_FAILD = "at_fb_timeline_faild";
    public static final String EVENT_ACTION_FB_TIMELINE_CANCEL = "at_fb_timeline_cancel";

    public static final String EVENT_ACTION_FB_MESSENGER_REQUEST = "at_fb_messenger_req";
    public static final String EVENT_ACTION_FB_MESSENGER_SUCCESS = "at_fb_messenger_success";
    public static final String EVENT_ACTION_FB_MESSENGER_FAILD = "at_fb_messenger_faild";
    public static final String EVENT_ACTION_FB_MESSENGER_CANCEL = "at_fb_messenger_cancel";

    public static final String EVENT_ACTION_FB_INVITE_REQUEST = "at_fb_invite_req";
    public static final String EVENT_ACTION_FB_INVITE_SUCCESS = "at_fb_invite_success";
    public static final String EVENT_ACTION_FB_INVITE_FAILD = "at_fb_invite_faild";
    public static final String EVENT_ACTION_FB_INVITE_CANCEL = "at_fb_invite_cancel";

    public static final String EVENT_ACTION_WECHAT_SUCCESS = "at_wechat_success";
    public static final String EVENT_ACTION_WECHAT_FAILD = "at_wechat_faild";
    public static final String EVENT_ACTION_WECHAT_CANCEL = "at_wechat_cancel";
    public static final String EVENT_ACTION_WECHAT_TIMELINE_SUCCESS = "at_wechat_timeline_success";
    public static final String EVENT_ACTION_WECHAT_TIMELINE_FAILD = "at_wechat_timeline_faild";
    public static final String EVENT_ACTION_WECHAT_TIMELINE_CANCEL = "at_wechat_timeline_cancel";

    public static final String EVENT_ACTION_TWITTER_SHARE_SUCCESS = "at_twitter_share_success";
    public static final String EVENT_ACTION_TWITTER_SHARE_FAILD = "at_twitter_share_faild";

    public static final String EVENT_ACTION_SYSTEM_SHARE_VALID = "at_sys_share_valid";
    public static final String EVENT_ACTION_SYSTEM_SHARE_INVALID = "at_sys_share_invalid";

    public static final String EVENT_ACTION_SINA_SUCCESS = "at_sina_success";
    public static final String EVENT_ACTION_SINA_FAILD = "at_sina_faild";
    public static final String EVENT_ACTION_SINA_CANCEL = "at_sina_cancel";

    /**
     * Cover-change results come in a general form and in camera (_ca) and gallery (_ga) variants,
     * plus an event for keeping the default cover.
     */
    public static final String EVENT_ACTION_CHANGE_CD_FRONT_COVER_SUCCESS = "at_change_cd_cover_success";
    public static final String EVENT_ACTION_CHANGE_CD_FRONT_COVER_FAILD = "at_change_cd_cover_fail";
    public static final String EVENT_ACTION_CHANGE_CD_FRONT_COVER_SUCCESS_CAMERA = "at_change_cd_cover_success_ca";
    public static final String EVENT_ACTION_CHANGE_CD_FRONT_COVER_FAILD_CAMERA = "at_change_cd_cover_fail_ca";
    public static final String EVENT_ACTION_CHANGE_CD_FRONT_COVER_SUCCESS_GALLERY = "at_change_cd_cover_success_ga";
    public static final String EVENT_ACTION_CHANGE_CD_FRONT_COVER_FAILD_GALLERY = "at_change_cd_cover_fail_ga";
    public static final String EVENT_ACTION_USE_DEFAULT_COVER = "at_use_default_cover";

    /**
     * Click events share the clk_ prefix, while the result events above share at_.
     */
    public static final String EVENT_CLICK_FB_INVITE = "clk_fb_invite";
    public static final String EVENT_CLICK_FB_TIMELINE = "clk_fb_timeline";
    public static final String EVENT_CLICK_FB_MESSENGER = "clk_fb_messenger";

    public static final String EVENT_CLICK_TWITTER_SHARE = "clk_twitter_share";
    public static final String EVENT_CLICK_SINA_SHARE = "clk_sina";
    public static final String EVENT_CLICK_SYSTEM_SHARE = "clk_system_share";

    public static final String EVENT_CLICK_WECHAT_SHARE = "clk_wechat";
    public static final String EVENT_CLICK_WECHAT_TIMELINE_SHARE = "clk_wechat_timeline";

    public static final String EVENT_CLICK_CHANGE_CD_FRONT_COVER = "clk_change_cd_cover";
    /**
     * These two values drop the cover wording and are clk_camera and clk_Gallery, with a capital
     * G, so string comparisons must use that exact case.
     */
    public static final String EVENT_CLICK_CHANGE_CD_FRONT_COVER_FROM_IMAGE_CAPTURE = "clk_camera";
    public static final String EVENT_CLICK_CHANGE_CD_FRONT_COVER_FROM_GALLERY = "clk_Gallery";
    public static final String EVENT_CLICK_QUIT_CHANGE_CD_FRONT_COVER = "clk_quit_chg_cd_cover_pg";

    public static final String EVENT_CLICK_SHARE_BTN_AT_RESULT_PAGE = "clk_share_btn_result_pg";


    /**
     * Suffixes returned by getSceneTypeStr; each begins with an underscore, so appending one to an
     * event name such as clk_wechat gives clk_wechat_main.
     */
    public static final String SCENE_MAIN_PAGE = "_main";
    public static final String SCENE_RESULT_PAGE = "_result";
    public static final String SCENE_SETTING_PAGE = "_setting";
    public static final String SCENE_INVITE_FRIENDS_FOR_ENERGY = "_energy";
    public static final String SCENE_MUSIC_HALL_PAGE = "_hall";
    public static final String SCENE_TOP_RANK = "_top_rank";
    public static final String SCENE_SUB_RANK = "_sub_rank";
    public static final String SCENE_TOP_RANK_CHANGE = "_top_rank_chg";
    public static final String SCENE_SUB_RANK_NO1 = "_sub_rank_no1";
    /**
     * getSceneTypeStr returns these two for ShareConstants.SCENE_HALLOWEEN_RESULT_PG and
     * SCENE_HALLOWEEN_MAIN_PG_DLG.
     */
    public static final String SCENE_HW_R = "_hw_r";
    public static final String SCENE_HW_M = "_hw_m";

    /**
     * Created by getInst on first call and never reset.
     */
    private static ShareStatsHelper instance = null;

    /**
     * Private, so getInst is the only way to obtain an instance.
     */
    private ShareStatsHelper() {

    }

    /**
     * Returns the one shared instance, creating it on the first call.
     */
    public static ShareStatsHelper getInst() {
        // Fast path: once the instance exists, callers return without taking the lock.
        if (null != instance) {
            return instance;
        }

        synchronized (ShareStatsHelper.class) {
            // Checked again under the class lock so two threads that both saw null in the fast
            // path do not each build an instance.
            if (null == instance) {
                instance = new ShareStatsHelper();
            }
        }
        return instance;
    }

    /**
     * Maps a ShareConstants scene code to its tab code: pages in the hundreds (main 200, result
     * 300, hall 400, setting 500), rankings 600 to 603, and the 900s for the spring, Halloween and
     * copy-challenge scenes; for example SCENE_SINGLES_RANKING (7) gives 601.
     */
    public static int getTabByScene(int scene) {
        int tab = 0;
        switch (scene) {
            case ShareConstants.SCENE_MAIN_PAGE:
                tab = 200;
                break;
            case ShareConstants.SCENE_RESULT_PAGE:
                tab = 300;
                break;
            case ShareConstants.SCENE_SETTING_PAGE:
                tab = 500;
                break;
            case ShareConstants.SCENE_INVITE_FRIENDS_FOR_ENERGY:
                // The energy-invite scene returns 0, the same as an unknown scene, so a 0 result
                // cannot tell the two apart.
                tab = 0;
                break;
            case ShareConstants.SCENE_MUSIC_HALL:
                tab = 400;
                break;
            case ShareConstants.SCENE_TOP_CHARTS:
                tab = 600;
                break;
            case ShareConstants.SCENE_SINGLES_RANKING:
                tab = 601;
                break;
            case ShareConstants.SCENE_TOP_CHARTS_CHANGE:
                tab = 602;
                break;
            case ShareConstants.SCENE_SINGLES_RANKING_NO1:
                tab = 603;
                break;
            case ShareConstants.SCENE_SPRING_RED_PACKET:
                tab = 901;
                break;
            case ShareConstants.SCENE_SPRING_RIGHT_CLICK:
                tab = 902;
                break;
            case ShareConstants.SCENE_HALLOWEEN_RESULT_PG:
                tab = 921;
                break;
            case ShareConstants.SCENE_HALLOWEEN_MAIN_PG_DLG:
                tab = 922;
                break;
            case ShareConstants.SCENE_COPY_CHALLENGE:
                tab = 925;
                break;
            default:
                break;
        }

        return tab;
    }

    /**
     * Maps a scene code to its suffix, for example SCENE_MUSIC_HALL (5) to _hall; the spring
     * red-packet, spring right-click and copy-challenge scenes, like unknown codes, get the empty
     * string, so concatenating the result leaves a name unchanged.
     */
    public static String getSceneTypeStr(int sceneType) {
        String scene = "";
        switch (sceneType) {
            case ShareConstants.SCENE_MAIN_PAGE:
                scene = SCENE_MAIN_PAGE;
                break;
            case ShareConstants.SCENE_RESULT_PAGE:
                scene = SCENE_RESULT_PAGE;
                break;
            case ShareConstants.SCENE_SETTING_PAGE:
                scene = SCENE_SETTING_PAGE;
                break;
            case ShareConstants.SCENE_INVITE_FRIENDS_FOR_ENERGY:
                scene = SCENE_INVITE_FRIENDS_FOR_ENERGY;
                break;
            case ShareConstants.SCENE_MUSIC_HALL:
                scene = SCENE_MUSIC_HALL_PAGE;
                break;
            case ShareConstants.SCENE_TOP_CHARTS:
                scene = SCENE_TOP_RANK;
                break;
            case ShareConstants.SCENE_SINGLES_RANKING:
                scene = SCENE_SUB_RANK;
                break;
            case ShareConstants.SCENE_TOP_CHARTS_CHANGE:
                scene = SCENE_TOP_RANK_CHANGE;
                break;
            case ShareConstants.SCENE_SINGLES_RANKING_NO1:
                scene = SCENE_SUB_RANK_NO1;
                break;
            case ShareConstants.SCENE_HALLOWEEN_RESULT_PG:
                scene = SCENE_HW_R;
                break;
            case ShareConstants.SCENE_HALLOWEEN_MAIN_PG_DLG:
                scene = SCENE_HW_M;
                break;
            default:
                break;
        }
        return scene;
    }

    /**
     * Maps a share scene and a share type to the area1 statistics code.
     *
     * @param sceneType the sceneType
     * @param shareType the shareType
     * @return the area1 code, or 0 if there is none
     */
    public static int getArea1BySceneAndType(int sceneType, int shareType) {
        // Stays 0 whenever the scene or channel is not listed; TYPE_FB_GAME_REQUEST is listed
        // under no scene, so it always yields 0.
        int area1 = 0;
        switch (sceneType) {
            // Main, setting and both spring scenes have no timeline or Twitter code:
            // (SCENE_MAIN_PAGE, TYPE_FB_TIMELINE) gives 0, while (SCENE_RESULT_PAGE,
            // TYPE_FB_TIMELINE) in the next group gives 7001.
            case ShareConstants.SCENE_MAIN_PAGE:
            case ShareConstants.SCENE_SETTING_PAGE:
            case ShareConstants.SCENE_SPRING_RED_PACKET:
            case ShareConstants.SCENE_SPRING_RIGHT_CLICK:
                // TYPE_FB_INVITE (1) gives 7001 and TYPE_FB_MESSENGER (3) gives 7002 here, and
                // these two codes are the same in every group.
                switch (shareType) {
                    case ShareConstants.TYPE_FB_INVITE:
                        area1 = 7001;
                        break;
                    case ShareConstants.TYPE_FB_MESSENGER:
                        area1 = 7002;
                        break;
                    case ShareConstants.TYPE_SYSTEM_SHARE:
                        area1 = 7004;
                        break;
                    case ShareConstants.TYPE_WECHAT:
                        area1 = 7006;
                        break;
                    case ShareConstants.TYPE_WECHAT_TIMELINE:
                        area1 = 7007;
                        break;
                    // Codes do not follow type order: TYPE_SINA (8) gives 7010, while TYPE_QQ (10)
                    // gives 7009 and TYPE_QQZONE (11) gives 7008.
                    case ShareConstants.TYPE_SINA:
                        area1 = 7010;
                        break;
                    case ShareConstants.TYPE_QQ:
                        area1 = 7009;
                        break;
                    case ShareConstants.TYPE_QQZONE:
                        area1 = 7008;
                        break;
                    default:
                        break;
                }
                break;
            case ShareConstants.SCENE_RESULT_PAGE:
            case ShareConstants.SCENE_MUSIC_HALL:
            case ShareConstants.SCENE_TOP_CHARTS:
            case ShareConstants.SCENE_SINGLES_RANKING:
            case ShareConstants.SCENE_TOP_CHARTS_CHANGE:
            case ShareConstants.SCENE_SINGLES_RANKING_NO1:
            case ShareConstants.SCENE_HALLOWEEN_RESULT_PG:
            case ShareConstants.SCENE_HALLOWEEN_MAIN_PG_DLG:
            case ShareConstants.SCENE_COPY_CHALLENGE:
                switch (shareType) {
                    // TYPE_FB_TIMELINE shares 7001 with TYPE_FB_INVITE, so area1 alone cannot
                    // separate those two channels in these scenes.
                    case ShareConstants.TYPE_FB_INVITE:
                    case ShareConstants.TYPE_FB_TIMELINE:
                        area1 = 7001;
                        break;
                    case ShareConstants.TYPE_FB_MESSENGER:
                        area1 = 7002;
                        break;
                    case ShareConstants.TYPE_TWITTER_SHARE:
                        area1 = 7003;
                        break;
                    case ShareConstants.TYPE_SYSTEM_SHARE:
                        area1 = 7004;
                        break;
                    case ShareConstants.TYPE_WECHAT:
                        area1 = 7006;
                        break;
                    case ShareConstants.TYPE_WECHAT_TIMELINE:
                        area1 = 7007;
                        break;
                    case ShareConstants.TYPE_SINA:
                        area1 = 7010;
                        break;
                    case ShareConstants.TYPE_QQ:
                        area1 = 7009;
                        break;
                    case ShareConstants.TYPE_QQZONE:
                        area1 = 7008;
                        break;
                    default:
                        break;
                }
                break;
            // Same codes as the previous group, except that TYPE_QQ and TYPE_QQZONE are not listed
            // and give 0.
            case ShareConstants.SCENE_INVITE_FRIENDS_FOR_ENERGY:
                switch (shareType) {
                    case ShareConstants.TYPE_FB_INVITE:
                    case ShareConstants.TYPE_FB_TIMELINE:
                        area1 = 7001;
                        break;
                    case ShareConstants.TYPE_FB_MESSENGER:
                        area1 = 7002;
                        break;
                    case ShareConstants.TYPE_TWITTER_SHARE:
                        area1 = 7003;
                        break;
                    case ShareConstants.TYPE_SYSTEM_SHARE:
                        area1 = 7004;
                        break;
                    case ShareConstants.TYPE_WECHAT:
                        area1 = 7006;
                        break;
                    case ShareConstants.TYPE_WECHAT_TIMELINE:
                        area1 = 7007;
                        break;
                    case ShareConstants.TYPE_SINA:
                        area1 = 7010;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        return area1;
    }

    /**
     * Maps the content type last stored in ShareConstants.sShareContentType to its function1 code:
     * H5 (0) gives 6300, picture (1) 6200, invite (2) 6100 and red package (4) 6356;
     * SHARE_CONTENT_TYPE_H5_PICTURE (3) is not listed and gives 0, and since the field defaults to
     * 0, a flow that never set it gets 6300.
     */
    public static int getFunction1() {
        switch (ShareConstants.sShareContentType) {
            case ShareConstants.SHARE_CONTENT_TYPE_H5:
                return 6300;
            case ShareConstants.SHARE_CONTENT_TYPE_PICTURE:
                return 6200;
            case ShareConstants.SHARE_CONTENT_INVITE:
                return 6100;
            case ShareConstants.SHARE_CONTENT_TYPE_RED_PACKAGE:
                return 6356;

            default:
                return 0;

        }
    }

}

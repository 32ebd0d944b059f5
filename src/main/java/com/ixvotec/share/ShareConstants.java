/*
 * Holds the share module's codes, fixed links and mutable static state that the share flow sets
 * and later reads. The host for the red-packet share links is read from cloud config once, when
 * the class initializes. getUrl picks the link to share from the scene, the share type and the
 * content type last stored in sShareContentType. getCurrentShareUUID supplies the per-share id
 * that getUrl appends to the H5 result link.
 */
package com.ixvotec.share;

import android.text.TextUtils;

import com.ixvotec.cloud.CloudConfigManager;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.util.ChannelFlavor;
import com.ixvotec.util.Logger;
import com.ixvotec.util.PreferenceStore;

import java.util.UUID;

public class ShareConstants {
    public static int sMid = 0;
    /**
     * Which result-page flow is sharing, one of the RESULT_SHARE_SCENE_* codes;
     * getSceneTypeOfResultPage reads it.
     */
    public static int sResultShareScene = 0;

    public static String sTrackJson;
    public static String sSongName;
    public static String sScore;
    public static float sRankPercent;
    public static String sUUID;

    /**
     * Scene codes, passed as the scene argument to getUrl and to ShareStatsHelper's code mappings.
     */
    public static final int SCENE_MAIN_PAGE = 1;
    public static final int SCENE_RESULT_PAGE = 2;
    public static final int SCENE_SETTING_PAGE = 3 ;
    public static final int SCENE_INVITE_FRIENDS_FOR_ENERGY = 4;
    public static final int SCENE_MUSIC_HALL = 5;
    public static final int SCENE_TOP_CHARTS = 6;
    public static final int SCENE_SINGLES_RANKING = 7;
    public static final int SCENE_TOP_CHARTS_CHANGE = 8;
    public static final int SCENE_SINGLES_RANKING_NO1 = 9;
    public static final int SCENE_SPRING_RED_PACKET = 10;
    public static final int SCENE_SPRING_RIGHT_CLICK = 11;
    public static final int SCENE_HALLOWEEN_RESULT_PG = 13;
    public static final int SCENE_HALLOWEEN_MAIN_PG_DLG = 14;
    public static final int SCENE_COPY_CHALLENGE = 15;

    /**
     * Share-channel codes, passed as shareType to getUrl and to
     * ShareStatsHelper.getArea1BySceneAndType.
     */
    public static final int TYPE_FB_INVITE = 1;
    public static final int TYPE_FB_TIMELINE = 2;
    public static final int TYPE_FB_MESSENGER = 3;
    public static final int TYPE_TWITTER_SHARE = 4;
    public static final int TYPE_SYSTEM_SHARE = 5;
    public static final int TYPE_WECHAT = 6;
    public static final int TYPE_WECHAT_TIMELINE = 7;
    public static final int TYPE_SINA = 8;
    public static final int TYPE_FB_GAME_REQUEST = 9;
    public static final int TYPE_QQ = 10;
    public static final int TYPE_QQZONE = 11;


    public static final String LINK_ID_MAIN_PAGE = "1000";
    public static final String LINK_ID_RESULT_PAGE = "1001";
    public static final String PREVIEW_IMAGE_URL_A = "http://board.share-host.example/beta/tmp/001-1.png";
    public static final String PREVIEW_IMAGE_URL_RESULT_SHARE_DEFAULT = "http://board.share-host.example/beta/tmp/003-1.jpg";
    public static final String PREVIEW_IMAGE_URL_RESULT_PICTURE_SHARE_CONTENT_DEFAULT = "http://board.share-host.example/beta/tmp/005.jpg";

    public static final String MESSENGER_PREVIEW_IMAGE_URL = "http://board.share-host.example/beta/tmp/005.png";
    public static final String INVITE_PREVIEW_IMAGE_URL = "http://board.share-host.example/beta/tmp/006.jpg";

    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAIL = 0;
    public static final int RESULT_CANCEL = 2;
    /**
     * Read through CloudConfigManager when the class initializes, with the built-in host passed as
     * the default; it must stay declared above SHARE_HOST_URL and RESULT_SHARE_H5_URL, because
     * those are not compile-time constants, static fields initialize in textual order, and the
     * concatenations would otherwise read null.
     */
    private static final String springRedPacketHostname = CloudConfigManager.getInstance().getStringValue(2, "section_common", "cloud_key_spring_red_packet_hostname", "http://p2.share-host.example");

    static {
        Logger.debug("HOSTNAME", springRedPacketHostname);
    }

    // for result picture share
    public static final String RESULT_SHARE_CONTENT_PICTURE = "http://tiles.share-host.example/d";
    public static final String RESULT_SHARE_CONTENT_PICTURE_SY = "http://tiles.share-host.example/sy";
    public static final String RESULT_SHARE_CONTENT_PICTURE_MS = "http://tiles.share-host.example/ms";
    public static final String RESULT_SHARE_CONTENT_PICTURE_FB = "http://tiles.share-host.example/bb";
    public static final String RESULT_SHARE_CONTENT_PICTURE_TW = "http://tiles.share-host.example/tw";
    public static final String RESULT_SHARE_PICTURE_H5_URL = "http://s.p2.share-host.example/download.html";
    public static final String LINK_URL = "https://fb.me/YOUR_APP_LINK_ID";
    public static final String RANKING_H5_URL = "http://board.share-host.example/dttwt2/add_friends.html";
    /**
     * Built once from the host read at class initialization, so later cloud values do not reach
     * it; getShareHostUrl builds the same path on each call instead.
     */
    public static final String SHARE_HOST_URL = springRedPacketHostname + "/shares";

    /**
     * SHARE_HOST_URL, unless the system property "ixvotec.share.host", read on each call, names
     * another share server (one on this machine).
     */
    public static String getShareHostUrl() {
        // With the property unset this returns the same value as SHARE_HOST_URL.
        return System.getProperty("ixvotec.share.host", springRedPacketHostname) + "/shares";
    }
    /**
     * getUrl appends ?uuid= and the current share id to this link when no custom H5 link is
     * stored.
     */
    public static final String RESULT_SHARE_H5_URL = springRedPacketHostname + "/statics/share.html";
    public static final String LINK_INBOUND_URI_PREFIX = "pianotiles2share://story/";

    /**
     * Compares the running app's package name to one fixed channel package; GameApp.mContext must
     * already be set, or this throws a NullPointerException.
     */
    public static boolean isXiaoMiChannel() {
        return"com.ixvotec.tiles2_cn_new.mi".equals(GameApp.mContext.getPackageName());
    }

    public static final String MAIN_PAGE_MESSENGER_SHARE_CHANNEL = "https://goo.gl/790EWX";
    public static final String RESULT_MESSENGER_SHARE_CHANNEL = "https://goo.gl/RDPQBZ";
    public static final String RESULT_TIMELINE_SHARE_CHANNEL = "https://goo.gl/UJBTXS";
    public static final String RESULT_SYSTEM_SHARE_CHANNEL = "https://goo.gl/Y1tEhl";
    public static final String RESULT_TIMELINE_SHARE_A_CHANNEL = "https://goo.gl/gcgMtg";
    public static final String RESULT_TIMELINE_SHARE_B_CHANNEL = "https://goo.gl/FWpzY1";
    public static final String RESULT_TWITTER_SHARE_CHANNEL = "https://goo.gl/b6QjZF";
    public static final String SETTING_FB_APP_INVITE_CHANNEL = "https://goo.gl/tGEp2M";
    public static final String SETTING_SYSTEM_SHARE_CHANNEL = "https://goo.gl/7iBRcJ";


    public static final int SHARE_CONTENT_INVITE = 2;
    public static final int SHARE_CONTENT_TYPE_H5 = 0;
    public static final int SHARE_CONTENT_TYPE_PICTURE = 1;
    public static final int SHARE_CONTENT_TYPE_H5_PICTURE = 3;
    public static final int SHARE_CONTENT_TYPE_RED_PACKAGE = 4;
    public static boolean sHaveUpdateImg = false;
    public static boolean sHaveUpdateAudio = true;
    public static boolean sUploadImgFinish = true;
    public static boolean sShareAddDiamond = false;
    /**
     * Starts at 0, which equals SHARE_CONTENT_TYPE_H5, so getUrl and ShareStatsHelper.getFunction1
     * treat a value never set as H5 content.
     */
    public static int sShareContentType;
    /**
     * Values stored in sResultShareScene and mapped to a scene code by getSceneTypeOfResultPage.
     */
    public static final int RESULT_SHARE_SCENE_NORMAL_MUSIC = 1;
    public static final int RESULT_SHARE_SCENE_HALL_NORMAL = 2;
    public static final int RESULT_SHARE_SCENE_HALL_MASTER = 3;
    public static final int RESULT_SHARE_SCENE_CHRISTMAS_COPY = 4;
    public static final int RESULT_SHARE_SCENE_COPY_SINGLE_TASK = 5;
    public static final int RESULT_SHARE_SCENE_COPY_ACCUMULATIVE_TASK = 6;
    public static int BLESS_SENTENCES_INDEX = -1;

    /**
     * Starts a new share identity; each later getCurrentShareUUID call returns this value until
     * this method runs again.
     */
    public static void generateNewShareUUID() {
        sUUID = UUID.randomUUID().toString();
    }

    /**
     * Creates the id on first use, so callers get a non-empty value without calling
     * generateNewShareUUID first.
     */
    public static String getCurrentShareUUID() {
        if (TextUtils.isEmpty(sUUID)) {
            generateNewShareUUID();
        }
        return sUUID;
    }

    public static int getSceneTypeOfResultPage() {
        // Only RESULT_SHARE_SCENE_HALL_NORMAL (2) maps to SCENE_MUSIC_HALL (5); every other value,
        // including the default 0, HALL_MASTER (3) and the copy-task scenes, gives
        // SCENE_RESULT_PAGE (2).
        int sceneType = SCENE_RESULT_PAGE;

        switch (ShareConstants.sResultShareScene) {
            case RESULT_SHARE_SCENE_NORMAL_MUSIC:
                sceneType = SCENE_RESULT_PAGE;
                break;
            case RESULT_SHARE_SCENE_HALL_NORMAL:
                sceneType = SCENE_MUSIC_HALL;
                break;
            default:
                break;
        }
        return sceneType;
    }

    /**
     * for get url of share
     */
    public static String getUrl(int shareType, int shareScene){

        // When ChannelFlavor.isTencentFlavor() is true, every scene and type gets the download
        // page, before any check below.
        if (ChannelFlavor.isTencentFlavor()) {
            return RESULT_SHARE_PICTURE_H5_URL;
        }

        switch (shareScene) {
            case ShareConstants.SCENE_MAIN_PAGE:
            case ShareConstants.SCENE_SETTING_PAGE:
                // For the main and setting pages, TYPE_FB_TIMELINE, TYPE_TWITTER_SHARE and
                // TYPE_FB_GAME_REQUEST are not listed and get null.
                switch (shareType) {
                    case ShareConstants.TYPE_FB_INVITE:
                    case ShareConstants.TYPE_FB_MESSENGER:
                    case ShareConstants.TYPE_SYSTEM_SHARE:
                    case ShareConstants.TYPE_WECHAT:
                    case ShareConstants.TYPE_WECHAT_TIMELINE:
                    case ShareConstants.TYPE_SINA:
                    case ShareConstants.TYPE_QQ:
                    case ShareConstants.TYPE_QQZONE:
                        return ShareConstants.RESULT_SHARE_PICTURE_H5_URL;
                    default:
                        return null;
                }

            case ShareConstants.SCENE_RESULT_PAGE:
            case ShareConstants.SCENE_MUSIC_HALL:
            case ShareConstants.SCENE_SPRING_RED_PACKET:
            case ShareConstants.SCENE_SPRING_RIGHT_CLICK:
            case ShareConstants.SCENE_HALLOWEEN_RESULT_PG:
            case ShareConstants.SCENE_HALLOWEEN_MAIN_PG_DLG:
                // These scenes ignore shareType and choose by sShareContentType alone; invite,
                // H5-picture and red-package content (2, 3, 4) get null.
                if (ShareConstants.SHARE_CONTENT_TYPE_PICTURE == ShareConstants.sShareContentType) {
                    return ShareConstants.RESULT_SHARE_PICTURE_H5_URL;
                } else if (ShareConstants.SHARE_CONTENT_TYPE_H5 == ShareConstants.sShareContentType) {
                    // A link stored under key_share_h5_url wins; with none, scene 2 and content
                    // type 0 give RESULT_SHARE_H5_URL followed by ?uuid= and the current share id,
                    // creating that id if it is still empty.
                    String customUrlStr = PreferenceStore.getString("key_share_h5_url", "");
                    return (TextUtils.isEmpty(customUrlStr)) ? ShareConstants.RESULT_SHARE_H5_URL + "?uuid=" + getCurrentShareUUID() : customUrlStr;
                } else {
                    return null;
                }
            case ShareConstants.SCENE_TOP_CHARTS:
            case ShareConstants.SCENE_SINGLES_RANKING:
            case ShareConstants.SCENE_TOP_CHARTS_CHANGE:
            case ShareConstants.SCENE_SINGLES_RANKING_NO1:
                // Ranking scenes share RANKING_H5_URL for the listed channels; TYPE_SINA and
                // TYPE_FB_GAME_REQUEST get null.
                switch (shareType) {
                    case ShareConstants.TYPE_FB_INVITE:
                    case ShareConstants.TYPE_FB_MESSENGER:
                    case ShareConstants.TYPE_FB_TIMELINE:
                    case ShareConstants.TYPE_TWITTER_SHARE:
                    case ShareConstants.TYPE_SYSTEM_SHARE:
                    case ShareConstants.TYPE_WECHAT:
                    case ShareConstants.TYPE_WECHAT_TIMELINE:
                    case ShareConstants.TYPE_QQ:
                    case ShareConstants.TYPE_QQZONE:
                        return ShareConstants.RANKING_H5_URL;
                    default:
                        return null;
                }

            // Scene 4 (SCENE_INVITE_FRIENDS_FOR_ENERGY) and scene 15 (SCENE_COPY_CHALLENGE), like
            // unknown codes, get null here.
            default:
                return null;

        }
    }
}

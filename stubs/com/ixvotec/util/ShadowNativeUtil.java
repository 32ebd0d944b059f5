/*
 * Stand-in for the native game (libcocos2dcpp.so), which is not in this repo. Under Robolectric,
 * with NativeUtil instrumented (robolectric.properties: instrumentedPackages, shadows), every
 * native method of NativeUtil lands here. Each call is recorded (method name and arguments) in a
 * list that a test or run reads with getCalls() and empties with clear(). The few queries a job
 * needs are answered from what the game was given: texts put with putLanguageText (else the key
 * itself), the player from the last reqMeInfoCallback, diamonds from addDiamonds/modifyDiamond,
 * unlocked songs from addIPMusic/addComMusic. Every other query answers Java's default.
 */
package com.ixvotec.util;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Implements(NativeUtil.class)
public class ShadowNativeUtil {

    /** One call that reached the game. */
    public static final class Call {
        public final String method;
        public final List<Object> args;

        Call(String method, Object[] args) {
            this.method = method;
            this.args = Collections.unmodifiableList(Arrays.asList(args));
        }

        @Override
        public String toString() {
            return method + args;
        }
    }

    private static final List<Call> sCalls = new ArrayList<>();
    private static final Map<String, String> sLanguageTexts = new HashMap<>();
    private static final Set<Integer> sUnlockedSongs = new HashSet<>();
    private static JSONObject sPlayer;
    private static int sDiamonds;

    private static synchronized void record(String method, Object... args) {
        sCalls.add(new Call(method, args));
    }

    public static synchronized List<Call> getCalls() {
        return new ArrayList<>(sCalls);
    }

    public static synchronized List<Call> getCalls(String method) {
        List<Call> calls = new ArrayList<>();
        for (Call call : sCalls) {
            if (call.method.equals(method)) {
                calls.add(call);
            }
        }
        return calls;
    }

    /** Gives the game a text for a language key, as its language tables would. */
    public static synchronized void putLanguageText(String key, String text) {
        sLanguageTexts.put(key, text);
    }

    @Resetter
    public static synchronized void clear() {
        sCalls.clear();
        sLanguageTexts.clear();
        sUnlockedSongs.clear();
        sPlayer = null;
        sDiamonds = 0;
    }

    @Implementation
    protected static String getLanguageTextByKey(String key) {
        record("getLanguageTextByKey", key);
        synchronized (ShadowNativeUtil.class) {
            String text = sLanguageTexts.get(key);
            return text != null ? text : key;
        }
    }

    /**
     * The player as the game keeps it, {"data":{"id":..,"name":..}}, taken from the user info that
     * the last reqMeInfoCallback handed in; {} before that.
     */
    @Implementation
    protected static String getPlayerInfo() {
        record("getPlayerInfo");
        synchronized (ShadowNativeUtil.class) {
            JSONObject info = new JSONObject();
            try {
                if (sPlayer != null) {
                    info.put("data", sPlayer);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return info.toString();
        }
    }

    @Implementation
    protected static void reqMeInfoCallback(int resultCode, String response, boolean videoUnlock) {
        record("reqMeInfoCallback", resultCode, response, videoUnlock);
        try {
            JSONObject user = new JSONObject(response);
            if (user.optJSONObject("data") != null) {
                user = user.getJSONObject("data");
            }
            String id = user.optString("id", user.optString("openid", user.optString("unionid", "")));
            String name = user.optString("name", user.optString("nickname", ""));
            if (id.length() > 0) {
                JSONObject player = new JSONObject();
                player.put("id", id);
                player.put("name", name);
                synchronized (ShadowNativeUtil.class) {
                    sPlayer = player;
                }
            }
        } catch (JSONException | NullPointerException e) {
            // Not user info: the game keeps the player it had.
        }
    }

    @Implementation
    protected static int getDiamond(final boolean isInGame) {
        record("getDiamond", isInGame);
        synchronized (ShadowNativeUtil.class) {
            return sDiamonds;
        }
    }

    @Implementation
    protected static void addDiamonds(int diamond, int costNum) {
        record("addDiamonds", diamond, costNum);
        synchronized (ShadowNativeUtil.class) {
            sDiamonds += diamond;
        }
    }

    @Implementation
    protected static void modifyDiamond(boolean isAdd, int diamond, String costType, int costNum) {
        record("modifyDiamond", isAdd, diamond, costType, costNum);
        synchronized (ShadowNativeUtil.class) {
            sDiamonds += isAdd ? diamond : -diamond;
        }
    }

    @Implementation
    protected static boolean isUnlockMusicByMid(int mid) {
        record("isUnlockMusicByMid", mid);
        synchronized (ShadowNativeUtil.class) {
            return sUnlockedSongs.contains(mid);
        }
    }

    @Implementation
    protected static void addIPMusic(int mid) {
        record("addIPMusic", mid);
        synchronized (ShadowNativeUtil.class) {
            sUnlockedSongs.add(mid);
        }
    }

    @Implementation
    protected static void addComMusic(int mid) {
        record("addComMusic", mid);
        synchronized (ShadowNativeUtil.class) {
            sUnlockedSongs.add(mid);
        }
    }

    @Implementation
    protected static void gameRequestCallback(int type, int result) {
        record("gameRequestCallback", type, result);
    }

    @Implementation
    protected static void onOpenScreenClose() {
        record("onOpenScreenClose");
    }

    @Implementation
    protected static String getHallLevel() {
        record("getHallLevel");
        return null;
    }

    @Implementation
    protected static String getShareUIBgImageInfo() {
        record("getShareUIBgImageInfo");
        return null;
    }

    @Implementation
    protected static int getCurHP(final boolean isTotal) {
        record("getCurHP", isTotal);
        return 0;
    }

    @Implementation
    protected static int getCurCoin(final boolean isTotal) {
        record("getCurCoin", isTotal);
        return 0;
    }

    @Implementation
    protected static void ShareSuccessAddDiamondByChallengeMusic() {
        record("ShareSuccessAddDiamondByChallengeMusic");
    }

    @Implementation
    protected static String getInnerUUID() {
        record("getInnerUUID");
        return null;
    }

    @Implementation
    protected static int getInstallTime() {
        record("getInstallTime");
        return 0;
    }

    @Implementation
    protected static void mobileLogin(String phoneNum, String code) {
        record("mobileLogin", phoneNum, code);
    }

    @Implementation
    protected static void getPhoneCode(String phoneNum) {
        record("getPhoneCode", phoneNum);
    }

    @Implementation
    protected static void mobileLoginDialogClose() {
        record("mobileLoginDialogClose");
    }

    @Implementation
    protected static void onEditTextDone(String text) {
        record("onEditTextDone", text);
    }

    @Implementation
    protected static String getFaceBookId() {
        record("getFaceBookId");
        return null;
    }

    @Implementation
    protected static boolean isFirstPurchase() {
        record("isFirstPurchase");
        return false;
    }

    @Implementation
    protected static void reportWhitetile2Class(int classId, int level, int difficulty, int complete) {
        record("reportWhitetile2Class", classId, level, difficulty, complete);
    }

    @Implementation
    protected static void reportTask() {
        record("reportTask");
    }

    @Implementation
    protected static void addOfferWallReward(int reward) {
        record("addOfferWallReward", reward);
    }

    @Implementation
    protected static void pushUnlockMusicNotify(int musicId, int num, int mode) {
        record("pushUnlockMusicNotify", musicId, num, mode);
    }

    @Implementation
    protected static void pushUnlockMusicNotify(int musicId, int num, int mode, boolean needCheck) {
        record("pushUnlockMusicNotify", musicId, num, mode, needCheck);
    }

    @Implementation
    protected static boolean pushGotoBattleNotify(int title) {
        record("pushGotoBattleNotify", title);
        return false;
    }

    @Implementation
    protected static void addGolds(int count) {
        record("addGolds", count);
    }

    @Implementation
    protected static String getSongName() {
        record("getSongName");
        return null;
    }

    @Implementation
    protected static void onFamilyGamesPushUpdate() {
        record("onFamilyGamesPushUpdate");
    }

    @Implementation
    protected static void onLevelingDataChanged() {
        record("onLevelingDataChanged");
    }

    @Implementation
    protected static void onCdFragmentDataChanged() {
        record("onCdFragmentDataChanged");
    }

    @Implementation
    protected static void onCloudDataChanged() {
        record("onCloudDataChanged");
    }

    @Implementation
    protected static void startVerificTransaction() {
        record("startVerificTransaction");
    }

    @Implementation
    protected static void reportHttpException(int requestType, String url, String errorMsg, int errorCode, int netType, String extra) {
        record("reportHttpException", requestType, url, errorMsg, errorCode, netType, extra);
    }

    @Implementation
    protected static void sendSubscribeState(int state, String flag) {
        record("sendSubscribeState", state, flag);
    }

    @Implementation
    protected static void onUploadDebugInfoRes(int success) {
        record("onUploadDebugInfoRes", success);
    }

    @Implementation
    protected static void notifyTokenChanged(int result, String token) {
        record("notifyTokenChanged", result, token);
    }

    @Implementation
    protected static void adStatusCallback(int type, int adPosition, int status) {
        record("adStatusCallback", type, adPosition, status);
    }

    @Implementation
    protected static void androidLoadedEnd() {
        record("androidLoadedEnd");
    }

    @Implementation
    protected static void adStatusCallback(int status) {
        record("adStatusCallback", status);
    }

    @Implementation
    protected static void loginCallback(int type, int resultCode, String token) {
        record("loginCallback", type, resultCode, token);
    }

    @Implementation
    protected static void reqMeFriendsCallback(int resultCode, String exInfo) {
        record("reqMeFriendsCallback", resultCode, exInfo);
    }

    @Implementation
    protected static void reqInvitableFriendsCallback(int resultCode, String exInfo) {
        record("reqInvitableFriendsCallback", resultCode, exInfo);
    }

    @Implementation
    protected static void sendEmailCallback(int code) {
        record("sendEmailCallback", code);
    }

    @Implementation
    protected static void backKeyClicked() {
        record("backKeyClicked");
    }

    @Implementation
    protected static void playSoundEffect(String resId, String eventType) {
        record("playSoundEffect", resId, eventType);
    }

    @Implementation
    protected static void payCallback(int result) {
        record("payCallback", result);
    }

    @Implementation
    protected static void onNotificationShow(int openId, String closeId) {
        record("onNotificationShow", openId, closeId);
    }

    @Implementation
    protected static void onNotificationRemoved(int showTime, long clickTime, String closeId) {
        record("onNotificationRemoved", showTime, clickTime, closeId);
    }

    @Implementation
    protected static void onExchangeFinish() {
        record("onExchangeFinish");
    }

    @Implementation
    protected static void refreshSDKMessage() {
        record("refreshSDKMessage");
    }

    @Implementation
    protected static void costCurHP(int cost) {
        record("costCurHP", cost);
    }

    @Implementation
    protected static void costCurCoin(int cost) {
        record("costCurCoin", cost);
    }

    @Implementation
    protected static void addRelives(int counts) {
        record("addRelives", counts);
    }

    @Implementation
    protected static boolean gameInit() {
        record("gameInit");
        return false;
    }

    @Implementation
    protected static void cloudUpdateNotify() {
        record("cloudUpdateNotify");
    }

    @Implementation
    protected static void addEnergys(int points) {
        record("addEnergys", points);
    }

    @Implementation
    protected static void modifyGold(boolean isAdd, int gold, String extra) {
        record("modifyGold", isAdd, gold, extra);
    }

    @Implementation
    protected static void modifyEnergy(boolean isAdd, int energy) {
        record("modifyEnergy", isAdd, energy);
    }

    @Implementation
    protected static void addRemoveAds(int hours) {
        record("addRemoveAds", hours);
    }

    @Implementation
    protected static void notifySelectImageResult(boolean success, String url) {
        record("notifySelectImageResult", success, url);
    }

    @Implementation
    protected static void showNotificationNative(int openId, String closeId, String time, String tag) {
        record("showNotificationNative", openId, closeId, time, tag);
    }

    @Implementation
    protected static void notifySendRedPacketSuccess(boolean success) {
        record("notifySendRedPacketSuccess", success);
    }

    @Implementation
    protected static void onSettingsPushUpdate() {
        record("onSettingsPushUpdate");
    }

    @Implementation
    protected static void refreshTencentTokenCallback(boolean success, int type) {
        record("refreshTencentTokenCallback", success, type);
    }

    @Implementation
    protected static void checkTencentUrlLogin() {
        record("checkTencentUrlLogin");
    }

    @Implementation
    protected static void H5Login() {
        record("H5Login");
    }

    @Implementation
    protected static void setBaiduThirdPay(boolean isEnabled) {
        record("setBaiduThirdPay", isEnabled);
    }

    @Implementation
    protected static void setIsInGame(boolean isInGame) {
        record("setIsInGame", isInGame);
    }

    @Implementation
    protected static void appInstallNotify(String app) {
        record("appInstallNotify", app);
    }

    @Implementation
    protected static void sendOrderInfo(String orderNum, String type, int count) {
        record("sendOrderInfo", orderNum, type, count);
    }

    @Implementation
    protected static void sendConsumeInfo(String orderNum, String type) {
        record("sendConsumeInfo", orderNum, type);
    }

    @Implementation
    protected static void getPriceCallback(String orderId) {
        record("getPriceCallback", orderId);
    }

    @Implementation
    protected static float getHighestAchievement() {
        record("getHighestAchievement");
        return 0f;
    }

    @Implementation
    protected static String getShareDescription() {
        record("getShareDescription");
        return null;
    }

    @Implementation
    protected static boolean getChallengeCopyAllFinishStatus() {
        record("getChallengeCopyAllFinishStatus");
        return false;
    }

    @Implementation
    protected static String getSinglesRankingJson() {
        record("getSinglesRankingJson");
        return null;
    }

    @Implementation
    protected static void notifyStatusChanged() {
        record("notifyStatusChanged");
    }

    @Implementation
    protected static void scheduleNotifications() {
        record("scheduleNotifications");
    }

    @Implementation
    protected static void scheduleNotification(int openTime) {
        record("scheduleNotification", openTime);
    }

    @Implementation
    protected static String getMsgPicNameByUrl(String url) {
        record("getMsgPicNameByUrl", url);
        return null;
    }

    @Implementation
    protected static String getTopChartsJson() {
        record("getTopChartsJson");
        return null;
    }

    @Implementation
    protected static void resetPublicData() {
        record("resetPublicData");
    }

    @Implementation
    protected static float getRankPercent() {
        record("getRankPercent");
        return 0f;
    }

    @Implementation
    protected static int getSongOrder() {
        record("getSongOrder");
        return 0;
    }

    @Implementation
    protected static void doNotificationAction(int type, String recommendJson) {
        record("doNotificationAction", type, recommendJson);
    }

    @Implementation
    protected static void notifyCheckRecommendInstalled() {
        record("notifyCheckRecommendInstalled");
    }

    @Implementation
    protected static void notifyAttentionWechatPublicSuccess() {
        record("notifyAttentionWechatPublicSuccess");
    }

    @Implementation
    protected static void checkDiffAccount() {
        record("checkDiffAccount");
    }

    @Implementation
    protected static String getNetUUid() {
        record("getNetUUid");
        return null;
    }

    @Implementation
    protected static int getStartTimes() {
        record("getStartTimes");
        return 0;
    }

    @Implementation
    protected static String getScore() {
        record("getScore");
        return null;
    }

    @Implementation
    protected static int getGameStartTimes() {
        record("getGameStartTimes");
        return 0;
    }

    @Implementation
    protected static String getAlbumPersonalText() {
        record("getAlbumPersonalText");
        return null;
    }

    @Implementation
    protected static boolean isHolidayEntryShow() {
        record("isHolidayEntryShow");
        return false;
    }

    @Implementation
    protected static int getTodaySpecialSongMid() {
        record("getTodaySpecialSongMid");
        return 0;
    }

    @Implementation
    protected static int getCostPay(int playRule) {
        record("getCostPay", playRule);
        return 0;
    }

    @Implementation
    protected static int getTodayPlayTimes(int playRule) {
        record("getTodayPlayTimes", playRule);
        return 0;
    }

    @Implementation
    protected static boolean canShowMsgById(String id) {
        record("canShowMsgById", id);
        return false;
    }

    @Implementation
    protected static void DiamondToLogFile(String data) {
        record("DiamondToLogFile", data);
    }

    @Implementation
    protected static boolean hasSongBeenPlayed(int mid) {
        record("hasSongBeenPlayed", mid);
        return false;
    }

    @Implementation
    protected static boolean canMusicUnlockedInMessegeBox(int flag, int ruleNum) {
        record("canMusicUnlockedInMessegeBox", flag, ruleNum);
        return false;
    }

    @Implementation
    protected static boolean touchGhost() {
        record("touchGhost");
        return false;
    }

    @Implementation
    protected static void payCallback(int result, int diamonds) {
        record("payCallback", result, diamonds);
    }

    @Implementation
    protected static void getSubscribeInfoCallback(String response) {
        record("getSubscribeInfoCallback", response);
    }

    @Implementation
    protected static void subscribePayCallback(String orderID, String productId, String exInfo) {
        record("subscribePayCallback", orderID, productId, exInfo);
    }

    @Implementation
    protected static boolean isRemovedAds() {
        record("isRemovedAds");
        return false;
    }

    @Implementation
    protected static boolean isFBEverLoginBefore() {
        record("isFBEverLoginBefore");
        return false;
    }

    @Implementation
    protected static int getRecommendSongMid() {
        record("getRecommendSongMid");
        return 0;
    }

    @Implementation
    protected static void openGetWeekRaceDiamondPage(String url) {
        record("openGetWeekRaceDiamondPage", url);
    }

    @Implementation
    protected static void showTencentLoginNoticeDialog(int tencentPlatform) {
        record("showTencentLoginNoticeDialog", tencentPlatform);
    }

    @Implementation
    protected static void sendShowExpireDialog() {
        record("sendShowExpireDialog");
    }

    @Implementation
    protected static int getScoreLevel() {
        record("getScoreLevel");
        return 0;
    }

    @Implementation
    protected static int getChallengeStatus() {
        record("getChallengeStatus");
        return 0;
    }

    @Implementation
    protected static int getRanking() {
        record("getRanking");
        return 0;
    }

    @Implementation
    protected static int getChallengePassScore() {
        record("getChallengePassScore");
        return 0;
    }

    @Implementation
    protected static void shareCallback(int channel, int result) {
        record("shareCallback", channel, result);
    }

    @Implementation
    protected static int getChallengeCurrentScore() {
        record("getChallengeCurrentScore");
        return 0;
    }

    @Implementation
    protected static int getChallengeLevel() {
        record("getChallengeLevel");
        return 0;
    }

    @Implementation
    protected static boolean isHolidayEnable() {
        record("isHolidayEnable");
        return false;
    }

    @Implementation
    protected static void reportLoginBtnPV() {
        record("reportLoginBtnPV");
    }

    @Implementation
    protected static void reportMessagePush(String time,String type,int value) {
        record("reportMessagePush", time, type, value);
    }

    @Implementation
    protected static void reportShareData(int num,int type,int connectType,int scenes,int isSuccess) {
        record("reportShareData", num, type, connectType, scenes, isSuccess);
    }

    @Implementation
    protected static void reportTabshowOfShare(int point,int initType,int switchType) {
        record("reportTabshowOfShare", point, initType, switchType);
    }

    @Implementation
    protected static void reportTabshowForSorry(int pos,int switchType) {
        record("reportTabshowForSorry", pos, switchType);
    }

    @Implementation
    protected static void reportData1(String one,String two,boolean isUpvsionDebug) {
        record("reportData1", one, two, isUpvsionDebug);
    }

    @Implementation
    protected static void pushVipStoreNotify() {
        record("pushVipStoreNotify");
    }

    @Implementation
    protected static void pushTabNotify(int flag) {
        record("pushTabNotify", flag);
    }

    @Implementation
    protected static void notifyWiredHeadState(boolean flag) {
        record("notifyWiredHeadState", flag);
    }

    @Implementation
    protected static void pushRankNotify(int flag) {
        record("pushRankNotify", flag);
    }

    @Implementation
    protected static void pushDialogNotify(int flag) {
        record("pushDialogNotify", flag);
    }

    @Implementation
    protected static void notifyNetWorkChange(int result) {
        record("notifyNetWorkChange", result);
    }

    @Implementation
    protected static void receiveFriendInviteUserId(String result) {
        record("receiveFriendInviteUserId", result);
    }

    @Implementation
    protected static void doPostFeedbackInfo(String info) {
        record("doPostFeedbackInfo", info);
    }

    @Implementation
    protected static void halloweenCallback(int shareType, int result) {
        record("halloweenCallback", shareType, result);
    }

    @Implementation
    protected static boolean isLoginGameCenter() {
        record("isLoginGameCenter");
        return false;
    }

    @Implementation
    protected static void onShareH5ViewClosed() {
        record("onShareH5ViewClosed");
    }

    @Implementation
    protected static void reqPlayGamesUserInfoCallBack(String info) {
        record("reqPlayGamesUserInfoCallBack", info);
    }
}

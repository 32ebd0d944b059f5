/*
 * Gathers the static entry points through which the game's native code and Java reach each other.
 * Most public Java methods pass their arguments unchanged to one NativeDelegate held in sDelegate
 * and return its result, so the real behavior lives in that object. Methods declared native are
 * bound through JNI to functions in a loaded native library. A few methods work here directly:
 * probing for a display cutout and caching the answer, GDPR checks through the current activity,
 * the GMT time string and the CPU ABI check. Native calls need their library loaded, and the GDPR
 * methods need AppActivity to hold an activity.
 */
package com.ixvotec.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import com.ixvotec.base.util.LogUtil;
import com.ixvotec.cloud.CloudConfigManager;
import com.ixvotec.internalpush.PushVersion;
import com.ixvotec.internalpush.openscreen.OpenScreenPrefs;
import com.ixvotec.policy.gdpr.GDPRUtil;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.tile2.ui.AppActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Holds only static members. Apart from the constants, it has two static fields, the delegate and
 * the cached cutout answer, and every caller in the process shares them.
 */
public class NativeUtil {
    private final static String WAVEMIX_TAG = "wavemix-info";

    private static final String PHONE_CFG_FILE_PATH = "phonecfg.json";
    private static final String PHONE_CFG_ASSET_PATH = "res/" + PHONE_CFG_FILE_PATH;

    private static final String KEY_USER_ENABLE_MIX = "user_enable_mix";
    private static final String KEY_DECODE_SIMPLE_TIME = "decode_simple_time";
    /**
     * Public ad status codes, numbered 1 to 5 with none at zero. They are plain ints with no enum
     * behind them, so a caller that compares against them must use exactly these values; a wrong
     * number is not caught at compile time.
     */
    public static final int AD_SHOW = 1;
    public static final int AD_COMPLETED = 2;
    public static final int AD_CANCEL = 3;
    public static final int AD_CLOSE = 4;
    public static final int AD_CANNOT_SHOW = 5;

    /**
     * Public tags for where an added gold amount came from. Receivers get the string values, not
     * the Java field names, so editing a value changes what every consumer sees while the field
     * names stay the same.
     */
    public static final String ADDGOLD_SOURCE_GIFT_CONVERT = "gold_source_gift_convert";
    public static final String ADDGOLD_SOURCE_CARD_INSTALL = "gold_source_card_install";
    public static final String ADDGOLD_SOURCE_MSGBOX_REMIND_GIFT = "gold_source_msgbox_add_remind_gift";
    public static final String ADDGOLG_SOURCE_H5 = "gold_source_h5";

    private static final String SOUND_MIXSHARE_PREF_NAME = "com.ixvotec.tiles2.soundmix";
    private static final int UI_HOME = 0;// UI_HOME,
    private static final int UI_MUSIC = 1;// UI_MUSIC,
    private static final int UI_HALL = 2;// UI_HALL,
    private static final int UI_SETTING = 3;// UI_SETTING,
    private static final int UI_GAMEING = 4;// UI_GAMEING,
    private static final int UI_RESULT = 5;// UI_RESULT,

    private static final int ACTION_GET_PRICE = 0;
    private static final int ACTION_INIT_PAYMENT = 1;
    private static final int ACTION_QUERY_ORDERS = 2;
    private static final int ACTION_PURCHASE = 3;
    private static final int ACTION_CONSUME_ORDER = 4;

    private static final int MAIN_SHOW = 1001;
    private static final int NOTIFY_STATE = 1002;
    private static final int NOTIFY_ACTION = 1003;
    /**
     * Cached cutout answer. It is null until allowDisplayToCutout first runs, then holds true or
     * false; later calls reuse the stored value instead of running the reflection probes again.
     */
    private static Boolean sAllowDisplayToCutout;

    /**
     * Private and empty, so the class cannot be instantiated and all access goes through its
     * static members.
     */
    private NativeUtil() {

    }

    /**
     * Decides whether the device reports a screen cutout by trying four probes in a fixed order
     * and stopping at the first that returns true. The answer is stored in sAllowDisplayToCutout
     * whichever way it comes out. A probe that fails with an exception counts as no cutout, so a
     * device that no probe recognizes gives false.
     */
    private static boolean allowDisplayToCutout() {
        // Null means not probed yet. Once the field is set, this branch is skipped and the stored
        // Boolean is unboxed and returned directly.
        if (sAllowDisplayToCutout == null) {
            // Takes the application context from GameApp. It must be set before the first call,
            // because every probe uses it for a class loader or the package manager.
            Context context = GameApp.mContext;
            // This probe runs first and does not check Build.MANUFACTURER. It returns true on any
            // device where the probed class loads and its method reports true.
            if (hasCutout_Huawei(context)) {
                sAllowDisplayToCutout = true;
                return sAllowDisplayToCutout;
            }

            // The three remaining probes each check the manufacturer string first.
            // Build.MANUFACTURER can equal only one of their names, so at most one of them does
            // real work on a given device, and their order does not change the answer.
            if (hasCutout_OPPO(context)) {
                sAllowDisplayToCutout = true;
                return sAllowDisplayToCutout;
            }

            if (hasCutout_VIVO(context)) {
                sAllowDisplayToCutout = true;
                return sAllowDisplayToCutout;
            }

            if (hasCutout_XIAOMI(context)) {
                sAllowDisplayToCutout = true;
                return sAllowDisplayToCutout;
            }
            // Reached only when all four probes return false, including when each of them threw
            // and swallowed its exception. False is cached just like true, so those probes are not
            // repeated.
            sAllowDisplayToCutout = false;
        }
        return sAllowDisplayToCutout;
    }

    /**
     * 华为刘海屏判断
     */
    private static boolean hasCutout_Huawei(Context context) {
        // Starts as false, so every failure path below falls through to the no-cutout answer.
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // ClassLoader.loadClass throws ClassNotFoundException when the class is absent. The
            // catch below turns that into a false result, so devices without this class report no
            // cutout.
            Class clazz = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            if (clazz != null) {
                //获取方法
                Method get = clazz.getMethod("hasNotchInScreen");
                // The looked-up method is static, so invoke ignores the receiver passed to it. The
                // result is cast and unboxed; a null result throws while unboxing, is caught, and
                // leaves ret false.
                ret = (Boolean) get.invoke(clazz);
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * OPPO 刘海屏判断
     */
    private static boolean hasCutout_OPPO(Context context) {
        // equalsIgnoreCase matches the manufacturer in any letter case, so an upper-case or
        // mixed-case value still qualifies.
        if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
            // The answer is whether the package manager lists the named system feature. Devices
            // from any other manufacturer get false without this query.
            return context.getPackageManager().hasSystemFeature(
                    "com.oppo.feature.screen.heteromorphism");
        }

        return false;
    }

    /**
     * vivo 刘海屏判断
     */
    private static boolean hasCutout_VIVO(Context context) {

        // Gated on the manufacturer. Every other device gets false without any reflection.
        if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
            try {
                ClassLoader cl = context.getClassLoader();
                Class clazz = cl.loadClass("android.util.FtFeature");
                if (clazz != null) {
                    // Looks up a static method that takes one int. If the class or the method is
                    // missing, the exception is caught and the method returns false.
                    Method get = clazz.getMethod("isFeatureSupport", int.class);
                    // Passes the fixed int argument shown and unboxes the Boolean result. As in
                    // the first probe, a null result throws on unboxing and ends up as false.
                    return (Boolean) get.invoke(clazz, 0x00000020);
                }
            } catch (Exception e) {
            }
            return false;
        }

        return false;

    }

    /**
     * 小米刘海屏判断
     */
    private static boolean hasCutout_XIAOMI(Context context) {
        // Same manufacturer gate as the other gated probes, so other devices skip the reflection
        // entirely.
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            boolean ret = false;
            try {
                ClassLoader cl = context.getClassLoader();
                // Reaches the system property reader through reflection because it is hidden from
                // the public SDK. Any failure while loading the class or calling the method leaves
                // ret false.
                Class clazz = cl.loadClass("android.os.SystemProperties");
                Method get = clazz.getMethod("getInt", String.class, int.class);
                // Reads the named property as an int with default 0, so a missing property yields
                // 0.
                int value = (Integer) get.invoke(clazz, "ro.miui.notch", 0);
                // Only a value of exactly 1 counts as a cutout; 0, 2 or any other value gives
                // false.
                ret = (value == 1);
            } catch (Exception e) {
            }
            return ret;
        }

        return false;
    }

    /**
     * Exposes the shared delegate so other code can call delegate methods this class does not
     * wrap. It is the same instance every wrapper here uses.
     */
    public static NativeDelegate getsDelegate() {
        return sDelegate;
    }

    /**
     * Created once during class initialization, which runs before any static method body here,
     * even though the field is declared below getsDelegate. Nothing in this class reassigns it, so
     * every wrapper talks to this one instance.
     */
    private static NativeDelegate sDelegate = new NativeInterfaceImpl();

    /**
     * Java端实现方法
     */
    public static String UrlDecode(final String param) {
        return sDelegate.UrlDecode(param);
    }

    /**
     * Java端实现方法
     */
    public static String UrlEncode(final String param) {
        return sDelegate.UrlEncode(param);
    }

    /**
     * Java端实现方法
     */
    public static void initAdsAndSoOn() {
        sDelegate.initAdsAndSoOn();
    }

    /**
     * Java端实现方法
     */
    public static void AsyncRestrictCheck() {
        sDelegate.AsyncRestrictCheck();
    }

    /**
     * Java端实现方法
     */
    public static void CMBillingGameExit() {
        sDelegate.CMBillingGameExit();
    }

    /**
     * Java端实现方法
     */
    public static void onGameExit() {
        sDelegate.onGameExit();
    }

    /**
     * Java端实现方法
     */
    public static void checkUpdate(boolean enforce) {
        // checkUpdate and sendCheckUpdate both pass enforce on untouched but reach different
        // delegate methods. The two signatures match, so choosing the wrong one compiles fine and
        // changes behavior silently.
        sDelegate.checkUpdate(enforce);
    }

    public static void sendCheckUpdate(boolean enforce) {
        sDelegate.sendCheckUpdate(enforce);
    }

    /**
     * Java端实现方法
     */
    public static void sendNotifyUpdate() {
        sDelegate.sendNotifyUpdate();
    }

    /**
     * Java端实现方法
     */
    public static void setNotifyUpdateFlag() {
        sDelegate.setNotifyUpdateFlag();
    }

    public static void onClickUpdate() {
        sDelegate.onClickUpdate();
    }

    /**
     * Java端实现方法
     */
    public static void sendWebLoginstatus(final String status) {
        sDelegate.sendWebLoginstatus(status);
    }

    /**
     * Declared native, so the body comes from the loaded native library. JNI finds it by a symbol
     * built from the package, class and method name, so renaming or moving any of them breaks the
     * link, and calls then throw UnsatisfiedLinkError.
     */
    public static native void gameRequestCallback(int type, int result);

    /**
     * Java端实现方法
     */
    public static void startLevel() {
        sDelegate.startLevel();
    }

    /**
     * Java端实现方法
     */
    public static void endLevel() {
        sDelegate.endLevel();
    }

    /**
     * Java端实现方法
     */
    public static void playGamesOver() {
        sDelegate.playGamesOver();
    }

    /**
     * Java端实现方法
     */
    public static void postFeedbackInfo(final String info) {
        sDelegate.postFeedbackInfo(info);
    }

    /**
     * Java端实现方法
     */
    public static String getOSVersion() {
        return sDelegate.getOSVersion();
    }

    /**
     * Java端实现方法
     */
    public static String getVersionName() {
        return sDelegate.getVersionName();
    }

    /**
     * Java端实现方法
     */
    public static String getVersionCode() {
        return sDelegate.getVersionCode();
    }

    /**
     * Java端实现方法
     */
    public static String getDeviceAdId() {
        return sDelegate.getDeviceAdId();
    }

    /**
     * Does not go through the delegate. It turns the PushVersion.VERSION_CODE int into decimal
     * text, so a code of 42 comes back as "42".
     */
    public static String getIxvoTecSdkVer() {
        return String.valueOf(PushVersion.VERSION_CODE);
    }

    /**
     * Java端实现方法
     */
    public static String getID() {
        return sDelegate.getID();
    }

    /**
     * Java端实现方法
     */
    public static String getUUID() {
        return sDelegate.getUUID();
    }

    /**
     * Java端实现方法
     */
    public static String getMnc() {
        return sDelegate.getMnc();
    }

    /**
     * Java端实现方法
     */
    public static String getMcc() {
        return sDelegate.getMcc();
    }

    /**
     * Java端实现方法
     */
    public static String getCountryCode() {
        return sDelegate.getCountryCode();
    }

    /**
     * Java端实现方法
     */
    public static String getLanguageCode() {
        return sDelegate.getLanguageCode();
    }

    /**
     * Java端实现方法
     */
    public static int getDecodeSimpleTime() {
        return sDelegate.getDecodeSimpleTime();
    }

    /**
     * Java端实现方法
     */
    public static int setDecodeSimpleTime(final int time) {
        // Returns the int the delegate produces instead of void. This wrapper passes it back
        // unchanged and does not check it.
        return sDelegate.setDecodeSimpleTime(time);
    }

    /**
     * Java端实现方法
     */
    public static void notifyUIChange(int tid) {
        sDelegate.notifyUIChange(tid);
    }

    public static void collectionWallShare() {
        sDelegate.collectionWallShare();
    }

    public static void collectionWallClickShareBtn(int shareType, String pageName, String desc, String iconName) {
        sDelegate.collectionWallClickShareBtn(shareType, pageName, desc, iconName);
    }

    /**
     * Java端实现方法
     */
    public static void showGifIcon(final int x, final int y, final int width, final int height, final String url, final String imageName) {
        // Position and size pass through exactly as given, with no unit conversion or bounds check
        // here. The delegate receives the same four ints and both strings.
        sDelegate.showGifIcon(x, y, width, height, url, imageName);
    }

    /**
     * Java端实现方法
     */
    public static void clearNotification(int id) {
        sDelegate.clearNotification(id);
    }

    /**
     * Java端实现方法
     */
    public static void hideGifIcon() {
        sDelegate.hideGifIcon();
    }

    /**
     * Java端实现方法
     */
    public static int getLoginPlatform() {
        return sDelegate.getLoginPlatform();
    }

    /**
     * Java端实现方法
     */
    public static int getScreenHeight() {
        return sDelegate.getScreenHeight();
    }

    /**
     * Java端实现方法
     */
    public static int getScreenWidth() {
        return sDelegate.getScreenWidth();
    }

    /**
     * Java端实现方法
     */
    public static int getVirtualButton() {
        return sDelegate.getVirtualButton();
    }

    /**
     * Java端实现方法
     */
    public static boolean isHaveVirtualButton() {
        // Plain pass-through: the boolean comes from the delegate, and this class neither caches
        // nor checks it.
        return sDelegate.isHaveVirtualButton();
    }

    /**
     * Java端实现方法
     */
    public static int getPositionX() {
        return sDelegate.getPositionX();
    }

    /**
     * Java端实现方法
     */
    public static int getPositionY() {
        return sDelegate.getPositionY();
    }

    public static boolean switchUser(final boolean isInGame) {
        // The boolean result comes straight from the delegate, and this class neither caches it
        // nor acts on it.
        return sDelegate.switchUser(isInGame);
    }

    public static void setLoginSelectAccount(final boolean isSelectAccount) {
        sDelegate.setLoginSelectAccount(isSelectAccount);
    }

    public static boolean getLoginSelectAccount() {
        return sDelegate.getLoginSelectAccount();
    }

    public static void reqMeInfo(int platform) {
        sDelegate.reqMeInfo(platform);
    }

    /**
     * Java端实现方法
     */
    public static void reqMeFriends(int platform) {
        sDelegate.reqMeFriends(platform);
    }

    public static String getUniquePsuedoID() {
        return sDelegate.getUniquePsuedoID();
    }

    /**
     * Java端实现方法
     */
    public static void openRanking(int mode, String board) {
        sDelegate.openRanking(mode, board);
    }

    public static void clickHalloweenShare(int shareType, int category) {
        sDelegate.clickHalloweenShare(shareType, category);
    }

    /**
     * Java端实现方法
     */
    public static void loginIn(int platform) {
        sDelegate.loginIn(platform);
    }

    /**
     * Java端实现方法
     */
    public static void loginOut(int platform) {
        sDelegate.loginOut(platform);
    }

    /**
     * Java端实现方法
     */
    public static void recordInterstitialAd(int position, int is2) {
        sDelegate.recordInterstitialAd(position, is2);
    }

    /**
     * Java端实现方法
     */
    public static void showAd(final int type, final int adPosition, final int status) {
        // Here status is an int. canAdShow takes a boolean status plus an extra leading flag. The
        // two call different delegate methods and share no state in this class.
        sDelegate.showAd(type, adPosition, status);
    }

    public static void showBusinessAd(final int type, final int adPosition, final int gamePage) {
        sDelegate.showBusinessAd(type, adPosition, gamePage);
    }

    /**
     * Pure query with four inputs. The boolean from the delegate is returned as is, and nothing
     * here records that the check was made.
     */
    public static boolean canAdShow(int flag, final int type, final int adPosition, final boolean status) {
        return sDelegate.canAdShow(flag, type, adPosition, status);
    }

    public static boolean canBusinessAdShow(final int type, final int adPosition, final int gamePage,
                                            final boolean localAd) {
        return sDelegate.canBusinessAdShow(type, adPosition, gamePage, localAd);
    }

    public static boolean canShowInsertScreen() {
        return sDelegate.canShowInsertScreen();
    }

    public static boolean canShowOpenScreen(boolean started, int interval) {
        // started and interval are passed through as given; any time unit for interval is decided
        // in the delegate.
        return sDelegate.canShowOpenScreen(started, interval);
    }

    /**
     * A parameterless native declaration. Its JNI symbol needs no argument-signature suffix
     * because no other native method here has this name.
     */
    public static native void onOpenScreenClose();

    public static void closeOpenScreen() {
        sDelegate.closeOpenScreen();
    }

    /**
     * Java端实现方法
     */
    public static String getData(int key, String val) {
        // Stores the delegate's result in a local only to return it. No default is substituted, so
        // the caller gets exactly what the delegate returns for this key and val.
        String dv = sDelegate.getData(key, val);
        return dv;
    }

    /**
     * Returns the delegate's array itself. This wrapper makes no copy and does not check its
     * length or contents.
     */
    public static String[] getDatas(int type, String payInfo) {
        return sDelegate.getDatas(type, payInfo);
    }

    /**
     * Java端实现方法，增加banner data接口
     */
    public static String getBannerData() {
        return sDelegate.getBannerData();
    }

    /**
     * Java端实现方法，增加banner data接口
     */
    public static void clickBanner(String id) {
        sDelegate.clickBanner(id);
    }

    public static String getPhoneCfg() {
        return sDelegate.getPhoneCfg();
    }

    public static int getPhoneCfgVer(String packName) {
        return sDelegate.getPhoneCfgVer(packName);
    }

    public static String readPhoneCfgFromAsset() {
        return sDelegate.readPhoneCfgFromAsset();
    }

    /**
     * Returns a Java String produced on the native side. The value and its format come entirely
     * from the native library.
     */
    public static native String getHallLevel();

    public static native String getShareUIBgImageInfo();

    public static boolean isWeiboInstalled() {
        return sDelegate.isWeiboInstalled();
    }

    public static boolean isWeChatInstalled() {
        return sDelegate.isWeChatInstalled();
    }

    public static boolean isFacebookInstalled() {
        return sDelegate.isFacebookInstalled();
    }

    public static boolean isTwitterInstalled() {
        return sDelegate.isTwitterInstalled();
    }

    public static boolean isMessengerInstalled() {
        return sDelegate.isMessengerInstalled();
    }

    public static boolean isSupportScreenShotShare() {
        // The public name differs from the delegate method it calls, isSupportShareScreenShot, so
        // a search for one name will not find the other.
        return sDelegate.isSupportShareScreenShot();
    }

    public static boolean isSupportShare() {
        return sDelegate.isSupportShare();
    }

    public static boolean isSupportMobilePay() {
        return sDelegate.isSupportMobilePay();
    }

    public static boolean isSupportQQ() {
        return sDelegate.isSupportQQ();
    }

    public static boolean isSupportWexinShare() {
        return sDelegate.isSupportWexinShare();
    }

    public static boolean isMobileChannel() {
        return sDelegate.isMobileChannel();
    }

    public static boolean isAliBabaChannel() {
        return sDelegate.isAliBabaChannel();
    }

    /**
     * Returns the delegate's int unchanged. Its values are defined in the delegate, not here.
     */
    public static int getPurchaseChannelType() {
        return sDelegate.getPurchaseChannelType();
    }

    public static boolean isSupportWechatPay() {
        return sDelegate.isSupportWechatPay();
    }

    public static boolean isSupportThirdPartyPay() {
        return sDelegate.isSupportThirdPartyPay();
    }

    public static boolean isXiaoMi() {
        return sDelegate.isXiaoMi();
    }

    public static boolean isPayOpen() {
        return sDelegate.isPayOpen();
    }

    public static boolean isCMBilling() {
        return sDelegate.isCMBilling();
    }

    public static boolean isLeaveH5() {
        return sDelegate.isLeaveH5();
    }

    /**
     * Java端实现方法
     */
    public static void rankingShare(int shareType, String pageName) {
        sDelegate.rankingShare(shareType, pageName);
    }

    /**
     * Java端实现方法
     */
    public static void inviteFriends(int category) {
        sDelegate.inviteFriends(category);
    }

    /**
     * Java端实现方法
     */
    public static void preSalesShare() {
        sDelegate.preSalesShare();
    }

    /**
     * The final modifier on the parameter has no effect across JNI. The native function receives
     * the boolean as a plain value.
     */
    public static native int getDiamond(final boolean isInGame);

    public static void costDiamond(final int cost) {
        sDelegate.costDiamond(cost);
    }

    /*redpacket share*/
    public static void redpacketShare(String desc, String shareUrl, String desc2, String shareUrl2, int shareType, int shareId) {
        sDelegate.redpacketShare(desc, shareUrl, desc2, shareUrl2, shareType, shareId);
    }

    public static void halloweenShare(final int shareId, final String pageName, final String imageUrl) {
        sDelegate.halloweenShare(shareId, pageName, imageUrl);
    }

    public static void sendFBGameRequest(final int type, final String message) {
        sDelegate.sendFBGameRequest(type, message);
    }

    public static void showFeedback(boolean fromSetting) {
        sDelegate.showFeedback(fromSetting);
    }

    public static void showFeedbackH5() {
        sDelegate.showFeedbackH5();
    }

    public static boolean isGPAvailable() {
        return sDelegate.isGPAvailable();
    }

    public static String getGpChannel() {
        // Does not ask the delegate. It reads the stored value under key_channel_id from
        // PreferenceStore directly and passes an empty string as the fallback argument.
        return PreferenceStore.getString("key_channel_id", "");
    }

    public static String getGoogleIds() {
        return sDelegate.getGoogleIds();
    }

    public static String getAndroidId() {
        return sDelegate.getAndroidId();
    }

    /**
     * Native; the int result comes straight from the library, with no range or sign check on the
     * Java side.
     */
    public static native int getCurHP(final boolean isTotal);

    public static native int getCurCoin(final boolean isTotal);

    public static void setSharedPreferenceBoolean(String key, boolean value) {
        sDelegate.setSharedPreferenceBoolean(key, value);
    }

    public static void toastTip(String text) {
        sDelegate.toastTip(text);
    }

    /**
     * isServiceProcess and isUIProcess are separate delegate queries. This class does not ensure
     * that exactly one of them is true.
     */
    public static boolean isServiceProcess() {
        return sDelegate.isServiceProcess();
    }

    public static boolean isUIProcess() {
        return sDelegate.isUIProcess();
    }

    public static boolean isReportService() {
        return sDelegate.isReportService();
    }

    public static native void ShareSuccessAddDiamondByChallengeMusic();

    public static native String getInnerUUID();

    /**
     * Returns a 32-bit int from native code. Any conversion of its value happens on the native
     * side.
     */
    public static native int getInstallTime();

    public static boolean isMessageSDKEnable() {
        return sDelegate.isMessageSDKEnable();
    }

    public static void mobileLoginCallback(int code) {
        sDelegate.mobileLoginCallback(code);
    }

    public static void showMobileLoginDialog() {
        sDelegate.showMobileLoginDialog();
    }

    /**
     * The Java strings cross JNI as jstring references. A null argument arrives on the native side
     * as a null reference, and the native code must handle it.
     */
    public static native void mobileLogin(String phoneNum, String code);

    public static native void getPhoneCode(String phoneNum);

    public static native void mobileLoginDialogClose();

    /**
     * Takes the edited text as a single String parameter and returns nothing. Any result has to
     * come back through another call.
     */
    public static native void onEditTextDone(String text);

    public static void scanPlayerPhoneInfo() {
        sDelegate.scanPlayerPhoneInfo();
    }

    public static native String getPlayerInfo();

    public static void savePlayerPhoneInfo(String phoneInfo) {
        sDelegate.savePlayerPhoneInfo(phoneInfo);
    }

    public static native String getFaceBookId();

    public static native boolean isFirstPurchase();

    /**
     * Four ints go to native code in this order: classId, level, difficulty, complete. Swapping
     * arguments compiles silently because they all share one type.
     */
    public static native void reportWhitetile2Class(int classId, int level, int difficulty, int complete);

    public static native void reportTask();

    public static native void addOfferWallReward(int reward);

    public static void appsflyerReportCustomerEvent(String event_name, String event_value) {
        // Both strings are forwarded untouched, with no escaping or length limit applied here.
        sDelegate.appsflyerReportCustomerEvent(event_name, event_value);
    }

    public static void reportVipUserState(int state) {
        sDelegate.reportVipUserState(state);
    }

    public static void reportLevelChange(int value) {
        sDelegate.reportLevelChange(value);
    }

    public static int getAppLaunchTime() {
        // Reads app_launch_time from OpenScreenPrefs with 0 as the fallback argument, and returns
        // that value without going through the delegate.
        int nowValue = OpenScreenPrefs.getInt("app_launch_time", 0);
        // Each call writes a debug log line with the value, so frequent callers add log output.
        LogUtil.d("infoc_log", "getAppLaunchTime:" + nowValue);
        return nowValue;
    }

    public static int getSdkVer() {
        return sDelegate.getSdkVer();
    }

    public static String getProduct() {
        return sDelegate.getProduct();
    }

    public static String getDevice() {
        return sDelegate.getDevice();
    }

    public static String getDisplay() {
        return sDelegate.getDisplay();
    }

    public static String getBrand() {
        return sDelegate.getBrand();
    }

    public static String getChannel() {
        return sDelegate.getChannel();
    }

    public static String getChildChannel() {
        return sDelegate.getChildChannel();
    }

    public static String getManufacturer() {
        return sDelegate.getManufacturer();
    }

    public static String getModel() {
        return sDelegate.getModel();
    }

    public static String getHardware() {
        return sDelegate.getHardware();
    }

    public static void startWebView(String url) {
        sDelegate.startWebView(url);
    }

    public static void startWebView() {
        sDelegate.startWebView();
    }

    public static void setGDPRAgreedAdStayInformed(boolean isAgreed) {
        // Without an activity reference the user's choice is dropped silently and nothing is
        // retried. Callers must invoke this while AppActivity holds an activity.
        Activity activity = AppActivity.getActivityRef();
        if (activity != null) {
            GDPRUtil.setGDPRAgreedAdStayInformed(activity, isAgreed);
        }
    }

    public static boolean checkIfGDPRAgreedPolicyUpdates() {
        Activity activity = AppActivity.getActivityRef();
        if (activity != null) {
            return GDPRUtil.checkIfGDPRAgreedPolicyUpdates(activity);
        }
        // Returns true when there is no activity, so a missing activity reads the same as a
        // positive check.
        return true;
    }

    public static void showGDPRDialog() {
        // Returns immediately if there is no activity, so no dialog appears and neither callback
        // branch runs.
        final Activity activity = AppActivity.getActivityRef();
        if (null == activity) {
            return;
        }
        // runOnUiThread runs the block on the activity's UI thread, posting it when the caller is
        // on another thread; dialogs have to be created there. The activity is final so that the
        // anonymous Runnable can capture it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GDPRUtil.showGDPRDialog(activity, new GDPRUtil.GDPRCallback() {
                    @Override
                    public void onGDPRAgreed(boolean isAgreed) {
                        // Declining turns analytics collection off and then ends the whole process
                        // with System.exit(0), so nothing that follows the dialog runs in this
                        // process.
                        if (!isAgreed) { //不同意的回调
                            FirebaseHelper.getInstance().setFireBaseAnalyticsCollectionEnabled(false);
                            System.exit(0);
                        } else {//同意的回调
                            // Agreeing turns analytics collection on, and the app keeps running.
                            FirebaseHelper.getInstance().setFireBaseAnalyticsCollectionEnabled(true);
                        }
                    }
                });
            }
        });
    }

    public static boolean checkIsGDPREnforcedCountry() {
        // Reads a static flag from GameApp. Unlike the other GDPR checks here, it needs no
        // activity and never touches GDPRUtil.
        return GameApp.isGDPREnforcedCountry;
    }

    public static boolean checkIsChina() {
        // Unlike the other GDPR helpers here, it passes the activity reference on even when it is
        // null, leaving that case to GDPRUtil.checkIsCN.
        Activity activity = AppActivity.getActivityRef();
        return GDPRUtil.checkIsCN(activity);
    }

    public static void startWebView(String url, boolean landscape) {
        // Four startWebView overloads exist here: no arguments, a url, a url with a boolean, and a
        // url with an int. A boolean argument selects this one and an int selects the last, so
        // changing an argument's type quietly changes which delegate method runs.
        sDelegate.startWebView(url, landscape);
    }

    public static void openBrowser(String url) {
        sDelegate.openBrowser(url);
    }

    public static void gotoGooglePlay(String url) {
        sDelegate.gotoGooglePlay(url);
    }

    public static void pictureShare(int shareType, String pageName, String imageUrl) {
        sDelegate.pictureShare(shareType, pageName, imageUrl);
    }

    public static String getAppId() {
        return sDelegate.getAppId();
    }

    public static String getCodeName() {
        return sDelegate.getCodeName();
    }

    public static void socialShare(String title, String content, String image_path, int type) {
        sDelegate.socialShare(title, content, image_path, type);
    }

    public static String getpkName() {
        return sDelegate.getpkName();
    }

    public static boolean isBaidu() {
        return sDelegate.isBaidu();
    }

    public static void exitBaidu() {
        sDelegate.exitBaidu();
    }

    public static String getOpenFileList() {
        return sDelegate.getOpenFileList();
    }

    public static void sendEmail(String email, String title, String content) {
        sDelegate.sendEmail(email, title, content);
    }

    public static void onSendOrderInfo(String orderNum, String type) {
        sDelegate.onSendOrderInfo(orderNum, type);
    }

    public static void onSendConsumeInfo(String orderNum, String type) {
        sDelegate.onSendConsumeInfo(orderNum, type);
    }

    /**
     * Looks up text by key in native code. The Java side adds no fallback, so whatever the library
     * returns reaches the caller.
     */
    public static native String getLanguageTextByKey(String key);

    public static void notifyWiredHeadStateToNative(boolean state) {
        sDelegate.notifyWiredHeadStateToNative(state);
    }

    public static void showRecommendSuccessToast() {
        sDelegate.showRecommendSuccessToast();
    }

    public static void startUnLockSongs(String param) {
        sDelegate.startUnLockSongs(param);
    }

    public static void startGetUnLockState(String param) {
        sDelegate.startGetUnLockState(param);
    }

    /**
     * Overloaded native: the JNI function names for these two must include the argument signature
     * so each declaration links to its own function. Removing one overload changes which naming
     * the other needs.
     */
    public static native void pushUnlockMusicNotify(int musicId, int num, int mode);

    public static native void pushUnlockMusicNotify(int musicId, int num, int mode, boolean needCheck);

    public static void showWeekActivityGuide() {
        sDelegate.showWeekActivityGuide();
    }

    public static void startMessageBox(int tid) {
        sDelegate.startMessageBox(tid);
    }

    /**
     * Returns a boolean from native code for the given int. The Java side makes no further
     * decision on the result.
     */
    public static native boolean pushGotoBattleNotify(int title);

    public static void stGotoBattleNotifyMsg(int num, int score) {
        sDelegate.stGotoBattleNotifyMsg(num, score);
    }

    public static void scheduleClearNotification(int msgTime, String content) {
        sDelegate.scheduleClearNotification(msgTime, content);
    }

    public static void scheduleNotification(int i, String msgTitle, String msgContent, String picName, String page, int delay) {
        // This Java scheduleNotification forwards six arguments to the delegate. Its native
        // namesake further down takes a single int. As only one of them is native, that one links
        // by its short JNI name.
        sDelegate.scheduleNotification(i, msgTitle, msgContent, picName, page, delay);
    }

    public static void showNotification(int tid, String imagePath, String page, String summary) {
        sDelegate.showNotification(tid, imagePath, page, summary);
    }

    public static void cancelNotificationSchedule(int index) {
        sDelegate.cancelNotificationSchedule(index);
    }

    public static void clickResultCard(String cid) {
        sDelegate.clickResultCard(cid);
    }

    public static void sendUnLockSuccess(int musicId, int cd) {
        sDelegate.sendUnLockSuccess(musicId, cd);
    }

    public static int getTotalPssUsed() {
        // Returns the delegate's int as is, with no unit conversion here.
        return sDelegate.getTotalPssUsed();
    }

    public static native void addGolds(int count);

    public static void initializeFireBase(double expire, boolean appVersion) {
        // The double and the boolean go to the delegate unchanged. This class starts nothing about
        // Firebase itself.
        sDelegate.initializeFireBase(expire, appVersion);
    }

    public static void doFirebaseCustomEvent(String eventKey, String eventName) {
        sDelegate.doFirebaseCustomEvent(eventKey, eventName);
    }

    public static boolean isSupportWechatPublic() {
        return sDelegate.isSupportWechatPublic();
    }

    public static native String getSongName();

    public static void wechatPublicRewardCallback() {
        sDelegate.wechatPublicRewardCallback();
    }

    public static String readFile(String path) {
        // The path string goes to the delegate as given. Resolving the path and handling a missing
        // file are left to it.
        return sDelegate.readFile(path);
    }

    public static boolean hadGetWechatPublicReward() {
        return sDelegate.hadGetWechatPublicReward();
    }

    public static void showAttentionWeChatPublicDialog() {
        sDelegate.showAttentionWeChatPublicDialog();
    }

    public static void doRateUs() {
        sDelegate.doRateUs();
    }

    /**
     * The on…Changed methods here are native, while the notify…Changed methods just below go to
     * the delegate. This class does not connect the two sets, so any link between them has to be
     * made elsewhere.
     */
    public static native void onFamilyGamesPushUpdate();

    public static native void onLevelingDataChanged();

    public static native void onCdFragmentDataChanged();

    public static native void onCloudDataChanged();

    public static void notifyLevelingDataChanged() {
        // Goes to the delegate, not to the native onLevelingDataChanged declared above, even
        // though the names are alike.
        sDelegate.notifyLevelingDataChanged();
    }

    public static void notifyCdFragmentDataChanged() {
        sDelegate.notifyCdFragmentDataChanged();
    }

    public static void notifyCloudDataChanged(){
        sDelegate.notifyCloudDataChanged();
    }

    public static void setExitGameShow(boolean show){
        sDelegate.setExitGameShow(show);
    }

    public static boolean hasAccelerometerSensor(){
        return sDelegate.hasAccelerometerSensor();
    }

    public static String getCurrentMessageIcon(){
        return sDelegate.getCurrentMessageIcon();
    }

    public static void setLanguage(String language,String country){
        // language and country are passed as separate strings in this order, with no validation or
        // normalisation here.
        sDelegate.setLanguage(language,country);
    }

    public static int getShareABTestType(){
        return sDelegate.getShareABTestType();
    }

    public static boolean isHasSimCard(){
        return sDelegate.isHasSimCard();
    }

    public static void onSendSubscribeState(int state, String info) {
        sDelegate.onSendSubscribeState(state, info);
    }

    public static String getCpuName(){
        return sDelegate.getCpuName();
    }

    public static void setCardShow(int cardId) {
        sDelegate.setCardShow(cardId);
    }

    public static int getTimeZone(){
        // Returns an int from the delegate; this wrapper applies no unit or offset conversion.
        return sDelegate.getTimeZone();
    }

    public static String getYYBInfo() {
        return sDelegate.getYYBInfo();
    }

    public static void setCardClick(String cid){
        sDelegate.setCardClick(cid);
    }

    public static String getSettingCardData(){
        return sDelegate.getSettingCardData();
    }

    public static void clickSettingCard(String cid){
        sDelegate.clickSettingCard(cid);
    }

    public static String getResultCardData(){
        return sDelegate.getResultCardData();
    }

    public static String getOrderId() {
        return sDelegate.getOrderId();
    }

    public static void uploadDebugInfo(String type, String info, String extra) {
        // Three strings pass through in order: type, info, extra. Any upload outcome is not
        // returned from this call.
        sDelegate.uploadDebugInfo(type, info, extra);
    }

    public static void reqInviteAbleFriends(int category) {
        sDelegate.reqInviteAbleFriends(category);
    }

    public static void onWeekRaceEnd(final String data) {
        sDelegate.onWeekRaceEnd(data);
    }

    public static void onWeekRaceStart(String id, long timestamp) {
        // The long timestamp is passed unchanged. No conversion between seconds and milliseconds
        // happens in this class.
        sDelegate.onWeekRaceStart(id, timestamp);
    }

    public static void showEnergyNotify(String iconPath) {
        sDelegate.showEnergyNotify(iconPath);
    }

    public static native void startVerificTransaction();

    public static String getFamilyGamesData() {
        return sDelegate.getFamilyGamesData();
    }

    public static void onAddOfferWallReward(int num) {
        sDelegate.onAddOfferWallReward(num);
    }

    public static boolean canShowFamilyGamesCard() {
        return sDelegate.canShowFamilyGamesCard();
    }

    public static boolean canShowFamilyGamesRedDot() {
        return sDelegate.canShowFamilyGamesRedDot();
    }

    public static void clickFamilyGameCard(String data) {
        sDelegate.clickFamilyGameCard(data);
    }

    public static String getCardShowData(int cardType) {
        return sDelegate.getCardShowData(cardType);
    }

    public static void onDiamondModify(boolean isCosumer, int count) {
        sDelegate.onDiamondModify(isCosumer, count);
    }

    public static void subscriptionShare(int shareType, String musicId) {
        sDelegate.subscriptionShare(shareType, musicId);
    }

    public static int getTadId() {
        return sDelegate.getTadId();
    }

    public static String getUserPictureById(String userId) {
        return sDelegate.getUserPictureById(userId);
    }

    public static void subscriptionClickShare(int shareType) {
        sDelegate.subscriptionClickShare(shareType);
    }

    /**
     * Six arguments cross into native code in declaration order, and two of them are ints next to
     * each other. Swapping errorCode and netType compiles without any complaint.
     */
    public static native void reportHttpException(int requestType, String url, String errorMsg, int errorCode, int netType, String extra);

    public static void onGetWeekRaceDiamond(String data){
        sDelegate.onGetWeekRaceDiamond(data);
    }

    public static void onPayCallback(int result) {
        sDelegate.onPayCallback(result);
    }

    public static native void sendSubscribeState(int state, String flag);

    public static native void onUploadDebugInfoRes(int success);

    /**
     * Written on one line but works like the others: a direct pass to the delegate.
     */
    public static void setShareAddDiamond(boolean isEnabled) {sDelegate.setShareAddDiamond(isEnabled);}

    public static void openApp(String pkg){sDelegate.openApp(pkg);}

    public static void resultPageClickShare() {
        sDelegate.resultPageClickShare();
    }

    /**
     * Two resultPageClickShare overloads reach two delegate methods. The one taking no arguments
     * passes no tid or code at all.
     */
    public static void resultPageClickShare(int tid, int code) {
        sDelegate.resultPageClickShare(tid, code);
    }

    public static int setUserEnableMix(int enable){
        // Returns the delegate's int rather than the value passed in, so callers should use the
        // result, not assume it echoes enable.
        return sDelegate.setUserEnableMix(enable);
    }

    public static int getUserEnableMix(){
        return sDelegate.getUserEnableMix();
    }

    public static native void notifyTokenChanged(int result, String token);

    /**
     * These one-line wrappers follow the same pass-through rule. Some names mention the GL thread,
     * but this class switches no thread, so any such hop happens inside the delegate.
     */
    public static void gameRequestCallbackOnGLThread(int type, int support) { sDelegate.gameRequestCallbackOnGLThread(type, support); }

    public static void notifyPublicDataChange() { sDelegate.notifyPublicDataChange(); }

    public static void onDebugInfoUploadRes(int success) { sDelegate.onDebugInfoUploadRes(success); }

    public static void onCLanguage() { sDelegate.onCLanguage(); }

    public static void onGetPriceCallback(String result) { sDelegate.onGetPriceCallback(result); }

    public static void onSubscribePayCallback(String payType, String productId, String exInfo) { sDelegate.onSubscribePayCallback(payType, productId, exInfo); }

    public static void throwDebugException(String error) { sDelegate.throwDebugException(error); }

    public static void onActiveDataReported(boolean success) { sDelegate.onActiveDataReported(success); }

    public static void loginCallbackOnGLThread(int type, int resultCode, String token) { sDelegate.loginCallbackOnGLThread(type, resultCode, token); }

    public static boolean isLogin(int type) { return sDelegate.isLogin(type); }

    public static void reqMeFriendsCallbackOnGLThread(int resultCode, String exInfo) { sDelegate.reqMeFriendsCallbackOnGLThread(resultCode, exInfo); }

    public static boolean isCMBillingActivity() { return sDelegate.isCMBillingActivity(); }

    public static void notifyTokenChangedOnGLThread(int result, String token) { sDelegate.notifyTokenChangedOnGLThread(result, token); }

    public static void reqMeInfoCallbackOnGLThread(int result, String userId, boolean videoUnlock) { sDelegate.reqMeInfoCallbackOnGLThread(result, userId, videoUnlock); }

    /**
     * Five typed getters share the shape (type, section, key, default), and each forwards to the
     * delegate method of the same name. getCloudControlType below reads a value of this shape from
     * CloudConfigManager directly.
     */
    public static String getStringValue(int type, String section, String key, String defaultVal) { return sDelegate.getStringValue(type, section, key, defaultVal); }

    public static int getIntValue(int type, String section, String key, int defaultVal) { return sDelegate.getIntValue(type, section, key, defaultVal); }

    public static boolean getBooleanValue(int type, String section, String key, boolean defaultVal) { return sDelegate.getBooleanValue(type, section, key, defaultVal); }

    public static double getDoubleValue(int type, String section, String key, double defaultVal) { return sDelegate.getDoubleValue(type, section, key, defaultVal); }

    public static long getLongValue(int type, String section, String key, long defaultVal) { return sDelegate.getLongValue(type, section, key, defaultVal); }

    /**
     * Two doAction overloads: this one takes an int and three strings, the other an int and one
     * string. Each reaches its own delegate method.
     */
    public static String doAction(int param, String requestUrl, String data, String extra) { return sDelegate.doAction(param, requestUrl, data, extra); }

    public static boolean isWiredHeadsetOn() { return sDelegate.isWiredHeadsetOn(); }

    public static boolean isNetworkAvailable() { return sDelegate.isNetworkAvailable(); }

    public static void openXiaoMiActivity() { sDelegate.openXiaoMiActivity(); }

    public static boolean isXiaomiActAvailable() { return sDelegate.isXiaomiActAvailable(); }

    /**
     * A boolean result comes back from the delegate. startTime and endTime are passed without
     * checking that start is before end.
     */
    public static boolean ShareMusicTrack(String track, int startTime, int endTime) {
        return sDelegate.ShareMusicTrack(track, startTime, endTime);
    }

    public static void adPrepare(int type) {
        sDelegate.adPrepare(type);
    }

    public static boolean canShowBanner() {
        return sDelegate.canShowBanner();
    }

    public static boolean canShowResultCard() {
        return sDelegate.canShowResultCard();
    }

    public static boolean canShowResultSmallVideo(int position, boolean isShow) {
        // Logs the same text as canShowSettingSmallVideo, so the log line alone does not show
        // which of the two was called.
        LogUtil.d("smallVideo", "SmallVideoParseCloudData  NativeUtil.canShowSmallVideo");
        return sDelegate.canShowResultSmallVideo(position, isShow);
    }

    public static boolean canShowSettingCard() {
        return sDelegate.canShowSettingCard();
    }

    public static boolean canShowSettingCardRedDot() {
        return sDelegate.canShowSettingCardRedDot();
    }

    public static boolean canShowSettingSmallVideo(int position, boolean isShow) {
        LogUtil.d("smallVideo", "SmallVideoParseCloudData  NativeUtil.canShowSmallVideo");
        return sDelegate.canShowSettingSmallVideo(position, isShow);
    }

    /**
     * The shorter doAction overload; the int and the string go to the matching two-argument
     * delegate method.
     */
    public static String doAction(int action, String data) {
        return sDelegate.doAction(action, data);
    }

    public static void downloadAPP(String url) {
        sDelegate.downloadAPP(url);
    }

    public static void energyShare(int shareType) {
        sDelegate.energyShare(shareType);
    }

    public static void enterLuckyWheel(String source) {
        sDelegate.enterLuckyWheel(source);
    }

    public static int getABCTestCode() {
        return sDelegate.getABCTestCode();
    }

    public static int getABTestType() {
        return sDelegate.getABTestType();
    }

    public static long getActiveResumeEndTime() {
        return sDelegate.getActiveResumeEndTime();
    }

    public static long getAppInitEndTime() {
        return sDelegate.getAppInitEndTime();
    }

    public static long getAppStartTime() {
        return sDelegate.getAppStartTime();
    }

    public static AssetManager getAssetManager() {
        // Returns whatever AssetManager the delegate supplies, without caching it here.
        return sDelegate.getAssetManager();
    }

    public static String getBoard() {
        return sDelegate.getBoard();
    }

    public static String getCDbgPath() {
        return sDelegate.getCDbgPath();
    }

    public static String getCloudConfigVersion() {
        return sDelegate.getCloudConfigVersion();
    }

    public static int getCloudControlType() {
        // Skips the delegate and asks CloudConfigManager directly for an int with type 2, section
        // section_probability, key cloud_control_type and default 0.
        return CloudConfigManager.getInstance().getIntValue(2, "section_probability", "cloud_control_type", 0);
    }

    public static String getCloudPhoneConfigVersion() {
        return sDelegate.getCloudPhoneConfigVersion();
    }

    public static String getCurTimeFormatGMT() {
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        // Builds a new SimpleDateFormat on each call, because that class is not thread-safe.
        // The time zone is set to GMT, and the locale is the device's default. With a four-digit
        // year the output is 19 characters in the form
        // yyyy-MM-dd HH:mm:ss, with hours from 00 to 23.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Clock time in the device's own zone does not affect the result. A device showing 08:30
        // in a zone eight hours ahead of GMT gets 00:30 for the same instant.
        return format.format(date);
    }

    public static String getFilesDir() {
        return sDelegate.getFilesDir();
    }

    public static boolean getIsQuickLoad() {
        return sDelegate.getIsQuickLoad();
    }

    public static File getLogcat(Context context) {
        // Takes a Context from the caller and returns the delegate's File. Nothing here checks
        // whether that file exists.
        return sDelegate.getLogcat(context);
    }

    public static int getMessageCountWithRedDot() {
        return sDelegate.getMessageCountWithRedDot();
    }

    public static String getNetWork() {
        return sDelegate.getNetWork();
    }

    public static String getPhoneModel() {
        return sDelegate.getPhoneModel();
    }

    public static int getPlatformType() {
        return sDelegate.getPlatformType();
    }

    public static int getSongUnlockFlag(int mid) {
        return sDelegate.getSongUnlockFlag(mid);
    }

    public static int getSoundOutputSampleReate() {
        // The sample rate comes from the delegate unchanged. This class does not query the audio
        // system.
        return sDelegate.getSoundOutputSampleReate();
    }

    public static String getStringByTid(String tid) {
        return sDelegate.getStringByTid(tid);
    }

    public static String getToken(int platform) {
        return sDelegate.getToken(platform);
    }

    public static String getWIFILocalIpAdress() {
        return sDelegate.getWIFILocalIpAdress();
    }

    // "1" on x86 devices, "2" otherwise
    public static String getX86() {
        // The comparison is an exact string match, so an ABI such as x86_64 does not equal "x86"
        // and yields "2".
        if ("x86".equals(Build.CPU_ABI)) {
            return "1";
        }
        return "2";
    }

    public static void gotoSpotify(String url) {
        sDelegate.gotoSpotify(url);
    }

    public static boolean hasUpgradeInfo() {
        return sDelegate.hasUpgradeInfo();
    }

    public static void hideResultSmallVideo() {
        sDelegate.hideResultSmallVideo();
    }

    public static void hideSettingSmallVideo() {
        sDelegate.hideSettingSmallVideo();
    }

    public static void inviteTencentFriends(int category) {
        sDelegate.inviteTencentFriends(category);
    }

    public static boolean isFBUserHaveFriendsPermission() {
        return sDelegate.isFBUserHaveFriendsPermission();
    }

    public static boolean isHasGooglePlayServices() {
        return sDelegate.isHasGooglePlayServices();
    }

    public static boolean isHeteromorphism() {
        // The only public way to reach the cached cutout probe. The first call runs the probes,
        // and later calls return the stored answer.
        return allowDisplayToCutout();
    }

    public static boolean isInnerPushAppInstalled(String pkgName) {
        return sDelegate.isInnerPushAppInstalled(pkgName);
    }

    public static boolean isInstalled(String pkgName) {
        // The package name is passed as given, and any lookup failure is handled by the delegate.
        return sDelegate.isInstalled(pkgName);
    }

    public static boolean isNotShowLoadingInPurchasing() {
        return sDelegate.isNotShowLoadingInPurchasing();
    }

    public static boolean isNotVerifyStateInPurchasing() {
        return sDelegate.isNotVerifyStateInPurchasing();
    }

    public static boolean isSongUnlocked(int mid) {
        return sDelegate.isSongUnlocked(mid);
    }

    public static void launchChristmasShareActivity() {
        sDelegate.launchChristmasShareActivity();
    }

    public static void launchLoveShareActivity(int type) {
        sDelegate.launchLoveShareActivity(type);
    }

    public static void launchShareActivity(int type) {
        sDelegate.launchShareActivity(type);
    }

    public static void launchSongMixShareActivity(String songName, String filePath) {
        // songName and filePath go on unchanged. This class does not check that the file exists.
        sDelegate.launchSongMixShareActivity(songName, filePath);
    }

    public static void launchSpringShareActivity(int type) {
        sDelegate.launchSpringShareActivity(type);
    }

    public static void loadCloudData() {
        sDelegate.loadCloudData();
    }

    public static void loginGameCenterSuccess(int platform, boolean success) {
        sDelegate.loginGameCenterSuccess(platform, success);
    }

    public static void loginInReqFriendPermission() {
        sDelegate.loginInReqFriendPermission();
    }

    public static void mobileLoginExit() {
        sDelegate.mobileLoginExit();
    }

    public static void notifyCurrentMsgIconInvalid() {
        sDelegate.notifyCurrentMsgIconInvalid();
    }

    public static void notifyUnLockSuccess(String param) {
        sDelegate.notifyUnLockSuccess(param);
    }

    public static void onGetSubscribeInfoCallback(String response) {
        sDelegate.onGetSubscribeInfoCallback(response);
    }

    public static void openMainPage(String page) {
        sDelegate.openMainPage(page);
    }

    public static void reportData(String tableName, String tableContent, boolean force) {
        // Logs the table name and content under the "Lcm" tag and hands the report to the game.
        Log.d("Lcm", "java tableName:" + tableName + "   tableContent:" + tableContent);
        // Passes force to the native reportData1 as its third argument. That method is private, so
        // Java code can reach it only through reportData.
        reportData1(tableName, tableContent, force);
    }

    public static void reqPlayGamesUserInfo() {
        sDelegate.reqPlayGamesUserInfo();
    }

    public static void reqPlayGamesUserInfoCallBackOnGLThread(String info) {
        sDelegate.reqPlayGamesUserInfoCallBackOnGLThread(info);
    }

    public static void restartApp() {
        sDelegate.restartApp();
    }

    public static void selectImage() {
        sDelegate.selectImage();
    }

    public static void setGameUserUUID(String gameUuid, String userUuid) {
        sDelegate.setGameUserUUID(gameUuid, userUuid);
    }

    public static void setMultipleTouchEnabled(boolean enabled) {
        // Calls the cocos2d-x surface view's static setter directly, without the delegate. The
        // setting therefore applies to that class as a whole, not to one view instance.
        Cocos2dxGLSurfaceView.setMultipleTouchEnabled(enabled);
    }

    public static void setSharedPreferenceInt(String key, int value) {
        // setSharedPreferenceInt, setSharedPreferenceLong and setSharedPreferenceBoolean each go
        // to the delegate method of the same type. Which storage they write to is decided there.
        sDelegate.setSharedPreferenceInt(key, value);
    }

    public static void setSharedPreferenceLong(String key, long value) {
        sDelegate.setSharedPreferenceLong(key, value);
    }

    public static void setSmallVideoAttributes(int type, String url, String title, String extra) {
        sDelegate.setSmallVideoAttributes(type, url, title, extra);
    }

    public static boolean showCountdownWidget() {
        return sDelegate.showCountdownWidget();
    }

    public static void showEditTextDialog(int type, String text) {
        sDelegate.showEditTextDialog(type, text);
    }

    public static void showFirstLoginRewardTips(int reward) {
        sDelegate.showFirstLoginRewardTips(reward);
    }

    public static void showGiftConvertDialog() {
        sDelegate.showGiftConvertDialog();
    }

    public static void showInsertScreen() {
        sDelegate.showInsertScreen();
    }

    public static void showOpenScreen() {
        sDelegate.showOpenScreen();
    }

    public static boolean showResultSmallVideo(int x, int y, int width, int height, int scene) {
        // The coordinates and size arrive as ints and are not adjusted here. The boolean result is
        // the delegate's own.
        return sDelegate.showResultSmallVideo(x, y, width, height, scene);
    }

    public static boolean showSettingSmallVideo(int x, int y, int width, int height, int scene) {
        return sDelegate.showSettingSmallVideo(x, y, width, height, scene);
    }

    public static String[] test() {
        return new String[]{"111", "222"};
    }

    public static void toastTipAtCenter(String text, boolean longDuration) {
        sDelegate.toastTipAtCenter(text, longDuration);
    }

    public static void startWebView(String url, int orientation) {
        // The int overload of startWebView. Passing an int literal selects this one instead of the
        // boolean overload.
        sDelegate.startWebView(url, orientation);
    }

    public static String getAppsFlyerUID() {
        return "";
    }

    /**
     * Overloaded native: one adStatusCallback takes three ints and the other one int. Both need
     * JNI names with an argument signature so each links to its own function.
     */
    public static native void adStatusCallback(int type, int adPosition, int status);

    public static native void androidLoadedEnd();

    public static native void adStatusCallback(int status);

    public static native void loginCallback(int type, int resultCode, String token);

    public static native void reqMeInfoCallback(int resultCode, String response, boolean videoUnlock);

    public static native void reqMeFriendsCallback(int resultCode, String exInfo);

    public static native void reqInvitableFriendsCallback(int resultCode, String exInfo);

    public static native void sendEmailCallback(int code);

    public static native void backKeyClicked();

    public static native void playSoundEffect(String resId, String eventType);

    /**
     * Modifier order does not matter; it is the same kind of static native declaration as the
     * others. Like adStatusCallback, payCallback is overloaded natively, with a two-int version
     * further down.
     */
    public native static void payCallback(int result);

    public native static void onNotificationShow(int openId, String closeId);

    public static native void onNotificationRemoved(int showTime, long clickTime, String closeId);

    public static native void onExchangeFinish();

    public static native void refreshSDKMessage();

    public static native void costCurHP(int cost);

    public static native void costCurCoin(int cost);

    public static native void addRelives(int counts);

    public static native void addIPMusic(int mid);

    public static native void addComMusic(int mid);

    public static native boolean gameInit();

    public static native void cloudUpdateNotify();

    public static native void addEnergys(int points);

    /**
     * Passes a direction flag, an amount and an extra string to native code. Any limit on the
     * amount is applied there, not here.
     */
    public static native void modifyGold(boolean isAdd, int gold, String extra);

    /**
     * Four arguments in fixed order; the two ints are diamond and costNum, and mixing them up
     * still compiles.
     */
    public static native void modifyDiamond(boolean isAdd, int diamond, String costType, int costNum);

    public static native void modifyEnergy(boolean isAdd, int energy);

    public static native void addDiamonds(int diamond, int costNum);

    public static native void addRemoveAds(int hours);

    public static native void notifySelectImageResult(boolean success, String url);

    public static native void showNotificationNative(int openId, String closeId, String time, String tag);

    public static void notifyPurchaseVerifyResult(int result) {
        // Forwards the verification result to the delegate. This class does not store it.
        sDelegate.notifyPurchaseVerifyResult(result);
    }

    public static native void notifySendRedPacketSuccess(boolean success);

    public static native void onSettingsPushUpdate();
    public static native void refreshTencentTokenCallback(boolean success, int type);

    public static native void checkTencentUrlLogin();

    public static native void H5Login();

    public static native void setBaiduThirdPay(boolean isEnabled);

    public static native void setIsInGame(boolean isInGame);

    public static native void appInstallNotify(String app);

    public static native void sendOrderInfo(String orderNum, String type, int count);

    public static native void sendConsumeInfo(String orderNum, String type);

    public static native void getPriceCallback(String orderId);

    public static native float getHighestAchievement();

    public static native String getShareDescription();

    public static native boolean getChallengeCopyAllFinishStatus();

    public static native String getSinglesRankingJson();

    public static native void notifyStatusChanged();

    public static native void scheduleNotifications();

    /**
     * The single-int native overload of scheduleNotification. The Java version with six arguments
     * is a separate method that goes to the delegate.
     */
    public static native void scheduleNotification(int openTime);

    public static native String getMsgPicNameByUrl(String url);

    public static native String getTopChartsJson();

    public native static void resetPublicData();

    public native static float getRankPercent();

    public native static int getSongOrder();

    public native static void doNotificationAction(int type, String recommendJson);

    public native static void notifyCheckRecommendInstalled();

    public native static void notifyAttentionWechatPublicSuccess();

    public static native void checkDiffAccount();

    public static native String getNetUUid();

    public static native int getStartTimes();

    public static native String getScore();

    public static native int getGameStartTimes();

    public static native String getAlbumPersonalText();

    public static native boolean isHolidayEntryShow();

    public static native int getTodaySpecialSongMid();

    /**
     * The playRule int selects the rule on the native side; this declaration only fixes the
     * int-in, int-out shape.
     */
    public static native int getCostPay(int playRule);

    public static native int getTodayPlayTimes(int playRule);

    public static native boolean canShowMsgById(String id);

    public static native void DiamondToLogFile(String data);

    public static native boolean hasSongBeenPlayed(int mid);

    public static native boolean canMusicUnlockedInMessegeBox(int flag, int ruleNum);

    public static native boolean isUnlockMusicByMid(int mid);

    public static native boolean touchGhost();

    /**
     * Second native payCallback, taking a result and a diamonds count. Its JNI name must carry the
     * signature because the one-argument overload also exists.
     */
    public static native void payCallback(int result, int diamonds);

    public static native void getSubscribeInfoCallback(String response);

    public static native void subscribePayCallback(String orderID, String productId, String exInfo);

    public static native boolean isRemovedAds();

    public static native boolean isFBEverLoginBefore();

    public static native int getRecommendSongMid();

    public static native void openGetWeekRaceDiamondPage(String url);

    public static native void showTencentLoginNoticeDialog(int tencentPlatform);

    public static native void sendShowExpireDialog();

    public static native int getScoreLevel();

    public static native int getChallengeStatus();

    public static native int getRanking();

    public static native int getChallengePassScore();

    public static native void shareCallback(int channel, int result);

    public static native int getChallengeCurrentScore();

    public static native int getChallengeLevel();

    public static native boolean isHolidayEnable();

    public static native void reportLoginBtnPV();

    public native static void reportMessagePush(String time,String type,int value);

    public native static void reportShareData(int num,int type,int connectType,int scenes,int isSuccess);

    public native static void reportTabshowOfShare(int point,int initType,int switchType);

    public static native void reportTabshowForSorry(int pos,int switchType);

    /**
     * Private native. Its parameter names differ from what reportData passes (force lands in
     * isUpvsionDebug), but JNI binds only by position and type.
     */
    private static native void reportData1(String one,String two,boolean isUpvsionDebug);

    public static int getSelectTencentAccountPlatform() {
        return sDelegate.getSelectTencentAccountPlatform();
    }

    public static void setTencentUrlLoginPlaform(int type) {
        // The public name differs from the delegate method it calls, setTencentUrlLoginPlatform,
        // so searches by one spelling miss the other.
        sDelegate.setTencentUrlLoginPlatform(type);
    }

    public static int getTencentUrlLoginPlatform() {
        return sDelegate.getTencentUrlLoginPlatform();
    }

    public static boolean getTencentSlientTokenVaild(int type) {
        // The boolean comes from the delegate for the given type, and nothing is cached here.
        return sDelegate.getTencentSlientTokenVaild(type);
    }

    public static boolean getTencentNotSlientTokenVaild(int type) {
        return sDelegate.getTencentNotSlientTokenVaild(type);
    }

    public static void refreshTencentSlientToken(int token) {
        // The int parameter is named token but carries an int. It is forwarded as is.
        sDelegate.refreshTencentSlientToken(token);
    }

    public static void refreshTencentNotSlientToken(int token) {
        sDelegate.refreshTencentNotSlientToken(token);
    }

    public static native void pushVipStoreNotify();

    public static void onBackKeyClicked() {
        // Goes to the delegate. The similarly named native backKeyClicked is a separate entry
        // point, and this class does not call it.
        sDelegate.onBackKeyClicked();
    }

    public static void setMessAndRecommend() {
        sDelegate.setMessAndRecommend();
    }

    public static native void pushTabNotify(int flag);

    public static native void notifyWiredHeadState(boolean flag);

    public static native void pushRankNotify(int flag);

    public static native void pushDialogNotify(int flag);

    public native static void notifyNetWorkChange(int result);

    public static void shareCallbackOnGLThread(int result, int des) {
        // Despite the thread in its name, it calls the delegate on the current thread, as the
        // other on-GL-thread wrappers do.
        sDelegate.shareCallbackOnGLThread(result, des);
    }

    public static void receiveFriendInviteUserIdOnGLThread(String result) {
        sDelegate.receiveFriendInviteUserIdOnGLThread(result);
    }

    public native static void receiveFriendInviteUserId(String result);

    public static void reqInvitableFriendsCallbackOnGLThread(int result, String des) {
        sDelegate.reqInvitableFriendsCallbackOnGLThread(result, des);
    }

    public static void notifyAttentionWechatPulicOnGLThread() {
        sDelegate.notifyAttentionWechatPulicOnGLThread();
    }

    public static void sendEmailCallbackOnGLThread(int result) {
        // The int result passes to the delegate. The native sendEmailCallback is not called from
        // this class.
        sDelegate.sendEmailCallbackOnGLThread(result);
    }

    public static boolean startGooglePlay(String play) {
        // Returns the delegate's boolean. gotoGooglePlay is a separate void call to a different
        // delegate method.
        return sDelegate.startGooglePlay(play);
    }

    public static native void doPostFeedbackInfo(String info);

    public static native void halloweenCallback(int shareType, int result);

    public static native boolean isLoginGameCenter();

    public static native void onShareH5ViewClosed();

    /**
     * Native entry taking the user info string. The Java reqPlayGamesUserInfoCallBackOnGLThread
     * goes to the delegate instead, and this class does not link the two.
     */
    public static native void reqPlayGamesUserInfoCallBack(String info);

}

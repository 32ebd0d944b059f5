/*
 * Bridges the game engine's native calls to Android services and the app's own managers. Each
 * NativeDelegate method does one of two things: it answers at once from device state, preferences
 * or cloud configuration, or it hands the work to the login, payment, sharing, ad, update,
 * notification or promotion helpers. Work that touches views moves to the UI thread through
 * runOnUiThread or GameApp's post. Results go back to the engine as NativeUtil callbacks queued
 * onto the GL thread through ShareHelper.runOnGLThread, Cocos2dxHelper.runOnGLThread or
 * GlTaskQueue. Static fields hold cached version strings, the pending update prompt and the
 * product waiting on a spending-limit check, while two instance lists track one song-unlock batch
 * at a time.
 */
package com.ixvotec.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixvotec.PlatformManager;
import com.ixvotec.ad.AdFacade;
import com.ixvotec.ad.AdInstance;
import com.ixvotec.ad.AdManager;
import com.ixvotec.base.util.LogUtil;
import com.ixvotec.base.util.webview.ui.WebViewActivity;
import com.ixvotec.cache.KeyValueStore;
import com.ixvotec.cloud.CloudConfigManager;
import com.ixvotec.crashreport.CrashReporter;
import com.ixvotec.download.impl.DownLoadPrepare;
import com.ixvotec.feedback.device.FeedbackDeviceInfo;
import com.ixvotec.game.GameManager;
import com.ixvotec.game.GameSceneHolder;
import com.ixvotec.game.update.UpdateManager;
import com.ixvotec.helper.ChannelHelper;
import com.ixvotec.internalpush.CloudConfig;
import com.ixvotec.internalpush.CmpPromotion;
import com.ixvotec.internalpush.ui.OpenScreenActivity;
import com.ixvotec.ipc.SyncIpcProvider;
import com.ixvotec.login.LoginManager;
import com.ixvotec.login.WechatLogin;
import com.ixvotec.notification.NotificationHelper;
import com.ixvotec.pay.AbsPayAgentHolder;
import com.ixvotec.pay.PayAgent;
import com.ixvotec.pay.PayAgentHolder;
import com.ixvotec.pay.ProductInfo;
import com.ixvotec.share.EPlatform;
import com.ixvotec.share.ShareConstants;
import com.ixvotec.share.ShareHelper;
import com.ixvotec.system.RuntimeCheck;
import com.ixvotec.system.SystemUtil;
import com.ixvotec.sharebase.AppConfig;
import com.ixvotec.sharebase.tencent.TokenRefreshCallback;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.tile2.R;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.tile2.ui.PayConfirmDialog;
import com.ixvotec.tile2.ui.ReportService;
import com.ixvotec.tile2.ui.ShareActivity;
import com.ixvotec.tile2.ui.SpringShareActivity;
import com.ixvotec.tile2.ui.view.ExchangeCodeDialog;
import com.ixvotec.tile2.ui.view.TipsToast;
import com.ixvotec.tile2.ui.view.WindowHelper;
import com.ixvotec.ui.EditTextDialog;
import com.ixvotec.util.device.DeviceInfoHelper;
import com.ixvotec.webview.broadcast.WebBroadcast;
import com.ixvotec.webview.ipc.WebCfgHandlers;
import com.ixvotec.util.PreferenceStore;
import device.util.DeviceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation handed to the engine side as its NativeDelegate; its only instance state is the
 * song-unlock batch, so startUnLockSongs and sendUnLockSuccess must reach the same instance for a
 * batch to close.
 */
public class NativeInterfaceImpl implements NativeDelegate {
    /**
     * Ad event codes shared with other classes: insert shown 1, video completed 2, video cancelled
     * 3, insert closed 4.
     */
    public static final int AD_INSERT_SHOW = 1;
    public static final int AD_INSERT_CLOSE = 4;
    public static final int AD_VIDEO_COMPLETED = 2;
    public static final int AD_VIDEO_CANCEL = 3;
    /**
     * Song entries of the unlock batch in progress, as parsed by startUnLockSongs; while this list
     * is non-empty, new batches are ignored.
     */
    private ArrayList<JSONObject> unlockSongs = new ArrayList<>();
    /**
     * Distinct "songId:type" keys reported by sendUnLockSuccess for the current batch; once its
     * size reaches the batch size, both lists are cleared.
     */
    private ArrayList<String> unlockedSongKeys = new ArrayList<>();
    /**
     * Version strings cached for the life of the process by getVersionName and getVersionCode; a
     * null or empty value triggers another lookup on the next call.
     */
    private static String cachedVersionName;
    private static String cachedVersionCode;
    /**
     * Set by setNotifyUpdateFlag and cleared by showUpdateDialogIfMainPage only once the main page
     * is showing, so an update prompt waits until the main page appears.
     */
    private static boolean notifyUpdateFlag;
    /**
     * Value passed unchanged to GAIDCallback by the static getDeviceAdId(Context, GAIDCallback).
     */
    private static String deviceAdId;

    /**
     * Drains the stream in 1024-byte chunks into memory until read returns -1, then decodes the
     * collected bytes as UTF-8; the stream is not closed here, and any exception from read
     * propagates to the caller.
     */
    public static String InputStreamTOString(InputStream in, String encoding) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int count = -1;
        while ((count = in.read(data, 0, 1024)) != -1)
            outStream.write(data, 0, count);

        return new String(outStream.toByteArray(), "UTF-8");
    }

    @Override
    public boolean switchUser(boolean isQuick) {
        // The account-selection flag is cleared before the switch, so getLoginSelectAccount reads
        // false from the moment the switch begins.
        PreferenceStore.setBoolean("key_login_select_account", false);
        return WechatLogin.getInstance().switchUser(isQuick);
    }

    @Override
    public void openApp(String appPkg) {
        try {
            // getLaunchIntentForPackage returns null for a package with no launcher entry; the
            // resulting NullPointerException on addFlags is caught below, so the call then does
            // nothing.
            Context activity = GameApp.mContext;
            PackageManager pm = activity.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(appPkg);
            // NEW_TASK is required because the application context, not an activity, starts the
            // target app.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean isHasSimCard() {
        return SystemUtil.isHasSim();
    }

    private void sendSpringRedPacketNotify() {
        // One-shot notice: it is sent only while the stored flag is true, and the flag is reset
        // right after, so later returns to the main page do not repeat it.
        if (PreferenceStore.getBoolean("key_should_get_spring_red_packet", false)) {
            NativeUtil.notifySendRedPacketSuccess(true);
            PreferenceStore.setBoolean("key_should_get_spring_red_packet", false);
        }
    }

    /**
     * Builds a VIEW intent from the cloud_xiaomi_activity_url field of the channel 2
     * section_probability cloud JSON. It returns null when the section is empty, is not valid JSON
     * or lacks the field. Both isXiaomiActAvailable and openXiaoMiActivity treat null as
     * unavailable.
     */
    private Intent buildXiaomiActivityIntent() {
        String cDataValue = CloudConfigManager.getInstance().getData(2, "section_probability");
        String wawuActId = "";
        Intent intent = null;

        if (!TextUtils.isEmpty(cDataValue)) {
            try {
                JSONObject obj = new JSONObject(cDataValue);
                wawuActId = obj.optString("cloud_xiaomi_activity_url");
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(wawuActId)) {
            return intent;
        }

        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("migamecenter://opendlg/" + wawuActId));

        return intent;
    }

    @Override
    public boolean isXiaomiActAvailable() {
        PackageManager pm = GameApp.mContext.getPackageManager();
        boolean available = false;
        // Available only when the intent can be built and the package manager lists at least one
        // activity that can handle it.
        if (pm != null) {
            Intent intent = buildXiaomiActivityIntent();
            if (intent == null) {
                return false;
            }
            List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent,
                    PackageManager.GET_ACTIVITIES);
            // A null or empty result list counts as unavailable.
            if (resolveInfoList != null && !resolveInfoList.isEmpty()) {
                available = true;
            }
        }
        return available;
    }

    @Override
    public void openXiaoMiActivity() {
        Activity activity = AppActivity.getActivityRef();
        if (activity == null) {
            return;
        }

        // Any failure to start the activity, such as no handler being installed, is swallowed, so
        // the engine gets no error.
        try {
            Intent intent = buildXiaomiActivityIntent();
            if (intent == null) {
                return;
            }
            activity.startActivity(intent);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(GameApp.mContext);
    }

    @Override
    public void gotoGooglePlay(String url) {
        com.ixvotec.util.ShareHelper.openUrl(url);
    }

    @Override
    public boolean startGooglePlay(String url) {
        // The url argument is not used: a fixed store listing URL is always opened through
        // gotoGooglePlay, and the method always returns true.
        final String FLOWBOOST_DOWNLOAD_URL = "https://play.google.com/store/apps/details?id=com.cleanmaster.mguard&referrer=utm_source%3D204122";
        gotoGooglePlay(FLOWBOOST_DOWNLOAD_URL);
        return true;
    }

    @Override
    public boolean isMessageSDKEnable() {
        // Defaults to enabled when the preference has never been written.
        return PreferenceStore.getBoolean("key_msg_box_enable", true);
    }

    @Override
    public boolean hasAccelerometerSensor() {
        PackageManager packageManager = GameApp.mContext.getPackageManager();
        return packageManager != null
                && packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
    }

    @Override
    public String getUniquePsuedoID() {
        return Commons.getUniquePsuedoID(GameApp.mContext);
    }

    @Override
    public boolean isInstalled(String packname) {
        return Commons.isHasPackage(packname);
    }

    @Override
    public void startWebView(final String url) {
        // Posted through GameApp. The diamond count and feedback device JSON are written to the
        // IPC store before the web activity starts, so the page can read them as soon as it opens.
        GameApp.getInstance().post(new Runnable() {
            @Override
            public void run() {
                WebCfgHandlers.IpcValueStore.getInstanse(GameApp.mContext)
                        .setIntValue("diamond_count", NativeUtil.getDiamond(false));
                WebCfgHandlers.IpcValueStore.getInstanse(GameApp.mContext)
                        .setStringValue("feed_back_device_json", FeedbackDeviceInfo.getFeedbackDeviceinfo());
                // Uses web type 0 through the three-argument starter, without the hideTopButton
                // option of the other overloads.
                com.ixvotec.webview.ui.WebViewActivity.StartWebViewActivity(AppActivity.getActivityRef(), url, 0);
            }
        });
    }

    @Override
    public void startWebView(String url, boolean hideTopButton) {
        // Delegates with type 0, so the page opens as web type 0 with the given top-button
        // setting.
        startWebView(url, 0, hideTopButton);
    }

    @Override
    public void startWebView(final String url, final int type) {
        // Delegates with the top button hidden.
        startWebView(url, type, true);
    }

    public void startWebView(final String url, final int type, final boolean hideTopButton) {
        GameApp.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Activity activity = AppActivity.getActivityRef();
                // The request is dropped if no activity exists when the posted task runs.
                if (activity != null) {
                    int web_type = 0;
                    // Maps the engine's type to a web view type: 2 becomes 3 and every other value
                    // becomes 0, e.g. type 5 opens as type 0.
                    if (type == 2) {
                        web_type = 3;
                    } else {
                        web_type = 0;
                    }
                    // Same IPC values as the one-argument overload, written before the activity
                    // starts so the page sees current data.
                    WebCfgHandlers.IpcValueStore
                            .getInstanse(GameApp.mContext)
                            .setIntValue(
                                    "diamond_count",
                                    NativeUtil.getDiamond(false));
                    WebCfgHandlers.IpcValueStore
                            .getInstanse(GameApp.mContext)
                            .setStringValue(
                                    "feed_back_device_json",
                                    FeedbackDeviceInfo
                                            .getFeedbackDeviceinfo());
                    com.ixvotec.webview.ui.WebViewActivity.StartWebViewActivity(activity, url, web_type, hideTopButton);
                }
            }
        });
    }

    @Override
    public void checkUpdate(boolean isShowDialog) {
        Context context = GameApp.mContext;
        // Records that a check was requested. isShowDialog true runs the interactive check that
        // may show a dialog, and false starts the update service with both flags false for a
        // background check.
        UpdateManager.setCheckUpdateOnce(context, true);
        if (isShowDialog) {
            UpdateManager.checkUpdate(context);
        } else {
            UpdateManager.startUpdateService(context, false, false);
        }
    }

    @Override
    public void sendCheckUpdate(final boolean isShowDialog) {
        // Defers checkUpdate through GameApp's post instead of running it inline on the caller's
        // thread.
        GameApp.getInstance().post(new Runnable() {
            @Override
            public void run() {
                checkUpdate(isShowDialog);
            }
        });
    }

    @Override
    public void toastTip(final String strTip) {
        // Assumes the Cocos2dx context is an Activity; the toast is created and shown on that
        // activity's UI thread.
        Activity ctx = (Activity) Cocos2dxActivity.getContext();
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, strTip, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean hasUpgradeInfo() {
        return UpdateManager.hasNewVersion(GameApp.mContext);
    }

    @Override
    public void restartApp() {
        // Schedules a one-shot launch of AppActivity 1000 ms ahead and then kills the current
        // process. The alarm must be registered before the kill, because nothing in this process
        // runs afterwards. API 23+ uses setExactAndAllowWhileIdle so the alarm can fire while the
        // device idles, API 19–22 uses setExact, and older releases use set.
        Intent intent = new Intent(GameApp.mContext, AppActivity.class);
        PendingIntent restartIntent = PendingIntent.getActivity(GameApp.mContext, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) GameApp.mContext.getSystemService(Context.ALARM_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            mgr.setExactAndAllowWhileIdle(AlarmManager.RTC, System.currentTimeMillis() + 1000,
                    restartIntent); // 1秒钟后重启应用
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            mgr.setExact(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
        } else {
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void openRanking(int gameType, String uuid) {
        // A new share UUID is always generated. Game types 6 and 8 then request the top-charts
        // share picture and 7 and 9 the singles-ranking picture, while any other type does nothing
        // further.
        ShareConstants.generateNewShareUUID();
        if (6 == gameType || 8 == gameType) {
            ShareNetwork.getTopChartsSharePic(uuid);
        } else if (7 == gameType || 9 == gameType) {
            ShareNetwork.getSinglesRankingSharePic(uuid);
        }
    }

    @Override
    public boolean isWeChatInstalled() {
        return Commons.isHasPackage("com.tencent.mm");
    }

    @Override
    public boolean isTwitterInstalled() {
        return Commons.isHasPackage("com.twitter.android");
    }

    // 是否公众号引导及公众号功能进行开放
    @Override
    public boolean isSupportWechatPublic() {
        // Always reports the feature as closed; the package-name lookup does not affect the
        // result.
        GameApp.mContext.getPackageName();
        return false;
    }

    // 显示公众号奖励
    @Override
    public void showAttentionWeChatPublicDialog() {
        // The dialog is shown on the activity's UI thread, assuming the Cocos2dx context is an
        // Activity.
        Activity ctx = (Activity) Cocos2dxActivity.getContext();
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareHelper.showPayAttentionWechatPublicDialog();
            }
        });
    }

    @Override
    public void shareCallbackOnGLThread(final int type, final int platform) {
        // Moves the result to the GL thread so NativeUtil.shareCallback runs on the engine's
        // thread.
        com.ixvotec.util.ShareHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeUtil.shareCallback(type, platform);
            }
        });
    }

    // 玩家登录接口
    @Override
    public void loginIn(int iPlatform) {
        // Relies on the Cocos2dx context being an AppActivity; any other context makes the cast
        // throw.
        AppActivity ctx = (AppActivity) Cocos2dxActivity.getContext();
        LoginManager.getInstance().loginIn(ctx, iPlatform);
    }

    // 玩家退出登录接口（退出游戏）
    @Override
    public void loginOut(int iPlatform) {
        LoginManager.getInstance().loginOut(iPlatform);
    }

    // 获取玩家登录状态
    @Override
    public boolean isLogin(int iPlatform) {
        return LoginManager.getInstance().isLogin(iPlatform);
    }

    // 获取玩家的Token信息
    @Override
    public String getToken(int iPlatform) {
        return LoginManager.getInstance().getToken(iPlatform);
    }

    // 获取玩家头像图片的URL
    @Override
    public String getUserPictureById(String userId) {
        return LoginManager.getInstance().getUserPictureById(userId);
    }

    // 显示礼包兑换界面
    @Override
    public void showGiftConvertDialog() {
        Activity activity = AppActivity.getActivityRef();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ExchangeCodeDialog.showDialog();
            }
        });
    }

    // 根据TID获得语系文字
    @Override
    public String getStringByTid(String value) {
        return GameManager.getInstance().getStringByTid(value);
    }

    @Override
    public boolean getTencentNotSlientTokenVaild(int iPlatform) {
        // Platform 1003 asks isQQAccessTokenValid and 1001 asks isWechatRefreshTokenValid; any
        // other platform reports invalid.
        if (iPlatform == 1003) {
            boolean b = WechatLogin.getInstance().isQQAccessTokenValid();
            Logger.debug("getTencentNotSlientTokenVaild",
                    "qq accessToken isValid is " + String.valueOf(b));
            return b;
        } else if (iPlatform == 1001) {
            boolean b = WechatLogin.getInstance().isWechatRefreshTokenValid();
            Logger.debug("getTencentNotSlientTokenVaild",
                    " wechat refreshtoken isValid is "
                            + String.valueOf(b));
            return b;
        }
        return false;
    }

    @Override
    public boolean getTencentSlientTokenVaild(int iPlatform) {
        // For the silent token, platform 1003 is always treated as valid, 1001 asks
        // isWechatAccessTokenValid, and any other platform is invalid.
        if (iPlatform == 1003) {
            Logger.debug("getTencentSlientTokenVaild", "qq return true");
            return true;
        } else if (iPlatform == 1001) {
            boolean b = WechatLogin.getInstance().isWechatAccessTokenValid();
            Logger.debug("getTencentSlientTokenVaild", "wechat access is valid "
                    + String.valueOf(b));
            return b;
        }
        return false;
    }

    @Override
    public void refreshTencentNotSlientToken(int iPlatform) {
        // Platform 1003 starts login with argument 2 and 1001 refreshes the access token without a
        // callback; other platforms do nothing.
        if (iPlatform == 1003) {
            WechatLogin.getInstance().login(2);
        } else if (iPlatform == 1001) {
            WechatLogin.getInstance().refreshAccessToken(null);
        }
    }

    @Override
    public void refreshTencentSlientToken(int iPlatform) {
        // Platform 1003 has no silent refresh. For 1001 the refresh result goes back to the
        // engine, with result 0 reported as success and any other value as failure.
        if (iPlatform == 1003) {
        } else if (iPlatform == 1001) {
            WechatLogin.getInstance().refreshAccessToken(
                    new TokenRefreshCallback() {
                        @Override
                        public void onRefreshTokenResult(int result) {
                            NativeUtil.refreshTencentTokenCallback(result == 0, iPlatform);
                        }
                    });
        }
    }

    // 获取微信支付功能是否开放
    @Override
    public boolean isSupportWechatPay() {
        // True only when the pay agent holder supplies a getXMWechatPay agent.
        AbsPayAgentHolder payAgentHolder = PayAgentHolder.createInstance();
        return payAgentHolder.getXMWechatPay() != null;
    }

    // 获取玩家登录平台
    @Override
    public int getLoginPlatform() {
        // Defaults to 0 when no login platform has been stored.
        return PreferenceStore.getInt("key_login_platform", 0);
    }

    @Override
    public String getVersionName() {
        // Cached after the first non-empty lookup; DeviceInfoHelper is asked again while the
        // cached value stays null or empty.
        if (TextUtils.isEmpty(cachedVersionName)) {
            cachedVersionName = DeviceInfoHelper.getVersionName(GameApp.mContext);
        }
        return cachedVersionName;
    }

    @Override
    public String getVersionCode() {
        // Same caching rule as getVersionName, kept in a separate static field.
        if (TextUtils.isEmpty(cachedVersionCode)) {
            cachedVersionCode = DeviceInfoHelper.getVersionCode(GameApp.mContext);
        }
        return cachedVersionCode;
    }

    @Override
    public String getDevice() {
        return Build.DEVICE;
    }

    @Override
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public String getModel() {
        return DeviceInfoHelper.getDeviceInfo(GameApp.mContext).strModel;
    }

    @Override
    public String getHardware() {
        return Build.HARDWARE;
    }

    @Override
    public String getProduct() {
        return Build.PRODUCT;
    }

    @Override
    public String getBrand() {
        return DeviceInfoHelper.getDeviceInfo(GameApp.mContext).strBrand;
    }

    @Override
    public String getBoard() {
        return Build.BOARD;
    }

    @Override
    public String getDisplay() {
        return Build.DISPLAY;
    }

    @Override
    public String getID() {
        return Build.ID;
    }

    @Override
    public String getCodeName() {
        return Build.VERSION.CODENAME;
    }

    @Override
    public String getOSVersion() {
        // Returns the API level as a decimal string, e.g. "30"; the context variable plays no
        // part.
        Context mContext = GameApp.mContext;
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    @Override
    public int getSdkVer() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public String getCpuName() {
        return GameApp.getCpuName();
    }

    @Override
    public int getSoundOutputSampleReate() {
        Context mContext = GameApp.mContext;
        // Reads the output sample rate property as text. A missing context or a device that
        // reports no value yields 0, while a non-numeric value makes parseInt throw
        // NumberFormatException.
        if (mContext != null) {
            String rate = null;
            AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            rate = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);

            return rate != null ? Integer.parseInt(rate) : 0;
        }
        return 0;
    }

    @Override
    public void clearNotification(int notificationId) {
        NotificationHelper.getInstance().clearNotification(notificationId);
    }

    @Override
    public void postFeedbackInfo(final String FB) {
        // Feedback is handed to the engine on the GL thread.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeUtil.doPostFeedbackInfo(FB);
            }
        });
    }

    @Override
    public void loginCallbackOnGLThread(final int iErrorCode, final int iPlatform, final String strStatus) {
        com.ixvotec.util.ShareHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeUtil.loginCallback(iErrorCode, iPlatform, strStatus);
            }
        });
    }

    @Override
    public void reqMeInfo(final int iPlatform) {
        // The request to LoginManager is made on the UI thread; its answer reaches the engine
        // later through the reqMeInfoCallbackOnGLThread methods.
        AppActivity ctx = (AppActivity) Cocos2dxActivity.getContext();
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().reqMeInfo(iPlatform);
            }
        });
    }

    /**
     * Two-argument form that always reports isNewUser as false; the three-argument overload
     * forwards the flag.
     */
    public void reqMeInfoCallbackOnGLThread(final int iErrorCode, final String strInfo) {
        com.ixvotec.util.ShareHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeUtil.reqMeInfoCallback(iErrorCode, strInfo, false);
            }
        });
    }

    @Override
    public void reqInvitableFriendsCallbackOnGLThread(final int iErrorCode, final String strInfo) {
        com.ixvotec.util.ShareHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeUtil.reqInvitableFriendsCallback(iErrorCode, strInfo);
            }
        });
    }

    @Override
    public void reqMeFriends(final int iPlatform) {
        // Same UI-thread pattern as reqMeInfo; friends arrive later through
        // reqMeFriendsCallbackOnGLThread.
        AppActivity ctx = (AppActivity) Cocos2dxActivity.getContext();
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().reqMeFriends(iPlatform);
            }
        });
    }

    // 是否已经引导微信公众号成功
    @Override
    public boolean hadGetWechatPublicReward() {
        // Always returns true; the stored value that is read does not change the result.
        Context context = GameApp.mContext;
        KeyValueStore.get(context).getAsString("has_get_wechat_public_reward");
        return true;
    }

    // 发放公众号引导奖励
    @Override
    public void wechatPublicRewardCallback() {
        ((Activity) Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On the UI thread: reports 2406 and 3 through reportTabShow, shows the reward
                // message for 3000 ms on the reward background, clears key_open_wechat_public, and
                // stores "true" under has_get_wechat_public_reward in KeyValueStore.
                ShareHelper.reportTabShow(2406, 3);

                Context context = GameApp.mContext;
                TipsToast.showMessageToast(context.getString(R.string.guide_attention_wechat_public),
                        3000,
                        R.drawable.guide_attention_public_reward_bg, 2);

                PreferenceStore.setBoolean("key_open_wechat_public", false);

                Context ctx = GameApp.mContext;
                KeyValueStore store = KeyValueStore.get(ctx);
                store.put("has_get_wechat_public_reward", "true");
            }
        });
    }

    @Override
    public void reqMeFriendsCallbackOnGLThread(final int iErrorCode, final String strInfo) {
        com.ixvotec.util.ShareHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeUtil.reqMeFriendsCallback(iErrorCode, strInfo);
            }
        });
    }

    @Override
    public void sendWebLoginstatus(String status) {

    }

    @Override
    public String readFile(String strPath) {
        // Reads the whole file into one buffer sized from File.length() and decodes it as UTF-8. A
        // missing or empty file, a short read and any exception all yield "". The stream is closed
        // in finally whether or not reading succeeded.
        StringBuilder builder = new StringBuilder();
        File f = new File(strPath);
        FileInputStream is = null;
        try {
            long lenth = f.length();
            if (lenth > 0) {
                byte[] data = new byte[(int) lenth];
                is = new FileInputStream(strPath);
                // One read call must fill the whole buffer; if it returns fewer bytes, nothing is
                // appended instead of a partial text.
                if (lenth == is.read(data)) {
                    builder.append(new String(data, "UTF-8"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return builder.toString();
    }

    @Override
    public void uploadDebugInfo(String debugLevel, String fullDebugInfo, String tag) {
        CrashReporter.uploadDebugInfo(GameApp.mContext, debugLevel, fullDebugInfo, tag);
    }


    // 通知上报服务公共数据已变化
    @Override
    public void notifyPublicDataChange() {
        // Starts ReportService with the command_notify_public command so the reporting side picks
        // up the changed shared data; the log line is written at error level.
        Context context = GameApp.mContext;
        Log.e("ymym", "ymym notifyPublicDataChange  ");

        Intent intent = new Intent(context, ReportService.class);
        intent.putExtra("command_start_report", "command_notify_public");
        Commons.startService(context, intent);

    }

    // 发通知更新微信拉新数据
    @Override
    public void notifyAttentionWechatPulicOnGLThread() {
        com.ixvotec.util.ShareHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeUtil.notifyAttentionWechatPublicSuccess();
            }
        });
    }


    //强制刷新云配置
    @Override
    public void loadCloudData() {
        // Forces CloudConfigManager to fetch again instead of reusing cached data.
        Context ctx = GameApp.mContext;
        CloudConfigManager.getInstance().forceRefreshData(ctx);
    }


    @Override
    public String getData(final int channel, final String section) {
        return CloudConfigManager.getInstance().getData(channel, section);
    }

    @Override
    public String[] getDatas(final int channel, final String section) {
        // Never returns null: a null or empty list becomes a zero-length array, so callers can
        // iterate without a check.
        List<String> datas = CloudConfigManager.getInstance().getDatas(channel, section);
        if (datas != null && datas.size() > 0) {
            return datas.toArray(new String[datas.size()]);
        }

        return new String[0];
    }

    @Override
    public String getCountryCode() {

        Context context = GameApp.mContext;
        // Country and language come from the JVM default locale, not from the context's
        // configuration; the context variable plays no part.
        Locale locale = Locale.getDefault();
        return locale.getCountry();
    }

    @Override
    public String getLanguageCode() {
        Context context = GameApp.mContext;
        Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }

    @Override
    public void pictureShare(final int eplatform, final String cbgurl, final String cbgname) {
        ShareHelper.getInstance().pictureShare(eplatform, cbgurl, cbgname);
    }

    @Override
    public File getLogcat(Context context) {
        // Falls back to GameApp.mContext when no context is passed, and returns null if neither is
        // available.
        Context mContext = context;
        if (mContext == null) {
            mContext = GameApp.mContext;
        }
        if (mContext == null) {
            Log.d("feedback", "context is null");
            return null;
        }

        String path = ChannelHelper.getExternalStorageDirectoryx(mContext) + "/logcat.txt";
        File result = new File(path);
        // Any old dump is deleted first, so the existence check at the end reflects only this run.
        if (result.exists()){
            result.delete();
        }
        Log.d("feedback", "getting logcat to " + path);

        Process process = null;
        try {
            // Dumps the current log buffer once (-d), with thread timestamps, straight into the
            // file and waits for logcat to exit. Failures are swallowed, and the process is always
            // destroyed.
            process = Runtime.getRuntime().exec("logcat -v threadtime -d -f " + path);
            int code = process.waitFor();
            Log.d("feedback" , "get adb log finished at " + code);
        } catch (Exception e) {

        } finally {
            if (process != null) {
                process.destroy();
            }
        }

        // Returns the file only if logcat actually wrote it; otherwise null.
        return result.exists() ? result : null;
    }

    @Override
    public String doAction(int iPayType, String payId) {
        // The short form passes empty imei and androidId.
        return doAction(iPayType, payId, "", "");
    }

    /**
     * Product id for the spending-limit flow: it is stored before ZenvaRioKit.checkPayLimit runs,
     * and the AsynCNZenvaRio callback later pays it. It starts as a single space, so it is never
     * null.
     */
    private static String pendingProductId = " ";

    @Override
    public String doAction(final int iPayType, final String payId, String imei, String androidId) {
        Log.d("Pay", "NativeInterfaceImpl::doAction type = " + iPayType + ", id = " + payId);

        //道具停售
        if (!TextUtils.isEmpty(payId) && payId.equals("resurrection_box4")) {
            GameApp.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    GlTaskQueue.addTask(new GlTaskQueue.GlTask() {
                        @Override
                        public void execute() {
                            NativeUtil.payCallback(0, 20);
                        }
                    });
                    Toast.makeText(AppActivity.getActivityRef(), "该道具已下线", Toast.LENGTH_SHORT).show();
                }
            });


            return "";
        }

        if (iPayType == 0) {
            // With payments enabled in cloud config (default true), the holder generates product
            // info for later delivery to the engine. Otherwise the engine gets an empty price at
            // once.
            if (CloudConfigManager.getInstance().getBooleanValue(2, "section_common", "cloud_key_pay_open", true)) {
                PayAgentHolder.createInstance().generateProductInfo();
            } else {
                NativeUtil.onGetPriceCallback("");
            }

            return "";
        }

        if (iPayType == 3) {
            // Runs on the main thread with a delay argument of 10; the cloud pay switch is read
            // again when the task runs.
            com.ixvotec.util.ShareHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (CloudConfigManager.getInstance().getBooleanValue(2, "section_common", "cloud_key_pay_open", true)) {

                        AbsPayAgentHolder holder = PayAgentHolder.createInstance();
                        if (holder.getSMSPay() != null) {
                            // With both SMS and third-party agents, the product's price decides
                            // the route. The second whitespace-separated token of the price info
                            // is parsed as a float: "X 6.00" gives 6.0, below 31, so a confirm
                            // dialog opens, while "X 45.00" pays directly. Without a third-party
                            // agent, the SMS agent pays.
                            if (holder.getThirdPartyPay() != null) {
                                ProductInfo product = holder.getThirdPartyPay().getByProductId(payId);
                                if (Float.parseFloat(product.getPriceInfo().trim().split("\\s+")[1]) < 31.0f) {
                                    PayConfirmDialog.startPayConfirmDialog(payId, product.getTitle(),
                                            product.getPriceInfo(), new PayCallbackImpl(payId));
                                } else {
                                    holder.getThirdPartyPay().pay(payId, 1, new PayCallbackImpl(payId));
                                }
                            } else {
                                holder.getSMSPay().pay(payId, 1, new PayCallbackImpl(payId));
                            }
                        } else {
                            // Without an SMS agent the id is stored first, so the spending-limit
                            // callback in AsynCNZenvaRio can pay it later.
                            pendingProductId = payId;
                            PayAgent payAgent = holder.getThirdPartyPay();
                            if (payAgent != null) {
                                // When ZenvaRioKit is active, payment waits for checkPayLimit,
                                // which gets the price amount parsed as an int and multiplied by
                                // 100, e.g. "6" becomes 600. Otherwise the third-party agent pays
                                // at once.
                                if (ZenvaRioKit.isBoolZenvaRio()) {
                                    String priceAmount = payAgent.getByProductId(pendingProductId).getPriceAmount();
                                    int pay = Integer.parseInt(priceAmount);
                                    ZenvaRioKit.checkPayLimit(pay * 100);
                                } else {
                                    PayAgentHolder.createInstance().getThirdPartyPay().pay(payId, 1,
                                            new PayCallbackImpl(payId));
                                }
                            } else {
                                // With no agent at all, the engine is told payCallback(0, 0) so it
                                // does not wait for a result.
                                Toast.makeText(Cocos2dxActivity.getContext(), "未找到支付服务",
                                        Toast.LENGTH_SHORT).show();
                                GlTaskQueue.addTask(new GlTaskQueue.GlTask() {
                                    @Override
                                    public void execute() {
                                        NativeUtil.payCallback(0, 0);
                                    }
                                });
                            }
                        }

                    } else {
                        // Payments switched off in cloud config: a toast, then the failure
                        // callback payCallback(0, 0).
                        Toast.makeText(Cocos2dxActivity.getContext(), "此功能暂未开通", Toast.LENGTH_SHORT).show();
                        GlTaskQueue.addTask(new GlTaskQueue.GlTask() {
                            @Override
                            public void execute() {
                                NativeUtil.payCallback(0, 0);
                            }
                        });
                    }

                }
            }, 10);
        } else if (iPayType == 5 || iPayType == 6 || iPayType == 7) {
            payByType(iPayType, payId);
        }

        return "";
    }


    /**
     * Handles pay types 5, 6 and 7 on the main thread (delay argument 10) after re-reading the
     * cloud pay switch. Each branch either starts a payment tracked by PayCallbackImpl or sends
     * payCallback(0, 0) so the engine stops waiting.
     */
    private void payByType(final int iPayType, final String payId) {

        com.ixvotec.util.ShareHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (CloudConfigManager.getInstance().getBooleanValue(2, "section_common", "cloud_key_pay_open", true)) {
                    switch (iPayType) {
                        case 5: {

                            AbsPayAgentHolder holder = PayAgentHolder.createInstance();

                            if (holder.getSMSPay() != null) {
                                // Type 5 prefers SMS. The ids diamond_004 to diamond_007 and
                                // activity_005 always use it, as does any id when no third-party
                                // agent exists. Other ids follow the type 3 price rule: a confirm
                                // dialog below 31, direct third-party pay otherwise.
                                if (payId.equals("diamond_004") || payId.equals("diamond_005") || payId.equals("diamond_006") || payId.equals("diamond_007")
                                        || payId.equals("activity_005") || holder.getThirdPartyPay() == null) {
                                    holder.getSMSPay().pay(payId, 1, new PayCallbackImpl(payId));
                                } else {
                                    ProductInfo product = holder.getThirdPartyPay().getByProductId(payId);
                                    if (Float.parseFloat(product.getPriceInfo().trim().split("\\s+")[1]) < 31.0f) {
                                        PayConfirmDialog.startPayConfirmDialog(payId, product.getTitle(),
                                                product.getPriceInfo(), new PayCallbackImpl(payId));
                                    } else {
                                        holder.getThirdPartyPay().pay(payId, 1, new PayCallbackImpl(payId));
                                    }
                                }
                            } else {
                                // Without an SMS agent, type 5 falls back to the third-party agent
                                // and, failing that, to a toast and payCallback(0, 0).
                                Log.e("doPay", "request sms pay ,id is " + payId + ",but sms payagent is null!!!");
                                PayAgent payAgent = holder.getThirdPartyPay();
                                if (payAgent != null) {
                                    payAgent.pay(payId, 1, new PayCallbackImpl(payId));
                                    Log.d("doPay", "sms payagent is null ,so use third party payagent");
                                } else {
                                    Toast.makeText(Cocos2dxActivity.getContext(), "未找到支付服务",
                                            Toast.LENGTH_SHORT).show();
                                    GlTaskQueue.addTask(new GlTaskQueue.GlTask() {
                                        @Override
                                        public void execute() {
                                            NativeUtil.payCallback(0, 0);
                                        }
                                    });
                                }
                            }
                        }
                        break;
                        case 6: {
                            // Type 6 is third-party pay with the same spending-limit detour as
                            // type 3; the id is stored before the limit check so the callback can
                            // pay it.
                            pendingProductId = payId;
                            PayAgent payAgent = PayAgentHolder.createInstance().getThirdPartyPay();
                            if (payAgent != null) {
                                if (ZenvaRioKit.isBoolZenvaRio()) {
                                    String priceAmount = payAgent.getByProductId(pendingProductId).getPriceAmount();
                                    int pay = Integer.parseInt(priceAmount);
                                    ZenvaRioKit.checkPayLimit(pay * 100);
                                } else {
                                    payAgent.pay(payId, 1, new PayCallbackImpl(payId));
                                }

                                Log.d("doPay", "third party pay ,id is " + payId);
                            } else {
                                Log.e("doPay", "request third party pay,but payagent is null!!!");
                                Toast.makeText(Cocos2dxActivity.getContext(), "未找到第三方支付服务！",
                                        Toast.LENGTH_SHORT).show();
                                GlTaskQueue.addTask(new GlTaskQueue.GlTask() {
                                    @Override
                                    public void execute() {
                                        NativeUtil.payCallback(0, 0);
                                    }
                                });
                            }
                        }
                        break;

                        case 7: {
                            // Type 7 uses only the getXMWechatPay agent, with no fallback agent.
                            AbsPayAgentHolder holder = PayAgentHolder.createInstance();
                            PayAgent payAgent = holder.getXMWechatPay();
                            if (payAgent != null) {
                                payAgent.pay(payId, 1, new PayCallbackImpl(payId));
                            } else {
                                Log.e("doPay", "request xiaomi wechat  pay,but payagent is null!!!");
                                Toast.makeText(Cocos2dxActivity.getContext(), "未找到微信支付服务！",
                                        Toast.LENGTH_SHORT).show();
                                GlTaskQueue.addTask(new GlTaskQueue.GlTask() {
                                    @Override
                                    public void execute() {
                                        NativeUtil.payCallback(0, 0);
                                    }
                                });
                            }
                        }
                        break;

                        default:
                            break;
                    }
                } else {
                    Toast.makeText(Cocos2dxActivity.getContext(), "此功能暂未开通", Toast.LENGTH_SHORT).show();
                    GlTaskQueue.addTask(new GlTaskQueue.GlTask() {
                        @Override
                        public void execute() {
                            NativeUtil.payCallback(0, 0);
                        }
                    });
                }

            }
        }, 10);
    }

    @Override
    public boolean showSettingSmallVideo(int x, int y, int width, int height, int scene) {
        // The cast assumes the Cocos2dx context is an Activity; the same holds for the other
        // small-video calls.
        return CmpPromotion.showSettingSmallVideo((Activity) Cocos2dxActivity.getContext(), x, y, width, height, scene);
    }

    @Override
    public void hideSettingSmallVideo() {
        CmpPromotion.hideSettingSmallVideo((Activity) Cocos2dxActivity.getContext());
    }

    @Override
    public void setSmallVideoAttributes(float smallVideoWidth, String gameOverVideoID, String settingVideoID, String ingameVideoID) {
        CmpPromotion.setSmallVideoAttributes(smallVideoWidth, gameOverVideoID, settingVideoID, ingameVideoID);
    }


    @Override
    public boolean showResultSmallVideo(int x, int y, int width, int height, int scene) {
        return CmpPromotion.showResultSmallVideo((Activity) Cocos2dxActivity.getContext(), x, y, width, height, scene);
    }

    @Override
    public void hideResultSmallVideo() {
        CmpPromotion.hideResultSmallVideo((Activity) Cocos2dxActivity.getContext());
    }

    @Override
    public void startUnLockSongs(final String songIds) {
        // Opens one unlock batch and ignores calls while a previous batch is still tracked. Each
        // array element is stored, and the engine is notified on the GL queue with its songId,
        // moneyNum and moneyType, each 0 when missing. A malformed element stops the loop, and the
        // elements before it stay in the batch.
        if (unlockSongs.size() > 0) {
            return;
        }
        try {
            JSONArray array = new JSONArray(songIds);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                unlockSongs.add(object);
                // Values are copied into finals because the queued task runs later on the GL
                // thread.
                final int mid = object.optInt("songId");
                final int mtype = object.optInt("moneyType");
                final int mnum = object.optInt("moneyNum");
                GlTaskQueue.addTask(new GlTaskQueue.GlTask() {
                    @Override
                    public void execute() {
                        NativeUtil.pushUnlockMusicNotify(mid, mnum, mtype, false);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean canShowResultSmallVideo(int level, boolean isNewUser) {
        return CmpPromotion.canShowResultSmallVideo(level, isNewUser);
    }

    @Override
    public boolean canShowSettingSmallVideo(int level, boolean isNewUser) {
        return CmpPromotion.canShowSettingSmallVideo(level, isNewUser);
    }

    @Override
    public void startGetUnLockState(String ids) {
        try {
            // Turns a JSON-style id list into a JSON-style map of unlock states. For example,
            // ["12","34"] loses its brackets and splits into "12" and "34". It becomes
            // {"12":true,"34":false} when only 12 is unlocked, since each key keeps its quotes. An
            // entry that fails to parse, such as one with a space, aborts the whole result, and
            // nothing is published.
            String idss = ids.replaceAll("\\[", "");
            idss = idss.replaceAll("]", "");
            String[] mids = idss.split(",");
            StringBuilder builder = new StringBuilder();
            builder.append("{");
            for (int i = 0; i < mids.length; i++) {
                if (TextUtils.isEmpty(mids[i])) {
                    continue;
                }
                int mid = Integer.parseInt(mids[i].replaceAll("\"", ""));
                boolean isUnlocked = NativeUtil.isUnlockMusicByMid(mid);
                String unlock = mids[i] + ":" + isUnlocked;
                // A comma follows every entry except the last split element.
                if (i + 1 < mids.length) {
                    builder.append(unlock);
                    builder.append(",");
                } else {
                    builder.append(unlock);
                }
            }
            builder.append("}");
            String result = builder.toString();
            Context mContext = GameApp.mContext;
            // The result is stored in the IPC value store before the broadcast, so the web side
            // reads the fresh value when notified.
            WebCfgHandlers.IpcValueStore.getInstanse(mContext).setSongLockCallback(result);
            WebBroadcast.updateSongLockCallback(mContext);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void sendUnLockSuccess(final int songId, final int type) {
        // Keys combine song and type, e.g. songId 12 with type 1 gives "12:1"; a repeated report
        // counts once.
        String unLockkey = songId + ":" + type;
        if (!unlockedSongKeys.contains(unLockkey)) {
            unlockedSongKeys.add(unLockkey);
        }
        // Once as many distinct keys as batch entries have arrived, e.g. two keys for a two-song
        // batch, both lists reset and startUnLockSongs accepts a new batch. With no open batch,
        // the first report clears at once, since 1 is at least 0.
        if (unlockedSongKeys.size() >= unlockSongs.size()) {
            unlockSongs.clear();
            unlockedSongKeys.clear();
        }
    }

    @Override
    public void startWebView() {
        // Stores player info, diamonds and feedback device JSON for the page, then opens the fixed
        // URL as web type 1; unlike the other overloads, this one runs on the caller's thread.
        WebCfgHandlers.IpcValueStore.getInstanse(GameApp.mContext).setUseInfo(NativeUtil.getPlayerInfo());
        WebCfgHandlers.IpcValueStore.getInstanse(GameApp.mContext).setIntValue("diamond_count", NativeUtil.getDiamond(false));
        WebCfgHandlers.IpcValueStore.getInstanse(GameApp.mContext).setStringValue(
                "feed_back_device_json", FeedbackDeviceInfo.getFeedbackDeviceinfo());
        com.ixvotec.webview.ui.WebViewActivity.StartWebViewActivity(Cocos2dxActivity.getContext(), "http://board.example/dttwt2/christmas.html", 1);
    }

    @Override
    public void reqMeInfoCallbackOnGLThread(final int iErrorCode, final String strInfo, final boolean isNewUser) {
        com.ixvotec.util.ShareHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeUtil.reqMeInfoCallback(iErrorCode, strInfo, isNewUser);
            }
        });
    }


    @Override
    public int getDecodeSimpleTime() {
        Context context = GameApp.mContext;
        // Both sound-mix settings live in the com.ixvotec.tiles2.soundmix preferences file and
        // read as 0 when unset.
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.ixvotec.tiles2.soundmix", Context.MODE_PRIVATE);
        int time = sharedPreferences.getInt("decode_simple_time", 0);
        return time;
    }

    @Override
    public int setDecodeSimpleTime(int time) {
        Context context = GameApp.mContext;
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.ixvotec.tiles2.soundmix", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("decode_simple_time", time);
        // The setters always return 0.
        editor.apply();
        return 0;
    }

    @Override
    public int getUserEnableMix() {
        Context context = GameApp.mContext;
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.ixvotec.tiles2.soundmix", Context.MODE_PRIVATE);
        int time = sharedPreferences.getInt("user_enable_mix", 0);
        return time;
    }

    @Override
    public int setUserEnableMix(int userEnableMix) {
        Context context = GameApp.mContext;
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.ixvotec.tiles2.soundmix", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("user_enable_mix", userEnableMix);
        editor.apply();
        editor.commit();
        return 0;
    }

    @Override
    public void initializeFireBase(double i, boolean type) {
    }

    @Override
    public int getMessageCountWithRedDot() {
        return 0;
    }

    @Override
    public void notifyCdFragmentDataChanged() {
        Context context = GameApp.mContext;

        Intent intent = new Intent(context, ReportService.class);
        // Same ReportService command pattern as notifyPublicDataChange, here with
        // command_notify_cd_fragment_data_changed.
        intent.putExtra("command_start_report", "command_notify_cd_fragment_data_changed");
        Commons.startService(context, intent);
    }

    @Override
    public boolean isReportService() {
        return RuntimeCheck.IsServiceProcess();
    }

    @Override
    public boolean isUIProcess() {
        // RuntimeCheck is initialised with the app context before it is asked which process this
        // is; isReportService asks without that step.
        RuntimeCheck.init(GameApp.mContext);
        return RuntimeCheck.IsUIProcess();
    }

    @Override
    public boolean isServiceProcess() {
        RuntimeCheck.init(GameApp.mContext);
        return RuntimeCheck.IsServiceProcess();
    }

    @Override
    public void notifyCloudDataChanged() {
        Context context = GameApp.mContext;

        Intent intent = new Intent(context, ReportService.class);
        // Same pattern again, with command_notify_cloud_data_changed.
        intent.putExtra("command_start_report", "command_notify_cloud_data_changed");
        Commons.startService(context, intent);
    }

    @Override
    public void notifyCurrentMsgIconInvalid() {

    }

    @Override
    public void sendEmail(String address, String title, String desc) {
        // Sends through ShareHelper with the fixed argument 2001; the outcome arrives later
        // through sendEmailCallbackOnGLThread.
        com.ixvotec.util.ShareHelper.sendEmail(address, title, desc, 2001);
    }

    @Override
    public void sendEmailCallbackOnGLThread(final int result) {
        com.ixvotec.util.ShareHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeUtil.sendEmailCallback(result);
            }
        });
    }

    @Override
    public void startMessageBox(int scene) {

    }

    @Override
    public String getCurrentMessageIcon() {
        return "";
    }

    @Override
    public boolean showCountdownWidget() {
        if (TextUtils.equals("xiaomi", "xiaomi") ||
                TextUtils.equals("xiaomi", "huawei") ||
                TextUtils.equals("xiaomi", "vivo")) {
            // Either branch returns the section_common cloud flag show_countdown_widget, default
            // false.
            return CloudConfigManager.getInstance().getBooleanValue(2, "section_common", "show_countdown_widget", false);
        } else {
            return CloudConfigManager.getInstance().getBooleanValue(2, "section_common", "show_countdown_widget", false);
        }
    }

    @Override
    public void onDebugInfoUploadRes(final int result) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeUtil.onUploadDebugInfoRes(result);
            }
        });
    }

    @Override
    public void reqPlayGamesUserInfo() {

    }

    @Override
    public void reqPlayGamesUserInfoCallBackOnGLThread(String message) {

    }


    @Override
    public void throwDebugException(String msg) {

    }

    @Override
    public void onGameExit() {
        Log.d("exit", "NativeUtil::onGameExit start");
        // Platform shutdown runs on the caller's thread. The pay holder's exitGame then runs on
        // the UI thread, and only when an activity exists.
        PlatformManager.getInst().onGameExit();
        final Activity activity = AppActivity.getActivityRef();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PayAgentHolder.createInstance().exitGame(activity);
                }
            });
            Log.d("exit", "NativeUtil::onGameExit end");
        }
    }

    @Override
    public void onClickUpdate() {
        // Same as a user-triggered check with the dialog allowed.
        sendCheckUpdate(true);
    }

    @Override
    public void setNotifyUpdateFlag() {
        // The flag is set before the delayed check (100 ms), so if the main page is not showing
        // yet, the flag survives for sendNotifyUpdate to try again.
        notifyUpdateFlag = true;
        GameApp.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                showUpdateDialogIfMainPage();
            }
        }, 100);
    }

    @Override
    public void sendNotifyUpdate() {
        GameApp.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Retries a pending prompt 100 ms later and does nothing when none is pending.
                if (notifyUpdateFlag) {
                    showUpdateDialogIfMainPage();
                }
            }
        }, 100);
    }

    private static void showUpdateDialogIfMainPage() {
        if (GameSceneHolder.getInstance().isMainPageShow()) {
            Activity activity = AppActivity.getActivityRef();
            if (activity != null) {
                UpdateManager.showUpdateDialog(activity, false);
            }
            // The flag is cleared whenever the main page is showing, even if no activity was
            // available to show the dialog.
            notifyUpdateFlag = false;
        }
    }

    @Override
    public void notifyUIChange(int uiType) {
        // The new scene is recorded first, since every later check reads GameSceneHolder. On the
        // main page, login is paused and any pending red packet notice is sent. The gaming state
        // then goes to UpdateManager, to the pay holder through GameApp's post, and to
        // SyncIpcProvider, whose DMC SDK is off while gaming and on otherwise.
        GameSceneHolder.getInstance().onUiChanged(GameSceneHolder.GameScene.valueOf(uiType));
        if (GameSceneHolder.getInstance().isMainPageShow()) {
            LoginManager.getInstance().activityOnPause();
            sendSpringRedPacketNotify();
        }

        UpdateManager.setGameState(GameSceneHolder.getInstance().isGaming());
        GameApp.getInstance().post(new Runnable() {
            @Override
            public void run() {
                PayAgentHolder.createInstance().onPlayState(GameSceneHolder.getInstance().isGaming());
            }
        });

        if (GameSceneHolder.getInstance().isGaming()) {
            SyncIpcProvider.setDmcSdkEnabled(false);
        } else {
            SyncIpcProvider.setDmcSdkEnabled(true);
        }
    }

    @Override
    public void resultPageClickShare(final int scene, int contentType) {
        // Every share click starts with a fresh UUID and no uploaded image; content type 3 is
        // handled as type 1.
        ShareConstants.generateNewShareUUID();
        ShareConstants.sHaveUpdateImg = false;
        ShareConstants.sResultShareScene = scene;
        if (contentType == 3) {
            ShareConstants.sShareContentType = 1;
        } else {
            ShareConstants.sShareContentType = contentType;
        }
        // Type 1 uploads game info for picture composition. Scene 1 sends the song name, the score
        // level and scene value 0. Any other scene sends the screenshot caption text, the hall
        // level and scene value 1. Type 0 requests an H5 share URL instead, and other types only
        // reset state.
        if (1 == ShareConstants.sShareContentType) {
            int sceneValue = 0;
            int levelValue = 0;
            String titleValue = "";
            if (scene == 1) {
                // score scene
                sceneValue = 0;
                titleValue = NativeUtil.getSongName();
                levelValue = com.ixvotec.util.ShareHelper.getScoreLevel();
            } else {
                // hall scene
                sceneValue = 1;
                titleValue = NativeUtil.getLanguageTextByKey("sharepic_screenshot");
                levelValue = com.ixvotec.util.ShareHelper.getHallLevel();
            }
            // upload data
            ShareNetwork.uploadGameInfoForComposePicture(sceneValue, titleValue, NativeUtil.getScore(), levelValue);
        } else if (0 == ShareConstants.sShareContentType) {
            ShareNetwork.getH5ShareUrl();
        }
    }

    @Override
    public void resultPageClickShare() {
        // Resets only the share UUID and the image flag, without the content handling of the
        // two-argument form.
        ShareConstants.generateNewShareUUID();
        ShareConstants.sHaveUpdateImg = false;
    }

    @Override
    public void setShareAddDiamond(boolean addDiamond) {
        Log.d("cheng", "setShareAddDiamond:" + addDiamond);
        ShareConstants.sShareAddDiamond = addDiamond;
    }

    @Override
    public void onBackKeyClicked() {
        com.ixvotec.util.ShareHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeUtil.backKeyClicked();
            }
        });
    }

    @Override
    public void adPrepare(final int canshow) {
        // The ad instance is looked up and prepared on the UI thread; a null instance means
        // nothing is prepared.
        Activity activity = AppActivity.getActivityRef();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdInstance adInstance = AdFacade.getAdInstance(activity, canshow, null);
                if (adInstance != null) {
                    adInstance.prepare();
                }
            }
        });
    }

    @Override
    public boolean canAdShow(final int canshow, int type, int weight, boolean isComplete) {
        // canshow 2 with the cloud ad switch on reports true without asking whether an ad is
        // loaded. Otherwise AdFacade decides, and a missing activity means false.
        if (canshow == 2 && AdManager.getInstance().isCloudOpen()) {
            return true;
        }
        Activity activity = AppActivity.getActivityRef();
        if (activity != null) {
            return AdFacade.isSomeoneReady(activity, canshow);
        }
        return false;
    }

    @Override
    public void showAd(final int canshow, int type, int weight) {
        // For canshow 2 with the cloud switch on and a non-empty interstitial URL, the URL opens
        // in a web view instead of a native ad.
        if (canshow == 2 && AdManager.getInstance().isCloudOpen() &&
                !TextUtils.isEmpty(AdManager.getInstance().getIntersitialUrl())) {
            WebViewActivity.StartWebViewActivity(GameApp.mContext, AdManager.getInstance().getIntersitialUrl(), 0);

            return;
        }
        final Activity activity = AppActivity.getActivityRef();
        if (activity == null) {
            return;
        }
        // ShowAdRunnable receives this delegate, the activity and canshow, and runs on the UI
        // thread.
        activity.runOnUiThread(new ShowAdRunnable(this, activity, canshow));

    }

    @Override
    public void showNotification(int notificationId, String pushJson, String tokenId, String filePath) {
        NotificationHelper.getInstance().showNotification(notificationId, pushJson, tokenId, filePath);
    }

    @Override
    public void scheduleNotification(int notificationId, String pushJson, String tokenId, String filePath, String displayDate, int scheduleTimeInSeconds) {
        // The delay comes in seconds and is multiplied by 1000 before it is passed on, e.g. 60
        // becomes 60000; from 2147484 seconds upward, the int product overflows.
        NotificationHelper.getInstance().scheduleNotification(notificationId, pushJson, tokenId, filePath, displayDate, scheduleTimeInSeconds * 1000);
    }

    @Override
    public void cancelNotificationSchedule(int notificationId) {
        NotificationHelper.getInstance().cancelNotificationSchedule(notificationId);
    }

    @Override
    public void scheduleClearNotification(int notificationId, String tag) {
        NotificationHelper.getInstance().scheduleClearNotification(notificationId, tag);
    }

    @Override
    public void recordInterstitialAd(int adType, int count) {
    }

    @Override
    public void reportLevelChange(int level) {
    }

    @Override
    public void onPayCallback(int result) {
    }

    @Override
    public void onDiamondModify(boolean isAdd, int count) {
    }

    @Override
    public void stGotoBattleNotifyMsg(int openScreen, int pushType) {

    }

    @Override
    public void onGetWeekRaceDiamond(String extraData) {
    }

    @Override
    public void onSendOrderInfo(String productId, String jsonStr) {
    }

    @Override
    public void onSendSubscribeState(int columnId, String jsonStr) {
    }

    @Override
    public void onSendConsumeInfo(String productId, String jsonStr) {
    }

    @Override
    public void onSubscribePayCallback(String columnId, String productId, String jsonStr) {
    }

    @Override
    public void onGetSubscribeInfoCallback(String jsonStr) {
    }

    @Override
    public void showWeekActivityGuide() {
        // The cast requires the current activity to be an AppActivity; the guide dialog is shown
        // on its UI thread.
        final AppActivity activity = (AppActivity) AppActivity.getActivityRef();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showWeekGameGuideDialog();
            }
        });
    }

    @Override
    public void onWeekRaceStart(String param, long endTime) {
    }

    @Override
    public void onWeekRaceEnd(String param) {
    }

    @Override
    public void onActiveDataReported(boolean isNewUser) {
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("isNewUser", String.valueOf(isNewUser));
            Log.d("mys", "GameActive isNewUser = " + isNewUser);
        } catch (Exception ex) {

        }
    }

    @Override
    public void reportVipUserState(int state) {

    }

    @Override
    public void setMessAndRecommend() {
    }

    @Override
    public boolean getIsQuickLoad() {
        return GameApp.isQuickLoad;
    }

    @Override
    public void rankingShare(int gameType, String uuid) {
        // Sets content type 1, the same type resultPageClickShare uses for composed pictures,
        // before the ranking share.
        ShareConstants.sShareContentType = 1;
        ShareHelper.getInstance().rankingShare(gameType, uuid);
    }

    @Override
    public void socialShare(String title, String description, String deepLink, int shareType) {
        // The rank percent is stored first. A screenshot share is used when NativeUtil supports it
        // and isSupportWexinShare is true; otherwise a plain social share, or an unavailable toast
        // when sharing is off.
        ShareConstants.sRankPercent = NativeUtil.getRankPercent();
        if (NativeUtil.isSupportScreenShotShare() && isSupportWexinShare()) {
            ShareHelper.getInstance().screenShotShare(title, description, deepLink, shareType);
        } else {
            if (NativeUtil.isSupportShare()) {
                ShareHelper.getInstance().socialShare(title, description, deepLink, shareType);
            } else {
                toastTip("亲，当前分享服务不可用~");
            }
        }
    }

    public interface GAIDCallback {
        void onGetGAID(String gaid);
    }

    public static void getDeviceAdId(Context context, GAIDCallback callback) {
        // Delivers the stored ad id to the callback synchronously; a null callback is skipped.
        if (callback != null) {
            callback.onGetGAID(deviceAdId);
        }
    }

    @Override
    public String getDeviceAdId() {
        return "";
    }

    @Override
    public int getShareABTestType() {
        return 1;
    }

    @Override
    public boolean isSupportThirdPartyPay() {
        return PayAgentHolder.isSupportThirdPartyPay();
    }

    @Override
    public boolean isSupportMobilePay() {
        return PayAgentHolder.isSupportMobilePay();
    }

    @Override
	public boolean isPayOpen() {
		// Defaults to open when the preference has never been written.
		return PreferenceStore.getBoolean("key_pay_open", true);
	}

	@Override
	public void notifyLevelingDataChanged() {
	}

	@Override
	public void notifyWiredHeadStateToNative(final boolean isConnected) {
		// Forwards the headset state to the engine on the GL thread.
		com.ixvotec.util.ShareHelper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				NativeUtil.notifyWiredHeadState(isConnected);
			}
		});
	}

	@Override
	public boolean isWiredHeadsetOn() {
		return false;
	}

    @Override
    public long getAppInitEndTime() {
        return -1;
    }

    @Override
    public long getAppStartTime() {
        return -1;
    }

    @Override
    public long getActiveResumeEndTime() {
        return -1;
    }

	@Override
	public void showEditTextDialog(int type, String hint) {
		Activity activity = AppActivity.getActivityRef();
		// Skips when there is no activity or it is finishing; the int type becomes an
		// EditTextDialog.InputType inside the posted task.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		
		GameApp.getInstance().post(new Runnable() {
			@Override
			public void run() {
				EditTextDialog.InputType inputType = EditTextDialog.InputType.valueOf(type);
				EditTextDialog.show(activity, hint, inputType);
			}
		});
	}

    @Override
    public void selectImage() {

    }

    @Override
    public void redpacketShare(String title, String description, String deepLink, String message, int rank, int coins) {
        ShareHelper.getInstance().redpacketShare(title, description, deepLink, message, rank, coins);
    }

    @Override
    public boolean isSupportQQ() {
        // True only when ShareHelper enables QQ sharing and the package named by EPlatform.QQ is
        // installed.
        boolean openQQ = ShareHelper.getInstance().isSupportQQ();
        boolean hasQQ = isInstalled(EPlatform.QQ.getPkgName());
        if (openQQ && hasQQ) {
            return true;
        }
        return false;
    }

	@Override
	public String getOpenFileList() {
		// Lists this process's open files with lsof, logs every line and counts those containing
		// "kinfoc". It returns the raw output, or "" if the command fails, and the process is
		// always destroyed.
		int pid = android.os.Process.myPid();
		Process process = null;
		String result = "";
		try {
			String cmd = String.format("lsof %s", pid);
			process = Runtime.getRuntime().exec(cmd);
			InputStream stdin = process.getInputStream();
			result = InputStreamTOString(stdin, "");

			String[] lines = result.split("\n");
			if (null != lines) {
				int totalInfocFiles = 0;
				for (String line : lines) {
					Log.d("game", line);
					if (-1 != line.indexOf("kinfoc")) {
						totalInfocFiles++;
					}
				}
				Log.d("game", "open file list total " + lines.length + " files, has " + totalInfocFiles + " infoc files");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != process) {
				process.destroy();
			}
		}
		return result;
	}

	@Override
	public void setCardShow(int cardType) {
	}

	@Override
	public void setCardClick(String materialName) {
	}

    @Override
    public void hideGifIcon() {
        LogUtil.d("NativeUtil  hideGifIcon");
        Activity activity = AppActivity.getActivityRef();
        if (activity != null) {
            AdManager.getInstance().hideGiftIcon(activity);
        }
    }

    @Override
    public void showGifIcon(int left, int top, int width, int height, String pngUrl, String goUrl) {
        LogUtil.d("NativeUtil  showGifIcon"
                + "   leftMargin:" + left
                + "   bottomMargin:" + top
                + "   width:" + width
                + "  height:" + height
                + "  iconUrl:" + pngUrl
                + "  toUrl:" + goUrl);
        Activity activity = AppActivity.getActivityRef();
        if (activity != null) {
            AdManager.getInstance().ShowGiftIcon(activity, left, top, width, height);
        }
    }


    @Override
    public boolean isSupportShare() {
        // A channel is excluded when its id appears in the "#"-separated cloud value
        // key_flavor_close_share, e.g. "100001#100003" with channel 100003 gives false. With no
        // list configured, sharing is on unless ChannelFlavor.isTencentFlavor() is true.
        String closeChannels = CloudConfigManager.getInstance().getStringValue(2, "section_common", "key_flavor_close_share", null);
        if (TextUtils.isEmpty(closeChannels)) {
            return !ChannelFlavor.isTencentFlavor();
        }

        String channelId = getChannel();
        String[] array = closeChannels.split("#");
        if (array != null) {
            for (String f : array) {
                if (channelId.equals(f)) {
                    Log.d("CMCF", "f = " + f);
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public boolean isSupportShareScreenShot() {
        // Same rule as isSupportShare but with key_flavor_support_screen_shot: a listed channel
        // disables screenshot sharing.
        String flavor = CloudConfigManager.getInstance().getStringValue(2, "section_common", "key_flavor_support_screen_shot", null);
        if (TextUtils.isEmpty(flavor)) {
            return !ChannelFlavor.isTencentFlavor();
        }

        String channelId = getChannel();
        String[] array = flavor.split("#");
        if (array != null) {
            for (String f : array) {
                if (channelId.equals(f)) {
                    Log.d("CMCF SCREEN SHOT", "f = " + f);
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public int getABCTestCode() {
        return Commons.getABTestCode();
    }

    public int getAndroidIdLast() {
        System.out.println("是不是你执行了========");
        // Buckets the device into 0 to 9 from the CRC32 of the Android id's UTF-8 bytes. When the
        // id is empty, the first entry of the screen size is used as the text instead. CRC32
        // values are non-negative, so the remainder stays in range.
        String androidId = DeviceInfoHelper.getAndroidId(GameApp.mContext);
        if (TextUtils.isEmpty(androidId)) {
            int[] size = Commons.getScreenSize();
            androidId = String.valueOf(size[0]);
        }
        CRC32 crc32 = new CRC32();
        try {
            crc32.update(androidId.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        long value = crc32.getValue();

        return (int) (value % 10);
    }

    @Override
    public boolean isSupportWexinShare() {
        // True only when ShareHelper enables this share target and com.tencent.mm is installed.
        boolean openWechat = ShareHelper.getInstance().isSupportWechat();
        boolean hasWechat = Commons.isHasPackage("com.tencent.mm");
        if (openWechat && hasWechat) {
            return true;
        }
        return false;
    }

    @Override
    public void costDiamond(int count) {
    }

    @Override
    public void setGameUserUUID(String game_uuid, String user_uuid) {
    }

    @Override
    public void startLevel() {
    }

    @Override
    public void endLevel() {
    }

    @Override
    public void doFirebaseCustomEvent(String eventName, String eventParam) {
    }

    @Override
    public void appsflyerReportCustomerEvent(String event, String messge) {
    }

    @Override
    public void setExitGameShow(boolean isShow) {
    }

    @Override
    public void showInsertScreen() {
        // Shown on the main thread after a delay argument of 10, and only if an activity exists
        // when the task runs.
        com.ixvotec.util.ShareHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = AppActivity.getActivityRef();
                if (activity != null) {
                    CmpPromotion.showInsertScreen(activity);
                }
            }
        }, 10);
    }

    @Override
    public boolean isAliBabaChannel() {
        String packageName = GameApp.mContext.getPackageName();
        return "com.ixvotec.tiles2_cn.uc".endsWith(packageName) || "com.ixvotec.tiles2_cn.wdj".endsWith(packageName);
    }

    @Override
    public boolean canShowInsertScreen() {
        return CmpPromotion.canShowInsertScreen(GameApp.mContext);
    }

    @Override
    public void showOpenScreen() {
        LogUtil.d("internal_push", "NativeInterfaceImpl.showOpenScreen");
        com.ixvotec.util.ShareHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = AppActivity.getActivityRef();
                if (activity != null) {
                    CmpPromotion.showOpenScreen(activity);
                }
            }
        }, 10);
    }

    @Override
    public void closeOpenScreen() {
        LogUtil.d("internal_push", "NativeInterfaceImpl.closeOpenScreen");

        com.ixvotec.util.ShareHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Closes through OpenScreenActivity's own reference, so nothing happens when that
                // screen is not open.
                OpenScreenActivity activity = (OpenScreenActivity) OpenScreenActivity.getActivityRef();
                if (activity != null) {
                    activity.closeOpenScreen();
                }
            }
        }, 10);
    }

    @Override
    public boolean canShowOpenScreen(final boolean isSmallVideo, int openScreen) {
        LogUtil.d("internal_push", "NativeInterfaceImpl.canShowOpenScreen   isNewUrser:" + isSmallVideo + "  scence:" + openScreen);
        return CmpPromotion.canShowOpenScreen(GameApp.mContext, openScreen, isSmallVideo);
    }

    @Override
    public boolean canShowFamilyGamesCard() {
        return CmpPromotion.canShowFamilyGamesCard(GameApp.mContext);
    }

    @Override
    public boolean canShowFamilyGamesRedDot() {
        return CmpPromotion.canShowFamilyGamesRedDot(GameApp.mContext);
    }

    @Override
    public boolean canShowBanner() {
        return CmpPromotion.canShowBanner(GameApp.mContext);
    }

    @Override
    public boolean canShowSettingCard() {
        return CmpPromotion.canShowSettingCard(GameApp.mContext);
    }

    @Override
    public boolean canShowSettingCardRedDot() {
        return CmpPromotion.canShowSettingCardRedDot(GameApp.mContext);
    }

    @Override
    public boolean canShowResultCard() {
        // The result-card check passes the fixed arguments 0 and false.
        return CmpPromotion.canShowResultCard(GameApp.mContext, 0, false);
    }

    @Override
    public String getFamilyGamesData() {
        return CmpPromotion.getFamilyGamesData(GameApp.mContext);
    }

    @Override
    public String getBannerData() {
        return CmpPromotion.getBannerData(GameApp.mContext);
    }

    @Override
    public String getSettingCardData() {
        return CmpPromotion.getSettingCardData(GameApp.mContext);
    }

    @Override
    public String getResultCardData() {
        return CmpPromotion.getResultCardData(GameApp.mContext);
    }

    @Override
    public void clickFamilyGameCard(String pkg) {
        CmpPromotion.clickFamilyGameCard(GameApp.mContext, pkg);
    }

    @Override
    public void clickBanner(String pkg) {
        CmpPromotion.clickBanner(GameApp.mContext, pkg);
    }

    @Override
    public void clickSettingCard(String pkg) {
        CmpPromotion.clickSettingCard(GameApp.mContext, pkg);
    }

    @Override
    public void clickResultCard(String pkg) {
        CmpPromotion.clickResultCard(GameApp.mContext, pkg);
    }

    @Override
    public boolean isInnerPushAppInstalled(String pkg) {

        return CmpPromotion.isInnerPushAppInstalled(GameApp.mContext, pkg);
    }

	@Override
	public void launchShareActivity(int resultType) {
        // Content type 0, the song name and the score are stored in ShareConstants before the
        // network and support checks, so they are set even when the share screen does not open.
        ShareConstants.sShareContentType = 0;
        ShareConstants.sSongName = NativeUtil.getSongName();
        Context context = Cocos2dxActivity.getContext();
        ActivityLogger.log("click share button", context);

		ShareConstants.sScore = NativeUtil.getScore();
		if (NetworkUtil.isNetworkAvailable(context)) {
			if (isSupportShare()) {
				ShareActivity.invokeActivity(context);
			} else {
				toastTip("亲，当前分享服务不可用~");
			}
		} else {
            toastTip(NativeUtil.getLanguageTextByKey("share_fb_have_no_network"));
		}
	}

    @Override
    public void inviteFriends(int addgold) {
        ShareConstants.sShareContentType = 2;
        // isTencentFlavor channels use the Tencent invite. Otherwise addgold 6 or 7 uses the rank
        // invite, and any other value the main-page invite.
        if (ChannelFlavor.isTencentFlavor()) {
            ShareHelper.getInstance().invitetTencentFriende(addgold);
        } else {
            if (6 == addgold || 7 == addgold) {
                ShareHelper.getInstance().inviteFriendAtRank(addgold);
            } else {
                ShareHelper.getInstance().inviteFriendAtMainPage(addgold);
            }
        }
    }

    @Override
    public void inviteTencentFriends(int addgold) {
        // Always takes the Tencent invite path, unlike inviteFriends, which checks the flavor
        // first.
        ShareConstants.sShareContentType = 2;
        ShareHelper.getInstance().invitetTencentFriende(addgold);
    }

    @Override
    public void sendFBGameRequest(final int diamondCount, String message) {
    }

    @Override
    public void loginInReqFriendPermission() {
    }

    @Override
    public void gameRequestCallbackOnGLThread(final int code, final int maxCount) {
    }

    @Override
    public void subscriptionShare(int rewardDia, String memo) {
    }

    @Override
    public void subscriptionClickShare(int SubscriptionScene) {
    }

    @Override
    public boolean isNotVerifyStateInPurchasing() {
        return false;
    }

    @Override
    public boolean isNotShowLoadingInPurchasing() {
        return false;
    }

    @Override
    public boolean getLoginSelectAccount(){
        return PreferenceStore.getBoolean("key_login_select_account", false);
    }

    @Override
    public void setLoginSelectAccount(boolean value){
        PreferenceStore.setBoolean("key_login_select_account", value);
    }

    @Override
    public void preSalesShare() {
    }

    @Override
    public void onGetPriceCallback(final String price) {
        // Bridges a price result to the engine through the GL task queue.
        GlTaskQueue.addTask(new GlTaskQueue.GlTask() {
            @Override
            public void execute() {
                NativeUtil.getPriceCallback(price);
            }
        });
    }
	
	@Override
    public void AsynCNZenvaRio() {
        String appKey = "YOUR_APP_ID";
        String appSecureKey = "https://zenvario.example";
        // Configures ZenvaRioKit with a result callback, then logs in with the device's Android
        // id. Code 1020 pays the product stored in pendingProductId, 1025 sends payCallback(0, 23)
        // to the engine, and any other code is ignored.
        ZenvaRioKit.setFunctionConfig(appSecureKey, appKey, false, true, AppActivity.getActivityRef(), new ZenvaRioKit.ZenvaRioCallback() {
            @Override
            public void callback(int code, String msg) {
                if (code != 1020) {
                    if (1025 == code) {
                        GlTaskQueue.addTask(new GlTaskQueue.GlTask() {
                            @Override
                            public void execute() {
                                NativeUtil.payCallback(0, 23);
                            }
                        });
                    }
                    return;
                }
                PayAgentHolder.createInstance().getThirdPartyPay().pay(pendingProductId, 1, new PayCallbackImpl(pendingProductId));
            }
        });
        String uid = ZenvaRioKit.getAndroidId(AppActivity.getActivityRef());
        ZenvaRioKit.login(uid, 0);
    }

    @Override
    public void AsyncRestrictCheck() {
        // Runs the kit's restriction check only when the kit is active, then asks the pay holder
        // to query all purchases.
        if (ZenvaRioKit.isBoolZenvaRio()) {
            ZenvaRioKit.RestrictCheck();
        }

        AbsPayAgentHolder holder = PayAgentHolder.createInstance();
        if (holder != null) {
            Log.d("huawei_pay", "AsyncRestrictCheck call queryAllPurchases");
            holder.queryAllPurchases();
        }
    }

    @Override
    public void exitBaidu() {
        Log.d("cheng", "exitBaidu");
        PayAgentHolder.createInstance().exitBaidu(AppActivity.getActivityRef());
    }

    @Override
    public void CMBillingGameExit() {
        Log.d("cheng", "CMBillingGameExit");
        // The same exitGame call as onGameExit, but run on the caller's thread.
        PayAgentHolder.createInstance().exitGame(AppActivity.getActivityRef());
    }

    @Override
    public boolean isBaidu() {
        int channelId = ChannelHelper.getChannelId(GameApp.mContext);
        // True for the channel ids 100001, 100046, 100047 and 100048.
        return (channelId == 100001 || channelId == 100046 || channelId == 100047 || channelId == 100048);
    }

	@Override
	public String getCDbgPath() {
		return com.ixvotec.util.ShareHelper.getCDbgImagePath();
	}

    public void onSorryDialogShow() {

    }

    @Override
    public String getGoogleIds(){
        return null;
    }

    @Override
    public boolean isCMBillingActivity() {
        return false;
    }

    @Override
    public boolean isCMBilling() {
        return false;
    }

    @Override
    public void savePlayerPhoneInfo(String json) {

    }

    @Override
    public void scanPlayerPhoneInfo(){

    }

    @Override
    public void collectionWallShare(){

    }
    
    @Override
    public void launchSpringShareActivity(int resultType){
        Activity activity = AppActivity.getActivityRef();
        if(activity == null){
            return;
        }
        SpringShareActivity.invokeActivity(activity, resultType);
    }

	@Override
	public void launchChristmasShareActivity(){

	}

	@Override
	public void onCLanguage() {
		CloudConfigManager.getInstance().refreshData(null, true);
	}

	@Override
	public void collectionWallClickShareBtn(int type, String title, String content, String rul) {
	}

	@Override
	public String getCloudConfigVersion() {
		// DeviceUtils receives the application context before the cloud preference store is read;
		// "none" comes back when no local_version is stored.
		DeviceUtils.setApplicationContext(GameApp.mContext);
		String configVersion = cmcloud.config.core.pref.PreferenceStore.getInstanse().getString(
				"local_version", "none");
		return configVersion;
	}

	@Override
	public boolean ShareMusicTrack(String trackdata, int pid, int songid) {
		// Stores the track data and pid in ShareConstants, marks audio as updated, and always
		// returns true.
		ShareConstants.sTrackJson = trackdata;
		ShareConstants.sMid = pid;
		ShareConstants.sHaveUpdateAudio = true;
		return true;
	}

	@Override
	public void showFirstLoginRewardTips(final int dia) {
		Activity activity = AppActivity.getActivityRef();
		if(activity == null){
			return;
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WindowHelper.showLoginReward(dia);
			}
		});
	}

	@Override
	public void onAddOfferWallReward(int count) {
	}

	@Override
	public boolean isFBUserHaveFriendsPermission() {
		return false;
	}

	@Override
	public void notifyUnLockSuccess(String json) {
	}
	
	@Override
	public void notifyTokenChangedOnGLThread(final int type, final String token) {
	}

	@Override
	public boolean isHaveVirtualButton() {
		Context mContext = GameApp.mContext;
		// Compares the full display height, read through getRealMetrics by reflection, with the
		// height reported by getDefaultDisplay. A reflection failure or equal heights give false.
		int height = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		int heightVir = -1;
		try
		{
			@SuppressWarnings({ "rawtypes", "unchecked" })
			Class c = Class.forName("android.view.Display");

			@SuppressWarnings("unchecked")
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, dm);
			heightVir = dm.heightPixels;
		}
		catch (Exception e)
		{
		}

		if (heightVir == -1)
		{
			return false;
		}

		if (heightVir != height)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public int getVirtualButton() {
		Context mContext = GameApp.mContext;
		// Returns the full height minus the reported height, e.g. 2340 and 2214 give 126; -1 when
		// they match or reflection fails.
		int height = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		int heightVir = -1;
		try
		{
			@SuppressWarnings({ "rawtypes", "unchecked" })
			Class c = Class.forName("android.view.Display");

			@SuppressWarnings("unchecked")
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, dm);
			heightVir = dm.heightPixels;
		}
		catch (Exception e)
		{
		}

		if (heightVir == -1)
		{
			return heightVir;
		}

		if (heightVir != height)
		{
			return heightVir - height;
		}
		else
		{
			return -1;
		}
	}

	@Override
	public void openBrowser(String url) {
		// Opens the URL in whichever app handles VIEW, started from the application context, hence
		// NEW_TASK.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Commons.startActivity(GameApp.mContext, intent);
	}

	@Override
	public void gotoSpotify(String offerUrl) {

	}

	// 将小端序的整型 IP 转为点分十进制字符串
	private String ipFromInt(int ip) {
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "."
				+ (ip >> 24 & 0xFF);
	}
	@Override
	public String getWIFILocalIpAdress()
	{

		Context c = GameApp.mContext;
		if(null==c)
		{
			return  "";
		}
		WifiManager wifiManager = (WifiManager)c.getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled())
		{
			return ipFromInt(0);
		}
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		String ip = ipFromInt(ipAddress);
		return ip;
	}

	@Override
	public String getYYBInfo() {
		return PlatformManager.getInst().getYYBInfo();
	}

	@Override
	public void notifyPurchaseVerifyResult(int code) {
		// Consumes the current order with the arguments true and 100, then clears the stored order
		// id even when no holder exists.
		AbsPayAgentHolder holder = PayAgentHolder.createInstance();
		if (holder != null) {
			System.out.println("HuaweiPay-====================PublicMethodUtil.getInst().getOrderId()=====" + PlatformManager.getInst().getOrderId());
			holder.onConsume(true, PlatformManager.getInst().getOrderId(), 100);
        }
        PlatformManager.getInst().cleanOrderId();
    }

    @Override
    public boolean isXiaoMi() {
        return ChannelHelper.getChannelId(GameApp.mContext) == 100003;
    }

    @Override
    public boolean isFacebookInstalled() {
        return Commons.isHasPackage("com.facebook.katana");
    }

    @Override
    public boolean isMessengerInstalled() {
        return Commons.isHasPackage("com.facebook.orca");
    }

    @Override
    public boolean isWeiboInstalled() {
        if (ShareHelper.getInstance().isSupportSina()) {
            return Commons.isHasPackage("com.sina.weibo");
        }
        return false;
    }

    @Override
    public String getChannel() {
        if ("xiaomi".toLowerCase().equals("cnpromot")) {
            return "120001";
        }
        // Returns ChannelHelper's channel id as a decimal string, e.g. 100003 becomes "100003".
        return ChannelHelper.getChannelId(GameApp.mContext) + "";
    }

    @Override
    public String getChildChannel() {
        return ChannelHelper.getChannelId(GameApp.mContext) + "";
    }

    @Override
    public void showFeedback(boolean isGooglePlay) {
        // true sends mail through ShareHelper.onSendGmail; false shows the in-app feedback dialog.
        if (isGooglePlay) {
            com.ixvotec.util.ShareHelper.onSendGmail();
        } else {
            com.ixvotec.util.ShareHelper.showFeedBackDialog();
        }

    }

    @Override
    public void showFeedbackH5() {
        // Device info is stored before the page opens so the feedback page can read it; the page
        // opens as web type 2.
        WebCfgHandlers.IpcValueStore
                .getInstanse(GameApp.mContext)
                .setStringValue(
                        "feed_back_device_json",
                        FeedbackDeviceInfo
                                .getFeedbackDeviceinfo());
        com.ixvotec.webview.ui.WebViewActivity.StartWebViewActivity(AppActivity.getActivityRef(),
                "http://board.example/feedback/feedback_cn.html",
                2);

    }

    @Override
    public void setLanguage(String language, String region) {
        // An empty region falls back to the current configuration's country. The language is then
        // applied, both values are stored, and cloud data is pulled for the new language.
        if (TextUtils.isEmpty(region)) {
            Context context = GameApp.mContext;
            region = context.getResources().getConfiguration().locale.getCountry();
        }
        Commons.setLanguage(GameApp.mContext, language, region);
        PreferenceStore.setString("key_language_selected", language);
        PreferenceStore.setString("key_country_selected", region);
        CloudConfig.pullCloudConfigData(language);

    }

    @Override
    public boolean isLeaveH5() {
        return PreferenceStore.getBoolean("key_h5_login", false);
    }

    @Override
    public void playGamesOver() {
    }

    @Override
    public int getTotalPssUsed() {
        return ActivityLogger.getTotalPssUsed(GameApp.mContext);
    }

    @Override
    public void energyShare(int type) {
        ShareHelper.getInstance().energyShare(type);
    }

    @Override
    public void halloweenShare(int type, String title, String description) {
        ShareHelper.getInstance().halloweenShare(type, title, description);
    }

    @Override
    public void clickHalloweenShare(int count, int resType) {
    }

    @Override
    public void setSharedPreferenceBoolean(String key, boolean value) {
        PreferenceStore.setBoolean(key, value);
    }

    @Override
    public void setSharedPreferenceInt(String key, int value) {
        PreferenceStore.setInt(key, value);
    }

    @Override
    public int getIntValue(int section, String group, String key, int defaultValue) {
        return CloudConfigManager.getInstance().getIntValue(section, group, key, defaultValue);
    }

    @Override
    public double getDoubleValue(int section, String group, String key, double defaultValue) {
        return CloudConfigManager.getInstance().getDoubleValue(section, group, key, defaultValue);
    }

    @Override
    public long getLongValue(int section, String group, String key, long defaultValue) {
        return CloudConfigManager.getInstance().getLongValue(section, group, key, defaultValue);
    }

    @Override
    public boolean getBooleanValue(int section, String group, String key, boolean defaultValue) {
        return CloudConfigManager.getInstance().getBooleanValue(section, group, key, defaultValue);
    }

    @Override
    public void setSharedPreferenceLong(String key, long value) {
        PreferenceStore.setLong(key, value);
    }

    @Override
    public void setTencentUrlLoginPlatform(int platform) {
        PreferenceStore.setInt("key_tencent_url_login_platform", platform);
    }

	@Override
	public int getTencentUrlLoginPlatform() {
       return PreferenceStore.getInt("key_tencent_url_login_platform", 0);
	}

    @Override
    public int getTadId() {
        // Maps the current scene to an id: home 200, music 300, hall 400, setting 500; no scene or
        // any other scene gives -1.
        GameSceneHolder.GameScene current = GameSceneHolder.getInstance().getCurrentScene();
        if (current == null) {
            return -1;
        }

        switch (current) {
            case UI_HOME:
                return 200;
            case UI_MUSIC:
                return 300;
            case UI_HALL:
                return 400;
            case UI_SETTING:
                return 500;
            default: {
                return -1;
            }
        }
    }

    @Override
    public boolean isSongUnlocked(int songId) {
        return SongLockHelper.isSongUnlocked(songId);
    }

    @Override
    public int getSongUnlockFlag(int songId) {
        return SongLockHelper.getSongLockFlag(songId);
    }

    @Override
    public void mobileLoginCallback(int iReturnCode) {
        final AppActivity activity = (AppActivity) AppActivity.getActivityRef();
        if (activity == null)
            return;

        // Code 0 closes the engine's dialog and, on the UI thread, the loading view and the
        // dialog, then records 1002 under key_login_platform_for_cn. Any other code only closes
        // the loading view, and nothing happens without an activity.
        if (iReturnCode == 0) {
            NativeUtil.mobileLoginDialogClose();

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.closeLoading();
                    activity.dismissDialog();
                }
            });
            PreferenceStore.setInt("key_login_platform_for_cn", 1002);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.closeLoading();
                }
            });
        }
    }

    @Override
    public void mobileLoginExit() {
        // Resetting key_login_platform_for_cn to 0 makes getPlatformType report 0 for packages
        // that read it.
        PreferenceStore.setInt("key_login_platform_for_cn", 0);
    }

    @Override
    public void showMobileLoginDialog() {
        final AppActivity activity = (AppActivity) AppActivity.getActivityRef();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showDialog();
            }
        });
    }


    @Override
    public String getCloudPhoneConfigVersion() {
        // Returns the whole section_common cloud JSON for channel 2; getPhoneCfg reads its
        // phone_cfg_version.
        return getData(2, "section_common");
    }

    @Override
    public String getPhoneCfg() {
        // Picks between the bundled res/phonecfg.json and the cloud section by phone_cfg_version,
        // and the cloud copy wins only when strictly newer. Local 3 with cloud 5 returns the cloud
        // copy, while 5 with 5 returns the local one.
        String localPhoneCfg = readPhoneCfgFromAsset();
        int localPhoneCfgVer = getPhoneCfgVer(localPhoneCfg);
        String cloudPhoneCfg = getCloudPhoneConfigVersion();
        int cloudPhoneCfgVer = getPhoneCfgVer(cloudPhoneCfg);

        if (cloudPhoneCfgVer > localPhoneCfgVer) {
            return cloudPhoneCfg;
        }

        return localPhoneCfg;
    }
    
    @Override
    public int getPhoneCfgVer(String phoneCfgStr) {
        int version = 0;
        // Null or empty text, a missing key and invalid JSON all give version 0.
        if (TextUtils.isEmpty(phoneCfgStr)) return version;

        try {
            JSONObject jsonObject = new JSONObject(phoneCfgStr);

            if (jsonObject.has("phone_cfg_version")) {
                version = jsonObject.getInt("phone_cfg_version");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    public String readPhoneCfgFromAsset() {
        // Reads the asset fully in 1024-byte chunks and decodes it as UTF-8; any I/O failure gives
        // "", and the stream is closed in finally.
        InputStream is = null;
        try {
            Context context = GameApp.mContext;
            is = context.getAssets().open("res/phonecfg.json");

            byte[] buffer = new byte[1024];
            int len = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();


            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }

            String json = bos.toString("UTF-8");

            return json;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    @Override
    public String getPhoneModel() {
        return GameApp.getPhoneModel();
    }

    @Override
    public String getUUID() {
        Log.d("ymym", " uuid " + DeviceInfoHelper.getUUID(GameApp.mContext));
        return DeviceInfoHelper.getUUID(GameApp.mContext);
    }

    @Override
    public boolean canBusinessAdShow(int adType, int type, int weight, boolean isComplete) {
        return false;
    }

    @Override
    public void showBusinessAd(int adType, int type, int weight) {
    }

	@Override
	public boolean isHasGooglePlayServices() {
        return false;
	}

    @Override
    public void loginGameCenterSuccess(final int loginType, final boolean loginState) {
    }

    @Override
    public int getSelectTencentAccountPlatform() {
        return PreferenceStore.getInt("key_select_account_platform", 0);
    }

    @Override
    public final String getAppId() {
        // Platform 1003 returns AppConfig.getQQAppId and 1001 returns AppConfig.getAppId, both for
        // the current package; 1002 returns a fixed id, and any other value "0".
        int platform = PreferenceStore.getInt("key_login_platform", 0);
        Logger.error("AppIdTAG", "login platform is " + platform);
        if (platform == 1003) {
            return AppConfig.getQQAppId(GameApp.mContext.getPackageName());
        }
        if (platform == 1001) {
            return AppConfig.getAppId(GameApp.mContext.getPackageName());
        }
        if (platform == 1002) {
            return "sig000000";
        }
        return "0";
    }

    @Override
    public AssetManager getAssetManager() {
        return GameApp.mContext.getAssets();
    }

    @Override
    public String getFilesDir() {
        return GameApp.mContext.getFilesDir().getAbsolutePath();
    }

    @Override
    public String getAndroidId() {
        return Commons.getAndroidID(GameApp.mContext);
    }

    @Override
    public int getABTestType() {
        return com.ixvotec.util.ShareHelper.getABTestType();
    }

    @Override
    public void doRateUs() {
        Commons.doRateUs(GameApp.mContext);
    }

    @Override
    public void downloadAPP(String url) {
        new DownLoadPrepare().prepare(url);
    }

    @Override
    public String UrlDecode(String value) {
        return Uri.decode(value);
    }

    @Override
    public String UrlEncode(String value) {
        return Uri.encode(value);
    }

    @Override
    public String getStringValue(int section, String group, String key, String defaultValue) {
        return CloudConfigManager.getInstance().getStringValue(section, group, key, defaultValue);
    }

    @Override
    public String getMcc() {
        Context mContext = GameApp.mContext;
        if (mContext == null) {
            return null;
        }
        // The MCC is the first three characters of the SIM operator, e.g. "12345" gives "123";
        // null for a missing context or a shorter string.
        String simOperator = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        if (simOperator != null && simOperator.length() >= 3) {
            return simOperator.substring(0, 3);
        }
        return null;
    }

    @Override
    public String getMnc() {
        Context mContext = GameApp.mContext;
        if (mContext == null) {
            return null;
        }
        // The MNC is characters 3 and 4, e.g. "12345" gives "45"; null when the operator string is
        // shorter than 5.
        String simOperator = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        if (simOperator != null && simOperator.length() >= 5) {
            return simOperator.substring(3, 5);
        }
        return null;
    }

    @Override
    public String getNetWork() {
        // Returns NetworkUtil's state code as a decimal string.
        int networkState = NetworkUtil.getNetworkState(GameApp.mContext);
        Log.d("NetworkUtils", "getNetworkState " + networkState);
        return String.valueOf(networkState);
    }

    @Override
    public String getOrderId() {
        return PlatformManager.getInst().getOrderId();
    }

    @Override
    public int getPurchaseChannelType() {
        return PlatformManager.getInst().getCurrentPlatform();
    }

    @Override
    public int getPlatformType() {
        // The package com.ixvotec.tiles2 reports 1 and com.tencent.tmgp.newpt2 reports
        // getLoginPlatform(); any other package reports the stored key_login_platform_for_cn,
        // default 0.
        String packageName = GameApp.mContext.getPackageName();
        if ("com.ixvotec.tiles2".equals(packageName)) {
            return 1;
        }
        if ("com.tencent.tmgp.newpt2".equals(packageName)) {
            return getLoginPlatform();
        }
        return PreferenceStore.getInt("key_login_platform_for_cn", 0);
    }

    @Override
    public int getPositionX() {
        // The GL view's stored position is truncated to int.
        return (int) Cocos2dxGLSurfaceView.mPositionX;
    }

    @Override
    public int getPositionY() {
        return (int) Cocos2dxGLSurfaceView.mPositionY;
    }

    @Override
    public int getScreenHeight() {
        // Prefers the application resources' display metrics, falls back to the default display,
        // and gives 0 when no window manager is available.
        Resources resources = GameApp.getInstance().getResources();
        if (resources != null) {
            return resources.getDisplayMetrics().heightPixels;
        }
        WindowManager windowManager = (WindowManager) GameApp.mContext.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        return windowManager.getDefaultDisplay().getHeight();
    }

    @Override
    public int getScreenWidth() {
        Resources resources = GameApp.getInstance().getResources();
        if (resources != null) {
            return resources.getDisplayMetrics().widthPixels;
        }
        WindowManager windowManager = (WindowManager) GameApp.mContext.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        return windowManager.getDefaultDisplay().getWidth();
    }

    // 返回本地时区相对 UTC 的小时偏移
    @Override
    public int getTimeZone() {
        // Shifts the current time back by the zone offset, which excludes daylight saving, and
        // divides the gap by 3600000 ms. UTC+8 gives 28800000 / 3600000 = 8, and UTC+5:30
        // truncates to 5.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MILLISECOND, -calendar.get(Calendar.ZONE_OFFSET));
        long utcMillis = calendar.getTimeInMillis();
        return (int) ((System.currentTimeMillis() - utcMillis) / 3600000L);
    }

    @Override
    public String getpkName() {
        return String.valueOf(GameApp.mContext.getPackageName());
    }

    @Override
    public boolean isGPAvailable() {
        return PackageUtil.isGPAvailable(GameApp.mContext);
    }

    @Override
    public boolean isMobileChannel() {
        return TextUtils.equals("xiaomi", "unicom") || TextUtils.equals("xiaomi", "chinamobile")
                || TextUtils.equals("xiaomi", "telecom");
    }

    @Override
    public void initAdsAndSoOn() {
        final Activity activity = AppActivity.getActivityRef();
        if (activity == null) {
            return;
        }
        // AppActivity.initActive runs on the UI thread and is skipped without an activity.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((AppActivity) activity).initActive();
            }
        });
    }

    @Override
    public void launchSongMixShareActivity(String title, String content) {
        if (AppActivity.getActivityRef() == null) {
            return;
        }
    }

    @Override
    public void receiveFriendInviteUserIdOnGLThread(final String userId) {
        com.ixvotec.util.ShareHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeUtil.receiveFriendInviteUserId(userId);
            }
        });
    }

    @Override
    public void showRecommendSuccessToast() {
        GameApp.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Joins two string resources with an HTML line break and shows the toast for 3000
                // ms.
                Resources resources = GameApp.mContext.getResources();
                TipsToast.showMessageToast(new StringBuilder(resources.getString(2131493051)).append("<br/>")
                        .append(resources.getString(2131493035)).toString(), 3000,
                        R.drawable.guide_attention_public_reward_bg, 1);
            }
        });
    }

    @Override
    public void toastTipAtCenter(final String strTip, final boolean isLong) {
        // Like toastTip but centred, and LENGTH_LONG when isLong is true.
        Activity ctx = (Activity) Cocos2dxActivity.getContext();
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(ctx, strTip, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    @Override
    public void enterLuckyWheel(String data) {
    }

    @Override
    public String getCardShowData(int cardType) {
        return "";
    }

    @Override
    public void launchLoveShareActivity(int resultType) {
    }

    @Override
    public void openMainPage(String data) {
    }

    @Override
    public void reqInviteAbleFriends(int iPlatform) {
    }

    @Override
    public void showEnergyNotify(String data) {
    }
}

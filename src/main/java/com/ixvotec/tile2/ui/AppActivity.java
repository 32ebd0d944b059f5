/*
 * Hosts the cocos2d-x game as its main activity and passes each Android lifecycle callback on to
 * the share, pay, login and ad helpers. It sends events to native code through NativeUtil, mostly
 * queued onto the GL thread. onCreate wires the platforms and starts a background handler thread.
 * Unless GameApp.isQuickLoad is set, onCreate also starts ads at once; otherwise initActive must
 * be called later to start them. The initialized flag gates the ad calls made from the lifecycle
 * callbacks, and mResume together with initialized gates back-key handling. A static weak
 * reference lets other code reach the live activity through getActivityRef.
 */
package com.ixvotec.tile2.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.ixvotec.LoginInfoHolder;
import com.ixvotec.PlatformManager;
import com.ixvotec.ad.AdFacade;
import com.ixvotec.ad.AdInstance;
import com.ixvotec.game.update.UpdateManager;
import com.ixvotec.login.LoginManager;
import com.ixvotec.login.QqLogin;
import com.ixvotec.login.WechatLogin;
import com.ixvotec.pay.PayAgentHolder;
import com.ixvotec.share.ShareContent;
import com.ixvotec.share.ShareHelper;
import com.ixvotec.sharebase.ShareLog;
import com.ixvotec.sharebase.ShareManager;
import com.ixvotec.sharebase.tencent.ShareBaseActivityHandler;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.tile2.ui.view.PhoneLoginDialog;
import com.ixvotec.tile2.ui.view.WeeklyNoticeDialog;
import com.ixvotec.util.ZenvaRioKit;
import com.ixvotec.util.Commons;
import com.ixvotec.util.ActivityLogger;
import com.ixvotec.util.ConnectionChangedReceiver;
import com.ixvotec.util.DesCipher;
import com.ixvotec.util.GlTaskQueue;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.PreferenceStore;
import com.ixvotec.util.SharePhotoPicker;
import com.ixvotec.util.config.GameRecords;
import com.ixvotec.util.deviceinfo.GpuInfoHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity implements ShareHelper.ShareListener, PlatformManager.TencentExpireListener {

    public static final int FEEDBACK_SEND_EMAIL_REQUEST = 2000;
	public static final int BREAK_RECORD_SEND_EMAIL_REQUEST = 2001;
    /**
     * Posted 30 seconds after onStop and cancelled in resumeSdks, so native reportTask runs on the
     * GL thread only if the activity stays stopped that long.
     */
    private Runnable reportTask = new Runnable() {
        @Override public void run() {
            com.ixvotec.util.ShareHelper.runOnGLThread(new Runnable() {
                @Override public void run() {
                    NativeUtil.reportTask();
                }
            });
        }
    };
    /**
     * Created while the activity is constructed on the main thread, so everything posted here runs
     * on the UI looper.
     */
    private Handler mainHandler = new Handler();

    /**
     * Set first thing in onDestroy so getActivityRef stops returning this instance while teardown
     * runs.
     */
    private boolean destroying = false;
    /**
     * True from the end of resumeSdks until the next pause; onKeyUp ignores the back key while it
     * is false.
     */
    public boolean mResume = false;

    /**
     * This request and result pair is the only one onActivityResult treats as a return from the
     * splash screen.
     */
    public static final int REQUEST_SPLASH = 101;
    public static final int RESULT_SPLASH = 201;
    /**
     * Weak so the static field does not keep a destroyed activity alive; it is assigned in
     * setupPlatforms only after the duplicate-activity check passes.
     */
    private static WeakReference<AppActivity> activityRef;
    private Cocos2dxGLSurfaceView glSurfaceView;
    private AudioManager audioManager;

    private PhoneLoginDialog loadingDialog;

    private HandlerThread handlerThread;
    private Handler threadHandler;
    /**
     * Set once ads have been started, either in onCreate or in initActive; while it is false the
     * lifecycle callbacks skip ad calls and onDestroy skips destroyAds.
     */
    private boolean initialized = false;
    private SharePhotoPicker activityResultListener = null;


    /**
     * Registered in setupPlatforms and unregistered in onDestroy; it moves to the GL thread before
     * passing the new network type to native code.
     */
    ConnectionChangedReceiver.NetworkChangeListener networkListener = new ConnectionChangedReceiver.NetworkChangeListener() {
        @Override
        public void NetworkChangeNotify(final int nNetType) {
            com.ixvotec.util.ShareHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    NativeUtil.notifyNetWorkChange(nNetType);
                }
            });
        }
    };

    /**
     * Filled by initAdSdk with the instances AdFacade returns for ids 2 and then 1; that order is
     * also the order in which ads may claim the back key.
     */
    private List<AdInstance> adList = new ArrayList<AdInstance>();

    /**
     * Accepts only URIs with the piano2 scheme. It reads the uuid query parameter, URL-decodes it,
     * runs it through DesCipher.desDecode and passes a non-empty result to native code as a
     * friend-invite user id. Any missing piece makes it return silently; it is called for the
     * launch intent and for each new intent.
     */
    private void handleSchemeIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data == null) {
            return;
        }

        String scheme = data.getScheme();
        if(!"piano2".equals(scheme)) {
            return;
        }

        Log.d("CMCM", "receive piano2 scheme!");
        String uuid = data.getQueryParameter("uuid");
        uuid = Uri.decode(uuid);
        if (TextUtils.isEmpty(uuid)) {
            return;
        }

        uuid = DesCipher.desDecode(uuid);
        if (!TextUtils.isEmpty(uuid)) {
            NativeUtil.receiveFriendInviteUserIdOnGLThread(uuid);
        }
    }

    /**
     * Called from onCreate. If the tencent handler reports that a different activity is already
     * registered, this one finishes and returns before anything else is wired, which also leaves
     * activityRef unset and the network listener unregistered.
     */
    private void setupPlatforms() {

        handleNotificationIntent(getIntent());

        ShareBaseActivityHandler tencent = ShareManager.getInstance().getTencentActivity();
        if (tencent != null) {
            if (tencent.IsDifferentActivity(this))// 防止出现多个相同的Activity
            {
                ShareLog.d("AppActivity",
                        "Warning!Reduplicate game activity was detected.Activity will finish immediately.");
                this.finish();
                return;
            }
            tencent.onCreate(this);
        }
        LoginInfoHolder.getInstance().setWechatLoginedInfoProvider(WechatLogin.getInstance());
        LoginInfoHolder.getInstance().setQQLoginedInfoProvider(WechatLogin.getInstance());
        LoginInfoHolder.getInstance().setLoginedPlatformtypeProvider(new LoginInfoHolder.LoginedPlatformTypeProvider() {
            @Override
            public int getPlatformType() {
                return NativeUtil.getLoginPlatform();
            }
        });
        activityRef = new WeakReference<>(this);
        ConnectionChangedReceiver.registerNetworkListener(networkListener);
        saveScreenSize();

        com.ixvotec.util.ShareHelper.initHandleAndGLSurfaceView(Cocos2dxGLSurfaceView.getInstance());
        ShareHelper.getInstance().setOnShareListener(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested with a null listener, so focus-loss events are not observed;
        // onDestroy abandons focus with the same null.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        // 处理 piano2 scheme 启动
        handleSchemeIntent(getIntent());
    }

    /**
     * Applies the saved language, defaulting to zh and CN, on the background thread. On the
     * calling thread it then initialises the ad SDK and calls onCreate on every collected ad. It
     * needs threadHandler, so it must run after onCreate has created the handler thread; each call
     * appends more instances to adList through initAdSdk.
     */
    private void startAdsDelayed() {
        threadHandler.post(new Runnable() {
            @Override
            public void run() {
                String language = PreferenceStore.getString("key_language_selected", "zh");
                String country = PreferenceStore.getString("key_country_selected", "CN");
                Commons.setLanguage(GameApp.mContext, language, country);
            }
        });
        Log.d("gdpr","vivo_ doOnCreateDelay  initAds() ");
        initAdSdk();
        for(AdInstance adInstance : adList) {
            if(adInstance != null) {
                adInstance.onCreate(this);
            }
        }
    }

    private void destroyAds() {
        for(AdInstance adInstance : adList) {
            if(adInstance != null) {
                adInstance.onDestroy(this);
            }
        }
    }

    private void pauseSdks() {
        ShareBaseActivityHandler tencent = ShareManager.getInstance().getTencentActivity();
        if (tencent != null) {
            tencent.onPause();
        }
        PayAgentHolder.createInstance().onPause(this);
    }

    private void pauseAds() {
        for(AdInstance adInstance : adList) {
            if(adInstance != null) {
                adInstance.onPaused(this);
            }
        }

        mResume = false;
    }

    /**
     * Cancels any pending reportTask and queues a native SDK message refresh. It sets mResume and
     * then drains GlTaskQueue through a post to the main thread.
     */
    private void resumeSdks() {
        ShareBaseActivityHandler tencent = ShareManager.getInstance().getTencentActivity();
        if (tencent != null) {
            tencent.onResume();
        }
        LoginManager.getInstance().activityOnPause();
        // This timestamp makes onKeyUp ignore the back key for 800 ms after returning to the
        // activity.
        com.ixvotec.share.ShareHelper.getInstance().setCallOnActivityResultTime(System.currentTimeMillis());
        PayAgentHolder.createInstance().onResume(this);
        mainHandler.removeCallbacks(reportTask);
        ActivityLogger.log("AppActivity onResume", this);
        ShareHelper.getInstance().setOnShareListener(this);
        hideSystemUi();

        GlTaskQueue.addTask(new GlTaskQueue.GlTask() {
            @Override
            public void execute() {
                NativeUtil.refreshSDKMessage();
            }
        });
        mResume = true;
        // Posted rather than run inline, so the queue is drained after the current lifecycle
        // callback returns.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                GlTaskQueue.execute();
            }
        });

        // 检查是否在等待微信公众号的回应
        checkWechatShareResponse();
    }

    /**
     * Returns null when the reference is unset or cleared, or when the activity is finishing or
     * already inside onDestroy.
     */
    public static Activity getActivityRef() {
        if(activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing() && !activityRef.get().isDestorying()) {
            return activityRef.get();
        }
        return null;
    }

    private void resumeAds() {
        for(AdInstance adInstance : adList) {
            if(adInstance != null) {
                adInstance.onResume(this);
            }
        }
    }

    private void recordEnterGameTime() {
        GameRecords.setLastEnterGameTime(System.currentTimeMillis());
    }

    private void startAds() {
        for(AdInstance adInstance : adList) {
            if(adInstance != null) {
                adInstance.onStart(this);
            }
        }
    }

    private void stopSdks() {
        ShareBaseActivityHandler tencent = ShareManager.getInstance().getTencentActivity();
        if (tencent != null) {
            tencent.onStop();
        }
        PayAgentHolder.createInstance().onStop(this);
        // Starts the 30-second countdown to reportTask; resumeSdks cancels it if the user comes
        // back first.
        mainHandler.postDelayed(reportTask, 30000);
        ActivityLogger.log("AppActivity onStop", this);
        GameRecords.setLastExitGameTime(System.currentTimeMillis());
        // A failure to start the report service is printed and swallowed, so onStop still
        // completes.
        try {
            scheduleReport();
        } catch (Exception e) {
            System.out.println("Huawei===========" + e.getMessage());
        }
    }

    private void stopAds() {
        for(AdInstance adInstance : adList) {
            if(adInstance != null) {
                adInstance.onStop(this);
            }
        }
    }

    /**
     * Re-applied on resume and whenever the window regains focus; runs only above API 18.
     */
    private void hideSystemUi() {
        if(Build.VERSION.SDK_INT > 18) {
            final View decorView = this.getWindow().getDecorView();
            decorView.setSystemUiVisibility(8);
            decorView.setSystemUiVisibility(5895);
        }
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }

    /**
     * Initialises the SDK with the application context and keeps only non-null instances. The
     * order in which they are added sets the order of the lifecycle loops and of the back-key
     * checks.
     */
    private void initAdSdk() {
        AdFacade.InitAdSdk(getApplication());

        AdInstance cmadInstance = AdFacade.getAdInstance(this, 2, null);
        if(cmadInstance != null) {
            adList.add(cmadInstance);
        }

        AdInstance gadInstance = AdFacade.getAdInstance(this, 1, null);
        if(gadInstance != null) {
            adList.add(gadInstance);
        }

    }

    /**
     * Creates a fresh dialog on each call, replacing loadingDialog; closeLoading and dismissDialog
     * act only on the latest one.
     */
    public void showDialog() {
        loadingDialog = new PhoneLoginDialog(this);
        loadingDialog.show();
    }

    public void showWeekGameGuideDialog() {
        WeeklyNoticeDialog weeklyTaskDialog = new WeeklyNoticeDialog(this);
        weeklyTaskDialog.show();
    }

    public void closeLoading() {
        if (loadingDialog != null) {
            loadingDialog.closeLoading();
        }
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 保存屏幕宽/高度像素
     */
    private void saveScreenSize() {
        // Stored as width x height in pixels, for example 1080x1920. An existing value is kept, so
        // the size measured at first launch is never overwritten.
        String screenSize = PreferenceStore.getString("key_screen_display_size", null);
        if(TextUtils.isEmpty(screenSize)) { // only save once
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            screenSize = String.valueOf(width) + "x" + String.valueOf(height);
            PreferenceStore.setString("key_screen_display_size", screenSize);
        }
    }

    /**
     * Asks ReportService, through the command_start_report extra, to schedule all notifications.
     */
    private void scheduleReport() {
        Intent intent = new Intent(getApplicationContext(), ReportService.class);
        intent.putExtra("command_start_report",
                "command_schedule_all_notifications");
        Commons.startService(this, intent);
    }

    @Override
    public void ReportGL(GL10 gl) {
        GpuInfoHolder.getInstanse().setGpuGlVersion(gl.glGetString(GL10.GL_VERSION));
        GpuInfoHolder.getInstanse().setGpuGlVendor(gl.glGetString(GL10.GL_VENDOR));
        GpuInfoHolder.getInstanse().setGpuGlRenderer(gl.glGetString(GL10.GL_RENDERER));
    }

    /**
     * Deferred start path used with quick load. It runs GameApp.delayInit, creates the ads and
     * then calls their start and resume steps, which the lifecycle callbacks skipped while
     * initialized was false. It then sets initialized and tells native code that Android loading
     * has ended.
     */
    public void initActive() {
        System.currentTimeMillis();
        GameApp.getInstance().delayInit();
        this.startAdsDelayed();
        this.startAds();
        this.resumeAds();
        initialized = true;
        com.ixvotec.util.ShareHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeUtil.androidLoadedEnd();
            }
        });


    }

    public boolean isDestorying() {
        return destroying;
    }

    /**
     * A splash result only calls the pay agent's onCreate and returns, so no other SDK sees it.
     * Any other result goes to pay, the tencent handler, share, QQ login and the picker listener
     * if one is set, and a break-record email request also reports 1 to native code.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        if (requestCode == REQUEST_SPLASH && resultCode == RESULT_SPLASH) {
            PayAgentHolder.createInstance().onCreate(this);
            return ;
        }

        PayAgentHolder.createInstance().onActivityResult(requestCode, resultCode, data);

        ShareBaseActivityHandler tencentActivity = ShareManager.getInstance().getTencentActivity();
        if (tencentActivity != null) {
            tencentActivity.onActivityResult(requestCode, resultCode, data);
        }
        ShareHelper.getInstance().setCallOnActivityResultTime(System.currentTimeMillis());
        ShareHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        QqLogin.getInstance().onActivityResult(requestCode, resultCode, data);
        if(activityResultListener != null) {
            activityResultListener.onActivityResult(requestCode, resultCode, data);
        }
        if(BREAK_RECORD_SEND_EMAIL_REQUEST == requestCode) {
            NativeUtil.sendEmailCallbackOnGLThread(1);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The pay agent's onCreate runs before setupPlatforms. If setupPlatforms finishes a duplicate
     * activity, the rest of onCreate still runs, creating the handler thread and possibly starting
     * ads.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);

        // The cutout mode is set only above API 28, letting content draw into short-edge display
        // cutouts.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(lp);
        }
        PlatformManager.getInst().setTencentExpireListener(this);

        PayAgentHolder.createInstance().onCreate(this);

        setupPlatforms();
        handlerThread = new HandlerThread("um_thread");
        handlerThread.start();
        threadHandler = new Handler(handlerThread.getLooper());
        // With quick load, ads wait for initActive; otherwise they start here and initialized is
        // set at once.
        if(!GameApp.isQuickLoad) {
            this.startAdsDelayed();
            initialized = true;
        }

        if(ZenvaRioKit.isBoolZenvaRio())
        {
            NativeUtil.getsDelegate().AsynCNZenvaRio();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public Cocos2dxGLSurfaceView onCreateView() {
        // The config chooser arguments are red, green, blue and alpha bit sizes followed by depth
        // and stencil, which requests 565 colour with no alpha.
        glSurfaceView = new Cocos2dxGLSurfaceView(this);
        hideSystemUi();
        // 16-bit depth buffer, 8-bit stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    /**
     * destroying is set before super.onDestroy, so getActivityRef already returns null during
     * teardown. Ads are destroyed only if they were started, queued GL tasks are dropped and the
     * background thread's looper is quit.
     */
    @Override protected void onDestroy() {
        destroying = true;

        super.onDestroy();

        ShareBaseActivityHandler tencent = ShareManager.getInstance().getTencentActivity();
        if (tencent != null) {
            tencent.onDestroy(this);
        }
        PayAgentHolder.createInstance().onDestroy(this);
        ConnectionChangedReceiver.unregisterNetworkListener(networkListener);
        ShareHelper.getInstance().setOnShareListener(null);
        ShareHelper.getInstance().destory();
        activityResultListener = null;
        // audioManager is not set when setupPlatforms finished early
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
        }
        if(initialized) {
            this.destroyAds();
        }
        GlTaskQueue.clear();
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        // For example, if a share screen returns at time t, a back press at t+500 ms is not
        // handled here and falls through to super.
        boolean bCanResponseBackEvent = (System.currentTimeMillis() - ShareHelper.getInstance().getCallOnActivityResultTime()) > 800;

        // The back key is consumed only when the activity is resumed and initialized; each ad, in
        // list order, may claim it first, and otherwise native code handles it.
        if (KeyEvent.KEYCODE_BACK == keyCode && bCanResponseBackEvent && mResume && initialized) {
            for (int index=0; index<adList.size(); index++) {
                AdInstance adInst = adList.get(index);
                if (adInst != null && adInst.onBackPressed()) {
                    return true;
                }
            }
            NativeUtil.onBackKeyClicked();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * setIntent is not called, so getIntent still returns the launch intent; this intent is parsed
     * directly for notification and scheme handling.
     */
    @Override protected void onNewIntent(Intent intent) {
        handleNotificationIntent(intent); // 在onNewIntent中处理通知
        ShareBaseActivityHandler tencent = ShareManager.getInstance().getTencentActivity();
        if (tencent != null) {
            tencent.onNewIntent(intent);
        }
        PayAgentHolder.createInstance().onNewIntent(intent);
        handleSchemeIntent(intent);
    }

    @Override protected void onPause() {
        ActivityLogger.log("AppActivity onPause", this);
        super.onPause();
        pauseSdks();
        if(initialized) {
            pauseAds();
        }
        mResume = false;
    }

    @Override protected void onRestart() {
        super.onRestart();
        ShareBaseActivityHandler tencent = ShareManager.getInstance().getTencentActivity();
        if (tencent != null) {
            tencent.onRestart();
        }
        PayAgentHolder.createInstance().onRestart(this);
    }

    @Override protected void onResume() {
        super.onResume();
        resumeSdks();
        if(initialized) {
            resumeAds();
        }
        if(ZenvaRioKit.isBoolZenvaRio())
        {
            ZenvaRioKit.onResume();
        }
    }

    @Override public void onShare(ShareContent shareContent) {
        ShareHelper.getInstance().sharePlatform(this, shareContent);
    }

    @Override protected void onStart() {
        super.onStart();
        // Records the enter time on every start; it pairs with the exit time written in stopSdks.
        recordEnterGameTime();

        if(initialized) {
            startAds();
        }
        PayAgentHolder.createInstance().onStart(this);
    }

    @Override protected void onStop() {
        super.onStop();
        stopSdks();
        if(initialized) {
            stopAds();
        }
        if(ZenvaRioKit.isBoolZenvaRio())
        {
            ZenvaRioKit.onStop();
        }
    }

    /**
     * If a share is waiting for a reply and more than 5000 ms have passed since START_TIME, native
     * code is told to show the public-account notice. For example, START_TIME 10000 and a resume
     * at 16000 gives 6000, which triggers the notice. In every case the wait is then reset to
     * false and -1 and the preference cleared, so the check fires at most once per wait.
     */
    private void checkWechatShareResponse() {
        if (ShareHelper.WAITING_WECHAT_RESPONSE && ShareHelper.START_TIME > 0) {
            if(System.currentTimeMillis() - ShareHelper.START_TIME > 5000) {
                NativeUtil.notifyAttentionWechatPulicOnGLThread();
            }
            ShareHelper.WAITING_WECHAT_RESPONSE = false;
            ShareHelper.START_TIME = -1;
            PreferenceStore.setBoolean("key_open_wechat_public", false);
        }
    }

    /**
     * 解析推送信息，处理推送行为
     * @param intent
     */
    private void handleNotificationIntent(Intent intent) {
        // Merges version, cloud id, image style and text id into the notify_data JSON. If
        // notify_data is missing or is not JSON, the exception is swallowed and the raw string is
        // passed on unchanged.
        if(intent == null) return;
        boolean notification = intent.getBooleanExtra("notification", false);
        if (notification) {
            String notifyVersion = intent.getStringExtra("notification_version");
            int notifyCloudId = intent.getIntExtra("notify_cloud_id", 0);
            final int action = intent.getIntExtra("notify_action", 0);// 动作
            int notifyImgStyle = intent.getIntExtra("notify_img_style", 0);
            String dataStr = intent.getStringExtra("notify_data");
            int notifyTextId = intent.getIntExtra("notify_text_id", 0);

            try {
                JSONObject obj = new JSONObject(dataStr);
                obj.put("notification_version", notifyVersion);
                obj.put("notify_cloud_id", notifyCloudId);
                obj.put("notify_img_style", notifyImgStyle);
                obj.put("notify_text_id", notifyTextId);
                dataStr = obj.toString();
            } catch (Exception e) {
            }

            final String notifyData = dataStr;
            // Action 0 is also the default when the extra is absent, and in that case nothing is
            // forwarded to native code.
            if (action != 0) {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        NativeUtil.doNotificationAction(action, notifyData);
                    }
                });
            }
        } else if(intent.getBooleanExtra("notification_update", false)) {
            // 升级通知
            UpdateManager.updateReport(this, 2, 2, 51);
            NativeUtil.setNotifyUpdateFlag();
        }

    }

    /**
     * Posts the request to show the expiry dialog to the GL thread, like the other native calls in
     * this activity.
     */
    @Override
    public void onTencentExipre() {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeUtil.sendShowExpireDialog();

            }
        });
    }
}

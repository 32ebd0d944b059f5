/*
 * Exposes native Android features to script running in a WebView, with each @JavascriptInterface
 * method forming one call a page can make. WebView invokes these methods on its own background
 * thread, so any method that touches views, toasts or the JsCallback first posts that work to the
 * activity's UI thread. The object holds a weak reference to the hosting activity, an optional
 * JsCallback and the vibrator, all set once in the constructor. Most other methods read counters
 * and strings from IpcValueStore or forward requests through GameBroadcast. Callback names that
 * script registers are handed to JsCallback so that script can be notified later.
 */
package com.ixvotec.webview.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.SensorEvent;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.ixvotec.webview.sound.SoundManager;
import com.ixvotec.bridge.device.DeviceInfo;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.tile2.R;
import com.ixvotec.util.Commons;
import com.ixvotec.util.GooglePlayUtil;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.NetworkUtil;
import com.ixvotec.util.PackageUtil;
import com.ixvotec.util.SongLockHelper;
import com.ixvotec.util.config.GameRecords;
import com.ixvotec.util.config.LevelRecord;
import com.ixvotec.util.thread.BackgroundThread;
import com.ixvotec.webview.broadcast.GameBroadcast;
import com.ixvotec.webview.encode.SignUtil2;
import com.ixvotec.webview.ipc.store.IpcValueStore;
import com.ixvotec.webview.ui.WebViewActivity;
import com.ixvotec.webview.ui.WebViewLayout;
import com.ixvotec.bridge.callback.JsCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebJsInterface {

    /**
     * JSON keys written by get_device_info, which always sends the device id and IMEI as empty
     * strings.
     */
    public final static String DEVICE_ID = "did";//设备id
    public final static String IMEI = "imei";//设备IMEI号
    public final static String APP_VERSION = "app_version";//app版本号
    public final static String API_VERSION = "api_version";
    public final static String DEVICE_TYPE = "device_type";

    /**
     * A weak reference, so this object does not keep the activity from being garbage collected;
     * get() can return null once the activity is gone, and callers check for that.
     */
    private WeakReference<Activity> refActivity;
    /**
     * Null when the one-argument constructor is used, and every use below is guarded by a null
     * check, so callback registrations then have no effect.
     */
    private JsCallback mCallBack;
    /**
     * Looked up once in the constructor and null-checked before each use, since the system service
     * lookup may return null.
     */
    Vibrator vibrator;

    public WebJsInterface(Activity activity) {
        this(activity, null);
    }

    public WebJsInterface(Activity activity, JsCallback callback) {
        // On a new instance the field is still null, so the reference is always set here and
        // refActivity is never null afterwards.
        if (null == refActivity) {
            refActivity = new WeakReference<Activity>(activity);
        }
        mCallBack = callback;
        // The activity must be non-null, because getSystemService is called on it directly.
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 是否有加速度传感器
     */
    @JavascriptInterface
    public boolean hasAccelerometerSensor() {
        // Uses the static app context rather than the activity, so the answer does not depend on
        // the activity still being alive.
        PackageManager pm = GameApp.mContext.getPackageManager();
        if (pm != null) {
            return pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
        }
        return false;
    }

    /**
     * 是否有震动器
     */
    @JavascriptInterface
    public boolean hasVibrator() {
        if (vibrator != null)
            return vibrator.hasVibrator();
        return false;
    }

    /**
     * 震动
     */
    @JavascriptInterface
    public void vibrate(String vibrateParam) {
        if (vibrator == null) return;

        Log.e("ymymym", "vibrate  " + vibrateParam);

        // The argument must be a bracketed, comma-separated list of plain integers:
        // "[0,100,50,200]" loses its first and last characters to give "0,100,50,200", which
        // splits into {0,100,50,200}. Spaces are not trimmed, so Long.valueOf throws on an element
        // such as " 100".
        String Number = vibrateParam.substring(1, vibrateParam.length() - 1);
        Log.e("ymymym", "Number  " + Number);
        String[] str = Number.split(",");
        long[] lon = new long[str.length];
        for (int i = 0; i < str.length; i++) {
            lon[i] = Long.valueOf(str[i]);
        }

        // Following the Android vibration-pattern format, entries alternate between a delay and an
        // on-time in milliseconds, and a repeat index of -1 plays the pattern once.
        vibrator.vibrate(lon, -1);
    }

    /**
     * 关闭窗口
     */
    @JavascriptInterface
    public void closeWebView() {
        WeakReference<Activity> weakReference = refActivity;
        if (null == weakReference) {
            return;
        }

        Activity activity = weakReference.get();
        if (null != activity) {
            // Skips activities that are already finishing, so repeated close calls from script do
            // not call finish twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭菊花
     */
    @JavascriptInterface
    public void closeLoading() {
        // instanceof is false for null, so a collected activity also returns here; only
        // WebViewActivity has the layout that holds the loading view.
        Activity current = refActivity.get();
        if (!(current instanceof WebViewActivity)) {
            return;
        }
        final WebViewActivity activity = (WebViewActivity) current;
        // Hiding a view must happen on the UI thread, but this method is entered on the WebView's
        // bridge thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    WebViewLayout layout = activity.getLayout();
                    if (layout != null) {
                        layout.hideLoadingView();
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public int getDiamonds() {
        // Reads the shared "diamond_count" entry, returning 0 when it has never been set.
        int diamonds = IpcValueStore.getInstanse(GameApp.mContext).getIntValue("diamond_count", 0);
        return diamonds;
    }

    @JavascriptInterface
    public String getActDeviceInfo() {
        String info = DeviceInfo.createActDeviceInfo();
        return info;
    }

    /**
     * 复制文本
     *
     * @param content
     */
    @JavascriptInterface
    public void copyToClipboard(String content) {
        // Null or empty text is ignored, leaving the clipboard unchanged.
        if (!TextUtils.isEmpty(content)) {
            ClipboardManager cmb = (ClipboardManager) GameApp.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content);
        }
    }

    @JavascriptInterface
    public String getAccelerometerSensorValues() {
        WeakReference<Activity> weakReference = refActivity;
        if (null == weakReference) return "";

        Activity activity = weakReference.get();
        // Returns the empty string unless the host is a live WebViewActivity that already holds an
        // accelerometer reading.
        if (activity instanceof WebViewActivity && !activity.isFinishing()) {
            SensorEvent event = ((WebViewActivity) activity).getAccelerometorSensorEvent();
            if (event == null) return "";

            // Builds {"x":…,"y":…,"z":…} from values[0..2]; JSONObject.put throws on a NaN or
            // infinite reading, and the method then falls through to return the empty string.
            JSONObject json = new JSONObject();
            try {
                json.put("x", event.values[0]);
                json.put("y", event.values[1]);
                json.put("z", event.values[2]);
                return json.toString();
            } catch (JSONException e) {
            }
        }

        return "";
    }

    @JavascriptInterface
    public boolean isWifiAvailable() {
        return NetworkUtil.isWifiNetworkUp(GameApp.mContext);
    }

    @JavascriptInterface
    public String queryMoney() {
        WeakReference<Activity> weakReference = refActivity;
        if (null == weakReference) return "";

        Activity activity = weakReference.get();
        // Example: with coin 120, life 5 and diamond 3 stored, script receives
        // {"m":120,"l":5,"d":3}; each missing entry reads as 0.
        if (activity instanceof WebViewActivity && !activity.isFinishing()) {
            JSONObject json = new JSONObject();
            try {
                json.put("m", IpcValueStore.getInstanse(GameApp.mContext).getIntValue("coin_count", 0));
                json.put("l", IpcValueStore.getInstanse(GameApp.mContext).getIntValue("life_count", 0));
                json.put("d", IpcValueStore.getInstanse(GameApp.mContext).getIntValue("diamond_count", 0));
            } catch (JSONException e) {
            }
            Log.e("ymymym", "queryMoney : " + json.toString());
            return json.toString();
        }

        return "";
    }

    @JavascriptInterface
    public String getDeviceinfo() {
        return DeviceInfo.getDeviceInfo();
    }

    @JavascriptInterface
    public boolean isClickLike(int id) {
        return false;
    }

    @JavascriptInterface
    public void postFeedbackData(String json) {
        // The JSON is stored before the broadcast is sent, so anything that reacts to the
        // broadcast can already read it from the store.
        IpcValueStore.getInstanse(GameApp.mContext).setStringValue("feed_back_json", json);
        GameBroadcast.sendFeedbackJson(GameApp.mContext);
    }

    @JavascriptInterface
    public String getFeedbackDeviceinfo() {
        // Returns the empty string when nothing has been stored under this key.
        String json = IpcValueStore.getInstanse(GameApp.mContext).getStringValue("feed_back_device_json", "");
        return json;
    }

    @JavascriptInterface
    public void reportLoginBtnPV() {
        WeakReference<Activity> weakReference = refActivity;
        if (null == weakReference) return;

        Activity activity = weakReference.get();
        // Reported only while the activity exists and is not finishing.
        if (null != activity && !activity.isFinishing()) {
            GameBroadcast.reportLoginBtnPV(activity);
        }

    }

    @JavascriptInterface
    public void reportLoginBtnClick() {
        WeakReference<Activity> weakReference = refActivity;
        if (null == weakReference) return;

        Activity activity = weakReference.get();
        if (null != activity) {
            activity.isFinishing();
        }

    }

    @JavascriptInterface
    public void saveGameLicenseFile(String license) {
        DeviceInfo.createGameLicenseFile(license);
    }

    /**
     * 发红包
     */
    @JavascriptInterface
    public void sendPrize(String data) {
        // refActivity is never null after construction, so only the referenced activity needs
        // checking.
        Activity activity = refActivity.get();
        if (null == activity || activity.isFinishing()) {
            return;
        }
        GameBroadcast.sendPrize(activity, data);
    }

    @JavascriptInterface
    public void go2Google(String path) {
        final Activity activity = refActivity.get();
        // Leading and trailing whitespace is removed; the activity is only checked for presence,
        // and the static context is what gets passed on.
        path = path.trim();
        if (null != activity) {
            GooglePlayUtil.smartGo2GooglePlay(GameApp.mContext, path);
        }
    }

    @JavascriptInterface
    public void login() {

    }

    /**
     * The answer is asynchronous: a broadcast asks for the unlock state, and the callback name
     * goes to JsCallback. Every path returns the empty string.
     */
    @JavascriptInterface
    public String isSongUnlock(String songid, final String callback) {
        // 请求游戏判断该歌是否已解锁
        GameBroadcast.sendIsSongUnlock(GameApp.mContext, songid);
        // The broadcast has already gone out by this point, so it is sent even when no activity is
        // available to register the callback.
        final WeakReference<Activity> weakReference = refActivity;
        if (null == weakReference) {
            return "";
        }
        Activity activity = weakReference.get();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallBack != null) {
                        mCallBack.getUnlockStateCallback(callback);
                    }
                }
            });
        }
        return "";
    }

    @JavascriptInterface
    public String getUserInfo() {
        String userInfo = IpcValueStore.getInstanse(GameApp.mContext).getUseInfo();
        return userInfo;
    }

    @JavascriptInterface
    public void unlockSong(String songID, final String callback) {
        // Same flow as isSongUnlock: the broadcast requests the unlock, then the callback name is
        // handed to JsCallback on the UI thread for a later reply.
        GameBroadcast.sendUnLockSong(GameApp.mContext, songID);
        final WeakReference<Activity> weakReference = refActivity;
        if (null == weakReference) {
            return;
        }

        Activity activity = weakReference.get();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallBack != null) {
                        mCallBack.unlockCallback(callback);
                    }
                }
            });
        }

    }

    @JavascriptInterface
    public boolean isLoginGameCenter(String type) {
        // The type argument is not consulted; the result is the stored game-service login flag.
        if (null == refActivity) {
            return false;
        }
        return IpcValueStore.getInstanse(GameApp.mContext).getLoginGameService();
    }

    @JavascriptInterface
    public boolean isInstallApp(String pkgName) {
        return Commons.isHasPackage(pkgName);
    }

    @JavascriptInterface
    public void shareToFacebook(final String imgPath) {
        if (null == refActivity || TextUtils.isEmpty(imgPath))
            return;
        final Activity activity = refActivity.get();
    }

    @JavascriptInterface
    public void registerReturnKeyCallback(final String callback) {
        if (null == refActivity) {
            return;
        }
        Log.e("ymymym", "registerReturnKeyCallback  " + callback);

        Activity activity = refActivity.get();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallBack != null) {
                        mCallBack.pressBackCallback(callback);
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void registerLoginCallback(final String callback) {
        if (null == refActivity) {
            return;
        }

        Activity activity = refActivity.get();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallBack != null) {
                        mCallBack.loginCallBack(callback);
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public String getActSign(String value) {
        // Signs the value with SignUtil2 using the activity as context, and returns the empty
        // string once the activity has been collected.
        Activity activity = refActivity.get();
        if (activity != null) {
            return SignUtil2.getSign(activity, value);
        }
        return "";
    }

    @JavascriptInterface
    public String createSecret(String value) {
        // Computes the same SignUtil2.getSign result as getActSign, with an extra check on the
        // reference.
        WeakReference<Activity> weakReference = refActivity;
        if (null == weakReference) {
            return "";
        }
        Activity activity = weakReference.get();
        if (activity != null) {
            return SignUtil2.getSign(activity, value);
        }
        return "";
    }


    @JavascriptInterface
    public String get_device_info() {
        Context context = GameApp.mContext;
        JSONObject deviceInfoJson = new JSONObject();
        // Turns the package's version code into text, for example 42 becomes "42".
        String appVersion = String.valueOf(PackageUtil.getVersionCode(context, context.getPackageName()));
        appVersion = appVersion == null ? "" : appVersion;
        try {
            // Example output for version code 42:
            // {"app_version":"42","api_version":1,"did":"","device_type":2,"imei":""}.
            deviceInfoJson.put(WebJsInterface.APP_VERSION, appVersion);
            deviceInfoJson.put(WebJsInterface.API_VERSION, 1);
            deviceInfoJson.put(WebJsInterface.DEVICE_ID, "");
            deviceInfoJson.put(WebJsInterface.DEVICE_TYPE, 2);
            deviceInfoJson.put(WebJsInterface.IMEI, "");

        } catch (JSONException e) {
        }
        return deviceInfoJson.toString();
    }


    /**
     * h5 调用会触发本方法
     *
     * @param songid   歌id
     * @param position  h5 内点击位置
     * @param leveltpye  歌的等级
     */
    @JavascriptInterface
    public void webJumpSongPage(int songid,  int position, int leveltpye) {
        // The broadcast takes the level before the position, the reverse of this method's
        // parameter order.
        GameBroadcast.sendJumpSongPage(GameApp.mContext, songid, leveltpye, position);
    }

    /***
     * 跳转到歌曲页面
     * @param mid
     */
    @JavascriptInterface
    public void jumpToSongPage(String mid){
        // mid must be a decimal integer; "abc" or "12 " makes parseInt throw, the exception is
        // caught and printed, and no broadcast is sent.
        if(!TextUtils.isEmpty(mid)){
            try {
                GameBroadcast.sendJumpSongPage(GameApp.mContext,Integer.parseInt(mid));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void isGetExchangeCode(boolean b) {
        final Activity currentActivity = refActivity.get();
        if (currentActivity == null) return;
    }

    @JavascriptInterface
    public void copyExchangeCode(String code) {
        if (TextUtils.isEmpty(code)) return;
        // The clipboard is set even when the activity is gone; only the confirmation toast needs
        // the activity.
        ClipboardManager cmb = (ClipboardManager) GameApp.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(code);
        final Activity currentActivity = refActivity.get();

        // 显示复制成功toast
        if (currentActivity != null) {
            // A Toast has to be created on a thread with a Looper, so it is posted to the UI
            // thread.
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(currentActivity, R.string.h5_copy_exchangecode_success, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @JavascriptInterface
    public void registerShareCallback(final String callback) {
        if (null == refActivity) {
            return;
        }

        Activity activity = refActivity.get();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallBack != null) {
                        mCallBack.shareCallBack(callback);
                    }
                }
            });
        }
    }

    /**
     * 获取歌曲最高分
     */
    @JavascriptInterface
    public String getBestScore(int songId) {
        // Non-positive ids return "0" without scanning the records.
        if (songId <= 0) {
            return "0";
        }
        // Linear scan where the first record with a matching mMid wins: a record with mMid 7 and
        // score 950 makes getBestScore(7) return "950", and no match returns "0".
        for (LevelRecord record : GameRecords.getLevel()) {
            if (record.mMid == songId) {
                return String.valueOf(record.score);
            }
        }
        return "0";
    }

    @JavascriptInterface
    public String getPublicData() {
        return "";
    }

    @JavascriptInterface
    public void doH5Report(int mposition) {

    }

    @JavascriptInterface
    public void gotoPage(int mid, String mposition) {

    }

    @JavascriptInterface
    public int isNewUser() {
        return 2;
    }

    @JavascriptInterface
    public void saveEmailKey(String key) {

    }

    @JavascriptInterface
    public String getEmailKey() {
        return "";
    }

    @JavascriptInterface
    public void initGameSound(String sounds, final String callback) {
        // Stays null when the input is empty or unparsable or yields no names, and initSounds is
        // then called with null.
        String[] soundList = null;
        if (!TextUtils.isEmpty(sounds)) {
            try {
                List<String> nameList = new ArrayList<String>();
                // Expects an object that maps a package key to an array of names:
                // {"ui":["click","win"]} adds buildFullSoundName("ui","click") and
                // buildFullSoundName("ui","win"), and empty names are skipped.
                JSONObject jsonObject = new JSONObject(sounds);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    JSONArray jsonSubArray = jsonObject.optJSONArray(key);
                    int size = jsonSubArray.length();
                    for (int i = 0; i < size; i++) {
                        String name = jsonSubArray.optString(i, "");
                        if (!TextUtils.isEmpty(name)) {
                            nameList.add(SoundManager.buildFullSoundName(key, name));
                        }
                    }
                }
                if (nameList.size() > 0) {
                    soundList = nameList.toArray(new String[nameList.size()]);
                }
            } catch (JSONException e) {

            }
        }

        SoundManager.getInstance().initSounds(GameApp.mContext, soundList, new SoundManager.SoundLoadCompleteListener() {
            @Override
            public void onSoundLoadCompleted(int result) {
                // 加载完毕了就调用下回调
                if (!TextUtils.isEmpty(callback)) {
                    if (mCallBack != null) {
                        mCallBack.callback(callback, null);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public boolean playSound(final String packageName, String name, float volume, int loop) {
        Log.d("mys", "play sound " + packageName + " " + name + ", volume = " + volume);
        SoundManager sm = SoundManager.getInstance();
        // Plays only when isSoundLoaded reports the package/name pair as loaded; otherwise false
        // is returned and nothing is played.
        if (sm.isSoundLoaded(packageName, name)) {
            return sm.playSound(packageName, name, volume, loop);
        }
        return false;
    }

    @JavascriptInterface
    public void openApp(final String pkg) {

        // Launches the app from a background thread, then asks the callback to close the web view
        // with 0 on the UI thread. An empty package name or a missing activity does nothing.
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                final Activity activity = refActivity.get();
                if (activity != null && !TextUtils.isEmpty(pkg)) {
                    PackageUtil.openApp(GameApp.mContext, pkg);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallBack != null) {
                                mCallBack.closeWebView(0);
                            }
                        }
                    });
                }
            }
        });
    }

    @JavascriptInterface
    public boolean isPkInstall(String pkg) {
        return PackageUtil.isHasPackage(GameApp.mContext, pkg);
    }

    private static final int TYPE_COIN = 1;
    private static final int TYPE_LIFE = 2;
    private static final int TYPE_DIAMOND = 3;

    @JavascriptInterface
    public void showToast(final String msg) {
        // The message is shown as given, posted to the UI thread because a Toast needs a Looper.
        final Activity activity = refActivity.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @JavascriptInterface
    public void hideWaitingView() {
        Activity activity = refActivity.get();
        if (null != activity) {
            // Asks the callback to show the web view on the UI thread; nothing else is hidden
            // here.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallBack != null) {
                        mCallBack.showWebView();
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public int getTodayPlayTimes(int id) {
        // Delegates to NativeUtil and logs the id together with the count it returned.
        int times = NativeUtil.getTodayPlayTimes(id);
        Log.d("JsInterface", "getTodayPlayTimes " + id + " = " + times);
        return times;
    }

    @JavascriptInterface
    public boolean songHasBeenPlayed(int id) {
        // Delegates to SongLockHelper and logs the result before returning it to script.
        boolean has = SongLockHelper.hasSongBeenPlayed(id);
        Log.d("JsInterface", "songHasBeenPlayed = " + has);
        return has;
    }
}

/*
 * Places a tappable gift icon on an activity through CmpPromotion and removes it again.
 * ShowGiftIcon stores the activity weakly and caches the screen width. It then either posts a
 * fixed image and click URL pair to the UI thread, or starts a MyThread worker that fetches that
 * pair over HTTP and posts it back itself. The isOpen flag is set by ShowGiftIcon and cleared by
 * hideGiftIcon. The worker reads it after its request, so a response that arrives after the icon
 * was hidden is dropped.
 */
package com.ixvotec.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.ixvotec.cloud.CloudConfigManager;
import com.ixvotec.internalpush.CmpPromotion;
import com.ixvotec.util.NativeUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a gift icon on the current activity. It uses either the fixed per-channel ad URLs passed
 * to CmpPromotion, or an image and redirect pair fetched by MyThread. One shared instance comes
 * from getInstance.
 */
public class AdControlUtil {
    /**
     * Held weakly so the shared instance does not keep a finished activity alive; readers must
     * check get() for null, as MyThread does before posting.
     */
    private WeakReference<Activity> mAct;
    /**
     * Base of the GET request MyThread sends; the encoded position id is appended as its only
     * query parameter.
     */
    private final String BIANXIANMAO  = "http://2b.tandehao.com/adMaterialApi/getAdMaterial";

    private static AdControlUtil sInstance;

    /**
     * Only the latest fetch is tracked here; ShowGiftIcon stops and drops it before starting a new
     * one.
     */
    private MyThread myThread = null;

    /**
     * Gate for showTag; while false, none of this class's debug messages reach the log.
     */
    private boolean isShowtag = false;
    /**
     * True between ShowGiftIcon and hideGiftIcon; MyThread reads it after the network round trip.
     */
    private boolean isOpen = false;

    /**
     * Lazily creates the shared instance; the second null check inside the lock keeps two threads
     * that both saw null from each creating one.
     */
    public static AdControlUtil getInstance() {
        if (sInstance == null) {
            synchronized (AdControlUtil.class) {
                if (sInstance == null) {
                    sInstance = new AdControlUtil();
                }
            }
        }
        return sInstance;
    }

    public AdControlUtil(){
    }

    public boolean isCloudOpen(){
        // A missing key yields the default 0, so only an explicit value of 1 reports the switch as
        // open.
        int cloudSwitch = CloudConfigManager.getInstance().getIntValue(2,
                    "section_ad_priority" , "switch_taptap_sdk", 0);
        showTag("isCloudOpen = " + (cloudSwitch ==1));
        return cloudSwitch ==1 ;
    }
    /**
     * 0标示便现猫，1互动
     */
    public  int getIconType(){
        // The cloud value is only logged; the result is the constant 1, which selects the
        // interactive branch in ShowGiftIcon.
        int iconSwitch = CloudConfigManager.getInstance().getIntValue(2,
                "section_ad_priority" , "switch_interad_sdk",0);
        showTag("getIconType = " + iconSwitch);
        return 1;

    }
    /**
     * Chooses the icon image URL by channel key; the key is a fixed lowercase string, so the same
     * case is taken on every call and an unmatched key would give the empty default.
     */
    private String getIconUrl(){
        String adUrl = "";
        switch ("xiaomi".toLowerCase()) {
            case "oppo":
                adUrl = "http://engine.tuicoco.com/index/image?appKey=YOUR_APP_KEY&adslotId=200236";
                break;
            case "xiaomi":
                adUrl = "http://engine.tuicoco.com/index/image?appKey=YOUR_APP_KEY&adslotId=200235";
                break;
            case "huawei":
                adUrl = "http://engine.tuicoco.com/index/image?appKey=YOUR_APP_KEY&adslotId=200238";
                break;
            case "vivo":
                adUrl = "http://engine.tuicoco.com/index/image?appKey=YOUR_APP_KEY&adslotId=200237";
                break;
            case "yyb":
            case "qqb":
            case "txphone":
                adUrl = "http://engine.tuicoco.com/index/image?appKey=YOUR_APP_KEY&adslotId=196280";
                break;
            case "aliplay":
            case "wandoujia":
                adUrl = "http://engine.tuicoco.com/index/image?appKey=YOUR_APP_KEY&adslotId=201526";
                break;
            case "sisanjj":
                adUrl = "http://engine.tuicoco.com/index/image?appKey=YOUR_APP_KEY&adslotId=201525";
                break;
            case "baidu_91":
            case "baidu_zhushou":
            case "baidu_duoku":
            case "baidu_tieba":
                adUrl = "http://engine.tuicoco.com/index/image?appKey=YOUR_APP_KEY&adslotId=201535";
                break;
            default:
                adUrl = "";
                break;
        }
        // The device id is appended only when a URL was chosen, so the empty default stays empty
        // and ShowGiftIcon's emptiness check still rejects it.
        if(!TextUtils.isEmpty(adUrl)){
            adUrl = adUrl + "&deviceId="+NativeUtil.getAndroidId();
        }
        showTag("getIconUrl = " + adUrl);
        return adUrl;
    }

    /**
     * Returns the click-through URL for the same slot as getIconUrl; each case pairs with the
     * image case of the same key, and no device id is added.
     */
    private String getIconToUrl(){
        String adUrl = "";
        switch ("xiaomi".toLowerCase()) {
            case "oppo":
                adUrl = "http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=200236";
                break;
            case "xiaomi":
                adUrl = "http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=200235";
                break;
            case "huawei":
                adUrl = "http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=200238";
                break;
            case "vivo":
                adUrl = "http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=200237";
                break;
            case "yyb":
            case "qqb":
            case "txphone":
                adUrl = "http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=196280";
                break;
            case "aliplay":
            case "wandoujia":
                adUrl = "http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=201526";
                break;
            case "sisanjj":
                adUrl = "http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=201525";
                break;
            case "baidu_91":
            case "baidu_zhushou":
            case "baidu_duoku":
            case "baidu_tieba":
                adUrl = "http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=201535";
                break;
            default:
                adUrl = "";
                break;
        }

        showTag("getIconToUrl = " + adUrl);
        return adUrl;
    }

    private String getAdPositionId(){
        // An empty id makes ShowGiftIcon skip creating MyThread.
        String adId = "";

        showTag("getIconToUrl = " + adId);
        return adId;
    }
    /**
     * Same channel switch as the icon methods but with its own slot ids and fewer keys; unmatched
     * keys give an empty string, and no device id is appended.
     */
    public String getIntersitialUrl() {
        String adUrl = "";
        switch ("xiaomi".toLowerCase()) {
            case "xiaomi":
                adUrl = "http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=200239";
                break;
            case "yyb":
            case "qqb":
            case "txphone":
                adUrl = "http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=196261";
                break;
            case "aliplay":
            case "wandoujia":
                adUrl = "http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=201552";
                break;
            case "sisanjj":
                adUrl = "http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=201536";
                break;
            default:
                adUrl = "";
                break;
        }

        showTag("getIntersitialUrl = " + adUrl);
        return adUrl;
    }

    /**
     * Each call replaces the stored activity and sets isOpen. The interactive branch ignores
     * leftMargin, width and height and sizes the icon from the screen width; width and height
     * reach only the fetched-icon branch.
     */
    public void ShowGiftIcon(final Activity act, final int leftMargin, final int bottomMargin, int width, int height){
        Log.e("getIconUrl", "ShowGiftIcon ");
        isOpen = true;
        mAct = new WeakReference<>(act);
        // The width is read once from the first activity and cached in pmWidth; -1 means not yet
        // measured, and later calls reuse the cached value even if the display changes.
        if(pmWidth == -1){
            WindowManager wm = (WindowManager) (act.getSystemService(Context.WINDOW_SERVICE));
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);

            pmWidth = outMetrics.widthPixels;
        }
        // Scales a 150-pixel icon sized for a 1080-pixel-wide screen: 1080 gives 150, 720 gives
        // 100, and the cast truncates, so 1000 gives 138.
        final int dpWidthInPx = (int) (pmWidth / 1080.0f * 150.0f);

        if(("xiaomi".toLowerCase().equals("yyb")||"xiaomi".toLowerCase().equals("qqb")||"xiaomi".toLowerCase().equals("txphone"))
                &&getIconType() == 2){

        }else if(getIconType() == 1 && isInteractiveModel()&&!TextUtils.isEmpty(getIconUrl())&&!TextUtils.isEmpty(getIconToUrl())){
            showTag("showGifIcon");
            // The x position is the screen width minus half the icon size: 1080 - 150/2 = 1005.
            final int posX = this.pmWidth  - dpWidthInPx/2;
            // CmpPromotion changes views, so the call is posted to the UI thread.
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CmpPromotion.showGifIcon(act,posX,bottomMargin,dpWidthInPx,dpWidthInPx,
                            getIconUrl(),getIconToUrl());
                }
            });

        }else if(getIconType() == 0 && isBianXianMaoModel()){
            // Runs only when a position id exists; the older worker's connection is closed before
            // a new worker starts.
            if(!TextUtils.isEmpty(getAdPositionId())) {
                if (myThread != null) {
                    myThread.stopTask();
                    myThread = null;
                }
                if (myThread == null) {
                    myThread = new MyThread(leftMargin, bottomMargin, width, height);
                    myThread.start();
                }
            }
        }
    }

    private int pmWidth = -1;

    /**
     * Performs one blocking HTTP GET off the UI thread and hands the parsed URLs to CmpPromotion
     * on the UI thread; the margins and size are fixed at construction.
     */
    class MyThread extends Thread{

        private int leftMargin;
        private int bottomMargin;
        private int width;
        private int height;
        /**
         * Set by run and cleared by both run's finally block and stopTask, which is called from
         * the thread running ShowGiftIcon.
         */
        HttpURLConnection connection;
        public MyThread(int leftMargin, int bottomMargin, int width, int height){
            this.leftMargin = leftMargin;
            this.bottomMargin = bottomMargin;
            this.width = width;
            this.height = height;

        }

        /**
         * Closes the in-flight connection from the caller's thread; it does nothing before run
         * connects or after run's finally block has cleared the field.
         */
        public void stopTask(){
            if(connection != null) {
                connection.disconnect();
                connection = null;
                showTag("stopTask = ");
            }
        }
        @Override
        public void run() {
            super.run();
            try {
                // The position id is URL-encoded as UTF-8 before it becomes the query value.
                URL url = new URL(BIANXIANMAO+"?adPositionId="+ URLEncoder.encode(getAdPositionId(),"UTF-8"));
                showTag("bxm, url = "+ url.getPath());
                connection = (HttpURLConnection) url.openConnection();
                connection.setReadTimeout(20000);
                connection.setDoInput(true);
                connection.setRequestMethod("GET");
                connection.setUseCaches(true);
                // These replace the 20-second read timeout set above, so reading and connecting
                // each give up after 5000 ms.
                connection.setReadTimeout(5 * 1000);
                connection.setConnectTimeout(5 * 1000);
                connection.connect();
                int retCode = connection.getResponseCode();
                // Any status other than 200 ends the fetch silently, with no icon shown.
                if (retCode ==  HttpURLConnection.HTTP_OK) {
                    InputStream is = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    StringBuilder strBuilder = new StringBuilder();
                    String line;
                    // readLine strips line breaks, so the body is joined into a single string
                    // before JSON parsing.
                    while ((line = reader.readLine()) != null) {
                        strBuilder.append(line);
                    }
                    JSONObject jsonObject = new JSONObject(strBuilder.toString());
                    // returnValue holds JSON encoded as a string, so it is parsed a second time; a
                    // missing imgUrl or redirectUrl throws JSONException, which the catch below
                    // prints.
                    if(jsonObject.has("returnValue")){
                        String  returnValue = jsonObject.getString("returnValue");
                        JSONObject valueObj = new JSONObject(returnValue);
                        final String imgUrl = valueObj.getString("imgUrl");
                        final String redirectUrl = valueObj.getString("redirectUrl");
                        showTag("bxm, imgUrl="+ imgUrl +" redirectUrl="+redirectUrl);
                        // isOpen is checked only after the response arrives, so a hideGiftIcon
                        // call made during the request prevents the icon from showing.
                        if(!TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(redirectUrl) && isOpen) {
                            // If the activity has been collected, the result is discarded.
                            if(mAct.get()!= null)
                                mAct.get().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CmpPromotion.showGifIcon(mAct.get(), leftMargin, bottomMargin, width, height,
                                                imgUrl, redirectUrl);
                                    }
                                });
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs on success and failure alike, so the connection is released and a later
                // stopTask finds nothing to close.
                if (connection != null) {
                    connection.disconnect();
                    connection = null;
                }
            }
        }
    }

    /**
     * Clears isOpen on the calling thread before posting the hide, so a worker that checks
     * afterwards shows nothing; a show posted earlier runs first on the UI thread and is then
     * hidden.
     */
    public void hideGiftIcon(final Activity activity){
        isOpen = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CmpPromotion.hideGifIcon(activity);
            }
        });
    }

    private void showTag(String msg){
        if(isShowtag) {
            Log.d("AdControlUtil", msg);
        }
    }
    /**
     * 互动模式开关条件
     */
    private boolean isInteractiveModel(){
        // Constant true, so the interactive branch depends only on getIconType and both URLs being
        // non-empty.
        return true;
    }

    /**
     * 便现猫模式开关条件
     */
    private boolean isBianXianMaoModel(){
        // Constant false, so ShowGiftIcon never takes the fetched-icon branch.
        showTag("isBianXianMaoModel = " + false);
        return false;
    }
}

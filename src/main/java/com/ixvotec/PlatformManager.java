/*
 * Central singleton through which platform SDK code and the game reach each other: it holds one
 * PublicMethod implementation plus optional listeners, a YYB info provider and an Orion icon
 * config, each stored by a setter and read later. Most delegating methods null-check their target
 * and fall back to an empty string or do nothing, but onGameExit calls publicMethod directly, so
 * setiPublicMethod must run before it. It also records the current SDK platform number, which
 * PlatformInterfaceImpl.sendOrderInfo4399 sets inside its GL task before sending order info.
 */
package com.ixvotec;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;
import com.ixvotec.pay.PayAgent;
import com.ixvotec.pay.PayCallback;

public class PlatformManager {
    private static PlatformManager instance;

    /**
     * Public exit and expiry listeners are only stored by their setters, and nothing in this class
     * invokes them.
     */
    public  SWTExitListener mSWTListener;
    public  YDExitListener mYDListener;
    public  TencentExpireListener mExipreListener;

    /**
     * The single bridge implementation, null until setiPublicMethod runs.
     */
    private PublicMethod publicMethod;
    
    //当前的sdk平台
    public int mCurrentPlatform = 0;
    // 当前sdk平台类型
    @Deprecated
    public static final int PLATFORM_HUAWEI = 3; //过期
    /**
     * Platform ids run from 4 to 24 besides the deprecated 3, so the default 0 of mCurrentPlatform
     * matches none of them until setCurrentPlatform runs.
     */
    public static final int PLATFORM_XIAOMI = 4;
    public static final int PLATFORM_BAIDU = 5;
    public static final int PLATFORM_MIDAS = 6;
    public static final int PLATFORM_YYB = 7;
    public static final int PLATFORM_TENCENT = 8;
    public static final int PLATFORM_CMBILLING = 9;
    public static final int PLATFORM_UNICOM = 10;
    public static final int PLATFORM_DIAN_XIN = 11;
    public static final int PLATFORM_OPPO = 12;
    public static final int PLATFORM_LENOVO = 13;
    public static final int PLATFORM_UC = 14;
    public static final int PLATFORM_COOLPAD = 15;
    public static final int PLATFORM_JINLI = 16;
    public static final int PLATFORM_MEIZU = 17;
    public static final int PLATFORM_VIVO = 18;
    public static final int PLATFORM_4399 = 19;
    public static final int PLATFORM_ANZHI = 20;
    public static final int PLATFORM_ALIPLAY_MOBILE = 21;
    public static final int PLATFORM_HUAWEI_NEW = 22;
    public static final int PLATFORM_TAPTAP = 23;
	public static final int PLATFORM_DOUYIN = 24;

    /**
     * The same key text that PlatformInterfaceImpl uses for its order id preference.
     */
    public static final String ORDER_ID = "order_id";

    private PlatformManager() {
    }

    private HuaweiChannelListener huaweiChannelListener;
    private OrionIconConfig orionConfig;
    private YYBInfoProvider yybInfoListener;
    public static PlatformManager getInst() {
        if (instance == null) {
            synchronized (PlatformManager.class) {
                // The second null check under the class lock keeps concurrent first callers from
                // creating two managers.
                if (instance == null) {
                    instance = new PlatformManager();
                }
            }
        }
        return instance;
    }

    public void setTencentExpireListener(TencentExpireListener listener){
          this.mExipreListener=listener;
    }

    public void onGameExit() {
        // Unlike the getters below, there is no null check here, so calling this before
        // setiPublicMethod throws NullPointerException.
        publicMethod.onGameExit();
    }


    public void setiPublicMethod(PublicMethod publicMethod) {
        this.publicMethod = publicMethod;
    }

    public PublicMethod getiPublicMethod() {
        return publicMethod;
    }

    public void setListener(YYBInfoProvider listener) {
        yybInfoListener = listener;
    }

    public String getYYBInfo() {
        // An empty string when no provider is set.
        return yybInfoListener != null ? yybInfoListener.getYYBInfo() : "";
    }

    public void setHuaWeiChanelListener(HuaweiChannelListener huaweiChannelListener) {
        this.huaweiChannelListener = huaweiChannelListener;
    }

    public void restrictCheck() {
        // Does nothing when no listener is registered.
        if (huaweiChannelListener != null) {
            huaweiChannelListener.restrictCheck();
        }
    }

    public void setSWTExitListener(SWTExitListener listenr)
    {
    	mSWTListener = listenr;
    }
    
    public void setYDExitListener(YDExitListener listenr)
    {
    	mYDListener = listenr;
    }

    public void setCurrentPlatform(int platform) {
        // Every change is logged under the "platform" tag before it is stored.
        Log.d("platform", "platform is " + platform);
        mCurrentPlatform = platform;
    }
    public int getCurrentPlatform() {
        return mCurrentPlatform;
    }

    public void cleanOrderId(){
        if(publicMethod != null){
            // Clears the order by saving an empty string, which getOrderId then returns as "".
            publicMethod.saveOrderId("");
        }
    }

    public String getOrderId(){
        // With no bridge set these getters return "", the same value as an empty result from the
        // bridge, so callers cannot tell the two apart.
        if(publicMethod != null){
            return publicMethod.getOrderId();
        }
        return "";
    }

    public String getUserId() {
        if(publicMethod != null){
            return publicMethod.getUserId();
        }
        return "";
    }

    public String getUserData() {
        if(publicMethod != null){
            return publicMethod.getUserData();
        }
        return "";
    }

    public void setOrionConfig(OrionIconConfig orionConfig) {
        this.orionConfig = orionConfig;
    }

    public OrionIconConfig getOrionConfig() {
        return orionConfig;
    }

    /**
     * Stored as given by setOrionConfig and returned unchanged; this class never calls its
     * methods.
     */
    public interface OrionIconConfig{
        public String getIconUrl();
        public void onIconShow();
        public void onIconClick(Activity activity);
    }



    /**
     * The contract PlatformInterfaceImpl fulfils; the manager forwards order id, user id, user
     * data and exit calls to it.
     */
    public interface PublicMethod {
        public void setChinaMobileAgent(PayAgent payAgent);
        public PayAgent getChinaMobileAgent();
        public void setGLRunnable(Runnable glRunnable);
        public void imageLoaderMyVolley(String url, ImageLoader.ImageListener listener);
        public PayCallback newPayCallbackImpl(String proCode);
        public void saveOrderId(String orderId);
        public String getOrderId();
        public void sendOrderInfo4399(String currentOrderId, String orderSign, int currentPlatform);
        public void payfail4399(int ymCode);
        public void setPriceCallback(String priceStr);
        public String getChannelId();
        public String getUserId();
        public String getFbId();
        public void checkDiffAccount();
        public void onGameExit();
        public boolean isNoWifiState(Context context);
        public String getUUID();
        public String getUserData();
        public void checkTencentUrlLogin();
        public int getDiamondNum(boolean showProgress);
        public boolean getPicksAdOverClickEnable();
        public void reportAdClick(final int adSource, final int adCategory, final int modParam, final int eventParam);
    }


    public  interface SWTExitListener{
    	public void onSWTExit();
    }
    
    public  interface YDExitListener{
    	public void onYDExit();
    }

    public interface TencentExpireListener{
        public void onTencentExipre();
    }
    
	public interface HuaweiChannelListener{
        public void restrictCheck();
    }

    /**
     * Queried by getYYBInfo, which substitutes "" when no provider is set.
     */
    public interface YYBInfoProvider{
        public String getYYBInfo();
    }

}

/*
 * Implements the PlatformManager.PublicMethod bridge by routing platform SDK requests into the
 * native game layer, preferences, network, reporting and cloud config helpers. Calls that act on
 * native game state, such as login checks, order info, payment failure and the account check, are
 * queued as GlTaskQueue tasks instead of running on the caller's thread, while diamond source
 * reporting is posted to BackgroundThread. The order id lives in preferences under "order_id", so
 * saveOrderId and getOrderId share it across calls and across PlatformManager's cleanOrderId. Game
 * exit resumes the update service, records the exit time and starts the report service.
 */
package com.ixvotec;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;
import com.ixvotec.channel.ChannelHelper;
import com.ixvotec.login.LoginManager;
import com.ixvotec.login.UserInfo;
import com.ixvotec.pay.PayAgent;
import com.ixvotec.pay.PayCallback;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.tile2.ui.ReportService;
import com.ixvotec.cloud.CloudConfigManager;
import com.ixvotec.game.update.UpdateManager;
import com.ixvotec.util.Commons;
import com.ixvotec.util.GlTaskQueue;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.NetworkUtil;
import com.ixvotec.util.PayCallbackImpl;
import com.ixvotec.util.PreferenceStore;
import com.ixvotec.util.ShareHelper;
import com.ixvotec.util.config.GameRecords;
import com.ixvotec.util.report.AddDataReport;
import com.ixvotec.util.report.DiamondReport;
import com.ixvotec.util.thread.BackgroundThread;

import com.norvivia.MyVolley;

/**
 * 第三方平台接入的接口
 */
public class PlatformInterfaceImpl implements PlatformManager.PublicMethod {

    /**
     * Null until setChinaMobileAgent runs, and only stored here for getChinaMobileAgent to return.
     */
    PayAgent payAgent = null;

    @Override
    public void onGameExit() {
        //启动更新
        UpdateManager.setExitGame(true);
        // The exit flag is set first, so it is already true when the update service is resumed.
        UpdateManager.resumeUpdateService(GameApp.mContext);
        GameRecords.setLastExitGameTime(System.currentTimeMillis());
        startReportService();
    }

    @Override
    public void checkTencentUrlLogin() {
    	// Queued rather than called directly, so the native check runs as a GL task.
    	GlTaskQueue.addTask(new GlTaskQueue.GlTask() 
        {
        	@Override
    		public void execute() 
        	{
        		NativeUtil.checkTencentUrlLogin();
    		}
        });
    }
 
    @Override
    public PayAgent getChinaMobileAgent() {
        return payAgent;
    }

    @Override
    public void setChinaMobileAgent(PayAgent payAgent) {
        this.payAgent = payAgent;
    }

    @Override
    public void setGLRunnable(Runnable runnable) {
        ShareHelper.runOnGLThread(runnable);
    }

    @Override
    public void imageLoaderMyVolley(String url, ImageLoader.ImageListener listener) {
        // Uses the shared MyVolley image loader, and the listener receives the load result.
        MyVolley.getInstance().getImageLoader().get(url, listener);
    }

    @Override
    public PayCallback newPayCallbackImpl(String proCode) {
        return new PayCallbackImpl(proCode);
    }

    @Override
    public void saveOrderId(String orderId) {
        Log.d("sunsunsun", "saveOrderId..." + orderId);
        // Same key as PlatformManager.ORDER_ID, and cleanOrderId clears it by saving an empty
        // string here.
        PreferenceStore.setString("order_id", orderId);
    }

    @Override
    public String getOrderId() {
        // Falls back to an empty string when nothing was saved, so this never returns null for a
        // missing value.
        String orderId = PreferenceStore.getString("order_id", "");
        Log.d("sunsunsun", "getOrderId..." + orderId);
        return orderId;
    }

    @Override
    public int getDiamondNum(boolean showProgress) {
        return NativeUtil.getDiamond(showProgress);
    }

    @Override
    public void sendOrderInfo4399(final String orderId, final String orderSign, final int currentPlatform) {
        //钻石来源报告（4399）
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                new DiamondReport().report(0, orderId, 15);
            }
        });
        GlTaskQueue.addTask(new GlTaskQueue.GlTask() {
            @Override
            public void execute() {
                // The platform is recorded in PlatformManager inside the same task, so it is set
                // before sendOrderInfo runs.
                PlatformManager.getInst().setCurrentPlatform(currentPlatform);
                NativeUtil.sendOrderInfo(orderId, "", currentPlatform);
            }
        });
    }

    @Override
    public void payfail4399(final int code) {
        GlTaskQueue.addTask(new GlTaskQueue.GlTask() {
            @Override
            public void execute() {
                // Passes 0 as the first argument, with the failure code as the second.
                NativeUtil.payCallback(0, code);
            }
        });
    }
    @Override
    public void setPriceCallback(String priceStr) {
        NativeUtil.onGetPriceCallback(priceStr);
    }

    @Override
    public String getChannelId() {
        // The int channel id is turned into text, for example 12 becomes "12".
        int channelId = ChannelHelper.getChannelId(GameApp.getInstance());
        return String.valueOf(channelId);
    }

    private void startReportService() {
        // The extra tells ReportService which command to run, and the service is started through
        // the Commons helper.
        Intent intent = new Intent(GameApp.mContext, ReportService.class);
        intent.putExtra("command_start_report", "command_schedule_all_notifications");
        Commons.startService(GameApp.mContext, intent);
    }

    @Override
    public String getUserId() {
        LoginManager loginManager = LoginManager.getInstance();
        UserInfo info = loginManager.getMeInfo();
        if (info != null) {
            return info.getId();
        }
        // An empty string instead of null when no user info is available.
        return "";
    }

    @Override
    public String getFbId() {
        return NativeUtil.getFaceBookId();
    }

    @Override
    public void checkDiffAccount() {
        GlTaskQueue.addTask(new GlTaskQueue.GlTask() 
        {
        	@Override
    		public void execute() 
        	{
        		NativeUtil.checkDiffAccount();
    		}
        });
    }

    @Override
    public String getUserData() {
    	// Builds "uuid,platformType,customUser,firstPay"; for example uuid "u1", platform 2, no
    	// Facebook id and no first purchase gives "u1,2,u1,0". Null or empty parts become empty
    	// strings.
    	String uuid = NativeUtil.getNetUUid();
    	if (TextUtils.isEmpty(uuid)) {
    	    uuid = "";
        }
    
        int platformType = NativeUtil.getPlatformType();
        String str = "" + platformType;
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        String faceBookId = NativeUtil.getFaceBookId();
        if (TextUtils.isEmpty(faceBookId)) {
            faceBookId = "";
        }
        String customUser = faceBookId;
        // customUser falls back to the uuid when the platform type is 0 or getFaceBookId gave
        // nothing, otherwise it is the Facebook id.
        if (platformType == 0 || TextUtils.isEmpty(faceBookId)) {
            customUser = uuid;
        }
        // Encoded as 1 for a first purchase and 0 otherwise.
        String isFirstPay = String.valueOf(NativeUtil.isFirstPurchase() ? 1 : 0);
        return new StringBuilder(uuid)
                .append(",")
                .append(str)
                .append(",")
                .append(customUser)
                .append(",")
                .append(isFirstPay)
                .toString();
    }

    @Override
    public String getUUID() {
        return NativeUtil.getNetUUid();
    }

    @Override
    public boolean isNoWifiState(Context context) {
        int tps = NetworkUtil.getNetworkState(context);
        // True only for NetworkUtil state codes 1, 2 or 5, and every other code gives false.
        boolean isNoWifi = tps == 1 ||
        tps == 2 || tps == 5;
        return isNoWifi;
    }

	@Override
	public boolean getPicksAdOverClickEnable() {
		// Reads a boolean from the CloudConfigManager ad section, passing false as the final
		// argument.
		boolean picksClickEnable = CloudConfigManager.getInstance().getBooleanValue(2, "section_ad_cn", "cloud_ad_pick_click_cn", false);
		return picksClickEnable;
	}

	@Override
	public void reportAdClick(final int adSource, final int adCategory, final int modParam, final int eventParam) {
		// adSource, adCategory and eventParam are narrowed to their low 8 bits, so values outside
		// -128..127 wrap: adSource 200 becomes -56. modParam is narrowed to short, so 300 stays 300.
		new AddDataReport().report((byte)adSource, (byte)adCategory, (short) modParam, (byte) eventParam);
		
	}
}

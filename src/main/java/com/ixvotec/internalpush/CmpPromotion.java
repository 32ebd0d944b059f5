/*
 * Static facade the game calls for every promotion surface: open screen, banner, insert screen,
 * result card, setting card, family games card, small, result and rewarded videos, notifications,
 * web view and GIF icon. Each method forwards to a singleton (getInst/getInstance) or a static
 * manager, often logging the result under the "internal_push" tag. Per the interface comments, the
 * game asks a canShow method first and only then shows or fetches data. The two red-dot methods
 * read the Globals init flags and arbitrate between InternalPushSetting and FamilyPush. Listener
 * setters depend on callbacks already held in Globals or RewardedVideoManager.
 */
package com.ixvotec.internalpush;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixvotec.base.util.CloudUtil;
import com.ixvotec.base.util.GifIconHelper;
import com.ixvotec.base.util.LogUtil;
import com.ixvotec.base.util.NotifyUtil;
import com.ixvotec.base.util.webview.ui.WebViewActivity;
import com.ixvotec.internalpush.data.BannerItem;
import com.ixvotec.internalpush.data.PushItem;
import com.ixvotec.internalpush.data.ResultCardItem;
import com.ixvotec.internalpush.openscreen.PushJumper;
import com.ixvotec.internalpush.video.InnerPushVideoManager;
import com.ixvotec.internalpush.video.ResultSmallVideoManager;
import com.ixvotec.internalpush.video.RewardedVideoManager;
import com.ixvotec.internalpush.video.listener.VideoCallback;

public class CmpPromotion {
	/**
	 * 游戏主动调此接口，由此接口通知SDK将要展示开屏
	 * @param scence  按开屏推广场景进行传入
	 * @param isNewPlayer 是否是新用户 true/false
	 * @return 是否能显示开屏
	 */
    public static boolean canShowOpenScreen(Context context, int scence, boolean isNewPlayer) {
    	// The answer is logged with its scene and player flag before it is returned, so the log
    	// shows each decision.
    	boolean can = OpenScreenPromotion.getInst().canShow(context, scence, isNewPlayer);
    	LogUtil.d("internal_push", "CMPPromotion.canShowOpenScreen  scenes:"+scence+"    isNewPlayer:"+isNewPlayer+"   canShowOpenScreen:"+can);
    	return can;
    }
    
    /**
     * 游戏主动调此接口，显示开屏
     */
    public static void showOpenScreen(Context context) {
    	OpenScreenPromotion.getInst().show(context);
    }
    

    /**
     * 点击banner
     */
    public static void clickBanner(Context context, String adInfo) {
    	// The raw adInfo string is wrapped in a BannerItem; SettingPromotion.onClickAd then jumps,
    	// marks the item status 2, closes any listener and reports the click.
    	SettingPromotion.getInst().onClickAd(context, new BannerItem(adInfo));
    }
    
    public static String getBannerData(Context context){
    	// This reaches BannerCloudData.getInfoForShow(true), while canShowBanner checks with
    	// getInfoForShow(false).
    	String json = SettingPromotion.getInst().getInfoForShow(context);
    	LogUtil.d("internal_push", "getBannerData  json:"+json);
    	return json;
    }
    
    public static boolean canShowBanner(Context context){    	
    	// True only when banner info is non-empty; every call first sends a report, and a false
    	// result also triggers reportCannotShow.
    	return SettingPromotion.getInst().canShowBanner(context);
    }
    

    /**
     * 游戏主动调此接口，由此接口通知SDK将要展示插屏
     * @return 是否能显示插屏
     */
    public static boolean canShowInsertScreen(Context context){
    	// The insert screen is always checked with scene 0 and isNewPlayer false, whatever the
    	// game's state.
    	return InsertScreenPush.getInst().canShow(context, 0, false);
    }
    
    /**
     * 游戏主动调此接口，SDK显示插屏
     */
    public static void showInsertScreen(Context context){
    	InsertScreenPush.getInst().show(context);
    }

    /**
     * 判断结算卡片是否显示
     */
    public static boolean canShowResultCard(Context context ,int reward , boolean isFullScreen) {
    	// Here reward and isFullScreen fill the slots that other canShow calls use for scene and
    	// new-player flag.
    	boolean can = ResultCardPromotion.getInst().canShow(context, reward, isFullScreen);
    	LogUtil.d("internal_push", "CMPPromotion.canShowResultCard:"+can);
    	return can;
    	
    }
    
    public static void clickResultCard(Context context, String adInfo) {
    	ResultCardPromotion.getInst().onClickAd(context, new ResultCardItem(adInfo));
    }

    public static String getResultCardData(Context context){
    	String json = ResultCardPromotion.getInst().getInfoForShow(context);
    	LogUtil.d("internal_push", "getResultCardData  json:"+json);
    	return json;
    }

    public static ResultCardItem getResultCardDataNt(Context context) {
		// Same data as getResultCardData, but returned as an item object instead of a JSON string.
		return ResultCardPromotion.getInst().getInfoForShowNt(context);
	}
	

    /**
     * 游戏主动调此接口，由此接口通知SDK将要展示设置页卡片
     * @return 是否能显示设置页卡片
     */
    public static boolean canShowSettingCard(Context context) {
    	
    	return InternalPushSetting.getInst().canShowSettingCard(context);
    }

    /**
     * 游戏主动调此接口，通知SDK设置页卡片被点击
     */
    public static void clickSettingCard( Context context , String packageInfo) {
    	LogUtil.d("internal_push", "CMPPromotion.clickSettingCard");
    	// The setting card reuses BannerItem to wrap its click payload.
    	InternalPushSetting.getInst().onClickAd(context, new com.ixvotec.internalpush.data.BannerItem(packageInfo));
    }

    /**
     * 获取推广数据
     * @return json字符串，如果为空，表示无合适数据
     */
    public static String getSettingCardData( Context context ) {
    	String data = InternalPushSetting.getInst().getInfoForShow(context);
    	LogUtil.d("internal_push", "getSettingCardData  data:"+data);
    	return data;
    }
    
    public static BannerItem getSettingCardDataNt(Context context) {
    	
    	// Object form of getSettingCardData.
    	return InternalPushSetting.getInst().getInfoForShowNt(context);

    }
    
    /**
     * 判断设置页是否能显示红点功能
     */
    public static boolean canShowSettingCardRedDot(Context context) {
    	// Start from the setting page's own red-dot answer; family games can only veto it, never
    	// turn it on.
    	boolean can = InternalPushSetting.getInst().canShowRedDot(context);
    	LogUtil.d("internal_push", "CMPPromotion.canShowSettingCardRedDot  设置页是否有红点:"+can);
    	//是否有家族游戏，是否有初始化完
    	if(can && (Globals.isFamilyGameInit) ) {
    		inited: {
    			if (FamilyPush.getInst().canShowRedDot(context)) {
    				boolean familyGamePriority = FamilyPush.getInst().isRedDotPriorityHigherThanSetting(context);
    	    		// can is already true inside this branch, so the result is just
    	    		// !familyGamePriority.
    	    		can = (can && !familyGamePriority) ? true : false;
        			LogUtil.d("internal_push", "CMPPromotion.canShowSettingCardRedDot   家族游戏是否展示红点优先:"+familyGamePriority);
    			} else {
    				break inited;
    			}
    		}
    	}
    	LogUtil.d("internal_push", "CMPPromotion.canShowSettingCardRedDot 最终优先级展示红点:"+can);
    	
    	return can;
    }

	/**
	 * 判断设置页小视频是否能播放
	 * @param scene  显示视频的触发场景
	 * @param isNewPlayer 新老玩家
	 * @return 是否能显示小视频
	 */
	public static boolean canShowSettingSmallVideo(int scene, boolean isNewPlayer) {
		// Delegates fully to InnerPushVideoManager; no logging on this path.
		boolean can = InnerPushVideoManager.isPlayable(scene, isNewPlayer);
		return can;
	}

	/**
	 * 游戏主动调此接口，SDK显示小视频
	 */
	public static boolean showSettingSmallVideo(Activity act, int left, int top, int right, int bottom, int scene) {
		LogUtil.d("internal_push", "CMPPromotion showSettingSmallVideo");
		// The rectangle (left, top, right, bottom) and scene go unchanged to the manager, whose
		// boolean is returned.
		return InnerPushVideoManager.startPlay(act, left, top, right, bottom, scene);
	}

	/**
	 * 游戏主动调此接口，SDK隐藏小视频
	 */
	public static void hideSettingSmallVideo(Activity act) {
		// hideResultSmallVideo runs these same two calls on the same InnerPushDisplay instance.
		InnerPushDisplay.getInstance().setHide(true);
		InnerPushDisplay.getInstance().hide(act);
	}

	/**
	 * 推广流视频接口
	 */
	public static boolean canShowResultSmallVideo(int scene, boolean isNewPlayer) {
		boolean can = ResultSmallVideoManager.isPlayable(scene, isNewPlayer);
		return can;
	}

	/**
	 * 推广流视频接口
	 */
	public static boolean showResultSmallVideo(Activity act, int left, int top, int right, int bottom, int scene) {
		LogUtil.d("internal_push", "CMPPromotion showResultSmallVideo");
		return ResultSmallVideoManager.startPlay(act, left, top, right, bottom, scene);
	}

	/**
	 * 推广流视频接口
	 */
	public static void hideResultSmallVideo(Activity act) {
		InnerPushDisplay.getInstance().setHide(true);
		InnerPushDisplay.getInstance().hide(act);
	}

	public static void setVideoClosedListener(VideoClosedListener listener){
		// The listener is attached only if RewardedVideoManager already holds a callback;
		// otherwise it is dropped. The cast requires that callback to be a RewardedVideoCallback.
		VideoCallback mInnerPushVideoCallBack = RewardedVideoManager.mInnerPushVideoCallBack;
		if(mInnerPushVideoCallBack != null){
			((RewardedVideoCallback)mInnerPushVideoCallBack).setVideoClosedListener(listener);
		}
	}


	/**
	 * 判断是否需要显示激励视频
	 * @param scene  触发场景ID
	 * @param isNewPlayer 新老玩家
	 */
	public static boolean canShowRewardedVideo(int scene, boolean isNewPlayer) {
		boolean can = RewardedVideoManager.isPlayable(scene, isNewPlayer);
		return can;
	}

	/**
	 * 判断是否需要显示非精彩点的命中激励视频（即必定显示）
	 */
	public static boolean canShowHitTopRewardedVideo(int scene, boolean isNewPlayer) {
		// Uses the separate hit-top check; playback for both kinds goes through startPlay.
		boolean can = RewardedVideoManager.isHitTopPlayable(scene, isNewPlayer);
		return can;
	}
	/**
	 * 显示激励视频
	 */
	public static boolean showRewardedVideo(int scene) {
		return RewardedVideoManager.startPlay(scene);
	}

	/**
	 * 非精彩点（即必定显示）
	 */
	public static void showHitTopRewardedVideo(int scene) {
		// Same path as showRewardedVideo; its boolean result is discarded.
		showRewardedVideo(scene);
	}

	/**
	 * 家族游戏调此接口，由此接口通知SDK将要展示家族游戏卡片
	 * @return 是否能显示家族游戏卡片
	 */
    public static boolean canShowFamilyGamesCard(Context context) {
    	return FamilyPush.getInst().canShowFamilyCard(context);
    }
    
    public static String getFamilyGamesData(Context context) {
    	
    	String json = FamilyPush.getInst().getInfoForShow(context);
    	LogUtil.d("internal_push", "getFamilyGamesData  json:"+json);
    	return json;
    }
    
    public static void clickFamilyGameCard(Context context, String setting) {
    	LogUtil.d("internal_push", "CMPPromotion.clickFamilyGameCard");
    	// The click payload is wrapped in a FamilyGameItem before FamilyPush handles it.
    	FamilyPush.getInst().onClickAd(context, new com.ixvotec.internalpush.data.FamilyGameItem(setting));
    }
    
    
    public static boolean canShowFamilyGamesRedDot(Context context) {
    	// Mirror of canShowSettingCardRedDot. When both init flags are set and both sides report a
    	// dot, both methods read FamilyPush.isRedDotPriorityHigherThanSetting; given the same
    	// answer, this one returns p and the setting one returns !p, so only one dot wins.
    	boolean can = FamilyPush.getInst().canShowRedDot(context);
    	LogUtil.d("internal_push", "CMPPromotion.canShowFamilyGamesRedDot  家族游戏是否有红点:"+can);
    	//设置页是否有红点，是否有初始化完
    	if(can && Globals.isSettingInit) {
    		inited: {
    			if (InternalPushSetting.getInst().canShowRedDot(context)) {
    				boolean settingPriority = FamilyPush.getInst().isRedDotPriorityHigherThanSetting(context);
    	    		// can is already true here, so the result equals settingPriority.
    	    		can = (can && settingPriority) ? true : false;
        			LogUtil.d("internal_push", "CMPPromotion.canShowFamilyGamesRedDot   家族游戏是否展示红点优先:"+settingPriority);
    			} else {
    				break inited;
    			}
    		}
    	}
    	LogUtil.d("internal_push", "CMPPromotion.canShowFamilyGamesRedDot 最终优先级展示红点:"+can);
    	
    	return can;
    }
    
    public static boolean isInnerPushAppInstalled(Context context, String setting) {
    	
    	LogUtil.d("internal_push", "CMPPromotion.isInnerPushAppInstalled  jsonDataForShow:"+setting);
    	// Null or empty JSON returns false without parsing.
    	if(TextUtils.isEmpty(setting))
    		return false;
		PushItem item = new PushItem();
		// The item is filled from JSON and only then checked by PushJumper.
		item.fromJson(setting);
		boolean is = PushJumper.isInnerPushAppInstalled(context, item);
    	LogUtil.d("internal_push", "CMPPromotion.isInnerPushAppInstalled  isInstalled:"+is);
    	return is ;
    }
    
    
    public static boolean changeLanguage(String newLanguage, String oldLanguage) {
    	return CloudConfig2.changeLanguage(newLanguage, oldLanguage);
    }
    
    public static void setDebugModel(boolean state) {
    	LogUtil.setDebugModel(state);
    }
    
    /**
     * 留给游戏的上报接口
     * @param tableName 上报哪个表
     * @param params 上报的参数
     */
    public static void reportData(String tableName, String params) {
    	// tableName must be non-null. Because contains is used, the product prefix may appear
    	// anywhere in the name to take the product report path with its extra true flag.
    	if (tableName.contains(CloudUtil.getProductTableNamePrefix())) {
    		InternalPush.reportNeituiSdkApp(tableName, params, true);
    	} else {
    		InternalPush.reportData(tableName, params);
    	}
    }
    
    public static void setNotify(Context context, boolean is_push, int notificationId, String title, String message, long repeatTime, long periodTime, String action){
    	NotifyUtil.setNotify(context, is_push, notificationId, title, message, repeatTime, periodTime, action);
    	return;
    }
    public static void cancelNotify(Context context, int id){
    	NotifyUtil.cancelNotify(context, id);
    	return;
    }
    
    public static void startWebView(String url){
		// Uses the static InternalPush.mContext rather than a caller context, so that field must
		// already be set; the last argument is fixed at 0.
		WebViewActivity.StartWebViewActivity(InternalPush.mContext, url, 0);
	}
    
    public static void setFamilyGamesPushUpdateListener(PushDataUpdateListener listener){
    	// Both listener setters act only once Globals holds a callback, which must be an
    	// InnerPushCallback; otherwise the listener is ignored.
    	if(Globals.getInnerPushCallBack() != null){
    		((InnerPushCallback)Globals.getInnerPushCallBack()).setFamilyGamesPushUpdateListener(listener);
    	}
    }
    
    public static void setSettingsPushUpdateListener(PushDataUpdateListener listener){
    	if(Globals.getInnerPushCallBack() != null){
    		((InnerPushCallback)Globals.getInnerPushCallBack()).setSettingsPushUpdateListener(listener);
    	}
    }
    
    public static void showGifIcon(Activity activity, int iconPositionX, int iconPositionY, int imageShowTime,
    									int imageClosedTime, String imageUrl, String imageLinkUrl) {
    	// Position, show/close timing and URLs pass unchanged to GifIconHelper.
    	GifIconHelper.show(activity, iconPositionX, iconPositionY, imageShowTime, imageClosedTime, imageUrl, imageLinkUrl);
    }
    
    public static void hideGifIcon(Activity activity) {
    	GifIconHelper.hide(activity);
    }
    
    // --------------------------- 内部接口 -------------------------------//
    
    
    /**
     * 设置小视频组件的显示属性
     */
    public static void setSmallVideoAttributes(float size, String htop, String subHtop, String ml) {
    	// Internal: styles the shared InnerPushDisplay that both small-video show and hide paths
    	// use.
    	InnerPushDisplay.getInstance().setAttributes(size, htop, subHtop, ml);
    }
}

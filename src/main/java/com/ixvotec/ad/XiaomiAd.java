/*
 * Exposes the mediation SDK's rewarded video as a shared AdInstance. onCreate keeps the activity
 * weakly and starts the SDK; on success it loads a rewarded video and also calls XiaomiInsertAd's
 * initInsert. A loaded ad is kept in a static LiveData and flagged by isLoaded. show plays it;
 * closing it clears the flag, starts the next load and increments curADNum. The registered
 * AdEventListener hears only of a granted reward.
 */
package com.ixvotec.ad;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.lang.ref.WeakReference;

public class XiaomiAd extends BaseAds {
    private static final String TAG = "XiaomiAd";
    public static final String APPID = "YOUR_XIAOMI_APP_ID";
    private static XiaomiAd sInstance ;
    private AdEventListener mIAdListener;
    private WeakReference<Activity> mActivityRef;
    private boolean isShowLogTag = true;
    private String positionId = "0801e8887d87988744ba2602c273ebf4";

    private static boolean isHorizontal = true;
    private static MMAdRewardVideo mAdRewardVideo;
    /**
     * Count of rewarded videos closed since the process started; static, so all instances share
     * it.
     */
    public static int curADNum ;
    /**
     * Set only by the load callback and cleared on close; a load error leaves it as it was.
     */
    public boolean isLoaded = false;
    /**
     * Last successfully loaded ad; being static, it outlives any instance.
     */
    private static MutableLiveData<MMRewardVideoAd> rewardAd = new MutableLiveData<>();

    public static XiaomiAd getInstance() {
        if (sInstance == null) {
            synchronized (XiaomiAd.class) {
                if (sInstance == null) {
                    sInstance = new XiaomiAd();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void setListener(AdEventListener l) {
        this.mIAdListener = l;
    }
    @Override
    public void onCreate(Activity mActivity) {
        super.onCreate(mActivity);
        this.mActivityRef = new WeakReference<>(mActivity);
        InitSDK();
    }

    @Override
    public void prepare() {
        showLog("prepare");
    }

    @Override
    public boolean canShow() {
        return isLoaded;
    }

    @Override
    public boolean show(Activity mActivity) {
        if (canShow()) {
            return ShowVideoAd();
        }
        if (mAdRewardVideo != null) {
            InitVideoAd();
        }

        return false;
    }

    private void init() {

    }

    private MMAdRewardVideo.RewardVideoAdListener mRewardVideoAdListener = new MMAdRewardVideo.RewardVideoAdListener() {
        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
            System.out.println("XiaomiAd====" + (ad != null));
            // setValue must run on the main thread, so this callback must arrive there; a null ad
            // marks the slot as not loaded.
            if (ad != null) {
                rewardAd.setValue(ad);
                XiaomiAd.this.isLoaded = true;
            } else {
                XiaomiAd.this.isLoaded = false;
            }
        }

        @Override
        public void onRewardVideoAdLoadError(MMAdError error) {
            System.out.println("XiaomiAd==reward video is error code is " + error);
        }
    };

    /**
     * The video load and the initInsert call both wait for the success callback; a failure only
     * prints its code, so nothing is loaded afterwards.
     */
    public void InitSDK() {
        MiMoNewSdk.init(mActivityRef.get(), "YOUR_MIMO_APP_ID", "钢琴块2", new MIMOAdSdkConfig.Builder()
                .setDebug(false)
                .setStaging(false)        // 是否为沙箱
                .build(), new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                System.out.println("XiaomiADSDK init success");
                InitVideoAd();

                //插屏广告
                XiaomiInsertAd.getInstance().initInsert();
            }

            @Override
            public void onFailed(int code) {
                System.out.println("XiaomiADSDKad init failed code is " + code);
            }
        });
    }

    public void InitVideoAd() {
        Activity activity = mActivityRef.get();
        // Returns once the activity is collected, leaving no load pending.
        if (activity == null) {
            return;
        }
        // A new loader replaces the static one on every call, including each reload after an ad
        // closes.
        mAdRewardVideo = new MMAdRewardVideo(activity.getApplication(), "488f8218b8fc21537ab90b3637a57ed3");
        mAdRewardVideo.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        // Requests 1080 by 1920 portrait material and a reward of 5 units.
        adConfig.imageHeight = 1920; // 高清物料宽高
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.rewardCount = 5;
        adConfig.rewardName = "金币";

        adConfig.userId = "test1234"; // 开发者的用户id
        adConfig.setRewardVideoActivity(activity);
        if (isHorizontal) {
            mAdRewardVideo.load(adConfig, mRewardVideoAdListener);
        } else {
            mAdRewardVideo.load(adConfig, mRewardVideoAdListener);
        }
    }

    /**
     * Requires a loaded ad: rewardAd.getValue() is null before the first successful load. A new
     * interaction listener is attached before every showAd call.
     */
    public boolean ShowVideoAd() {
        rewardAd.getValue().setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd ad) {
                System.out.println("XiaomiAd==onAdShown ");
            }

            @Override
            public void onAdClicked(MMRewardVideoAd ad) {
                System.out.println("XiaomiAd==onAdClicked ");
            }

            @Override
            public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                System.out.println("XiaomiAd==onAdError " + error.errorMessage);
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd ad) {
                System.out.println("XiaomiAd==onAdVideoComplete ");
            }

            @Override
            public void onAdClosed(MMRewardVideoAd ad) {
                // Clearing isLoaded before reloading keeps canShow false until the next ad
                // arrives, so a show in between starts another load instead of replaying the
                // closed ad.
                isLoaded = false;
                InitVideoAd();
                curADNum++;
            }


            @Override
            public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                System.out.println("XiaomiAd==onAdReward ");
                // The reward callback, not video completion, reaches the listener as
                // onVideoCompleted; a skipped video sends nothing to it.
                if(mIAdListener != null){
                    mIAdListener.onVideoCompleted();
                }
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd ad) {
                System.out.println("XiaomiAd==onAdVideoSkipped ");
            }
        });
        rewardAd.getValue().showAd(mActivityRef.get());
        return true;
    }
}

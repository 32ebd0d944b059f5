/*
 * Wraps the MMAdRewardVideo rewarded-video API in a TBVivaCustomRewardAdapter. loadAd requests a
 * video for the placementId in the local map, stores the loaded MMRewardVideoAd and marks it
 * ready. showAd attaches an interaction listener, plays the video, and forwards every SDK event to
 * the matching call* method of the base class. Two flags carry state between calls: isReady must
 * be true for showAd to play, and mIsShown records that playback started, so a close can still be
 * reported if the video activity is destroyed without onAdClosed. Each showAd uses up readiness,
 * so a new load is needed before the next show.
 */
package com.renberix.mimo;

import android.app.Activity;
import android.text.TextUtils;

import com.egrows.sdk.sdk.logger.SGVivaLog;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.custom.TBVivaCustomRewardAdapter;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;
import java.util.Map;

public class MiRewardAdAdapter extends TBVivaCustomRewardAdapter {

    /**
     * Set only by a successful load callback and cleared by destroyAd.
     */
    private MMRewardVideoAd mAdRewardVideoAd;
    /**
     * True from onAdShown until onAdClosed; onDestroy reads it to decide whether a close still has
     * to be reported.
     */
    private boolean mIsShown = false;
    /**
     * Set by a successful load callback; cleared by each loadAd, each showAd and destroyAd.
     */
    private boolean isReady = false;

    @Override
    public void destroyAd() {
        if (mAdRewardVideoAd != null) {
            // The SDK ad is destroyed before the reference is dropped, and the flag is cleared so
            // isReady and showAd reject the old state.
            mAdRewardVideoAd.destroy();
            mAdRewardVideoAd = null;
            isReady = false;
        }
    }

    @Override
    public boolean isReady() {
        // Both conditions are needed because showAd clears the flag but keeps the ad object, while
        // destroyAd nulls the ad.
        return isReady && mAdRewardVideoAd != null;
    }

    @Override
    public void loadAd(Activity activity, Map<String, Object> server, Map<String, Object> local) {
        try {
            // Both flags are reset first, so a pending or failed load never leaves the previous ad
            // counted as ready or shown.
            mIsShown = false;
            isReady = false;
            // A missing key gives a null placement id, and a null local map throws and is caught
            // below as a load failure.
            String placementId = (String) local.get("placementId");
            SGVivaLog.i(getClass().getSimpleName() + " loadAd:" + placementId);
            MMAdRewardVideo mAdRewardVideo = new MMAdRewardVideo(activity, placementId);
            mAdRewardVideo.onCreate();
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;
            // Image and view sizes both come from the MiAdapterProxy screen helpers, height for
            // height and width for width.
            adConfig.imageHeight = MiAdapterProxy.screenHeightAsIntDips(activity);
            adConfig.imageWidth = MiAdapterProxy.screenWidthAsIntDips(activity);
            adConfig.viewWidth = MiAdapterProxy.screenWidthAsIntDips(activity);
            adConfig.viewHeight = MiAdapterProxy.screenHeightAsIntDips(activity);

            // The reward amount and reward name are fixed here and are not read from the server or
            // local maps.
            adConfig.rewardCount = 5;
            adConfig.rewardName = "金币";

            if (!TextUtils.isEmpty(getUserId())) {
                adConfig.userId = getUserId();
            }
            adConfig.setRewardVideoActivity(activity);
            mAdRewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
                @Override
                public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                    SGVivaLog.i(MiRewardAdAdapter.this.getClass().getSimpleName() + " onRewardVideoAdLoadError:" + mmAdError.toString());
                    callLoadFail(new TBVivaAdapterError(mmAdError.errorCode, mmAdError.externalErrorCode, mmAdError.errorMessage));
                }

                @Override
                public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                    SGVivaLog.i(MiRewardAdAdapter.this.getClass().getSimpleName() + " onRewardVideoAdLoad()");
                    // A null ad in the success callback is reported as a failure with code -100,
                    // so callLoadSuccess fires only when an ad has been stored.
                    if (mmRewardVideoAd != null) {
                        isReady = true;
                        mAdRewardVideoAd = mmRewardVideoAd;
                        callLoadSuccess();
                    } else {
                        MMAdError mmAdError = new MMAdError(-100);
                        TBVivaAdapterError adapterError = new TBVivaAdapterError(mmAdError.errorCode, mmAdError.errorMessage);
                        callLoadFail(adapterError);
                    }
                }
            });
        } catch (Throwable throwable) {
            SGVivaLog.e("mimo load ", throwable);
            callLoadFail(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), throwable.getMessage()));
        }
    }

    @Override
    public void onCreate(Activity activity) {
        SGVivaLog.i(MiRewardAdAdapter.class.getSimpleName() + " onCreate:" + activity.getClass().getName());
    }

    @Override
    public void onDestroy(Activity activity) {
        try {
            SGVivaLog.i(getClass().getSimpleName() + " onDestroy:" + activity.getClass().getName());
            // Only the destruction of the SDK's RewardVideoAdActivity counts, and only while
            // mIsShown is set; onAdClosed clears the flag, so a normal close is reported once.
            if (activity instanceof RewardVideoAdActivity) {
                if (mIsShown) {
                    callVideoAdClosed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> ext, Map<String, Object> localExtras) {
        try {
            if (mAdRewardVideoAd != null && isReady) {
                // A new listener is attached on every show, before showAd starts playback.
                mAdRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                    @Override
                    public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                        SGVivaLog.i(MiRewardAdAdapter.this.getClass().getSimpleName() + " onAdShown()");
                        // Marks playback as started so that onDestroy can report a close that the
                        // SDK never sends.
                        mIsShown = true;
                        callVideoAdShow();
                    }

                    @Override
                    public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                        SGVivaLog.i(MiRewardAdAdapter.this.getClass().getSimpleName() + " onAdClicked()");
                        callVideoAdClick();
                    }

                    @Override
                    public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                        SGVivaLog.i(MiRewardAdAdapter.this.getClass().getSimpleName() + " onAdVideoComplete()");
                        callVideoAdPlayComplete();
                    }

                    @Override
                    public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                        SGVivaLog.i(MiRewardAdAdapter.this.getClass().getSimpleName() + " onAdClosed()");
                        mIsShown = false;
                        callVideoAdClosed();
                    }

                    @Override
                    public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                        SGVivaLog.i(MiRewardAdAdapter.this.getClass().getSimpleName() + " onAdVideoSkipped()");
                        callVideoAdSkipped();
                    }

                    @Override
                    public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                        SGVivaLog.i(MiRewardAdAdapter.this.getClass().getSimpleName() + " onAdReward " + mmAdReward.isValid);
                        // The SDK's validity flag is passed through as it is, so a reward event
                        // can carry an invalid reward.
                        callVideoAdReward(mmAdReward.isValid);
                    }

                    @Override
                    public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                        SGVivaLog.i(MiRewardAdAdapter.this.getClass().getSimpleName() + " onAdError:" + mmAdError.toString());
                        callVideoAdPlayError(new TBVivaAdapterError(mmAdError.errorCode, mmAdError.externalErrorCode, mmAdError.errorMessage));

                    }
                });
                mAdRewardVideoAd.showAd(activity);
            } else {
                // Showing without a successful load reports a play error, not a load error.
                callVideoAdPlayError(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示!"));
            }
            // Readiness is used up after either branch, so a second showAd on the same ad reports
            // a play error until loadAd succeeds again.
            isReady = false;
        } catch (Throwable throwable) {
            SGVivaLog.e("mimo show ", throwable);
            // Errors thrown by the SDK while showing are reported as play errors with the
            // exception message.
            callVideoAdPlayError(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_PLAY.getErrorCode(),  throwable.getMessage()));
        }
    }
}

/*
 * Loads and shows one rewarded video placement through the ad SDK as a lazily created singleton,
 * with the same 30-second load throttle as the interstitial. The listener hears a start, then
 * exactly one of completed or cancel per close: onVideoRewarded only sets a flag, and the close
 * callback turns it into onVideoCompleted or onVideoCancel. Play errors report cancel and leave
 * reloading to prepare, while a close starts the next load itself.
 */
package com.ixvotec.ad;

import android.app.Activity;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.models.AdInfo;
import com.renberix.sdk.reward.TBVivaReward;
import com.renberix.sdk.reward.TBVivaRewardInfo;
import com.renberix.sdk.reward.TBVivaRewardListener;
import com.renberix.sdk.reward.TBVivaRewardRequest;

import java.util.HashMap;

public class XiaomiRewardAd extends AdInstanceBase {
    private Activity activity;
    private TBVivaReward rewardAd;
    private AdEventListener listener;
    private String placementId = "REWARD_PLACEMENT_ID";
    private boolean isLoaded = false;
    /**
     * Set when the SDK grants the reward and cleared on close, linking the two callbacks of one
     * view.
     */
    private boolean rewarded = false;
    private long lastLoadTime = 0;

    private static XiaomiRewardAd instance;

    public static XiaomiRewardAd getInstance() {
        if (instance == null) {
            synchronized (XiaomiRewardAd.class) {
                if (instance == null) {
                    instance = new XiaomiRewardAd();
                }
            }
        }
        return instance;
    }

    public XiaomiRewardAd() {
    }

    @Override
    public boolean canShow() {
        // Unlike the interstitial this checks rewardAd for null; failing checks run prepare, so a
        // poll can start a load.
        if (null != activity && null != rewardAd && rewardAd.isReady() && isLoaded) {
            AdFacade.Nlog("===XiaomiRewardAd can show");
            return true;
        }

        AdFacade.Nlog("===XiaomiRewardAd prepares again");
        prepare();

        return false;
    }

    @Override
    public void onCreate(final Activity activity) {
        super.onCreate(activity);

        this.activity = activity;
        prepare();
    }

    @Override
    public void prepare() {
        // Same throttle: a load runs only when nothing is loaded and more than 30,000 ms have
        // passed since lastLoadTime; a value of 0 lets it pass at once.
        if (!isLoaded && System.currentTimeMillis() - lastLoadTime > 30000L) {
            lastLoadTime = System.currentTimeMillis();
            loadRewardAd();
        }
    }

    @Override
    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean show(Activity a) {
        if (canShow()) {
            AdFacade.Nlog("===XiaomiRewardAd show");

            HashMap<String, String> extras = new HashMap();
            // Shows on the activity stored by onCreate, ignoring the a argument, with an empty
            // extras map.
            rewardAd.show(activity, extras);

            return true;
        }

        AdFacade.Nlog("===XiaomiRewardAd show failed");

        return false;
    }

    private void loadRewardAd() {
        AdFacade.Nlog("===XiaomiRewardAd init");

        // After the first load the SDK object and listener exist, so only a fresh loadAd is
        // requested.
        if (rewardAd != null) {
            rewardAd.loadAd();
            return;
        }

        // The device id comes from the interstitial singleton, so that singleton's onCreate must
        // have set its activity before the first reward load.
        final TBVivaRewardRequest rewardRequest = new TBVivaRewardRequest(placementId, XiaomiInterstitialAd.getInstance().getDeviceId(), null);
        rewardAd = new TBVivaReward(activity, rewardRequest);
        rewardAd.setRewardedAdListener(new TBVivaRewardListener() {
            @Override
            public void onVideoAdLoadError(TBVivaError tbVivaError, String placementId) {
                AdFacade.Nlog("===XiaomiRewardAd===onVideoAdLoadError()===tbVivaError.getErrorCode():" + tbVivaError.getErrorCode() + "===tbVivaError.getMessage():" + tbVivaError.getMessage());
                // A load error resets the timer to 0 so the next prepare or canShow retries
                // without waiting.
                lastLoadTime = 0;
                isLoaded = false;
            }

            @Override
            public void onVideoAdPlayError(TBVivaError tbVivaError, String placementId) {
                AdFacade.Nlog("===XiaomiRewardAd===onVideoAdPlayError()===tbVivaError.getErrorCode():" + tbVivaError.getErrorCode() + "===tbVivaError.getMessage():" + tbVivaError.getMessage());
                // The failed ad is spent, so it is marked unloaded for prepare to reload.
                lastLoadTime = 0;
                isLoaded = false;
                if (listener != null) listener.onVideoCancel();
            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, TBVivaRewardInfo tbVivaRewardInfo) {
                AdFacade.Nlog("===XiaomiRewardAd===onVideoRewarded()");
                // Only recorded here; the listener learns of the reward when the ad closes.
                rewarded = true;
            }

            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                AdFacade.Nlog("===XiaomiRewardAd===onVideoAdClicked()");
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                AdFacade.Nlog("===XiaomiRewardAd===onVideoAdPlayEnd()");
            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                AdFacade.Nlog("===XiaomiRewardAd===onVideoAdPlayStart()");
                if (listener != null) listener.onVideoStarted();
            }

            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                AdFacade.Nlog("===XiaomiRewardAd===onVideoAdLoadSuccess()");
                lastLoadTime = 0;
                isLoaded = true;
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                AdFacade.Nlog("===XiaomiRewardAd===onVideoAdClosed()");
                // Unlike the other outcomes this stamps the current time, so prepare stays idle
                // for 30 seconds while the loadAd below runs.
                lastLoadTime = System.currentTimeMillis();
                isLoaded = false;
                // The reward is reported at most once per earned view, and the flag is cleared
                // even with no listener set. A view closed before the reward is a cancel.
                if (rewarded) {
                    if (listener != null) {
                        listener.onVideoCompleted();

                        AdFacade.Nlog("===XiaomiRewardAd get reward");
                    }
                    rewarded = false;
                } else if (listener != null) {
                    listener.onVideoCancel();
                }

                if (rewardAd != null) {
                    rewardAd.loadAd();
                }
            }
        });
        AdFacade.Nlog("===XiaomiRewardAd load");
        rewardAd.loadAd();
    }
}

// Stand-in for the MiMo ad SDK's rewarded video (an outside ad service, not rebuilt). It plays
// once in the SDK's ad screen: shown, video complete, reward, closed.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    private final MMAdConfig config;
    private RewardVideoAdInteractionListener listener;
    private boolean shown;

    MMRewardVideoAd(MMAdConfig config) {
        this.config = config;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (shown) {
            if (listener != null) listener.onAdError(this, new MMAdError(MMAdError.ERROR_SHOWN));
            return;
        }
        shown = true;
        final MMRewardVideoAd ad = this;
        RewardVideoAdActivity.play(activity != null ? activity : config.getActivity(), new RewardVideoAdActivity.Playback() {
            @Override
            public void onShown() {
                if (listener != null) listener.onAdShown(ad);
            }

            @Override
            public void onVideoComplete() {
                if (listener == null) return;
                listener.onAdVideoComplete(ad);
                listener.onAdReward(ad, new MMAdReward(true));
            }

            @Override
            public void onClosed() {
                if (listener != null) listener.onAdClosed(ad);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}

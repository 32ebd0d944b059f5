// Stand-in for the MiMo ad SDK's rewarded video (an outside ad service, not rebuilt). It plays
// once as MMFullScreenAd does: shown, video complete, reward, closed.
package com.xiaomi.ad.mediation.rewardvideoad;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMFullScreenAd;

public class MMRewardVideoAd extends MMFullScreenAd {

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    private RewardVideoAdInteractionListener listener;

    MMRewardVideoAd(MMAdConfig config) {
        super(config);
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    protected void onShownAgain(MMAdError error) {
        if (listener != null) listener.onAdError(this, error);
    }

    public void onShown() {
        if (listener != null) listener.onAdShown(this);
    }

    public void onVideoComplete() {
        if (listener == null) return;
        listener.onAdVideoComplete(this);
        listener.onAdReward(this, new MMAdReward(true));
    }

    public void onClosed() {
        if (listener != null) listener.onAdClosed(this);
    }

    public void destroy() {
        listener = null;
    }
}

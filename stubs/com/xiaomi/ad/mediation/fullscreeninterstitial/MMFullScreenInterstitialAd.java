// Stand-in for the MiMo ad SDK's full-screen interstitial (an outside ad service, not rebuilt).
// It plays once in the SDK's ad screen: shown, video complete, closed.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMFullScreenInterstitialAd {

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);
    }

    private final MMAdConfig config;
    private FullScreenInterstitialAdInteractionListener listener;
    private boolean shown;

    MMFullScreenInterstitialAd(MMAdConfig config) {
        this.config = config;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (shown) {
            MMAdError error = new MMAdError(MMAdError.ERROR_SHOWN);
            if (listener != null) listener.onAdRenderFail(this, error.errorCode, error.errorMessage);
            return;
        }
        shown = true;
        final MMFullScreenInterstitialAd ad = this;
        RewardVideoAdActivity.play(activity != null ? activity : config.getActivity(), new RewardVideoAdActivity.Playback() {
            @Override
            public void onShown() {
                if (listener != null) listener.onAdShown(ad);
            }

            @Override
            public void onVideoComplete() {
                if (listener != null) listener.onAdVideoComplete(ad);
            }

            @Override
            public void onClosed() {
                if (listener != null) listener.onAdClosed(ad);
            }
        });
    }

    public void onDestroy() {
        listener = null;
    }
}

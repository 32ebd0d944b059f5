// Stand-in for the MiMo ad SDK's full-screen interstitial (an outside ad service, not rebuilt).
// It plays once as MMFullScreenAd does: shown, video complete, closed.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMFullScreenAd;

public class MMFullScreenInterstitialAd extends MMFullScreenAd {

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);
    }

    private FullScreenInterstitialAdInteractionListener listener;

    MMFullScreenInterstitialAd(MMAdConfig config) {
        super(config);
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    protected void onShownAgain(MMAdError error) {
        if (listener != null) listener.onAdRenderFail(this, error.errorCode, error.errorMessage);
    }

    public void onShown() {
        if (listener != null) listener.onAdShown(this);
    }

    public void onVideoComplete() {
        if (listener != null) listener.onAdVideoComplete(this);
    }

    public void onClosed() {
        if (listener != null) listener.onAdClosed(this);
    }

    public void onDestroy() {
        listener = null;
    }
}

// Stand-in for the vivasg ad SDK's new interstitial (an outside ad service, not rebuilt).
package com.vivasg.sdk.newInterstitial;

import com.vivasg.sdk.SGVivaAdCore;
import com.vivasg.sdk.SGVivaAdError;

import java.util.HashMap;
import java.util.Map;

public class SGVivaNewInterstitialAd {
    private final String placementId;
    private final SGVivaAdCore core;
    private SGVivaNewInterstitialAdListener listener;

    public SGVivaNewInterstitialAd(SGVivaNewInterstitialAdRequest request) {
        placementId = request.placementId;
        core = new SGVivaAdCore(placementId, new SGVivaAdCore.Events() {
            public void loaded() {
                if (listener == null) return;
                listener.onInterstitialAdPreLoadSuccess(placementId);
                listener.onInterstitialAdLoadSuccess(placementId);
            }

            public void loadFailed(SGVivaAdError error) {
                if (listener != null) listener.onInterstitialAdLoadError(error, placementId);
            }

            public void started() {
                if (listener != null) listener.onInterstitialAdShow(placementId);
            }

            public void ended() {
            }

            public void closed() {
                if (listener != null) listener.onInterstitialAdClosed(placementId);
            }

            public void showFailed(SGVivaAdError error) {
                if (listener != null) listener.onInterstitialAdShowError(error, placementId);
            }
        });
        core.setExtOptions(request.extOptions);
    }

    public void setSGVivaNewInterstitialAdListener(SGVivaNewInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        core.load();
    }

    public void loadAd(String bidResponse) {
        core.load();
    }

    public void setBidFloor(int bidFloor) {
        core.setBidFloor(bidFloor);
    }

    public void setCurrency(String currency) {
    }

    public void setBidEcpm(int ecpm) {
        core.setBidEcpm(ecpm);
    }

    public String getEcpm() {
        return core.getEcpm();
    }

    public boolean isReady() {
        return core.isReady();
    }

    public void show(HashMap<String, String> options) {
        core.show();
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
    }

    public void destroy() {
        core.destroy();
    }
}

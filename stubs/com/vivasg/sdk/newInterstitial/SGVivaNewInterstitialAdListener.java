// Stand-in for the vivasg ad SDK's new interstitial listener (an outside ad service, not rebuilt).
package com.vivasg.sdk.newInterstitial;

import com.vivasg.sdk.SGVivaAdError;

public interface SGVivaNewInterstitialAdListener {
    void onInterstitialAdLoadSuccess(String placementId);

    void onInterstitialAdPreLoadSuccess(String placementId);

    void onInterstitialAdPreLoadFail(String placementId);

    void onInterstitialAdShow(String placementId);

    void onInterstitialAdClicked(String placementId);

    void onInterstitialAdClosed(String placementId);

    void onInterstitialAdLoadError(SGVivaAdError error, String placementId);

    void onInterstitialAdShowError(SGVivaAdError error, String placementId);
}

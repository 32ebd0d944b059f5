// Stand-in for the vivasg ad SDK's interstitial listener (an outside ad service, not rebuilt).
package com.vivasg.sdk.interstitial;

import com.vivasg.sdk.SGVivaAdError;

public interface SGVivInterstitialAdListener {
    void onInterstitialAdLoadSuccess(String placementId);

    void onInterstitialAdPreLoadSuccess(String placementId);

    void onInterstitialAdPreLoadFail(String placementId);

    void onInterstitialAdPlayStart(String placementId);

    void onInterstitialAdClicked(String placementId);

    void onInterstitialAdClosed(String placementId);

    void onInterstitialAdPlayEnd(String placementId);

    void onInterstitialAdLoadError(SGVivaAdError error, String placementId);

    void onInterstitialAdPlayError(SGVivaAdError error, String placementId);
}

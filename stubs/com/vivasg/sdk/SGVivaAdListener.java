// Stand-in for the vivasg ad SDK (an outside ad service, not rebuilt): the load, click and close
// callbacks that both of its interstitial listeners extend.
package com.vivasg.sdk;

public interface SGVivaAdListener {
    void onInterstitialAdLoadSuccess(String placementId);

    void onInterstitialAdPreLoadSuccess(String placementId);

    void onInterstitialAdPreLoadFail(String placementId);

    void onInterstitialAdClicked(String placementId);

    void onInterstitialAdClosed(String placementId);

    void onInterstitialAdLoadError(SGVivaAdError error, String placementId);
}

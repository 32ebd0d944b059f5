// Stand-in for the vivasg ad SDK's new interstitial listener (an outside ad service, not rebuilt).
package com.vivasg.sdk.newInterstitial;

import com.vivasg.sdk.SGVivaAdError;
import com.vivasg.sdk.SGVivaAdListener;

public interface SGVivaNewInterstitialAdListener extends SGVivaAdListener {
    void onInterstitialAdShow(String placementId);

    void onInterstitialAdShowError(SGVivaAdError error, String placementId);
}

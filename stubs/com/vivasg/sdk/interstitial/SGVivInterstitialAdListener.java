// Stand-in for the vivasg ad SDK's interstitial listener (an outside ad service, not rebuilt).
package com.vivasg.sdk.interstitial;

import com.vivasg.sdk.SGVivaAdError;
import com.vivasg.sdk.SGVivaAdListener;

public interface SGVivInterstitialAdListener extends SGVivaAdListener {
    void onInterstitialAdPlayStart(String placementId);

    void onInterstitialAdPlayEnd(String placementId);

    void onInterstitialAdPlayError(SGVivaAdError error, String placementId);
}

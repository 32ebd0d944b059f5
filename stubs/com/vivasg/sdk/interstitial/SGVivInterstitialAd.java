// Stand-in for the vivasg ad SDK's (older) interstitial (an outside ad service, not rebuilt); it
// loads and plays as SGVivaAdCore does.
package com.vivasg.sdk.interstitial;

import com.vivasg.sdk.SGVivaAdCore;
import com.vivasg.sdk.SGVivaAdError;

public class SGVivInterstitialAd extends SGVivaAdCore {

    public SGVivInterstitialAd(SGVivInterstitialRequest request) {
        super(request);
    }

    public void setSGVivInterstitialAdListener(SGVivInterstitialAdListener listener) {
        this.listener = listener;
    }

    private SGVivInterstitialAdListener listener() {
        return (SGVivInterstitialAdListener) listener;
    }

    protected void started() {
        if (listener != null) listener().onInterstitialAdPlayStart(placementId);
    }

    protected void ended() {
        if (listener != null) listener().onInterstitialAdPlayEnd(placementId);
    }

    protected void showFailed(SGVivaAdError error) {
        if (listener != null) listener().onInterstitialAdPlayError(error, placementId);
    }
}

// Stand-in for the vivasg ad SDK's new interstitial (an outside ad service, not rebuilt); it
// loads and plays as SGVivaAdCore does.
package com.vivasg.sdk.newInterstitial;

import com.vivasg.sdk.SGVivaAdCore;
import com.vivasg.sdk.SGVivaAdError;

public class SGVivaNewInterstitialAd extends SGVivaAdCore {

    public SGVivaNewInterstitialAd(SGVivaNewInterstitialAdRequest request) {
        super(request);
    }

    public void setSGVivaNewInterstitialAdListener(SGVivaNewInterstitialAdListener listener) {
        this.listener = listener;
    }

    private SGVivaNewInterstitialAdListener listener() {
        return (SGVivaNewInterstitialAdListener) listener;
    }

    protected void started() {
        if (listener != null) listener().onInterstitialAdShow(placementId);
    }

    protected void ended() {
    }

    protected void showFailed(SGVivaAdError error) {
        if (listener != null) listener().onInterstitialAdShowError(error, placementId);
    }
}

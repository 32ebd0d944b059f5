// Stand-in for the TBViva mediation SDK's interstitial listener (an outside ad service, not rebuilt).
package com.renberix.sdk.interstitial;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.models.AdInfo;

public interface TBVivaInterstitialListener {
    void onInterstitialAdLoadError(TBVivaError error, String placementId);

    void onInterstitialAdClicked(AdInfo adInfo);

    void onInterstitialAdClosed(AdInfo adInfo);

    void onInterstitialAdLoadSuccess(String placementId);

    void onInterstitialAdPlayEnd(AdInfo adInfo);

    void onInterstitialAdPlayError(TBVivaError error, String placementId);

    void onInterstitialAdPlayStart(AdInfo adInfo);
}

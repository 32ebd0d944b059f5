// Stand-in for the vivasg ad SDK's new interstitial request (an outside ad service, not rebuilt).
package com.vivasg.sdk.newInterstitial;

import java.util.Map;

public class SGVivaNewInterstitialAdRequest {
    final String placementId;
    final String userId;
    final Map<String, Object> options;
    Map<String, Object> extOptions;

    public SGVivaNewInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }

    public void setExtOptions(Map<String, Object> extOptions) {
        this.extOptions = extOptions;
    }
}

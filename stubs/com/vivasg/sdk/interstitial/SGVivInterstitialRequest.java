// Stand-in for the vivasg ad SDK's interstitial request (an outside ad service, not rebuilt).
package com.vivasg.sdk.interstitial;

import java.util.Map;

public class SGVivInterstitialRequest {
    final String placementId;
    final String userId;
    final Map<String, Object> options;
    Map<String, Object> extOptions;

    public SGVivInterstitialRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }

    public void setExtOptions(Map<String, Object> extOptions) {
        this.extOptions = extOptions;
    }
}

// Stand-in for the TBViva mediation SDK's interstitial request (an outside ad service, not rebuilt).
package com.renberix.sdk.interstitial;

import java.util.Map;

public class TBVivaInterstitialRequest {
    private final String placementId;
    private final String userId;
    private final Map<String, Object> options;

    public TBVivaInterstitialRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUserId() {
        return userId;
    }

    public Map<String, Object> getOptions() {
        return options;
    }
}

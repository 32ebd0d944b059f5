// Stand-in for the TBViva mediation SDK's ad request (an outside ad service, not rebuilt), which
// the interstitial and reward requests extend.
package com.renberix.sdk;

import java.util.Map;

public abstract class TBVivaAdRequest {
    private final String placementId;
    private final String userId;
    private final Map<String, Object> options;

    protected TBVivaAdRequest(String placementId, String userId, Map<String, Object> options) {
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

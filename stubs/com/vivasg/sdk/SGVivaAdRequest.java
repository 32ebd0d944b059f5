// Stand-in for the vivasg ad SDK's ad request (an outside ad service, not rebuilt), which both of
// its interstitial requests extend.
package com.vivasg.sdk;

import java.util.Map;

public abstract class SGVivaAdRequest {
    final String placementId;
    final String userId;
    final Map<String, Object> options;
    Map<String, Object> extOptions;

    protected SGVivaAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }

    public void setExtOptions(Map<String, Object> extOptions) {
        this.extOptions = extOptions;
    }
}

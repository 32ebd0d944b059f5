// Stand-in for the vivasg ad SDK's ad request (an outside ad service, not rebuilt), which both of
// its interstitial requests extend.
package com.vivasg.sdk;

import java.util.Map;

public abstract class SGVivaAdRequest {
    final String placementId;

    /** The stand-in serves by placement alone; the user and the options are not read. */
    protected SGVivaAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public void setExtOptions(Map<String, Object> extOptions) {
    }
}

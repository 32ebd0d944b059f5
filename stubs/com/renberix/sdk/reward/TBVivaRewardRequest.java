// Stand-in for the TBViva mediation SDK's reward request (an outside ad service, not rebuilt).
package com.renberix.sdk.reward;

import com.renberix.sdk.TBVivaAdRequest;

import java.util.Map;

public class TBVivaRewardRequest extends TBVivaAdRequest {
    public TBVivaRewardRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options);
    }
}

// Stand-in for the vivasg ad SDK's interstitial request (an outside ad service, not rebuilt).
package com.vivasg.sdk.interstitial;

import com.vivasg.sdk.SGVivaAdRequest;

import java.util.Map;

public class SGVivInterstitialRequest extends SGVivaAdRequest {
    public SGVivInterstitialRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options);
    }
}

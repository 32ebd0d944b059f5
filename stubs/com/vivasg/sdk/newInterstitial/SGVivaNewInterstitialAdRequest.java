// Stand-in for the vivasg ad SDK's new interstitial request (an outside ad service, not rebuilt).
package com.vivasg.sdk.newInterstitial;

import com.vivasg.sdk.SGVivaAdRequest;

import java.util.Map;

public class SGVivaNewInterstitialAdRequest extends SGVivaAdRequest {
    public SGVivaNewInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options);
    }
}

// Stand-in for the TBViva mediation SDK entry point (an outside ad service, not rebuilt).
// It keeps the app id and privacy switches, and the placements' strategies that the real SDK
// fetches from its server: a placement with none registered is served by MiMo (channel 26).
package com.renberix.sdk;

import android.content.Context;

import com.renberix.sdk.models.ADStrategy;

import java.util.HashMap;
import java.util.Map;

public class TBVivaAd {
    private static final TBVivaAd INSTANCE = new TBVivaAd();
    private boolean personalized;
    private String appId;
    private final Map<String, ADStrategy> strategies = new HashMap<>();

    public static TBVivaAd sharedAds() {
        return INSTANCE;
    }

    public void setAdult(boolean adult) {
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        personalized = on;
    }

    public boolean isPersonalizedAdvertisingOn() {
        return personalized;
    }

    public void setDebugEnable(boolean debug) {
    }

    public boolean startWithAppId(Context context, String appId) {
        this.appId = appId;
        return true;
    }

    /** Stand-in for the server's placement config: the strategy that serves a placement. */
    public void setStrategy(String placementId, ADStrategy strategy) {
        strategies.put(placementId, strategy);
    }

    public ADStrategy getStrategy(String placementId, int adType) {
        ADStrategy strategy = strategies.get(placementId);
        if (strategy != null) return strategy;
        Map<String, Object> options = new HashMap<>();
        options.put("appId", appId);
        options.put("placementId", placementId);
        return new ADStrategy("mimo", 26, adType, options);
    }
}

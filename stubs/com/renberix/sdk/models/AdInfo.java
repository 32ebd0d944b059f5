// Stand-in for the TBViva mediation SDK's ad info (an outside ad service, not rebuilt).
package com.renberix.sdk.models;

public class AdInfo {
    private final String placementId;
    private final int networkId;
    private final String loadId;

    public AdInfo(String placementId, int networkId, String loadId) {
        this.placementId = placementId;
        this.networkId = networkId;
        this.loadId = loadId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getNetworkId() {
        return networkId;
    }

    public String getLoadId() {
        return loadId;
    }
}

// Stand-in for the TBViva mediation SDK's reward info (an outside ad service, not rebuilt).
package com.renberix.sdk.reward;

public class TBVivaRewardInfo {
    private final boolean complete;

    public TBVivaRewardInfo(boolean complete) {
        this.complete = complete;
    }

    public boolean isComplete() {
        return complete;
    }
}

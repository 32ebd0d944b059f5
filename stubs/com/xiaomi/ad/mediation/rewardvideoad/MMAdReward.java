// Stand-in for the MiMo ad SDK's reward (an outside ad service, not rebuilt).
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
    public boolean isValid;

    public MMAdReward(boolean isValid) {
        this.isValid = isValid;
    }
}

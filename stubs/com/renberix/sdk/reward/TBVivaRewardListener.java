// Stand-in for the TBViva mediation SDK's reward listener (an outside ad service, not rebuilt).
package com.renberix.sdk.reward;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.models.AdInfo;

public interface TBVivaRewardListener {
    void onVideoAdLoadError(TBVivaError error, String placementId);

    void onVideoAdPlayError(TBVivaError error, String placementId);

    void onVideoRewarded(AdInfo adInfo, TBVivaRewardInfo rewardInfo);

    void onVideoAdClicked(AdInfo adInfo);

    void onVideoAdPlayEnd(AdInfo adInfo);

    void onVideoAdPlayStart(AdInfo adInfo);

    void onVideoAdLoadSuccess(String placementId);

    void onVideoAdClosed(AdInfo adInfo);
}

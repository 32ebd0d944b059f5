// Stand-in for the TBViva mediation SDK's rewarded video (an outside ad service, not rebuilt); it
// loads and shows as TBVivaFullScreenAd does, and its events reach the reward listener.
package com.renberix.sdk.reward;

import android.app.Activity;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.TBVivaFullScreenAd;
import com.renberix.sdk.custom.TBVivaAdapterHost;

public class TBVivaReward extends TBVivaFullScreenAd {
    private TBVivaRewardListener listener;

    public TBVivaReward(Activity activity, TBVivaRewardRequest request) {
        super(activity, request, TBVivaAdapterHost.AD_TYPE_REWARD);
    }

    public void setRewardedAdListener(TBVivaRewardListener listener) {
        this.listener = listener;
    }

    public void onLoaded() {
        if (listener != null) listener.onVideoAdLoadSuccess(placementId());
    }

    public void onLoadFailed(TBVivaError error) {
        if (listener != null) listener.onVideoAdLoadError(error, placementId());
    }

    public void onShown() {
        if (listener != null) listener.onVideoAdPlayStart(adInfo());
    }

    public void onClicked() {
        if (listener != null) listener.onVideoAdClicked(adInfo());
    }

    public void onCompleted() {
        if (listener != null) listener.onVideoAdPlayEnd(adInfo());
    }

    public void onRewarded(boolean valid) {
        if (listener != null && valid) listener.onVideoRewarded(adInfo(), new TBVivaRewardInfo());
    }

    public void onClosed() {
        if (listener != null) listener.onVideoAdClosed(adInfo());
    }

    public void onShowFailed(TBVivaError error) {
        if (listener != null) listener.onVideoAdPlayError(error, placementId());
    }
}

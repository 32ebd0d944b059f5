// Stand-in for the TBViva mediation SDK's rewarded video (an outside ad service, not rebuilt).
// Each loadAd starts a new TBVivaAdapterHost for the placement; its events reach the listener.
package com.renberix.sdk.reward;

import android.app.Activity;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.custom.TBVivaAdapterHost;

import java.util.HashMap;

public class TBVivaReward {
    private final Activity activity;
    private final TBVivaRewardRequest request;
    private TBVivaRewardListener listener;
    private TBVivaAdapterHost host;

    public TBVivaReward(Activity activity, TBVivaRewardRequest request) {
        this.activity = activity;
        this.request = request;
    }

    public void setRewardedAdListener(TBVivaRewardListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (host != null) host.destroy();
        final String placementId = request.getPlacementId();
        host = new TBVivaAdapterHost(placementId, TBVivaAdapterHost.AD_TYPE_REWARD, request.getUserId(),
                request.getOptions(), new TBVivaAdapterHost.Listener() {
            public void onLoaded() {
                if (listener != null) listener.onVideoAdLoadSuccess(placementId);
            }

            public void onLoadFailed(TBVivaError error) {
                if (listener != null) listener.onVideoAdLoadError(error, placementId);
            }

            public void onShown() {
                if (listener != null) listener.onVideoAdPlayStart(host.getAdInfo());
            }

            public void onClicked() {
                if (listener != null) listener.onVideoAdClicked(host.getAdInfo());
            }

            public void onCompleted() {
                if (listener != null) listener.onVideoAdPlayEnd(host.getAdInfo());
            }

            public void onRewarded(boolean valid) {
                if (listener != null && valid) listener.onVideoRewarded(host.getAdInfo(), new TBVivaRewardInfo(true));
            }

            public void onSkipped() {
            }

            public void onClosed() {
                if (listener != null) listener.onVideoAdClosed(host.getAdInfo());
            }

            public void onShowFailed(TBVivaError error) {
                if (listener != null) listener.onVideoAdPlayError(error, placementId);
            }
        });
        host.load(activity, null);
    }

    public boolean isReady() {
        return host != null && host.isReady();
    }

    public void show(Activity activity, HashMap<String, String> options) {
        if (host == null) {
            if (listener != null) listener.onVideoAdPlayError(TBVivaError.ERROR_AD_NOT_READY, request.getPlacementId());
            return;
        }
        host.show(activity, null, options);
    }
}

// Stand-in for the TBViva mediation SDK's interstitial (an outside ad service, not rebuilt).
// Each loadAd starts a new TBVivaAdapterHost for the placement; its events reach the listener.
package com.renberix.sdk.interstitial;

import android.app.Activity;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.custom.TBVivaAdapterHost;

import java.util.HashMap;

public class TBVivaInterstitial {
    private final Activity activity;
    private final TBVivaInterstitialRequest request;
    private TBVivaInterstitialListener listener;
    private TBVivaAdapterHost host;

    public TBVivaInterstitial(Activity activity, TBVivaInterstitialRequest request) {
        this.activity = activity;
        this.request = request;
    }

    public void setInterstitialAdListener(TBVivaInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (host != null) host.destroy();
        final String placementId = request.getPlacementId();
        host = new TBVivaAdapterHost(placementId, TBVivaAdapterHost.AD_TYPE_INTERSTITIAL, request.getUserId(),
                request.getOptions(), new TBVivaAdapterHost.Listener() {
            public void onLoaded() {
                if (listener != null) listener.onInterstitialAdLoadSuccess(placementId);
            }

            public void onLoadFailed(TBVivaError error) {
                if (listener != null) listener.onInterstitialAdLoadError(error, placementId);
            }

            public void onShown() {
                if (listener != null) listener.onInterstitialAdPlayStart(host.getAdInfo());
            }

            public void onClicked() {
                if (listener != null) listener.onInterstitialAdClicked(host.getAdInfo());
            }

            public void onCompleted() {
                if (listener != null) listener.onInterstitialAdPlayEnd(host.getAdInfo());
            }

            public void onRewarded(boolean valid) {
            }

            public void onSkipped() {
            }

            public void onClosed() {
                if (listener != null) listener.onInterstitialAdClosed(host.getAdInfo());
            }

            public void onShowFailed(TBVivaError error) {
                if (listener != null) listener.onInterstitialAdPlayError(error, placementId);
            }
        });
        host.load(activity, null);
    }

    public boolean isReady() {
        return host != null && host.isReady();
    }

    public void show(Activity activity, HashMap<String, String> options) {
        if (host == null) {
            if (listener != null) listener.onInterstitialAdPlayError(TBVivaError.ERROR_AD_NOT_READY, request.getPlacementId());
            return;
        }
        host.show(activity, null, options);
    }
}

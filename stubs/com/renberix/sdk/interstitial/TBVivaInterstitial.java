// Stand-in for the TBViva mediation SDK's interstitial (an outside ad service, not rebuilt); it
// loads and shows as TBVivaFullScreenAd does, and its events reach the interstitial listener.
package com.renberix.sdk.interstitial;

import android.app.Activity;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.TBVivaFullScreenAd;
import com.renberix.sdk.custom.TBVivaAdapterHost;

public class TBVivaInterstitial extends TBVivaFullScreenAd {
    private TBVivaInterstitialListener listener;

    public TBVivaInterstitial(Activity activity, TBVivaInterstitialRequest request) {
        super(activity, request, TBVivaAdapterHost.AD_TYPE_INTERSTITIAL);
    }

    public void setInterstitialAdListener(TBVivaInterstitialListener listener) {
        this.listener = listener;
    }

    public void onLoaded() {
        if (listener != null) listener.onInterstitialAdLoadSuccess(placementId());
    }

    public void onLoadFailed(TBVivaError error) {
        if (listener != null) listener.onInterstitialAdLoadError(error, placementId());
    }

    public void onShown() {
        if (listener != null) listener.onInterstitialAdPlayStart(adInfo());
    }

    public void onClicked() {
        if (listener != null) listener.onInterstitialAdClicked(adInfo());
    }

    public void onCompleted() {
        if (listener != null) listener.onInterstitialAdPlayEnd(adInfo());
    }

    public void onClosed() {
        if (listener != null) listener.onInterstitialAdClosed(adInfo());
    }

    public void onShowFailed(TBVivaError error) {
        if (listener != null) listener.onInterstitialAdPlayError(error, placementId());
    }
}

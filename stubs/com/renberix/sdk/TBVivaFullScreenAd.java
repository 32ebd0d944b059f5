// Stand-in for the TBViva mediation SDK (an outside ad service, not rebuilt): the full-screen ad
// that the interstitial and the rewarded video extend. Each loadAd starts a new
// TBVivaAdapterHost for the placement; the host's events come to the subclass, which tells the
// app's listener.
package com.renberix.sdk;

import android.app.Activity;

import com.renberix.sdk.custom.TBVivaAdapterHost;
import com.renberix.sdk.models.AdInfo;

import java.util.HashMap;

public abstract class TBVivaFullScreenAd implements TBVivaAdapterHost.Listener {
    private final Activity activity;
    private final TBVivaAdRequest request;
    private final int adType;
    private TBVivaAdapterHost host;

    protected TBVivaFullScreenAd(Activity activity, TBVivaAdRequest request, int adType) {
        this.activity = activity;
        this.request = request;
        this.adType = adType;
    }

    public void loadAd() {
        if (host != null) host.destroy();
        host = new TBVivaAdapterHost(request.getPlacementId(), adType, request.getUserId(), request.getOptions(), this);
        host.load(activity, null);
    }

    public boolean isReady() {
        return host != null && host.isReady();
    }

    public void show(Activity activity, HashMap<String, String> options) {
        if (host == null) {
            onShowFailed(TBVivaError.ERROR_AD_NOT_READY);
            return;
        }
        host.show(activity, null, options);
    }

    protected String placementId() {
        return request.getPlacementId();
    }

    protected AdInfo adInfo() {
        return host.getAdInfo();
    }

    public void onRewarded(boolean valid) {
    }

    public void onSkipped() {
    }
}

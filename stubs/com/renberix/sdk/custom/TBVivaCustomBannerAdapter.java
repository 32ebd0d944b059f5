// Stand-in for the TBViva mediation SDK's banner adapter base (an outside ad service, not rebuilt).
package com.renberix.sdk.custom;

import android.app.Activity;
import android.view.View;

import com.renberix.sdk.base.TBVivaAdapterError;

import java.util.Map;

public abstract class TBVivaCustomBannerAdapter extends TBVivaCustomAdapter {

    public abstract void loadAd(Activity activity, Map<String, Object> localExtras, Map<String, Object> serverExtras);

    public abstract View getBannerView();

    public void callBannerAdShow() {
        host.shown();
    }

    public void callBannerAdClick() {
        host.clicked();
    }

    public void callBannerAdClosed() {
        host.closed();
    }

    public void callBannerAdShowError(TBVivaAdapterError error) {
        host.showFailed(error);
    }
}

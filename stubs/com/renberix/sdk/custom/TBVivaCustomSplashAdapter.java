// Stand-in for the TBViva mediation SDK's splash adapter base (an outside ad service, not rebuilt).
package com.renberix.sdk.custom;

import android.app.Activity;
import android.view.ViewGroup;

import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.splash.TBVivaSplashEye;

import java.util.Map;

public abstract class TBVivaCustomSplashAdapter extends TBVivaCustomAdapter {

    public abstract void loadAd(Activity activity, ViewGroup container, Map<String, Object> localExtras, Map<String, Object> serverExtras);

    public abstract void showAd(Activity activity, ViewGroup container, Map<String, Object> serverExtras);

    public TBVivaSplashEye getSplashEyeAd() {
        return null;
    }

    public boolean isSupportZoomOut() {
        return false;
    }

    public void callSplashAdShow() {
        host.shown();
    }

    public void callSplashAdClick() {
        host.clicked();
    }

    public void callSplashAdSkipped() {
        host.skipped();
    }

    public void callSplashAdClosed() {
        host.closed();
    }

    public void callSplashAdShowError(TBVivaAdapterError error) {
        host.showFailed(error);
    }
}

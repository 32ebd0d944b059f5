// Stand-in for the TBViva mediation SDK (an outside ad service, not rebuilt): the callbacks that
// the reward and interstitial adapter bases share.
package com.renberix.sdk.custom;

import android.app.Activity;

import com.renberix.sdk.base.TBVivaAdapterError;

import java.util.HashMap;
import java.util.Map;

public abstract class TBVivaCustomFullScreenAdapter extends TBVivaCustomAdapter {

    public abstract void loadAd(Activity activity, Map<String, Object> localExtras, Map<String, Object> serverExtras);

    public abstract void showAd(Activity activity, HashMap<String, String> options, Map<String, Object> serverExtras);

    public void callVideoAdShow() {
        host.shown();
    }

    public void callVideoAdClick() {
        host.clicked();
    }

    public void callVideoAdPlayComplete() {
        host.completed();
    }

    public void callVideoAdReward(boolean valid) {
        host.rewarded(valid);
    }

    public void callVideoAdSkipped() {
        host.skipped();
    }

    public void callVideoAdClosed() {
        host.closed();
    }

    public void callVideoAdPlayError(TBVivaAdapterError error) {
        host.showFailed(error);
    }

    /** -1: unknown, 0: image interstitial, 1: full-screen video interstitial. */
    public int getInterstitialAdType() {
        return strategy.getInt("interstitialAdType", 0);
    }
}

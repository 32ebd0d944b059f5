// Stand-in for the MiMo ad SDK (an outside ad service, not rebuilt): the full-screen ad that the
// rewarded video and the full-screen interstitial extend. It plays once in the SDK's ad screen;
// the screen's events come to the subclass, which tells the app's listener.
package com.xiaomi.ad.mediation;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;

public abstract class MMFullScreenAd implements RewardVideoAdActivity.Playback {
    private final MMAdConfig config;
    private boolean shown;

    protected MMFullScreenAd(MMAdConfig config) {
        this.config = config;
    }

    /** A second show of the same ad. */
    protected abstract void onShownAgain(MMAdError error);

    public void showAd(Activity activity) {
        if (shown) {
            onShownAgain(new MMAdError(MMAdError.ERROR_SHOWN));
            return;
        }
        shown = true;
        RewardVideoAdActivity.play(activity != null ? activity : config.getActivity(), this);
    }
}

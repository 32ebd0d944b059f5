// Stand-in for the GDT (Tencent) ad SDK's interstitial (an outside ad service, not rebuilt). It
// shows once as GdtFullScreenAd does: opened, exposed, closed.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GdtFullScreenAd;

import java.util.Map;

public class UnifiedInterstitialAD extends GdtFullScreenAd {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String placementId, UnifiedInterstitialADListener listener, Map<String, String> tags) {
        super(placementId);
        this.listener = listener;
    }

    public UnifiedInterstitialAD(Activity activity, String placementId, UnifiedInterstitialADListener listener, Map<String, String> tags, String token) {
        this(activity, placementId, listener, tags);
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    protected void onFill() {
        listener.onADReceive();
        listener.onRenderSuccess();
    }

    protected void onLoadError(AdError error) {
        listener.onNoAD(error);
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public boolean isValid() {
        return !hasShown() && unexpired();
    }

    public void show(Activity activity) {
        if (!isValid()) {
            listener.onRenderFail();
            return;
        }
        play(activity);
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
    }

    public void onShown() {
        listener.onADOpened();
        listener.onADExposure();
    }

    public void onVideoComplete() {
    }

    public void onClosed() {
        listener.onADClosed();
    }

    public void close() {
    }
}

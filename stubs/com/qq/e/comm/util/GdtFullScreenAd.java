// Stand-in for the GDT (Tencent) ad SDK (an outside ad service, not rebuilt): the full-screen ad
// that the rewarded video and the interstitial extend. It loads through GdtAds and plays once in
// the SDK's ADActivity, whose events come to the subclass.
package com.qq.e.comm.util;

import android.app.Activity;
import android.os.SystemClock;

import com.qq.e.ads.ADActivity;
import com.qq.e.comm.compliance.DownloadConfirmListener;

public abstract class GdtFullScreenAd implements ADActivity.Playback {
    protected final String placementId;
    private long expireAt;
    private boolean shown;

    protected GdtFullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    protected abstract void onFill();

    protected abstract void onLoadError(AdError error);

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    public void loadAD() {
        GdtAds.load(placementId, new GdtAds.Result() {
            @Override
            public void onFill(long expire) {
                expireAt = expire;
                shown = false;
                GdtFullScreenAd.this.onFill();
            }

            @Override
            public void onError(AdError error) {
                onLoadError(error);
            }
        });
    }

    protected boolean unexpired() {
        return SystemClock.elapsedRealtime() < expireAt;
    }

    public boolean hasShown() {
        return shown;
    }

    protected void play(Activity activity) {
        shown = true;
        ADActivity.play(activity, this);
    }

    public void destroy() {
        expireAt = 0;
    }

    public int getECPM() {
        return GdtAds.ecpm(placementId);
    }

    public void setBidECPM(int ecpm) {
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String winner) {
    }
}

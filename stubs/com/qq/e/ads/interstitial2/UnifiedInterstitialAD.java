// Stand-in for the GDT (Tencent) ad SDK's interstitial (an outside ad service, not rebuilt). It
// shows once in the SDK's ADActivity: opened, exposed, closed.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.SystemClock;

import com.qq.e.ads.ADActivity;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GdtAds;

import java.util.Map;

public class UnifiedInterstitialAD {
    private final String placementId;
    private final UnifiedInterstitialADListener listener;
    private long expireAt;
    private boolean shown;

    public UnifiedInterstitialAD(Activity activity, String placementId, UnifiedInterstitialADListener listener, Map<String, String> tags) {
        this.placementId = placementId;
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

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    public void loadAD() {
        GdtAds.load(placementId, new GdtAds.Result() {
            @Override
            public void onFill(long expire) {
                expireAt = expire;
                shown = false;
                listener.onADReceive();
                listener.onRenderSuccess();
            }

            @Override
            public void onError(AdError error) {
                listener.onNoAD(error);
            }
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public boolean isValid() {
        return !shown && SystemClock.elapsedRealtime() < expireAt;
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

    public void show(Activity activity) {
        if (!isValid()) {
            listener.onRenderFail();
            return;
        }
        shown = true;
        ADActivity.play(activity, new ADActivity.Playback() {
            @Override
            public void onShown() {
                listener.onADOpened();
                listener.onADExposure();
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onClosed() {
                listener.onADClosed();
            }
        });
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
    }

    public void close() {
    }

    public void destroy() {
        expireAt = 0;
    }
}

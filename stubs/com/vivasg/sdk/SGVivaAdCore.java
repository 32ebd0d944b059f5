// Stand-in for the vivasg ad SDK (an outside ad service, not rebuilt): the load and play of one
// interstitial, which both of its interstitial APIs extend; each tells its own listener how the
// play starts, ends or fails. Results come on the main thread; an empty placement id is refused;
// a shown ad plays for VIDEO_MS, then ends and closes.
package com.vivasg.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class SGVivaAdCore {
    public static final long VIDEO_MS = 15000;

    private final Handler main = new Handler(Looper.getMainLooper());
    protected final String placementId;
    private boolean ready;
    private int bidFloor;
    protected SGVivaAdListener listener;

    protected SGVivaAdCore(SGVivaAdRequest request) {
        placementId = request.placementId;
    }

    protected abstract void started();

    protected abstract void ended();

    protected abstract void showFailed(SGVivaAdError error);

    public void loadAd() {
        ready = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    if (listener != null) listener.onInterstitialAdLoadError(new SGVivaAdError(SGVivaAdError.ERROR_BAD_PLACEMENT, "invalid placement id"), placementId);
                } else {
                    ready = true;
                    if (listener == null) return;
                    listener.onInterstitialAdPreLoadSuccess(placementId);
                    listener.onInterstitialAdLoadSuccess(placementId);
                }
            }
        });
    }

    public void loadAd(String bidResponse) {
        loadAd();
    }

    public void setBidFloor(int bidFloor) {
        this.bidFloor = bidFloor;
    }

    public void setCurrency(String currency) {
    }

    public void setBidEcpm(int bidEcpm) {
    }

    /** The bid price in cents: at least the floor. */
    public String getEcpm() {
        return String.valueOf(Math.max(bidFloor, 100 + Math.abs(String.valueOf(placementId).hashCode() % 900)));
    }

    public boolean isReady() {
        return ready;
    }

    public void show(HashMap<String, String> options) {
        if (!ready) {
            showFailed(new SGVivaAdError(SGVivaAdError.ERROR_NOT_READY, "ad is not ready"));
            return;
        }
        ready = false;
        started();
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                ended();
                if (listener != null) listener.onInterstitialAdClosed(placementId);
            }
        }, VIDEO_MS);
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
    }

    public void destroy() {
        ready = false;
        main.removeCallbacksAndMessages(null);
    }
}

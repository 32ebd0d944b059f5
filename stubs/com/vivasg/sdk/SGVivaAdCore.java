// Stand-in for the vivasg ad SDK (an outside ad service, not rebuilt): the load and play of one
// interstitial that both of its interstitial APIs share. Results come on the main thread; an
// empty placement id is refused; a shown ad plays for VIDEO_MS, then ends and closes.
package com.vivasg.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;

public class SGVivaAdCore {
    public static final long VIDEO_MS = 15000;

    public interface Events {
        void loaded();

        void loadFailed(SGVivaAdError error);

        void started();

        void ended();

        void closed();

        void showFailed(SGVivaAdError error);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final Events events;
    private boolean ready;
    private int bidFloor;
    private int bidEcpm;
    private Map<String, Object> extOptions;

    public SGVivaAdCore(String placementId, Events events) {
        this.placementId = placementId;
        this.events = events;
    }

    public void setExtOptions(Map<String, Object> extOptions) {
        this.extOptions = extOptions;
    }

    public void setBidFloor(int bidFloor) {
        this.bidFloor = bidFloor;
    }

    public void setBidEcpm(int bidEcpm) {
        this.bidEcpm = bidEcpm;
    }

    /** The bid price in cents: at least the floor. */
    public String getEcpm() {
        return String.valueOf(Math.max(bidFloor, 100 + Math.abs(String.valueOf(placementId).hashCode() % 900)));
    }

    public boolean isReady() {
        return ready;
    }

    public void load() {
        ready = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    events.loadFailed(new SGVivaAdError(SGVivaAdError.ERROR_BAD_PLACEMENT, "invalid placement id"));
                } else {
                    ready = true;
                    events.loaded();
                }
            }
        });
    }

    public void show() {
        if (!ready) {
            events.showFailed(new SGVivaAdError(SGVivaAdError.ERROR_NOT_READY, "ad is not ready"));
            return;
        }
        ready = false;
        events.started();
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                events.ended();
                events.closed();
            }
        }, VIDEO_MS);
    }

    public void destroy() {
        ready = false;
        main.removeCallbacksAndMessages(null);
    }
}

// Stand-in for the GDT (Tencent) ad SDK's splash (an outside ad service, not rebuilt). Fetched,
// it shows in the given container: present, exposed, then dismissed after SHOW_MS (a tap clicks).
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GdtAds;

public class SplashAD {
    public static final long SHOW_MS = 5000;
    private final Activity activity;
    private final String placementId;
    private final SplashADZoomOutListener listener;
    private long expireAt;

    public SplashAD(Activity activity, String placementId, SplashADZoomOutListener listener, int fetchDelay) {
        this.activity = activity;
        this.placementId = placementId;
        this.listener = listener;
    }

    public SplashAD(Activity activity, String placementId, SplashADZoomOutListener listener, int fetchDelay, String token) {
        this(activity, placementId, listener, fetchDelay);
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    public void fetchAdOnly() {
        GdtAds.load(placementId, new GdtAds.Result() {
            @Override
            public void onFill(long expire) {
                expireAt = expire;
                listener.onADLoaded(expire);
            }

            @Override
            public void onError(AdError error) {
                listener.onNoAD(error);
            }
        });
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

    public void showAd(final ViewGroup container) {
        if (SystemClock.elapsedRealtime() >= expireAt) {
            listener.onNoAD(new AdError(AdError.ERROR_EXPIRED, "ad expired"));
            return;
        }
        expireAt = 0;
        final TextView splash = new TextView(activity);
        splash.setText("GDT splash");
        splash.setTextColor(Color.WHITE);
        splash.setBackgroundColor(0xFF6E2E7D);
        splash.setGravity(Gravity.CENTER);
        splash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        container.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        GdtAds.MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(splash);
                listener.onADDismissed();
            }
        }, SHOW_MS);
    }

    public void zoomOutAnimationFinish() {
    }
}

// Stand-in for the GDT (Tencent) ad SDK's banner view (an outside ad service, not rebuilt).
// Filled, it shows a plain banner; it is exposed once on screen, and a tap is a click.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GdtAds;

import java.util.Map;

public class UnifiedBannerView extends FrameLayout {
    private final String placementId;
    private final UnifiedBannerADListener listener;
    private long expireAt;
    private boolean exposed;

    public UnifiedBannerView(Activity activity, String placementId, UnifiedBannerADListener listener) {
        super(activity);
        this.placementId = placementId;
        this.listener = listener;
    }

    public UnifiedBannerView(Activity activity, String placementId, UnifiedBannerADListener listener, Map<String, String> tags, String token) {
        this(activity, placementId, listener);
    }

    public void setRefresh(int seconds) {
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    public void loadAD() {
        GdtAds.load(placementId, new GdtAds.Result() {
            @Override
            public void onFill(long expire) {
                expireAt = expire;
                TextView banner = new TextView(getContext());
                banner.setText("GDT banner " + placementId);
                banner.setTextColor(Color.WHITE);
                banner.setBackgroundColor(0xFF2E7D6E);
                banner.setGravity(Gravity.CENTER);
                banner.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                removeAllViews();
                addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                listener.onADReceive();
                if (isAttachedToWindow()) expose();
            }

            @Override
            public void onError(AdError error) {
                listener.onNoAD(error);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (expireAt > 0) expose();
    }

    private void expose() {
        if (exposed) return;
        exposed = true;
        listener.onADExposure();
    }

    public boolean isValid() {
        return SystemClock.elapsedRealtime() < expireAt;
    }

    public int getECPM() {
        return GdtAds.ecpm(placementId);
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String winner) {
    }

    public void destroy() {
        expireAt = 0;
        removeAllViews();
    }
}

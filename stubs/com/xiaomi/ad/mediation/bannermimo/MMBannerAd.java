// Stand-in for the MiMo ad SDK's banner (an outside ad service, not rebuilt). Shown, it puts a
// plain banner view in the config's container; a tap on it is a click.
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {

    public interface AdBannerActionListener {
        void onAdRenderFail(int code, String message);

        void onAdShow();

        void onAdDismissed();

        void onAdClicked();
    }

    private final Activity activity;
    private final MMAdConfig config;
    private final String placementId;
    private View view;

    MMBannerAd(Activity activity, MMAdConfig config, String placementId) {
        this.activity = activity;
        this.config = config;
        this.placementId = placementId;
    }

    public void show(final AdBannerActionListener listener) {
        ViewGroup container = config.getContainer();
        if (container == null) {
            listener.onAdRenderFail(-1, "no banner container");
            return;
        }
        TextView banner = new TextView(activity);
        banner.setText("MiMo banner " + placementId);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(0xFF3A8C3A);
        banner.setGravity(Gravity.CENTER);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        container.removeAllViews();
        container.addView(banner, new ViewGroup.LayoutParams(config.viewWidth, config.viewHeight));
        view = banner;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
    }

    public void destroy() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}

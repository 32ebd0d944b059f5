// Stand-in for the MiMo ad SDK's splash (an outside ad service, not rebuilt). A load shows the
// splash in the config's container at once; it is dismissed after its time-out (a tap clicks).
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;

public class MMAdSplash extends MMAdLoader {

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdSkip();

        void onAdClicked();

        void onError(MMAdError error);

        void onAdDismissed();
    }

    private final Activity activity;

    public MMAdSplash(Activity activity, String placementId) {
        super(placementId);
        this.activity = activity;
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        deliver(new Runnable() {
            @Override
            public void run() {
                final ViewGroup container = config.getContainer();
                final TextView splash = new TextView(activity);
                splash.setText("MiMo splash");
                splash.setTextColor(Color.WHITE);
                splash.setBackgroundColor(0xFF3A3A8C);
                splash.setGravity(Gravity.CENTER);
                splash.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked();
                    }
                });
                container.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdShow();
                MAIN.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(splash);
                        listener.onAdDismissed();
                    }
                }, config.splashAdTimeOut > 0 ? config.splashAdTimeOut : 5000);
            }
        }, new ErrorSink() {
            @Override
            public void onError(MMAdError error) {
                listener.onError(error);
            }
        });
    }
}

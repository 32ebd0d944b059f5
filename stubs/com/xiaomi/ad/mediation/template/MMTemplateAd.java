// Stand-in for the MiMo ad SDK's template (express) native ad (an outside ad service, not
// rebuilt). Shown, it renders a plain ad view into the config's container; a tap is a click.
package com.xiaomi.ad.mediation.template;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMTemplateAd {

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFailed();

        void onAdLoaded();

        void onError(MMAdError error);
    }

    private final Context context;
    private final MMAdConfig config;
    private final String placementId;

    MMTemplateAd(Context context, MMAdConfig config, String placementId) {
        this.context = context;
        this.config = config;
        this.placementId = placementId;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        ViewGroup container = config.getContainer();
        if (container == null) {
            listener.onAdRenderFailed();
            return;
        }
        TextView ad = new TextView(context);
        ad.setText("MiMo native " + placementId);
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(0xFFE0C060);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        container.removeAllViews();
        container.addView(ad);
        listener.onAdLoaded();
        listener.onAdShow();
    }

    public void destroy() {
        if (config.getContainer() != null) config.getContainer().removeAllViews();
    }
}

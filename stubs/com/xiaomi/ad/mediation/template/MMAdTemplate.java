// Stand-in for the MiMo ad SDK's template (express) native loader (an outside ad service, not rebuilt).
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate extends MMAdLoader {

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }

    private final Context context;

    public MMAdTemplate(Context context, String placementId) {
        super(placementId);
        this.context = context;
    }

    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(context, config, placementId)));
            }
        }, new ErrorSink() {
            @Override
            public void onError(MMAdError error) {
                listener.onTemplateAdLoadError(error);
            }
        });
    }
}

// Stand-in for the MiMo ad SDK's banner loader (an outside ad service, not rebuilt).
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;

import java.util.Collections;
import java.util.List;

public class MMAdBanner extends MMAdLoader {

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }

    private final Activity activity;

    public MMAdBanner(Activity activity, String placementId) {
        super(placementId);
        this.activity = activity;
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(activity, config, placementId)));
            }
        }, new ErrorSink() {
            @Override
            public void onError(MMAdError error) {
                listener.onBannerAdLoadError(error);
            }
        });
    }
}

// Stand-in for the MiMo ad SDK's feed (self-rendered native) loader (an outside ad service, not rebuilt).
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;

import java.util.ArrayList;
import java.util.List;

public class MMAdFeed extends MMAdLoader {

    public interface FeedAdListener {
        void onFeedAdLoadError(MMAdError error);

        void onFeedAdLoaded(List<MMFeedAd> ads);
    }

    public MMAdFeed(Context context, String placementId) {
        super(placementId);
    }

    public void load(final MMAdConfig config, final FeedAdListener listener) {
        deliver(new Runnable() {
            @Override
            public void run() {
                List<MMFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, config.adCount); i++) {
                    ads.add(new MMFeedAd(placementId, i));
                }
                listener.onFeedAdLoaded(ads);
            }
        }, new ErrorSink() {
            @Override
            public void onError(MMAdError error) {
                listener.onFeedAdLoadError(error);
            }
        });
    }
}

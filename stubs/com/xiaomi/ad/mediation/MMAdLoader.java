// Stand-in for the MiMo ad SDK (an outside ad service, not rebuilt): what every loader shares.
// Results come on the main thread, as the SDK reports them; an empty placement id is refused.
package com.xiaomi.ad.mediation;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public abstract class MMAdLoader {
    protected static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected final String placementId;

    protected MMAdLoader(String placementId) {
        this.placementId = placementId;
    }

    public void onCreate() {
    }

    /** Posts the fill, or the error for a bad placement. */
    protected void deliver(final Runnable fill, final ErrorSink error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    error.onError(new MMAdError(MMAdError.ERROR_BAD_PLACEMENT));
                } else {
                    fill.run();
                }
            }
        });
    }

    protected interface ErrorSink {
        void onError(MMAdError error);
    }
}

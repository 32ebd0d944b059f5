// Stand-in for the GDT (Tencent) ad SDK (an outside ad service, not rebuilt): what its ads share.
// Results come on the main thread; an empty placement id is refused; a fill stays valid 30 min.
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

public class GdtAds {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    public static final long VALID_MS = 30 * 60 * 1000L;

    public interface Result {
        void onFill(long expireAt);

        void onError(AdError error);
    }

    public static void load(final String placementId, final Result result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    result.onError(new AdError(AdError.ERROR_BAD_PLACEMENT, "invalid placement id，详细码：" + AdError.ERROR_BAD_PLACEMENT));
                } else {
                    result.onFill(SystemClock.elapsedRealtime() + VALID_MS);
                }
            }
        });
    }

    /** A fill's price in cents, as the network bids it for this placement. */
    public static int ecpm(String placementId) {
        return 100 + Math.abs(String.valueOf(placementId).hashCode() % 900);
    }
}

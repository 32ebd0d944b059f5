// Stand-in for the GDT (Tencent) ad SDK's express (network-rendered) native loader (an outside ad service, not rebuilt).
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GdtAds;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private final Context context;
    private final String placementId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String placementId, NativeExpressADListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAD(final int count) {
        GdtAds.load(placementId, new GdtAds.Result() {
            @Override
            public void onFill(long expire) {
                List<NativeExpressADView> views = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) {
                    views.add(new NativeExpressADView(context, placementId, listener));
                }
                listener.onADLoaded(views);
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
}

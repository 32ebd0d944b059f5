/*
 * Abstract native ad that MiNativeAdAdapter delegates to; an implementation loads for a placement,
 * reports the outcome through AdListener and then serves its loaded native data.
 */
package com.renberix.mimo;

import android.content.Context;

import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.natives.TBVivaNativeData;

import java.util.List;
import java.util.Map;

public abstract class MiNativeAd {
    public abstract void destroy();

    public abstract boolean isReady();

    public abstract void loadAd(Context context, String placementId, Map<String, Object> localParams, Map<String, Object> serverParams);

    public abstract List<TBVivaNativeData> getNativeAdDataList();

    /**
     * Receives load results; MiNativeAdAdapter implements it and forwards both outcomes to the
     * framework.
     */
    public interface AdListener {
        void onNativeAdLoadSuccess(List<TBVivaNativeData> list);

        void onNativeAdFailToLoad(TBVivaAdapterError error);
    }
}

/*
 * Defines the contract for a native ad loader: load by placement id, check readiness, return the
 * loaded data list, report bidding wins and losses, and handle resume and destroy.
 */
package com.renberix.vivagd;

import android.app.Activity;

import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.natives.TBVivaNativeData;

import java.util.List;
import java.util.Map;

public abstract class GDTNativeAd {

    public abstract void resume(Activity activity);

    public abstract void destroy();

    public abstract void loadAd(String placementId, Map<String, Object> localExtras, Map<String, Object> netExtras);

    public abstract boolean isReady();

    public abstract List<TBVivaNativeData> getNativeAdDataList();

    /**
     * Callbacks for the load result, render failures and the exposure and click of each data item.
     */
    public interface AdListener {
        void onNativeAdLoadSuccess(List<TBVivaNativeData> list, int num);

        void onRenderFail(TBVivaAdapterError error);

        void onNativeAdFailToLoad(TBVivaAdapterError error);

        void onADExposure(TBVivaNativeData nativeAdData);

        void onADClicked(TBVivaNativeData nativeAdData);
    }

    public abstract void sendWinNotification(final int customPrice);

    public abstract void sendLossNotification(final int customPrice);
}

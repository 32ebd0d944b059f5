/*
 * Native ad adapter for the host framework that picks a concrete MiNativeAd by the configured
 * native ad type and delegates loading, readiness, data access and destruction to it. The adapter
 * passes itself to the delegate and, as its AdListener, forwards load success or failure to the
 * framework.
 */
package com.renberix.mimo;

import android.content.Context;

import com.egrows.sdk.sdk.logger.SGVivaLog;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.custom.TBVivaCustomNativeAdapter;
import com.renberix.sdk.natives.TBVivaNativeData;

import java.util.List;
import java.util.Map;

public class MiNativeAdAdapter extends TBVivaCustomNativeAdapter implements MiNativeAd.AdListener {

    /**
     * Created anew on each loadAd; stays null until a load with a supported type, so the getters
     * below fall back to null or false.
     */
    private MiNativeAd ttNativeAdAdapter;

    @Override
    public void destroyAd() {
        if (ttNativeAdAdapter != null) {
            ttNativeAdAdapter.destroy();
        }
    }

    @Override
    public List<TBVivaNativeData> getNativeAdDataList() {
        if (ttNativeAdAdapter != null) {
            return ttNativeAdAdapter.getNativeAdDataList();
        }
        // Null, not an empty list, when no load has created a delegate.
        return null;
    }

    @Override
    public boolean isReady() {
        try {
            if (ttNativeAdAdapter != null) {
                return ttNativeAdAdapter.isReady();
            }
        } catch (Throwable throwable) {
            // treated as not ready
        }

        return false;
    }

    @Override
    public void loadAd(Context context, Map<String, Object> localParams, Map<String, Object> serverParams) {
        try {
            String placementId = (String) serverParams.get("placementId");
            int nativeAdType = getNativeAdType();
            SGVivaLog.i(getClass().getSimpleName() + " loadAd:" + placementId + ":" + nativeAdType);
            // 0: express, 1: self render
            if (nativeAdType == 0) {
                ttNativeAdAdapter = new MiNativeExpressAd(this, this);
            } else if (nativeAdType == 1) {
                ttNativeAdAdapter = new MiNativeUnifiedAd(this, this);
            } else {
                // Any type other than 0 or 1 fails the load at once without creating a delegate.
                callLoadFail(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                        "not support nativeAdType"));
                return;
            }
            // The placement is read here once and handed to the delegate along with both parameter
            // maps.
            ttNativeAdAdapter.loadAd(context, placementId, localParams, serverParams);

        } catch (Throwable throwable) {
            SGVivaLog.e("mimo load ", throwable);
            // Covers a non-String placement value and any exception thrown by the delegate while
            // starting its load.
            callLoadFail(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                    throwable.getMessage()));
        }
    }

    @Override
    public void onNativeAdFailToLoad(TBVivaAdapterError vivaAdapterError) {
        SGVivaLog.i(MiNativeAdAdapter.class.getSimpleName() + " onNativeAdFailToLoad:" + vivaAdapterError.toString());
        callLoadFail(vivaAdapterError);
    }

    @Override
    public void onNativeAdLoadSuccess(List<TBVivaNativeData> list) {
        // The list must be non-null, since its size is read for the log before it is passed on.
        SGVivaLog.i(MiNativeAdAdapter.class.getSimpleName() + " onNativeAdLoadSuccess:" + list.size());
        callLoadSuccess(list);
    }
}

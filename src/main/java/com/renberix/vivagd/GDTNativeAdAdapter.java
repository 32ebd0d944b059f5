/*
 * Adapts a native ad implementation of type GDTNativeAd to the host's custom native adapter base
 * class. loadAd chooses an implementation from getNativeAdType and getNativeType, stores it in
 * nativeAdapter and starts its load. The implementation reports back through the AdListener
 * callbacks, and this class forwards them to the base class's call* methods. The other public
 * methods delegate to nativeAdapter and do nothing, or return null or false, while it is null.
 * Unsupported type values and any Throwable raised during loading are reported through
 * callLoadFail.
 */
package com.renberix.vivagd;

import android.app.Activity;
import android.content.Context;

import com.egrows.sdk.sdk.logger.SGVivaLog;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.custom.TBVivaCustomNativeAdapter;
import com.renberix.sdk.models.BidPrice;
import com.renberix.sdk.natives.TBVivaNativeData;

import java.util.List;
import java.util.Map;

public class GDTNativeAdAdapter extends TBVivaCustomNativeAdapter implements GDTNativeAd.AdListener {

    /**
     * Stays null until loadAd picks an implementation, so every delegating method checks it first.
     */
    private GDTNativeAd nativeAdapter;

    @Override
    public void destroyAd() {
        if (nativeAdapter != null) {
            nativeAdapter.destroy();
        }
    }

    @Override
    public List<TBVivaNativeData> getNativeAdDataList() {
        if (nativeAdapter != null) {
            return nativeAdapter.getNativeAdDataList();
        }
        // Returns null rather than an empty list when nothing has been loaded.
        return null;
    }

    @Override
    public boolean isReady() {
        // Any Throwable from the implementation's isReady is swallowed and reported as not ready.
        try {
            if (nativeAdapter != null) {
                return nativeAdapter.isReady();
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    @Override
    public void loadAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        try {
            // A null localExtra or a non-String value under this key throws, and the catch below
            // turns that into a load failure.
            String placementId = (String) localExtra.get("placementId");
            int nativeType = getNativeType();
            int nativeAdType = getNativeAdType();
            SGVivaLog.i(getClass().getSimpleName() + " loadAd:" + placementId + ":" + nativeAdType + ":" + nativeType);
            // nativeAdType 0 builds a GDTNativeExpressAd. nativeAdType 1 builds a
            // GDTNativeUnifiedAd whose boolean is false for nativeType 1 and true for nativeType
            // 2. For example, types 1 and 2 give GDTNativeUnifiedAd(context, true, this, this);
            // any other combination fails the load.
            if (nativeAdType == 0) {
                nativeAdapter = new GDTNativeExpressAd(context, this, this);
            } else if (nativeAdType == 1) {
                if (nativeType == 1) {
                    nativeAdapter = new GDTNativeUnifiedAd(context, false, this, this);
                } else if (nativeType == 2) {
                    nativeAdapter = new GDTNativeUnifiedAd(context, true, this, this);
                } else {
                    TBVivaAdapterError adapterError = new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "not support nativeType");
                    callLoadFail(adapterError);
                    return;
                }
            } else {
                TBVivaAdapterError adapterError = new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "not support nativeAdType");
                callLoadFail(adapterError);
                return;
            }
            nativeAdapter.loadAd(placementId, serverExtra, localExtra);
        } catch (Throwable throwable) {
            SGVivaLog.i(GDTNativeAdAdapter.class.getSimpleName() + " catch throwable " + throwable);
            // getMessage may be null, in which case the error carries a null message.
            callLoadFail(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), throwable.getMessage()));
        }

    }

    /**
     * Notify the bidding result
     *
     * @param isWin whether the bid won
     * @param price the bid price
     */
    @Override
    public void notifyBiddingResult(boolean isWin, String price) {
        // price must parse as a decimal int: "350" is sent as 350, while "3.5" throws
        // NumberFormatException, which is only printed, so no notification goes out.
        SGVivaLog.i(GDTNativeAdAdapter.class.getSimpleName() + "notifyBiddingResult:"+isWin+":"+price);
        try {
            if (nativeAdapter != null) {
                if (isWin) {
                    nativeAdapter.sendWinNotification(Integer.parseInt(price));
                } else {
                    nativeAdapter.sendLossNotification(Integer.parseInt(price));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onADClicked(TBVivaNativeData nativeData) {
        callNativeAdClick(nativeData);
    }

    @Override
    public void onADExposure(TBVivaNativeData nativeData) {
        callNativeAdShow(nativeData);
    }

    @Override
    public void onNativeAdFailToLoad(TBVivaAdapterError adError) {
        SGVivaLog.i(GDTNativeAdAdapter.class.getSimpleName() + " onNativeAdFailToLoad:" + adError.toString());
        callLoadFail(adError);
    }

    @Override
    public void onNativeAdLoadSuccess(List<TBVivaNativeData> nativeADDataList, int bidPrice) {
        SGVivaLog.i(GDTNativeAdAdapter.class.getSimpleName() + " onNativeAdLoadSuccess:" + bidPrice);
        // bidding type 1: client-side bidding
        if (nativeAdapter!=null&&getBiddingType() == 1) {
            callLoadBiddingSuccess(new BidPrice(String.valueOf(bidPrice)));
        }
        callLoadSuccess(nativeADDataList);
    }

    @Override
    public void onRenderFail(TBVivaAdapterError adError) {
        callNativeAdShowError(adError);
    }

    @Override
    public void onResume(Activity activity) {
        if (nativeAdapter != null) {
            // Forwards the host's resume so the implementation can restart its ad data for this
            // activity.
            nativeAdapter.resume(activity);
        }
    }

}

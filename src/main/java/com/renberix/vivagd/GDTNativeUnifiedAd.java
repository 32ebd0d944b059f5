package com.renberix.vivagd;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.custom.TBVivaCustomNativeAdapter;
import com.renberix.sdk.natives.TBVivaNativeData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads unified ads, which the app renders (isTemplate: in the template layout), and exposes each
 * one as a GDTNativeAdData. Exposure and clicks reach the adapter through that data.
 */
public class GDTNativeUnifiedAd extends GDTNativeAd {
    private Context context;
    private boolean isTemplate;
    private TBVivaCustomNativeAdapter adapter;
    private AdListener adListener;
    private List<TBVivaNativeData> nativeAdDataList = new ArrayList<>();

    public GDTNativeUnifiedAd(Context context, boolean isTemplate, TBVivaCustomNativeAdapter adapter, AdListener adListener) {
        this.context = context;
        this.isTemplate = isTemplate;
        this.adapter = adapter;
        this.adListener = adListener;
    }

    @Override
    public void loadAd(String placementId, Map<String, Object> localExtras, final Map<String, Object> netExtras) {
        try {
            nativeAdDataList = new ArrayList<>();
            NativeADUnifiedListener listener = new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> ads) {
                    if (ads == null || ads.isEmpty()) {
                        adListener.onNativeAdFailToLoad(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "vivagd unified list is empty"));
                        return;
                    }
                    for (NativeUnifiedADData ad : ads) {
                        nativeAdDataList.add(new GDTNativeAdData(ad, adapter, netExtras, isTemplate));
                    }
                    adListener.onNativeAdLoadSuccess(nativeAdDataList, ads.get(0).getECPM());
                }

                @Override
                public void onNoAD(AdError adError) {
                    adListener.onNativeAdFailToLoad(new TBVivaAdapterError(adError.getErrorCode(),
                            GDTAdapterProxy.getDetailCode(adError.getErrorMsg()), adError.getErrorMsg()));
                }
            };
            NativeUnifiedAD nativeUnifiedAD = adapter.getBiddingType() == 0
                    ? new NativeUnifiedAD(context, placementId, listener, adapter.getHbResponseStr())
                    : new NativeUnifiedAD(context, placementId, listener);
            nativeUnifiedAD.loadData(adapter.getAdCount());
        } catch (Throwable throwable) {
            adListener.onNativeAdFailToLoad(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), throwable.getMessage()));
        }
    }

    @Override
    public void resume(Activity activity) {
        for (TBVivaNativeData adData : nativeAdDataList) {
            ((GDTNativeAdData) adData).resume(activity);
        }
    }

    @Override
    public void destroy() {
        for (TBVivaNativeData adData : nativeAdDataList) {
            adData.destroy();
        }
    }

    @Override
    public boolean isReady() {
        return nativeAdDataList.size() > 0;
    }

    @Override
    public List<TBVivaNativeData> getNativeAdDataList() {
        return nativeAdDataList;
    }

    @Override
    public void sendWinNotification(int customPrice) {
        for (TBVivaNativeData adData : nativeAdDataList) {
            ((GDTNativeAdData) adData).getNativeUnifiedADData().sendWinNotification(customPrice);
        }
    }

    @Override
    public void sendLossNotification(int customPrice) {
        for (TBVivaNativeData adData : nativeAdDataList) {
            ((GDTNativeAdData) adData).getNativeUnifiedADData().sendLossNotification(customPrice, 1, "2");
        }
    }
}

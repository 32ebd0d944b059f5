package com.renberix.vivagd;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.custom.TBVivaCustomNativeAdapter;
import com.renberix.sdk.natives.TBVivaNativeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads express ads, which the network renders, and exposes each one as a GDTExpressAdData. The
 * network's view events go to that data and to the adapter's listener.
 */
public class GDTNativeExpressAd extends GDTNativeAd {
    private Context context;
    private TBVivaCustomNativeAdapter adapter;
    private AdListener adListener;
    private NativeExpressAD nativeExpressAD;
    private List<TBVivaNativeData> nativeAdDataList = new ArrayList<>();
    private Map<NativeExpressADView, GDTExpressAdData> adDataMap = new HashMap<>();

    public GDTNativeExpressAd(Context context, TBVivaCustomNativeAdapter adapter, AdListener adListener) {
        this.context = context;
        this.adapter = adapter;
        this.adListener = adListener;
    }

    @Override
    public void loadAd(String placementId, Map<String, Object> localExtras, Map<String, Object> netExtras) {
        try {
            nativeAdDataList = new ArrayList<>();
            adDataMap.clear();
            // Size in dp from the app; without one the ad takes the full width and its own height.
            int width = ADSize.FULL_WIDTH;
            int height = ADSize.AUTO_HEIGHT;
            if (localExtras != null) {
                Object w = localExtras.get("ad_key_width");
                Object h = localExtras.get("ad_key_height");
                if (w instanceof Integer && (Integer) w != 0) width = (Integer) w;
                if (h instanceof Integer && (Integer) h != 0) height = (Integer) h;
            }
            nativeExpressAD = new NativeExpressAD(context, new ADSize(width, height), placementId, new NativeExpressADListener() {
                @Override
                public void onADLoaded(List<NativeExpressADView> views) {
                    if (views == null || views.isEmpty()) {
                        adListener.onNativeAdFailToLoad(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "vivagd express list is empty"));
                        return;
                    }
                    for (NativeExpressADView view : views) {
                        GDTExpressAdData adData = new GDTExpressAdData(view, adapter);
                        adDataMap.put(view, adData);
                        nativeAdDataList.add(adData);
                    }
                    adListener.onNativeAdLoadSuccess(nativeAdDataList, nativeExpressAD.getECPM());
                }

                @Override
                public void onNoAD(AdError adError) {
                    adListener.onNativeAdFailToLoad(new TBVivaAdapterError(adError.getErrorCode(),
                            GDTAdapterProxy.getDetailCode(adError.getErrorMsg()), adError.getErrorMsg()));
                }

                @Override
                public void onRenderSuccess(NativeExpressADView view) {
                    GDTExpressAdData adData = adDataMap.get(view);
                    if (adData != null) adData.onRenderSuccess(adapter.getAdInFo(), view);
                }

                @Override
                public void onRenderFail(NativeExpressADView view) {
                    GDTExpressAdData adData = adDataMap.get(view);
                    if (adData != null) adData.onRenderFail(adapter.getAdInFo(), view);
                    adListener.onRenderFail(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "vivagd express render fail"));
                }

                @Override
                public void onADExposure(NativeExpressADView view) {
                    GDTExpressAdData adData = adDataMap.get(view);
                    if (adData == null) return;
                    adData.onADExposure(adapter.getAdInFo());
                    adListener.onADExposure(adData);
                }

                @Override
                public void onADClicked(NativeExpressADView view) {
                    GDTExpressAdData adData = adDataMap.get(view);
                    if (adData == null) return;
                    adData.onADClicked(adapter.getAdInFo());
                    adListener.onADClicked(adData);
                }

                @Override
                public void onADClosed(NativeExpressADView view) {
                    GDTExpressAdData adData = adDataMap.get(view);
                    if (adData != null) adData.onADClosed();
                }
            });
            nativeExpressAD.loadAD(adapter.getAdCount());
        } catch (Throwable throwable) {
            adListener.onNativeAdFailToLoad(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), throwable.getMessage()));
        }
    }

    @Override
    public void resume(Activity activity) {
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
        for (NativeExpressADView view : adDataMap.keySet()) {
            view.sendWinNotification(customPrice);
        }
    }

    @Override
    public void sendLossNotification(int customPrice) {
        for (NativeExpressADView view : adDataMap.keySet()) {
            view.sendLossNotification(customPrice, 1, "2");
        }
    }
}

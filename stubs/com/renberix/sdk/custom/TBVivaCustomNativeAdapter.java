// Stand-in for the TBViva mediation SDK's native adapter base (an outside ad service, not rebuilt).
package com.renberix.sdk.custom;

import android.content.Context;

import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.natives.TBVivaNativeData;

import java.util.List;
import java.util.Map;

public abstract class TBVivaCustomNativeAdapter extends TBVivaCustomAdapter {

    public abstract void loadAd(Context context, Map<String, Object> localExtras, Map<String, Object> serverExtras);

    public abstract List<TBVivaNativeData> getNativeAdDataList();

    public void callLoadSuccess(List<TBVivaNativeData> list) {
        host.loaded();
    }

    public void callNativeAdShow(TBVivaNativeData data) {
        host.shown();
    }

    public void callNativeAdClick(TBVivaNativeData data) {
        host.clicked();
    }

    public void callNativeAdShowError(TBVivaAdapterError error) {
        host.showFailed(error);
    }

    /** 0: express (rendered by the network), 1: unified (rendered by the app). */
    public int getNativeAdType() {
        return strategy.getInt("nativeAdType", 0);
    }

    /** For unified ads: 1 self-rendered, 2 template. */
    public int getNativeType() {
        return strategy.getInt("nativeType", 1);
    }

    public int getAdCount() {
        return strategy.getInt("adCount", 1);
    }
}

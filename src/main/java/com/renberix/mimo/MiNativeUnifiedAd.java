/*
 * Loads native feed ads for one code id through MMAdFeed, wraps each returned MMFeedAd in a
 * MiNativeAdData bound to the custom adapter, and reports the result to the AdListener. loadAd
 * resets the stored list, builds an MMAdConfig from the adapter's ad count and user id, and then
 * waits for the asynchronous callback. That callback replaces nativeAdDataList only when at least
 * one ad arrives. isReady and getNativeAdDataList read that shared list, so they see an empty list
 * while a newer load is pending or after it fails.
 */
package com.renberix.mimo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.egrows.sdk.sdk.logger.SGVivaLog;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.base.TBVivaLogUtil;
import com.renberix.sdk.custom.TBVivaCustomNativeAdapter;
import com.renberix.sdk.natives.TBVivaNativeData;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MiNativeUnifiedAd extends MiNativeAd {
    private TBVivaCustomNativeAdapter adAdapter;
    private AdListener adListener;
    /**
     * Starts empty, so isReady is false before any load; loadAd replaces the list instead of
     * clearing it.
     */
    private List<TBVivaNativeData> nativeAdDataList = new ArrayList<>();

    public MiNativeUnifiedAd(TBVivaCustomNativeAdapter adAdapter, AdListener adListener) {
        this.adAdapter = adAdapter;
        this.adListener = adListener;
    }

    @Override
    public boolean isReady() {
        // True once a load callback has stored at least one wrapped ad.
        return nativeAdDataList.size() > 0;
    }

    @Override
    public void loadAd(Context activity, final String codeId, Map<String, Object> server, Map<String, Object> local) {
        try {
            // A fresh list makes isReady false for the whole load, and it stays empty if the load
            // fails or returns nothing.
            nativeAdDataList = new ArrayList<>();
            SGVivaLog.i(getClass().getSimpleName() + " loadAd " + codeId);
            MMAdFeed mAdFeed = new MMAdFeed(activity, codeId);
            mAdFeed.onCreate();
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.imageWidth = 240;
            adConfig.imageHeight = 240;
            adConfig.adCount = adAdapter.getAdCount();//拉取广告的数量
            if (!TextUtils.isEmpty(adAdapter.getUserId())) {
                adConfig.userId = adAdapter.getUserId();
            }
            // The feed activity is set only when the Context really is an Activity; otherwise the
            // config is used without one.
            if (activity instanceof Activity) {
                adConfig.setFeedActivity((Activity) activity);
            }
            mAdFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
                @Override
                public void onFeedAdLoadError(MMAdError mmAdError) {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG, "-----------onFeedAdLoadError---------:" + mmAdError.toString());
                    if (adListener != null) {
                        // The code id is appended to the SDK message so a failure can be traced to
                        // its placement.
                        TBVivaAdapterError adapterError = new TBVivaAdapterError(mmAdError.errorCode, mmAdError.externalErrorCode, mmAdError.errorMessage + " codeId " + codeId);
                        adListener.onNativeAdFailToLoad(adapterError);
                    }
                }

                @Override
                public void onFeedAdLoaded(List<MMFeedAd> feedAds) {
                    // A null or empty result is treated as a failure, not as a success with zero
                    // ads.
                    if (feedAds != null && !feedAds.isEmpty()) {
                        TBVivaLogUtil.d(TBVivaLogUtil.TAG, "-----------onFeedAdLoaded---------" + feedAds.size());
                        List<TBVivaNativeData> loadedList = new ArrayList<>();
                        for (int i = 0; i < feedAds.size(); i++) {
                            MiNativeAdData nativeAdData = new MiNativeAdData(feedAds.get(i), adAdapter);
                            loadedList.add(nativeAdData);
                        }
                        // The outer field is assigned only after the whole list is built, so
                        // readers never see a partly filled list.
                        MiNativeUnifiedAd.this.nativeAdDataList = loadedList;
                        if (adListener != null) {
                            // Passes this load's own list, which the next loadAd() leaves
                            // untouched.
                            adListener.onNativeAdLoadSuccess(loadedList);
                        }
                    } else {
                        if (adListener != null) {
                            // When no ads come back, a synthetic MMAdError with code -100 is built
                            // and its message goes into the adapter error.
                            MMAdError mmAdError = new MMAdError(-100);
                            TBVivaAdapterError adapterError = new TBVivaAdapterError(mmAdError.errorCode, mmAdError.errorMessage);
                            adListener.onNativeAdFailToLoad(adapterError);
                        }
                    }
                }
            });
        } catch (Throwable throwable) {
            SGVivaLog.e("mimo load ", throwable);
            if (adListener != null) {
                // Exceptions thrown while setting up or starting the load are reported with code 0
                // and the exception message.
                TBVivaAdapterError adapterError = new TBVivaAdapterError(0, throwable.getMessage());
                adListener.onNativeAdFailToLoad(adapterError);
            }
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public List<TBVivaNativeData> getNativeAdDataList() {
        return nativeAdDataList;
    }
}

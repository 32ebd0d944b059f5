/*
 * Loads one banner ad from the network SDK into a FrameLayout it creates, and hands that frame to
 * the mediation layer. loadAd parses the requested size, drops any earlier ad and starts an
 * asynchronous load. The load's listener stores the first returned MMBannerAd and reports success
 * or failure. isReady turns true only once that ad is stored. getBannerView then shows the ad into
 * the same container named in the load config and maps its show, close, click and render-failure
 * events onto the base class callbacks; destroyAd releases the ad and the loader.
 */
package com.renberix.mimo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.egrows.sdk.sdk.logger.SGVivaLog;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.custom.TBVivaCustomBannerAdapter;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;
import java.util.Map;

public class MiBannerAdAdapter extends TBVivaCustomBannerAdapter {

    /**
     * Ad delivered by the last successful load; isReady reports whether it is non-null.
     */
    private MMBannerAd mBannerAd;
    /**
     * Loader for the current placement, replaced on each loadAd.
     */
    private MMAdBanner mAdBanner;
    /**
     * Frame given to the SDK as the banner container at load time and returned by getBannerView,
     * so the shown ad appears inside it.
     */
    private ViewGroup mContainer;

    @Override
    public void loadAd(Activity activity, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        try {
            // These stay 0 when adSize is missing or malformed, and the check below turns that
            // into a load failure.
            int width = 0;
            int height = 0;
            try {
                // adSize has the form "<width>x<height>"
                String adSize = (String) localExtras.get("adSize");
                // For "320x50", x is 3, so width is 320 and height is 50. An adSize with no "x"
                // makes indexOf return -1, and substring then throws, which is caught below.
                int x = adSize.indexOf("x");
                width = Integer.parseInt(adSize.substring(0, x));
                height = Integer.parseInt(adSize.substring(x + 1));
            }catch (Exception ignore) {
                ignore.printStackTrace();
            }
            final String placementId = (String) localExtras.get("placementId");
            SGVivaLog.i(getClass().getSimpleName() + " loadAd:" + placementId + ":" + width + ":" + height);


            // Rejects the request before any SDK object is created; a parsed non-positive size
            // such as "0x50" fails here just as a parse error does.
            if (activity == null || width <= 0 || height <= 0) {
                callLoadFail(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                        "loadAd with activity is null or adSize is error"));
                return;
            }

            // Releases an ad from a previous load and clears the field, so isReady reports false
            // until the new load succeeds.
            if (mBannerAd != null) {
                mBannerAd.destroy();
            }
            mBannerAd = null;
            mAdBanner = new MMAdBanner(activity, placementId);

            MMAdBanner.BannerAdListener mBannerAdListener = new MMAdBanner.BannerAdListener() {
                @Override
                public void onBannerAdLoadError(MMAdError mmAdError) {

                    SGVivaLog.i(MiBannerAdAdapter.this.getClass().getSimpleName() + " onBannerAdLoadError:" + mmAdError.toString());

                    // Passes the SDK's internal and external error codes and its message through
                    // unchanged.
                    callLoadFail(new TBVivaAdapterError(mmAdError.errorCode, mmAdError.externalErrorCode, mmAdError.errorMessage));

                }

                @Override
                public void onBannerAdLoaded(List<MMBannerAd> bannerAdList) {

                    SGVivaLog.i(MiBannerAdAdapter.this.getClass().getSimpleName() + " onBannerAdLoaded()");

                    // Only the first ad in the list is kept; a null or empty list is reported as a
                    // load failure.
                    if (bannerAdList != null && bannerAdList.size() > 0) {
                        mBannerAd = bannerAdList.get(0);
                        callLoadSuccess();
                    }else {
                        callLoadFail(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "list is null"));
                    }
                }
            };
            // onCreate is called on the loader before load is issued on it.
            mAdBanner.onCreate();

            mContainer = new FrameLayout(activity);
            // Wrap-content lets the frame size itself to the banner the SDK renders into it.
            mContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            MMAdConfig bannerConfig = new MMAdConfig();
            bannerConfig.supportDeeplink = true;
            // Image size is fixed at 640x320 whatever size was requested, while the view size
            // comes from adSize.
            bannerConfig.imageWidth = 640;
            bannerConfig.imageHeight = 320;
            bannerConfig.viewWidth = width;
            bannerConfig.viewHeight = height;
            bannerConfig.setBannerContainer(mContainer);
            bannerConfig.setBannerActivity(activity);

            // The load finishes asynchronously through the listener, so this method reports only
            // failures directly.
            mAdBanner.load(bannerConfig, mBannerAdListener);
        } catch (Throwable e) {
            // Throwable is caught, so errors as well as exceptions from SDK construction or load
            // become a load failure carrying the throwable's message.
            callLoadFail(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));

        }
    }

    @Override
    public boolean isReady() {
        return mBannerAd != null;
    }

    @Override
    public void destroyAd() {
        // The loaded ad is destroyed, while the loader is only dereferenced.
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;

        }
        if (mAdBanner != null) {
            mAdBanner = null;
        }
    }

    @Override
    public View getBannerView() {
        // show is issued on every call while an ad is held. With no ad the empty container is
        // still returned, and this is null if no load has yet created the container.
        if (mBannerAd != null) {
            mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
                @Override
                public void onAdRenderFail(int i, String s) {
                    SGVivaLog.i(MiBannerAdAdapter.this.getClass().getSimpleName() + " onAdRenderFail()");

                    // A render failure reports the SDK's code and message as a show error.
                    callBannerAdShowError(new TBVivaAdapterError(i, s));
                }

                @Override
                public void onAdShow() {
                    SGVivaLog.i(MiBannerAdAdapter.this.getClass().getSimpleName() + " onAdShow()");

                    callBannerAdShow();
                }

                @Override
                public void onAdDismissed() {
                    SGVivaLog.i(MiBannerAdAdapter.this.getClass().getSimpleName() + " onAdDismissed()");

                    callBannerAdClosed();
                }

                @Override
                public void onAdClicked() {
                    SGVivaLog.i(MiBannerAdAdapter.this.getClass().getSimpleName() + " onAdClicked()");

                    callBannerAdClick();
                }
            });
        }
        return mContainer;
    }
}

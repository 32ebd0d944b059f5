/*
 * Wraps the MMAdSplash splash API in a TBVivaCustomSplashAdapter. loadAd hands the activity and
 * container to the SDK with a timeout of 5000. The SDK's onAdShow callback is what marks the
 * adapter ready and reports load success, and any SDK error is reported as a load failure. showAd
 * then sends the show event only while that flag is set, and clears it, so each load supports one
 * showAd.
 */
package com.renberix.mimo;

import android.app.Activity;
import android.view.ViewGroup;

import com.egrows.sdk.sdk.logger.SGVivaLog;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.custom.TBVivaCustomSplashAdapter;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import java.util.Map;

public class MiSplashAdAdapter extends TBVivaCustomSplashAdapter {
    private MMAdSplash mAdSplash;
    /**
     * Set only from onAdShow, so it means the SDK has displayed the splash, not merely fetched it.
     */
    private boolean isReady = false;

    @Override
    public void destroyAd() {
        // Only the reference is dropped and the flag cleared; no SDK method is called here.
        if (mAdSplash != null) {
            mAdSplash = null;
            isReady = false;
        }
    }

    @Override
    public boolean isReady() {
        return isReady && mAdSplash != null;
    }

    @Override
    public void loadAd(Activity activity, ViewGroup viewGroup, Map<String, Object> local, Map<String, Object> server) {
        try {
            // Cleared first so that a repeated or failed load is never reported as ready on the
            // strength of an earlier ad.
            isReady = false;
            // Both the activity and the container are required; if either is null the load fails
            // at once and no SDK object is created.
            if (activity != null && viewGroup != null) {
                // The placement id is read from the server map, which is the fourth argument here,
                // and cast to String.
                String placementId = (String) server.get("placementId");
                SGVivaLog.i(getClass().getSimpleName() + " loadAd:" + placementId);

                // Each load creates a new MMAdSplash that replaces any earlier one.
                mAdSplash = new MMAdSplash(activity, placementId);
                mAdSplash.onCreate();
                MMAdConfig adConfig = new MMAdConfig();
                adConfig.supportDeeplink = true;
                adConfig.imageHeight = MiAdapterProxy.screenHeightAsIntDips(activity);
                adConfig.imageWidth = MiAdapterProxy.screenWidthAsIntDips(activity);
                adConfig.viewWidth = MiAdapterProxy.screenWidthAsIntDips(activity);
                adConfig.viewHeight = MiAdapterProxy.screenHeightAsIntDips(activity);

                // The timeout is fixed here and not read from either map.
                adConfig.splashAdTimeOut = 5000;//开屏广告超时时间
                adConfig.setSplashActivity(activity);
                // The activity and container are both given to the SDK at load time, not at show
                // time.
                adConfig.setSplashContainer(viewGroup);
                mAdSplash.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        SGVivaLog.i(MiSplashAdAdapter.this.getClass().getSimpleName() + " onAdShow");
                        // Load success is reported from the show callback, so both isReady and
                        // callLoadSuccess happen only after the SDK has displayed the ad.
                        isReady = true;
                        callLoadSuccess();
                    }

                    @Override
                    public void onAdSkip() {
                        SGVivaLog.i(MiSplashAdAdapter.this.getClass().getSimpleName() + " onAdSkip");
                        callSplashAdSkipped();
                    }

                    @Override
                    public void onAdClicked() {
                        SGVivaLog.i(MiSplashAdAdapter.this.getClass().getSimpleName() + " onAdClicked");
                        callSplashAdClick();
                    }

                    @Override
                    public void onError(MMAdError mmAdError) {
                        SGVivaLog.i(MiSplashAdAdapter.this.getClass().getSimpleName() + " onError: " + mmAdError.toString());
                        // Any SDK error, before or after display, goes to callLoadFail with the
                        // SDK's codes and message.
                        callLoadFail(new TBVivaAdapterError(mmAdError.errorCode, mmAdError.externalErrorCode, mmAdError.errorMessage));
                    }

                    @Override
                    public void onAdDismissed() {
                        SGVivaLog.i(MiSplashAdAdapter.this.getClass().getSimpleName() + " onAdDismissed");
                        callSplashAdClosed();
                    }
                });
            } else {
                callLoadFail(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),"activity or viewGroup is null"));
            }
        } catch (Exception e) {
            callLoadFail(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void showAd(Activity activity, final ViewGroup container, Map<String, Object> local) {
        try {
            if (mAdSplash != null && isReady) {
                // Only the show event is reported here; the display itself happened during
                // loading.
                callSplashAdShow();
            } else {
                callSplashAdShowError(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_PLAY.getErrorCode(),"mAdSplash is null"));
            }
            // The flag is used up after either branch, so a second showAd for the same load
            // reports a show error.
            isReady = false;
        } catch (Exception e) {
            callSplashAdShowError(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }
}

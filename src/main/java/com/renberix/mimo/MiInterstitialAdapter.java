/*
 * Wraps a full-screen interstitial from the Xiaomi mediation library so the host ad framework can
 * load, show and destroy it. loadAd configures and starts a load, and the load callback stores the
 * returned ad and marks it ready. showAd attaches an interaction listener that forwards each event
 * to the framework's call methods, then shows the stored ad. The ready flag and the stored ad are
 * shared state: an ad counts as ready only while both are set, and each show attempt clears the
 * flag.
 */
package com.renberix.mimo;

import android.app.Activity;
import android.text.TextUtils;

import com.egrows.sdk.sdk.logger.SGVivaLog;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.custom.TBVivaCustomInterstitialAdapter;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import java.util.HashMap;
import java.util.Map;

public class MiInterstitialAdapter extends TBVivaCustomInterstitialAdapter {

    /**
     * Set only by a successful load callback; cleared by loadAd, showAd and destroyAd, so one load
     * allows at most one show.
     */
    private boolean isReady = false;
    /**
     * Latest loaded ad, kept after showing so destroyAd can release it.
     */
    private MMFullScreenInterstitialAd interstitialAd;

    @Override
    public void destroyAd() {
        // When no ad is held the flag is left alone, but isReady still reports false because it
        // also checks for a held ad.
        if (interstitialAd != null) {
            interstitialAd.onDestroy();
            interstitialAd = null;
            isReady = false;
        }
    }

    @Override
    public boolean isReady() {
        return isReady && interstitialAd != null;
    }


    @Override
    public void loadAd(final Activity activity, final Map<String, Object> localParams, final Map<String, Object> serverParams) {
        try {
            // Cleared first so a previously loaded ad is not reported ready while the new load is
            // pending or after it fails.
            isReady = false;
            // The cast throws if the value is not a String, and a missing key gives a null
            // placement; both cases surface through the catch below or through the library.
            final String placementId = (String) serverParams.get("placementId");
            SGVivaLog.i(getClass().getSimpleName() + " loadAd:" + placementId);

            MMAdFullScreenInterstitial mFullScreenInterstitial = new MMAdFullScreenInterstitial(activity, placementId);
            // onCreate is called on the loader before load.
            mFullScreenInterstitial.onCreate();
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;
            // Image and view sizes are each taken from MiAdapterProxy helpers given the same
            // activity, so the creative and its container are requested at identical dimensions.
            adConfig.imageHeight = MiAdapterProxy.screenHeightAsIntDips(activity);
            adConfig.imageWidth = MiAdapterProxy.screenWidthAsIntDips(activity);
            adConfig.viewWidth = MiAdapterProxy.screenWidthAsIntDips(activity);
            adConfig.viewHeight = MiAdapterProxy.screenHeightAsIntDips(activity);
            // The user id is sent only when non-empty, leaving the library default otherwise.
            if (!TextUtils.isEmpty(getUserId())) {
                adConfig.userId = getUserId();
            }
            adConfig.setInsertActivity(activity);

            // 加载插屏
            mFullScreenInterstitial.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
                @Override
                public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                    SGVivaLog.i(MiInterstitialAdapter.this.getClass().getSimpleName() + " onFullScreenInterstitialAdLoadError:" + mmAdError.toString());
                    // Both the library error code and its external code are passed on, unlike the
                    // null-ad branch below, which passes only code and message.
                    callLoadFail(new TBVivaAdapterError(mmAdError.errorCode, mmAdError.externalErrorCode, mmAdError.errorMessage));

                }

                @Override
                public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    SGVivaLog.i(MiInterstitialAdapter.this.getClass().getSimpleName() + " onFullScreenInterstitialAdLoaded()");
                    if (mmFullScreenInterstitialAd != null) {
                        // Releases an earlier ad only when a different instance arrives, so one ad
                        // is held and a repeated callback with the same instance does not destroy
                        // the ad it keeps.
                        if (interstitialAd != null && interstitialAd != mmFullScreenInterstitialAd) {
                            interstitialAd.onDestroy();
                        }
                        isReady = true;
                        interstitialAd = mmFullScreenInterstitialAd;
                        callLoadSuccess();
                    } else {
                        // A success callback with no ad is turned into a load failure using a
                        // library error built from code -100, whose message is whatever that error
                        // supplies.
                        MMAdError mmAdError = new MMAdError(-100);
                        TBVivaAdapterError vivaAdapterError = new TBVivaAdapterError(mmAdError.errorCode, mmAdError.errorMessage);
                        callLoadFail(vivaAdapterError);
                    }
                }
            });

        } catch (Throwable throwable) {
            // Any exception while setting up the load, including the placement cast, is reported
            // as a framework load error carrying the exception message.
            callLoadFail(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "catch mimo loadAd error " + throwable.getMessage()));
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> hashMap, Map<String, Object> localParams) {
        try {
            if (interstitialAd != null && isReady) {
                // The listener is attached before showAd so shown, click, close, skip, completion
                // and render-failure events are all forwarded to the framework.
                interstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {

                    @Override
                    public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                        SGVivaLog.i(MiInterstitialAdapter.this.getClass().getSimpleName() + " onAdClicked()");
                        callVideoAdClick();
                    }

                    @Override
                    public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                        SGVivaLog.i(MiInterstitialAdapter.this.getClass().getSimpleName() + " onAdClosed()");
                        callVideoAdClosed();
                    }


                    @Override
                    public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int i, String s) {
                        SGVivaLog.i(MiInterstitialAdapter.this.getClass().getSimpleName() + " onAdError:" + i + ":" + s);
                        // A render failure is reported as a play error carrying the library's code
                        // and message.
                        callVideoAdPlayError(new TBVivaAdapterError(i, s));
                    }


                    @Override
                    public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                        SGVivaLog.i(MiInterstitialAdapter.this.getClass().getSimpleName() + " onAdShown()");
                        callVideoAdShow();
                    }

                    @Override
                    public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                        SGVivaLog.i(MiInterstitialAdapter.this.getClass().getSimpleName() + " onAdVideoComplete()");
                        callVideoAdPlayComplete();
                    }

                    @Override
                    public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                        SGVivaLog.i(MiInterstitialAdapter.this.getClass().getSimpleName() + " onAdVideoSkipped()");
                        callVideoAdSkipped();
                    }
                });

                // 展示广告
                interstitialAd.showAd(activity);

            } else {
                // Reached when nothing is loaded or the ad was already shown; the message tells
                // the caller to show only after a successful load.
                callVideoAdPlayError(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示!"));
            }
            // Runs on both branches, so a second show of the same ad without a new load takes the
            // error branch.
            isReady = false;
        } catch (Throwable throwable) {
            // Exceptions from attaching the listener or showing are reported as play errors rather
            // than thrown to the caller.
            callVideoAdPlayError(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "catch mimo presentVideoAd error " + throwable.getMessage()));
        }
    }
}

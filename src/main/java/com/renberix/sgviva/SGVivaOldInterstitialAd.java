/*
 * Wraps the SDK's older SGVivInterstitialAd behind the same SGVivaInterstitialAd contract as the
 * newInterstitial wrapper, with the same load and show paths. loadAd builds the request, creates
 * the ad, registers a listener that maps each SDK event to an AdListener call, and starts loading
 * according to the adapter's bidding type. The single windInterstitialAd field links the methods:
 * showAd, isReady, win and loss depend on it being set by loadAd, and destroy nulls it. Unlike the
 * newInterstitial wrapper, this listener also reports play start, play end and play errors as
 * separate events.
 */
package com.renberix.sgviva;

import android.text.TextUtils;

import com.vivasg.sdk.SGVivaAdError;
import com.vivasg.sdk.interstitial.SGVivInterstitialAd;
import com.vivasg.sdk.interstitial.SGVivInterstitialAdListener;
import com.vivasg.sdk.interstitial.SGVivInterstitialRequest;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.custom.TBVivaCustomInterstitialAdapter;

import java.util.HashMap;
import java.util.Map;

public class SGVivaOldInterstitialAd extends SGVivaInterstitialAd {

    /**
     * Read during load and show for the user id, load id, bidding type and response string.
     */
    private TBVivaCustomInterstitialAdapter adapter;
    /**
     * Receives every mapped event; each call checks it for null first.
     */
    private AdListener adListener;

    /**
     * Null until loadAd creates it and again after destroy; each method checks it before use.
     */
    private SGVivInterstitialAd windInterstitialAd;

    public SGVivaOldInterstitialAd(TBVivaCustomInterstitialAdapter adapter, AdListener
        adListener) {
        this.adapter = adapter;
        this.adListener = adListener;
    }

    @Override
    public void destroy() {
        if (windInterstitialAd != null) {
            // The field is nulled so later calls cannot reach a destroyed ad and readiness reads
            // as false.
            windInterstitialAd.destroy();
            windInterstitialAd = null;
        }
    }

    @Override
    public boolean isReady() {
        if(windInterstitialAd != null){
            return windInterstitialAd.isReady();
        }
        return false;
    }

    @Override
    public void loadAd(String placementId, Map<String, Object> options, Map<String, Object> localExtra) {
        try {
            SGVivInterstitialRequest request = new SGVivInterstitialRequest(placementId, adapter.getUserId(),
                options);
            String loadId = adapter.getLoadId();
            // The ext options carry the load id only when it is non-empty; otherwise the request
            // has no ext options at all.
            if (!TextUtils.isEmpty(loadId)) {
                Map<String, Object> extOption = new HashMap<>();
                extOption.put("loadId", adapter.getLoadId());
                request.setExtOptions(extOption);
            }
            windInterstitialAd = new SGVivInterstitialAd(request);
            // Registered before loading starts, so no callback from this load is missed.
            windInterstitialAd.setSGVivInterstitialAdListener(new SGVivInterstitialAdListener() {
                @Override
                public void onInterstitialAdClicked(String placementId) {
                    if (adListener != null) {
                        adListener.onInterstitialAdClick();
                    }
                }

                @Override
                public void onInterstitialAdClosed(String placementId) {
                    if (adListener != null) {
                        adListener.onInterstitialAdClose();
                    }
                }

                @Override
                public void onInterstitialAdLoadError(SGVivaAdError windAdError, String placementId) {
                    if (adListener != null) {
                        // The load error keeps the SDK's own code and message rather than an
                        // adapter code.
                        adListener.onInterstitialAdFailToLoad(new TBVivaAdapterError
                            (windAdError.getErrorCode(),
                                windAdError.getMessage()));
                    }

                }

                @Override
                public void onInterstitialAdLoadSuccess(String placementId) {
                    if (adListener != null) {
                        adListener.onInterstitialAdLoadSuccess();
                    }
                }

                @Override
                public void onInterstitialAdPlayEnd(String placementId) {
                    if (adListener != null) {
                        // This SDK reports the end of playback, so the listener gets a play-end
                        // event in addition to start and close.
                        adListener.onInterstitialAdPlayEnd();
                    }
                }

                @Override
                public void onInterstitialAdPlayError(SGVivaAdError windAdError, String placementId) {
                    if (adListener != null) {
                        // A playback error from the SDK is reported through the same fail-to-play
                        // path as the errors that showAd itself detects.
                        adListener.onInterstitialAdFailToPlaying(new TBVivaAdapterError
                            (windAdError.getErrorCode
                                (), windAdError.getMessage()));
                    }
                }

                @Override
                public void onInterstitialAdPlayStart(String placementId) {
                    if (adListener != null) {
                        adListener.onInterstitialAdStartPlaying();
                    }
                }

                @Override
                public void onInterstitialAdPreLoadFail(String placementId) {

                }

                @Override
                public void onInterstitialAdPreLoadSuccess(String placementId) {
                    // When the preload succeeds, the instance's eCPM is passed up as the bidding
                    // price; the null check guards against a destroy that ran first.
                    if (adListener != null && windInterstitialAd != null) {
                        adListener.adapterDidLoadBiddingPriceSuccess(windInterstitialAd.getEcpm());
                    }
                }
            });
            // Type 0 loads with the adapter's response string. Type 1 applies the optional
            // bidFloor and the currency "CNY" before the plain loadAd. Any other value, for
            // example -1, just calls loadAd().
            int biddingType = adapter.getBiddingType();
            if (biddingType == 0) {
                windInterstitialAd.loadAd(adapter.getHbResponseStr());
            } else if (biddingType == 1) {
                // A present bidFloor is cast to Integer, so a value such as "5" as a String
                // throws, and the outer catch reports that as a load failure.
                Object bidFloorObj = localExtra.get("bidFloor");
                if (bidFloorObj != null) {
                    windInterstitialAd.setBidFloor((Integer) bidFloorObj);
                }
                windInterstitialAd.setCurrency("CNY");
                windInterstitialAd.loadAd();
            } else {
                windInterstitialAd.loadAd();
            }

        } catch (Throwable e) {
            // Failures thrown during setup are reported with the ERROR_AD_ADAPTER_LOAD code, while
            // the SDK's own load errors come through onInterstitialAdLoadError.
            if (adListener != null) {
                adListener.onInterstitialAdFailToLoad(new TBVivaAdapterError(TBVivaError
                    .ERROR_AD_ADAPTER_LOAD
                    .getErrorCode(), e.getMessage()));
            }
        }
    }

    @Override
    public void loss(Map<String, Object> extra) {
        // This does nothing when no ad instance exists; otherwise the extra map goes to the SDK
        // unchanged.
        if (windInterstitialAd != null) {
            windInterstitialAd.sendLossNotificationWithInfo(extra);
        }
    }

    @Override
    public void showAd(HashMap<String, String> options, Map<String, Object> localExtra) {
        try {
            // With no ready ad, a play failure with the ERROR_AD_ADAPTER_PLAY code is sent and
            // show is not called.
            if (windInterstitialAd != null && windInterstitialAd.isReady()) {
                if (adapter.getBiddingType() == 1) {
                    try {
                        // For type 1, eCpm must be a String holding an integer, for example "80"
                        // sets a bid eCPM of 80. A parse or cast failure is only printed, and show
                        // still runs.
                        Object eCPMObj = localExtra.get("eCpm");
                        if (eCPMObj != null) {
                            windInterstitialAd.setBidEcpm(Integer.parseInt((String) eCPMObj));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                windInterstitialAd.show(options);
            } else {
                if (adListener != null) {
                    adListener.onInterstitialAdFailToPlaying(new TBVivaAdapterError(TBVivaError
                        .ERROR_AD_ADAPTER_PLAY.getErrorCode(), "windInterstitialAd " +
                        "is not ready"));
                }
            }

        } catch (Throwable throwable) {
            // Anything thrown by the readiness check or by show is turned into a play failure with
            // the throwable's message.
            if (adListener != null) {
                adListener.onInterstitialAdFailToPlaying(new TBVivaAdapterError
                    (TBVivaError.ERROR_AD_ADAPTER_PLAY
                        .getErrorCode(), throwable
                        .getMessage()));
            }
        }
    }

    @Override
    public void win(Map<String, Object> extra) {
        // The win info is passed on only while an ad instance exists, matching loss.
        if (windInterstitialAd != null) {
            windInterstitialAd.sendWinNotificationWithInfo(extra);
        }
    }
}

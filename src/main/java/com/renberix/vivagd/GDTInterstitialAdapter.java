/*
 * Takes one interstitial ad from the network's UnifiedInterstitialAD through load, show, bidding
 * notification and teardown, and reports each stage through the base class's call methods. loadAd
 * builds the ad with a listener and applies video options from serverExtras. It then uses
 * updateStatus to choose between full-screen loading and plain loading. The listener's
 * onRenderSuccess marks the ad ready and reports load success. The isReady flag is shared state:
 * it sends later failures to the play-error path instead of the load-failure path, gates showAd,
 * and is cleared after each show attempt. Activity lifecycle hooks count the network's ad
 * activities, so that when the last one is destroyed a shown full-screen ad can also be reported
 * as closed.
 */
package com.renberix.vivagd;

import android.app.Activity;
import android.text.TextUtils;

import com.egrows.sdk.sdk.logger.SGVivaLog;
import com.qq.e.ads.ADActivity;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.custom.TBVivaCustomInterstitialAdapter;
import com.renberix.sdk.models.BidPrice;

import java.util.HashMap;
import java.util.Map;

public class GDTInterstitialAdapter extends TBVivaCustomInterstitialAdapter {

    /**
     * The single ad object. Each loadAd replaces it and destroyAd sets it to null.
     */
    private UnifiedInterstitialAD unifiedInterstitialAD;

    /**
     * How many of the network's ad activities are currently created. onCreate raises it and
     * onDestroy lowers it.
     */
    private int onCreate = 0;
    /**
     * Set when the ad opens. onDestroy reports a close only if this is true.
     */
    private boolean mIsShown = false;
    /**
     * Set by updateStatus to true when getInterstitialAdType returns 1. It picks the full-screen
     * load and show calls.
     */
    private boolean isVideoInterstitial;
    /**
     * True from a successful render until the next show attempt or destroy. While it is true,
     * failures from the listener count as play errors instead of load failures.
     */
    private boolean isReady = false;
    /**
     * Set to true only by setVideoOption, when serverExtras has showDownloadDialog equal to the
     * string "1". onRenderSuccess reads it.
     */
    private boolean showDownloadDialog = false;

    @Override
    public void loadAd(Activity activity, Map<String, Object> localExtras, Map<String, Object> serverExtras) {
        try {
            // The flags are reset first so state from an earlier load cannot carry over. For
            // example, a ready flag left true would send this load's failure to the play-error
            // path.
            isReady = false;
            mIsShown = false;
            showDownloadDialog = false;
            TBVivaAdapterError adapterError = null;
            // Without an activity no ad is built, and the error falls through to the single
            // callLoadFail at the end.
            if (activity == null) {
                adapterError = new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "loadAd need activity");
            } else {
                // A non-String placementId, or null serverExtras, throws here; the outer catch
                // reports that as a load failure.
                String placementId = (String) serverExtras.get("placementId");
                SGVivaLog.i(getClass().getSimpleName() + " loadAd " + placementId);

                UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                        SGVivaLog.i(GDTInterstitialAdapter.this.getClass().getSimpleName() + " onADReceive()");
                        // Only for bidding type 1 is the network's eCPM reported as a bid price
                        // when the ad is received, so an eCPM of 150 becomes BidPrice("150"). For
                        // other types, receiving the ad reports nothing.
                        if(unifiedInterstitialAD != null && getBiddingType() == 1){
                            int ecpm = unifiedInterstitialAD.getECPM();
                            callLoadBiddingSuccess(new BidPrice(String.valueOf(ecpm)));
                        }
                    }

                    @Override
                    public void onVideoCached() {
                        SGVivaLog.i(GDTInterstitialAdapter.this.getClass().getSimpleName() + " onVideoCached()");
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        SGVivaLog.i(GDTInterstitialAdapter.this.getClass().getSimpleName() + " onNoAD " + adError.getErrorCode() + ":" + adError.getErrorMsg());
                        // Takes the network's code and message, and derives the detail code from
                        // the message through GDTAdapterProxy.getDetailCode.
                        TBVivaAdapterError error = new TBVivaAdapterError(adError.getErrorCode(), GDTAdapterProxy.getDetailCode(adError.getErrorMsg()), adError.getErrorMsg());

                        // A no-ad error after a successful render is reported as a play error;
                        // before that it is a load failure.
                        if(isReady) {
                            callVideoAdPlayError(error);
                        }else{
                            callLoadFail(error);
                        }
                    }

                    @Override
                    public void onADOpened() {
                        mIsShown = true;
                        SGVivaLog.i(GDTInterstitialAdapter.this.getClass().getSimpleName() + " onADOpened()");
                    }

                    @Override
                    public void onADExposure() {
                        SGVivaLog.i(GDTInterstitialAdapter.this.getClass().getSimpleName() + " onADExposure()");
                        // Exposure, not opening, is what is reported to the SDK as the ad being
                        // shown.
                        callVideoAdShow();
                    }

                    @Override
                    public void onADClicked() {
                        SGVivaLog.i(GDTInterstitialAdapter.this.getClass().getSimpleName() + " onADClicked()");
                        callVideoAdClick();
                    }

                    @Override
                    public void onADLeftApplication() {
                        SGVivaLog.i(GDTInterstitialAdapter.this.getClass().getSimpleName() + " onADLeftApplication()");
                    }

                    @Override
                    public void onADClosed() {
                        SGVivaLog.i(GDTInterstitialAdapter.this.getClass().getSimpleName() + " onADClosed()");
                        callVideoAdClosed();
                    }

                    @Override
                    public void onRenderSuccess() {
                        SGVivaLog.i(GDTInterstitialAdapter.this.getClass().getSimpleName() + " onRenderSuccess()");
                        // The flag is set before callLoadSuccess, so anything that runs during
                        // that call already sees the ad as ready.
                        isReady = true;
                        // The download confirmation listener is installed only when setVideoOption
                        // asked for it.
                        if(unifiedInterstitialAD != null && showDownloadDialog){
                            unifiedInterstitialAD.setDownloadConfirmListener(GDTAdapterProxy.DOWNLOAD_CONFIRM_LISTENER);
                        }
                        callLoadSuccess();
                    }

                    @Override
                    public void onRenderFail() {
                        SGVivaLog.i(GDTInterstitialAdapter.this.getClass().getSimpleName() + " onRenderFail()");

                        // Uses the same routing as onNoAD: ERROR_AD_ADAPTER_PLAY after a
                        // successful render, otherwise ERROR_AD_ADAPTER_LOAD, both with the
                        // message "onRenderFail".
                        if(isReady) {
                            TBVivaAdapterError error = new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "onRenderFail");
                            callVideoAdPlayError(error);
                        }else{
                            TBVivaAdapterError error = new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "onRenderFail");
                            callLoadFail(error);
                        }
                    }
                };

                // Bidding type 0 passes getHbResponseStr() to the constructor; every other type
                // uses the four-argument form.
                if (getBiddingType() == 0) {
                    unifiedInterstitialAD = new UnifiedInterstitialAD(activity, placementId, adListener, null, getHbResponseStr());
                } else {
                    unifiedInterstitialAD = new UnifiedInterstitialAD(activity, placementId, adListener, null);
                }

                // Must run before the load call, because it also sets showDownloadDialog, which
                // onRenderSuccess reads.
                setVideoOption(unifiedInterstitialAD, serverExtras);
                // An ad type of -1 returns an error, which skips loading and falls through to
                // callLoadFail. Any other type sets isVideoInterstitial.
                adapterError = updateStatus(true);

                if (adapterError == null) {
                    if (isVideoInterstitial) {
                        unifiedInterstitialAD.loadFullScreenAD();
                        return;
                    } else {
                        unifiedInterstitialAD.loadAD();
                        return;
                    }
                }
            }
            // Reached only when the activity was null or updateStatus returned an error, because
            // both load calls return before this line.
            callLoadFail(adapterError);
        } catch (Throwable e) {
            // Any throwable, including a bad cast while reading the extras, becomes a load failure
            // that carries its message.
            SGVivaLog.i(GDTInterstitialAdapter.class.getSimpleName() + " loadAd catch throwable " + e.getMessage());
            callLoadFail(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "loadAd catch throwable "+e.getMessage()));
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> map, Map<String, Object> param) {
        try {
            // Checks only the ready flag and the ad object. Unlike isReady(), it does not ask the
            // network whether the ad is still valid.
            if (isReady && unifiedInterstitialAD != null) {
                // The ad type is checked again at show time. An error here returns before isReady
                // is cleared, so the ad stays marked ready.
                TBVivaAdapterError adapterError = updateStatus(false);
                if (adapterError != null) {
                    callVideoAdPlayError(adapterError);
                    return;
                }

                int biddingType = getBiddingType();
                // For bidding types 0 and 1, an eCpm param is passed on as the bid, so "200" calls
                // setBidECPM(200). A value that does not parse is printed and the show still goes
                // ahead.
                if (biddingType == 0 || biddingType == 1) {
                    try {
                        String ecpm = (String) param.get("eCpm");
                        if (ecpm != null) {
                            unifiedInterstitialAD.setBidECPM(Integer.parseInt(ecpm));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Uses the show call that matches the load call loadAd picked through
                // isVideoInterstitial.
                if (isVideoInterstitial) {
                    unifiedInterstitialAD.showFullScreenAD(activity);
                } else {
                    unifiedInterstitialAD.show(activity);
                }
            } else {
                callVideoAdPlayError(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示！"));
            }
            // Cleared after any attempt, whether it succeeded or not, so each load allows one
            // show; a second showAd gets the play error above.
            isReady = false;
        } catch (Throwable e) {
            callVideoAdPlayError(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public boolean isReady() {
        try {
            // Needs the ad object, the ready flag and the network's own validity check. Any
            // exception is logged and the method reports not ready.
            if (unifiedInterstitialAD != null && isReady && unifiedInterstitialAD.isValid()) {
                return true;
            }
        } catch (Throwable e) {
            SGVivaLog.e("GDT isReady error", e);
        }
        return false;
    }

    @Override
    public void destroyAd() {
        // Closes and destroys the ad, then nulls the field, so isReady() and showAd treat the
        // adapter as unloaded. A second call does nothing.
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD.close();
            unifiedInterstitialAD.destroy();
            unifiedInterstitialAD = null;
            isReady = false;
        }
    }


    /**
     * Reads string options from the server extras and applies them to the ad before loading. It
     * also sets the showDownloadDialog flag.
     */
    private void setVideoOption(UnifiedInterstitialAD iad, Map<String, Object> netConfig){
        if(netConfig != null){
            Object showDownloadDialogObj  = netConfig.get("showDownloadDialog");
            if(showDownloadDialogObj != null && showDownloadDialogObj.equals("1")){
                showDownloadDialog = true;
            }
        }

        Object objWifiAutoPlayPolicy = netConfig.get("autoPlayPolicy");
        Object objAutoPlayMuted = netConfig.get("autoPlayMuted");
        Object objDetailPageMuted = netConfig.get("detailPageMuted");

        VideoOption.Builder builder = new VideoOption.Builder();

        // Accepts only the exact strings WIFI, ALWAYS and NEVER; any other value leaves the
        // builder's default. A non-string value fails the cast, which loadAd's catch turns into a
        // load failure.
        if (!TextUtils.isEmpty((CharSequence) objWifiAutoPlayPolicy)) {
            if (objWifiAutoPlayPolicy.equals("WIFI")) {
                builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI);
            } else if (objWifiAutoPlayPolicy.equals("ALWAYS")) {
                builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
            } else if (objWifiAutoPlayPolicy.equals("NEVER")) {
                builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.NEVER);
            }
        }
        // "1" mutes and "0" unmutes; any other value leaves the default. The detail-page option
        // below follows the same rule.
        if (!TextUtils.isEmpty((CharSequence) objAutoPlayMuted)) {
            if (objAutoPlayMuted.equals("1")) {
                builder.setAutoPlayMuted(true);
            } else if (objAutoPlayMuted.equals("0")) {
                builder.setAutoPlayMuted(false);
            }
        }
        if (!TextUtils.isEmpty((CharSequence) objDetailPageMuted)) {
            if (objDetailPageMuted.equals("1")) {
                builder.setDetailPageMuted(true);
            } else if (objDetailPageMuted.equals("0")) {
                builder.setDetailPageMuted(false);
            }
        }

        // Applied even when no key matched, in which case it carries only the builder's defaults.
        iad.setVideoOption(builder.build());

        Object minDuration = netConfig.get("minVideoDuration");
        Object maxDuration = netConfig.get("maxVideoDuration");

        // The minimum is applied only when it is at least 5: "8" sets 8, "3" is ignored, and an
        // unparsable "abc" sets 5.
        if (!TextUtils.isEmpty((CharSequence)minDuration)){
            try{
                int minDur = Integer.parseInt((String)minDuration);
                if(minDur >= 5) {
                    iad.setMinVideoDuration(minDur);
                }
            }catch (Exception e){
                iad.setMinVideoDuration(5);
            }
        }
        // The maximum is applied only when it is at most 60: "30" sets 30, "90" is ignored, and an
        // unparsable value sets 60.
        if (!TextUtils.isEmpty((CharSequence)maxDuration)){
            try{
                int maxDur = Integer.parseInt((String)maxDuration);
                if(maxDur <= 60) {
                    iad.setMaxVideoDuration(maxDur);
                }
            }catch (Exception e){
                iad.setMaxVideoDuration(60);
            }
        }
    }

    @Override
    public void onCreate(Activity activity) {
        String packageName = activity.getClass().getName();
        // Counts only ADActivity instances whose full class name starts with com.qq.e.ads.
        if (activity instanceof ADActivity && packageName.startsWith("com.qq.e.ads")) {
            onCreate += 1;
            SGVivaLog.e(GDTInterstitialAdapter.class.getSimpleName() + " onCreate " + activity.getClass().getSimpleName() + "-" + onCreate);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        try {
            String packageName = activity.getClass().getName();
            if (activity instanceof ADActivity && packageName.startsWith("com.qq.e.ads")) {
                onCreate -= 1;
                SGVivaLog.e(getClass().getSimpleName() + " onDestroy " + activity.getClass().getSimpleName() + "-" + onCreate);

                // When the count falls back to 0 after a shown full-screen ad, a close is reported
                // from the lifecycle. The listener's onADClosed also calls callVideoAdClosed.
                if (onCreate == 0 && mIsShown && isVideoInterstitial) {
                    callVideoAdClosed();
                    onCreate = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses biddingInfo as an integer price. A win sends that price; a loss sends it with the
     * fixed arguments 1 and "2". A value that does not parse is printed and nothing is sent, and
     * nothing is sent after destroyAd.
     */
    @Override
    public void notifyBiddingResult(boolean isWinPrize, String biddingInfo) {
        SGVivaLog.i(GDTInterstitialAdapter.class.getSimpleName() + "notifyBiddingResult:" + isWinPrize + ":" + biddingInfo);
        try {
            if (unifiedInterstitialAD != null) {
                if(isWinPrize) {
                    unifiedInterstitialAD.sendWinNotification(Integer.parseInt(biddingInfo));
                }else{
                    unifiedInterstitialAD.sendLossNotification(Integer.parseInt(biddingInfo),1,"2");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an error when getInterstitialAdType gives -1, using the load or the play code
     * according to isLoad. Otherwise it sets isVideoInterstitial, for example to true for type 1
     * and false for type 0, and returns null.
     */
    public TBVivaAdapterError updateStatus(boolean isLoad) {
        int interstitialAdType = getInterstitialAdType();
        SGVivaLog.i(GDTInterstitialAdapter.class.getSimpleName() + " interstitialAdType: " + interstitialAdType);
        if (interstitialAdType == -1) {
            if (isLoad) {
                return new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "can not get vivagd adType");
            } else {
                return new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "can not get vivagd adType");
            }
        } else {
            isVideoInterstitial = interstitialAdType == 1;
            return null;
        }
    }
}

/*
 * Adapts the ad SDK's RewardVideoAD to the TBVivaCustomRewardAdapter callbacks. loadAd resets the
 * per-load flags and builds an anonymous listener that forwards SDK events (click, exposure,
 * close, reward, completion, errors) to the base class call methods. It then creates the ad, with
 * or without the header-bidding response string depending on getBiddingType, attaches server-side
 * verification options and starts loading. The listener's onADLoad sets isReady, which isReady()
 * and showAd check together with the SDK's own validity and shown state before calling showAD. The
 * activity lifecycle hooks count the SDK's ad activities, so a close can be reported once the last
 * one is destroyed after a show.
 */
package com.renberix.vivagd;

import android.app.Activity;

import com.egrows.sdk.sdk.common.json.JSONSerializer;
import com.egrows.sdk.sdk.logger.SGVivaLog;
import com.qq.e.ads.ADActivity;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.custom.TBVivaCustomRewardAdapter;
import com.renberix.sdk.models.BidPrice;

import java.util.HashMap;
import java.util.Map;

public class GDTRewardVideoAdapter extends TBVivaCustomRewardAdapter {

    private RewardVideoAD rewardVideoAD;
    /**
     * Count of live activities that are ADActivity instances in the com.qq.e.ads package; onCreate
     * increments it and onDestroy decrements it.
     */
    private int onCreate = 0;
    /**
     * Set by onADShow and cleared on each load; onDestroy reports a close from activity teardown
     * only when this is true.
     */
    private boolean mIsShown = false;
    /**
     * True from onADLoad until the next load or destroyAd; it also decides whether an SDK error is
     * reported as a play error or a load failure.
     */
    private boolean isReady = false;
    /**
     * Set when tbExtra carries "showDownloadDialog" equal to "1"; onADLoad then installs the
     * shared download-confirm listener on the ad.
     */
    private boolean showDownloadDialog = false;

    @Override
    public void destroyAd() {
        // Only drops the reference and clears isReady, which makes isReady() and showAd refuse the
        // old ad; no SDK teardown call is made here.
        if (rewardVideoAD != null) {
            rewardVideoAD = null;
            isReady = false;
        }
    }

    @Override
    public boolean isReady() {
        try {
            // All four conditions must hold; any Throwable from the SDK checks is logged and
            // treated as not ready.
            if (rewardVideoAD != null && isReady && rewardVideoAD.isValid() && !rewardVideoAD.hasShown()) {
                return true;
            }
        } catch (Throwable error) {
            SGVivaLog.e("GDT isReady error", error);
        }
        return false;
    }

    @Override
    public void loadAd(Activity activity, Map<String, Object> customMap, Map<String, Object> tbExtra) {
        try {
            // Per-load state is reset so a reused adapter does not carry the previous ad's
            // readiness, shown state or dialog choice into this load.
            mIsShown = false;
            isReady = false;
            showDownloadDialog = false;
            boolean autoPlayMuted = false;
            if (tbExtra != null) {
                Object downloadDialog = tbExtra.get("showDownloadDialog");
                // The Object is compared with a String literal, so only the String "1" matches; an
                // Integer 1 in the map leaves the flag false.
                if (downloadDialog != null && downloadDialog.equals("1")) {
                    showDownloadDialog = true;
                }
                Object tData = tbExtra.get("autoPlayMuted");
                // Only the exact String "0" sets autoPlayMuted, which is passed straight to the
                // RewardVideoAD constructor.
                if (tData != null && tData.equals("0")) {
                    autoPlayMuted = true;
                }
            }
            String placementId = (String) tbExtra.get("placementId");
            SGVivaLog.i(getClass().getSimpleName() + " loadAd:" + placementId);

            // The SDK calls these after loadAD(), and each one forwards to the matching base-class
            // call so the mediation layer receives the ad's events.
            RewardVideoADListener listener = new RewardVideoADListener() {
                @Override
                public void onADClick() {
                    callVideoAdClick();
                }

                @Override
                public void onADClose() {
                    SGVivaLog.i(GDTRewardVideoAdapter.this.getClass().getSimpleName() + " onADClose()");
                    callVideoAdClosed();
                }

                @Override
                public void onADExpose() {
                    SGVivaLog.i(GDTRewardVideoAdapter.this.getClass().getSimpleName() + " onADExpose()");
                    callVideoAdShow();
                }

                @Override
                public void onADLoad() {
                    SGVivaLog.i(GDTRewardVideoAdapter.this.getClass().getSimpleName() + " onADLoad()");
                    // isReady is set before callLoadSuccess so that a caller checking isReady()
                    // from within the success callback already sees true.
                    isReady = true;
                    if (rewardVideoAD != null && showDownloadDialog) {
                        rewardVideoAD.setDownloadConfirmListener(GDTAdapterProxy.DOWNLOAD_CONFIRM_LISTENER);
                    }
                    // Bidding type 1 reports the SDK's eCPM as the bid price before the ordinary
                    // load success; for example, an eCPM of 350 becomes BidPrice("350").
                    if (rewardVideoAD != null && getBiddingType() == 1) {
                        int eCPM = rewardVideoAD.getECPM();
                        callLoadBiddingSuccess(new BidPrice(String.valueOf(eCPM)));
                    }
                    callLoadSuccess();
                }

                @Override
                public void onADShow() {
                    SGVivaLog.i(GDTRewardVideoAdapter.this.getClass().getSimpleName() + " onADShow()");
                    mIsShown = true;
                }

                @Override
                public void onError(AdError adError) {
                    SGVivaLog.i(GDTRewardVideoAdapter.this.getClass().getSimpleName() + " onError " + adError.getErrorCode() + ":"
                            + adError.getErrorMsg());
                    TBVivaAdapterError vivaAdError = new TBVivaAdapterError(adError.getErrorCode(),
                            GDTAdapterProxy.getDetailCode(adError.getErrorMsg()), adError.getErrorMsg());
                    // Once the ad has loaded, an error is treated as a playback failure; before
                    // that, it is a load failure.
                    if (isReady) {
                        callVideoAdPlayError(vivaAdError);
                    } else {
                        callLoadFail(vivaAdError);
                    }
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    // The reward is always reported as granted; the map from the SDK is not
                    // inspected.
                    callVideoAdReward(true);
                }

                @Override
                public void onVideoCached() {
                    SGVivaLog.i(GDTRewardVideoAdapter.this.getClass().getSimpleName() + " onVideoCached()");
                }

                @Override
                public void onVideoComplete() {
                    callVideoAdPlayComplete();
                }
            };

            // Bidding type 0 passes the header-bidding response string from getHbResponseStr into
            // the constructor; every other type loads without it.
            rewardVideoAD = getBiddingType() == 0 ? new RewardVideoAD(activity, placementId, listener, autoPlayMuted, getHbResponseStr())
                    : new RewardVideoAD(activity, placementId, listener, autoPlayMuted);
            // Verification setup has its own catch, so a failure here only prints the trace and
            // the load still proceeds.
            try {
                ServerSideVerificationOptions.Builder sbuilder = new ServerSideVerificationOptions.Builder();
                sbuilder.setUserId(getUserId());
                if (customMap != null) {
                    // customMap is serialized to JSON and sent as custom data together with the
                    // user id, for server-side reward verification.
                    String json = JSONSerializer.Serialize(customMap);
                    SGVivaLog.i(getClass().getSimpleName() + " json " + json);
                    sbuilder.setCustomData(json);
                }
                rewardVideoAD.setServerSideVerificationOptions(sbuilder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
            rewardVideoAD.loadAD();
        } catch (Throwable throwable) {
            SGVivaLog.i(GDTRewardVideoAdapter.class.getSimpleName() + " catch throwable " + throwable);
            // Any Throwable thrown while setting up or starting the load is reported as a load
            // failure with the adapter load error code and the throwable's message.
            callLoadFail(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), throwable.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isBiddingSuccess, String lossPrice) {
        SGVivaLog.i(GDTRewardVideoAdapter.class.getSimpleName() + " notifyBiddingResult:" + isBiddingSuccess + ":"
                + lossPrice);
        try {
            if (rewardVideoAD != null) {
                if (isBiddingSuccess) {
                    // Both notifications parse lossPrice as an int. A value like "12.5" throws
                    // NumberFormatException, which is caught and only printed, so no notification
                    // is sent.
                    rewardVideoAD.sendWinNotification(Integer.parseInt(lossPrice));
                } else {
                    rewardVideoAD.sendLossNotification(Integer.parseInt(lossPrice), 1, "2");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Activity activity) {
        SGVivaLog.e(GDTRewardVideoAdapter.class.getSimpleName() + " GDT onCreate activity:" + activity.getClass()
                .getName());
        String name = activity.getClass().getName();
        // Only ADActivity instances whose class name starts with com.qq.e.ads are counted, so the
        // app's own activities never change the count.
        if (activity instanceof ADActivity && name.startsWith("com.qq.e.ads")) {
            onCreate++;
            SGVivaLog.e(GDTRewardVideoAdapter.class.getSimpleName() + "GDT onCreate activity:" + activity.getClass()
                    .getSimpleName() + "-" + onCreate);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        try {
            SGVivaLog.e(getClass().getSimpleName() + " GDT onDestroy activity:" + activity.getClass().getName());
            String name = activity.getClass().getName();
            if (activity instanceof ADActivity && name.startsWith("com.qq.e.ads")) {
                onCreate--;
                SGVivaLog.e(getClass().getSimpleName() + " GDT onDestroy activity:" + activity.getClass()
                        .getSimpleName() + "-" + onCreate);
                // A close is reported when the count returns to zero after a show; for example,
                // one ad activity is created (1) and then destroyed (0) while mIsShown is true.
                if (onCreate == 0 && mIsShown) {
                    callVideoAdClosed();
                    onCreate = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> serverExtra, Map<String, Object> tbExtra) {
        try {
            TBVivaAdapterError error;
            // A play error is raised if the ad is not loaded, already shown or expired. Only the
            // valid, unshown case calls showAD and returns early, which skips the shared error
            // report below.
            if (isReady && rewardVideoAD != null) {
                if (rewardVideoAD.hasShown()) {
                    error = new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "此条广告已经展示过，请再次请求广告后进行广告展示！");
                } else {
                    if (rewardVideoAD.isValid()) {
                        int biddingType = getBiddingType();
                        if (biddingType == 0 || biddingType == 1) {
                            try {
                                // The "eCpm" extra must be a numeric String and is passed to
                                // setBidECPM; a missing or unparsable value is skipped and the ad
                                // still shows.
                                Object eCpm = tbExtra.get("eCpm");
                                if (eCpm != null) {
                                    rewardVideoAD.setBidECPM(Integer.parseInt((String) eCpm));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        rewardVideoAD.showAD();
                        return;
                    } else {
                        error = new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "激励视频广告已过期，请再次请求广告后进行广告展示！");
                    }
                }
            } else {
                error = new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "rewardVideoAD is not isReady or is null");
            }
            callVideoAdPlayError(error);
        } catch (Throwable e) {
            // Any Throwable during show, including one from the SDK, becomes a play error carrying
            // its message.
            callVideoAdPlayError(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }
}

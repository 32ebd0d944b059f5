/*
 * Adapts the ad SDK's SplashAD to TBVivaCustomSplashAdapter, with the adapter itself registered as
 * the SDK listener. loadAd resets the flags and builds the SplashAD, passing the header-bidding
 * response string when the bidding type is 0, and then only fetches the ad. onADLoaded stores the
 * expiry time that isReady() checks and reports the bid price and load success. showAd later
 * renders the fetched ad into the given container. The listener callbacks forward click, exposure,
 * dismiss and error events to the base class.
 */
package com.renberix.vivagd;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.egrows.sdk.sdk.logger.SGVivaLog;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADZoomOutListener;
import com.qq.e.comm.util.AdError;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.custom.TBVivaCustomSplashAdapter;
import com.renberix.sdk.models.BidPrice;
import com.renberix.sdk.splash.TBVivaSplashEye;

import java.util.Map;

public class GDTSplashAdAdapter extends TBVivaCustomSplashAdapter implements SplashADZoomOutListener {

    private SplashAD mSplashAD;

    /**
     * Deadline on the SystemClock.elapsedRealtime() scale, stored by onADLoaded; it is set to 0 on
     * each load, which makes isReady() false.
     */
    private long mExpireTimestamp;

    private ViewGroup mViewGroup;

    GDTSplashEyeAd splashEyeAd;

    private boolean showDownloadDialog = false;

    private boolean isSplashEye = false;

    /**
     * isSupportZoomOut() returns the constant false rather than this field.
     */
    private boolean isSupportZoomOut = false;

    /**
     * Set by onADLoaded and cleared on load and destroyAd; it only decides how onNoAD reports an
     * error, not what isReady() returns.
     */
    private boolean isReady = false;

    @Override
    public void destroyAd() {
        if (null != mSplashAD) {
            // The SplashAD reference is kept while isSplashEye is set; the isReady flag is cleared
            // in every case.
            if (!isSplashEye) {
                mSplashAD = null;
            }
        }
        isReady = false;
    }

    @Override
    public TBVivaSplashEye getSplashEyeAd() {
        return splashEyeAd;
    }

    @Override
    public boolean isReady() {
        // The ad is ready only before the expiry supplied by onADLoaded; for example, with an
        // expiry of 50000, a clock of 49000 gives true and a clock of 50000 gives false.
        return mExpireTimestamp > 0 && SystemClock.elapsedRealtime() < mExpireTimestamp;
    }

    @Override
    public boolean isSupportZoomOut() {
        return false;
    }

    @Override
    public void loadAd(Activity activity, ViewGroup container, Map<String, Object> customMap, Map<String, Object> tbExtra) {
        try {
            showDownloadDialog = false;
            isSupportZoomOut = false;
            isSplashEye = false;
            isReady = false;
            // A null activity fails the load at once, and no SplashAD is built.
            if (null == activity) {
                callLoadFail(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "activity is null"));
                return;
            }
            if (tbExtra != null) {
                Object downloadDialog = tbExtra.get("showDownloadDialog");
                if (downloadDialog != null && downloadDialog.equals("1")) {
                    showDownloadDialog = true;
                }
            }
            String placementId = (String) tbExtra.get("placementId");

            SGVivaLog.i(getClass().getSimpleName() + " loadAd " + placementId);
            if (getBiddingType() == 0) {
                mSplashAD = new SplashAD(activity, placementId, this, 0, getHbResponseStr());
            } else {
                mSplashAD = new SplashAD(activity, placementId, this, 0);
            }
            // This only fetches the ad; display waits for showAd, which renders into the container
            // passed there, not the one given to loadAd.
            mSplashAD.fetchAdOnly();
            mExpireTimestamp = 0;
        } catch (Exception e) {
            callLoadFail(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isBiddingSuccess, String lossPrice) {
        SGVivaLog.i(GDTSplashAdAdapter.class.getSimpleName() + "notifyBiddingResult:" + isBiddingSuccess + ":" + lossPrice);
        try {
            if (mSplashAD != null) {
                if (isBiddingSuccess) {
                    mSplashAD.sendWinNotification(Integer.parseInt(lossPrice));
                } else {
                    mSplashAD.sendLossNotification(Integer.parseInt(lossPrice), 1, "2");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onADClicked() {
        SGVivaLog.i(GDTSplashAdAdapter.class.getSimpleName() + " onADClicked");
        callSplashAdClick();
    }

    @Override
    public void onADDismissed() {
        SGVivaLog.i(GDTSplashAdAdapter.class.getSimpleName() + " onADDismissed");
        callSplashAdClosed();
    }

    @Override
    public void onADExposure() {
        SGVivaLog.i(GDTSplashAdAdapter.class.getSimpleName() + " onADExposure");
        callSplashAdShow();
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        SGVivaLog.i(GDTSplashAdAdapter.class.getSimpleName() + " onADLoaded");
        // Storing the expiry is what makes isReady() return true.
        mExpireTimestamp = expireTimestamp;
        isReady = true;
        if (mSplashAD != null && showDownloadDialog) {
            mSplashAD.setDownloadConfirmListener(GDTAdapterProxy.DOWNLOAD_CONFIRM_LISTENER);
        }
        // Bidding type 1 reports the SDK's eCPM as a BidPrice string before the plain load
        // success.
        if (mSplashAD != null && getBiddingType() == 1) {
            int ecpm = mSplashAD.getECPM();
            callLoadBiddingSuccess(new BidPrice(String.valueOf(ecpm)));
        }
        callLoadSuccess();
    }

    @Override
    public void onADPresent() {
        SGVivaLog.i(GDTSplashAdAdapter.class.getSimpleName() + " onADPresent");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
    }

    @Override
    public void onNoAD(AdError adError) {
        SGVivaLog.i(GDTSplashAdAdapter.class.getName() + " onError: " + adError.getErrorCode() + ":" + adError.getErrorMsg());
        // After a load, an SDK error is reported as a show error; before a load, it is reported as
        // a load failure.
        if (isReady) {
            callSplashAdShowError(new TBVivaAdapterError(adError.getErrorCode(), GDTAdapterProxy.getDetailCode(adError.getErrorMsg()), adError.getErrorMsg()));
        } else {
            callLoadFail(new TBVivaAdapterError(adError.getErrorCode(), GDTAdapterProxy.getDetailCode(adError.getErrorMsg()), adError.getErrorMsg()));
        }
    }

    @Override
    public void onZoomOut() {

    }

    @Override
    public void onZoomOutPlayFinish() {
    }


    @Override
    public void showAd(Activity activity, ViewGroup viewGroup, Map<String, Object> tbExtras) {
        try {
            SGVivaLog.i(getClass().getSimpleName() + " showAd");
            mViewGroup = viewGroup;
            if (mSplashAD != null) {
                // Existing children of the container are removed before the ad is rendered into
                // it.
                viewGroup.removeAllViews();
                int biddingType = getBiddingType();
                // A String "eCpm" extra is parsed and passed to setBidECPM; a missing or
                // unparsable value is skipped and the ad is still shown.
                if (biddingType == 0 || biddingType == 1) {
                    try {
                        Object eCpm = tbExtras.get("eCpm");
                        if (eCpm != null) {
                            mSplashAD.setBidECPM(Integer.parseInt((String) eCpm));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mSplashAD.showAd(viewGroup);
            } else {
                // Without a SplashAD (never loaded, or dropped by destroyAd) a show error is
                // reported instead.
                callSplashAdShowError(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "mSplashAD is null"));
            }
        } catch (Exception e) {
            callSplashAdShowError(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }

}

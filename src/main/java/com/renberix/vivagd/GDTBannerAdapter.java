/*
 * Loads one banner through the SDK's UnifiedBannerView and relays its events to the TBViva banner
 * callbacks. loadAd resolves a size in dp, builds the view in one of two bidding modes and starts
 * the request. The anonymous listener then reports load success or failure, exposure, click and
 * close. The view lives in mBannerView, which getBannerView, isReady, notifyBiddingResult and
 * destroyAd all read. Those calls therefore only act after loadAd has created the view and before
 * destroyAd clears it.
 */
package com.renberix.vivagd;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.egrows.sdk.sdk.logger.SGVivaLog;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.custom.TBVivaCustomBannerAdapter;
import com.renberix.sdk.models.BidPrice;

import java.util.Map;

public class GDTBannerAdapter extends TBVivaCustomBannerAdapter {

    private UnifiedBannerView mBannerView;
    /**
     * Set per load from the showDownloadDialog server extra; onADReceive reads it to decide
     * whether to install the shared download-confirm listener.
     */
    private boolean showDownloadDialog = false;

    @Override
    public void loadAd(Activity activity, Map<String, Object> localExtras, Map<String, Object> serverExtras) {
        try {
            // Reset first so that a previous load's setting does not carry over.
            showDownloadDialog = false;

            int width = 0;
            int height = 0;
            try {
                if (localExtras != null) {
                    Object w = localExtras.get("ad_key_width");
                    Object h = localExtras.get("ad_key_height");
                    // Values are cast to int, so a non-Integer entry throws ClassCastException.
                    // The inner catch swallows it, and the size check below then fails the load.
                    if (w != null && (int) w != 0) {
                        width = (int) w;
                    }
                    if (h != null && (int) h != 0) {
                        height = (int) h;
                    }
                }
                // If either dimension is missing, both are replaced from the adSize extra, written
                // as width, "x", height; for example "320x50" gives width 320 and height 50. A
                // null value or one without "x" throws, and the size stays invalid.
                if (width == 0 || height == 0) {
                    String adSize = (String) serverExtras.get("adSize");
                    width = Integer.parseInt(adSize.substring(0, adSize.indexOf("x")));
                    height = Integer.parseInt(adSize.substring(adSize.indexOf("x") + 1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only a non-null activity with positive dimensions reaches the SDK; anything else
            // fails the load immediately.
            if (activity == null || width <= 0 || height <= 0) {
                callLoadFail(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "loadAd with activity is null or adSize is error"));
                return;
            }

            String placementId = (String) serverExtras.get("placementId");
            SGVivaLog.i(this.getClass().getSimpleName() + " loadAd:" + placementId + ":" + width + ":" + height);

            Object showDialog = serverExtras.get("showDownloadDialog");
            // Only the String "1" turns the dialog on; any other value, including the Integer 1,
            // leaves it off.
            if(showDialog != null && showDialog.equals("1")){
                showDownloadDialog = true;
            }

            UnifiedBannerADListener listener = new UnifiedBannerADListener() {
                @Override
                public void onADClicked() {
                    SGVivaLog.i(GDTBannerAdapter.this.getClass().getSimpleName() + " onADClicked()");

                    callBannerAdClick();
                }

                @Override
                public void onADClosed() {
                    SGVivaLog.i(GDTBannerAdapter.this.getClass().getSimpleName() + " onADClose()");

                    callBannerAdClosed();
                }

                @Override
                public void onADExposure() {
                    SGVivaLog.i(GDTBannerAdapter.this.getClass().getSimpleName() + " onADExposure()");

                    callBannerAdShow();
                }

                @Override
                public void onADLeftApplication() {
                    SGVivaLog.i(GDTBannerAdapter.this.getClass().getSimpleName() + " onADLeftApplication()");
                }

                @Override
                public void onADReceive() {
                    SGVivaLog.i(GDTBannerAdapter.this.getClass().getSimpleName() + " onADReceive()");

                    // The download-confirm listener is installed only after the ad has arrived,
                    // and only when this load asked for it.
                    if(mBannerView != null && showDownloadDialog) {
                        mBannerView.setDownloadConfirmListener(GDTAdapterProxy.DOWNLOAD_CONFIRM_LISTENER);
                    }

                    // In bidding type 1, the view's eCPM is reported as the bid price before
                    // callLoadSuccess runs.
                    if (mBannerView != null && getBiddingType() == 1) {
                        int ecpm = mBannerView.getECPM();

                        callLoadBiddingSuccess(new BidPrice(String.valueOf(ecpm)));
                    }

                    callLoadSuccess();
                }

                @Override
                public void onNoAD(AdError adError) {
                    SGVivaLog.i(GDTBannerAdapter.this.getClass().getSimpleName() + " onError " + adError.getErrorCode() + ":" + adError.getErrorMsg());

                    // Passes on the SDK error code, the detail code parsed from the message (empty
                    // if none) and the raw message.
                    callLoadFail(new TBVivaAdapterError(adError.getErrorCode(), GDTAdapterProxy.getDetailCode(adError.getErrorMsg()), adError.getErrorMsg()));
                }
            };

            // Bidding type 0 passes the framework's getHbResponseStr() value to the view
            // constructor; every other type uses the three-argument constructor.
            if(getBiddingType() == 0){
                mBannerView = new UnifiedBannerView(activity, placementId, listener, null, getHbResponseStr());
            }else {
                mBannerView = new UnifiedBannerView(activity, placementId, listener);
            }

            // The resolved dimensions are treated as dp and converted to pixels for the layout
            // with dip2px.
            FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(dip2px(activity, width), dip2px(activity, height));
            mBannerView.setLayoutParams(adParams);
            mBannerView.setRefresh(0);
            mBannerView.loadAD();
        } catch (Throwable e) {
            SGVivaLog.i(GDTBannerAdapter.class.getSimpleName() + " catch throwable " + e.toString());
            callLoadFail(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public View getBannerView() {
        return mBannerView;
    }

    @Override
    public void destroyAd() {
        if (mBannerView != null) {
            // Clearing the field makes getBannerView return null and isReady return false
            // afterwards. It also stops later bidding notifications from reaching the destroyed
            // view.
            mBannerView.destroy();
            mBannerView = null;
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price) {
        SGVivaLog.i(GDTBannerAdapter.class.getSimpleName() + "notifyBiddingResult:" + isWin + ":" + price);
        try {
            if (mBannerView != null) {
                if (isWin) {
                    // price must parse as an int. A value such as "12.5" throws
                    // NumberFormatException, which is caught, so no notification is sent.
                    mBannerView.sendWinNotification(Integer.parseInt(price));
                } else {
                    mBannerView.sendLossNotification(Integer.parseInt(price), 1, "2");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isReady() {
        try {
            if(mBannerView != null){
                // Before loadAd, after destroyAd, or if isValid throws, the adapter reports not
                // ready.
                return mBannerView.isValid();
            }
        }catch (Throwable t){
            SGVivaLog.e("GDT isReady error", t);
        }
        return false;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example 50 dp at density
     * 2.75 gives 137.5 + 0.5 = 138 px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

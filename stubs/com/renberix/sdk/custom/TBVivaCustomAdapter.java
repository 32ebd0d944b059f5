// Stand-in for the TBViva mediation SDK's adapter base (an outside ad service, not rebuilt):
// the members every custom adapter shares. Its call* callbacks go to the TBVivaAdapterHost
// that loaded the adapter, which relays them to the app's listener.
package com.renberix.sdk.custom;

import android.app.Activity;

import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.models.ADStrategy;
import com.renberix.sdk.models.AdInfo;
import com.renberix.sdk.models.BidPrice;

public abstract class TBVivaCustomAdapter {
    TBVivaAdapterHost host;
    ADStrategy strategy;
    String userId;
    String loadId;
    AdInfo adInfo;

    public abstract void destroyAd();

    public abstract boolean isReady();

    public void notifyBiddingResult(boolean isWin, String price) {
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void callLoadSuccess() {
        host.loaded();
    }

    public void callLoadFail(TBVivaAdapterError error) {
        host.loadFailed(error);
    }

    /** The stand-in holds no auction, so the price is not kept. */
    public void callLoadBiddingSuccess(BidPrice price) {
    }

    /** 0: header bidding with a response string, 1: client bidding, else a plain waterfall. */
    public int getBiddingType() {
        return strategy.getInt("biddingType", -1);
    }

    public String getHbResponseStr() {
        return (String) strategy.getOptions().get("hbResponse");
    }

    public String getUserId() {
        return userId;
    }

    public String getLoadId() {
        return loadId;
    }

    public int getChannelId() {
        return strategy.getChannel_id();
    }

    public AdInfo getAdInFo() {
        return adInfo;
    }
}

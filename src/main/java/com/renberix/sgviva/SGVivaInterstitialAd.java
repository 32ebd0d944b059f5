package com.renberix.sgviva;

import com.renberix.sdk.base.TBVivaAdapterError;

import java.util.HashMap;
import java.util.Map;

/**
 * Base for the sgviva interstitial loaders. They load by placement id, show once ready, report
 * win or loss to the network, and tell the adapter what happened through AdListener.
 */
public abstract class SGVivaInterstitialAd {

    public abstract void destroy();

    public abstract boolean isReady();

    public abstract void loadAd(String placementId, Map<String, Object> options, Map<String, Object> localExtra);

    public abstract void showAd(HashMap<String, String> params, Map<String, Object> localExtra);

    public abstract void win(Map<String, Object> extra);

    public abstract void loss(Map<String, Object> extra);

    public interface AdListener {
        void onInterstitialAdClick();

        void onInterstitialAdClose();

        void onInterstitialAdFailToLoad(TBVivaAdapterError error);

        void onInterstitialAdLoadSuccess();

        void onInterstitialAdStartPlaying();

        void onInterstitialAdFailToPlaying(TBVivaAdapterError error);

        void onInterstitialAdPlayEnd();

        /**
         * price is the network's bid for the loaded ad, as the network reports it.
         */
        void adapterDidLoadBiddingPriceSuccess(String price);
    }
}

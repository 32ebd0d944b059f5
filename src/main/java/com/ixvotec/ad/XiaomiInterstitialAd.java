/*
 * Loads and shows one interstitial placement through the ad SDK, kept as a lazily created
 * singleton. onCreate stores the activity and calls prepare, which starts a load at most once per
 * 30 seconds while nothing is loaded. The SDK object and its listener are built on the first load
 * and reused after that. SDK callbacks flip isLoaded and reset the timer, and canShow requires
 * that flag plus SDK readiness before show displays the ad.
 */
package com.ixvotec.ad;

import android.app.Activity;
import android.provider.Settings;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.interstitial.TBVivaInterstitial;
import com.renberix.sdk.interstitial.TBVivaInterstitialListener;
import com.renberix.sdk.interstitial.TBVivaInterstitialRequest;
import com.renberix.sdk.models.AdInfo;

import java.util.HashMap;

public class XiaomiInterstitialAd extends AdInstanceBase {
    private Activity activity;
    private TBVivaInterstitial interstitialAd;
    private String placementId = "INTERSTITIAL_PLACEMENT_ID";
    /**
     * Start time of the last load request in milliseconds; 0 lets the next prepare load at once,
     * and every load outcome callback resets it to 0.
     */
    private long lastLoadTime = 0;
    /**
     * Set true only by the load-success callback and cleared by load error, close and play error,
     * so it tracks whether one unshown ad is waiting.
     */
    private boolean isLoaded = false;
    private AdEventListener listener;

    private static XiaomiInterstitialAd instance;

    /**
     * One shared instance, created on the first call; the class lock is taken only while the
     * instance is still null.
     */
    public static XiaomiInterstitialAd getInstance() {
        if (instance == null) {
            synchronized (XiaomiInterstitialAd.class) {
                if (instance == null) {
                    instance = new XiaomiInterstitialAd();
                }
            }
        }
        return instance;
    }

    public XiaomiInterstitialAd() {
    }

    @Override
    public boolean canShow() {
        // All three checks must pass; on failure the call also runs prepare, so polling canShow
        // keeps retrying loads under the 30-second throttle.
        if (null != activity && interstitialAd.isReady() && isLoaded) {
            AdFacade.Nlog("===XiaomiInterstAd can show");
            return true;
        }

        AdFacade.Nlog("===XiaomiInterstAd prepares again");
        prepare();
        return false;
    }

    /**
     * Reads the ANDROID_ID secure setting through the stored activity's application context, so
     * onCreate must have set the activity first; the reward ad also uses this for its request.
     */
    public String getDeviceId() {
        return Settings.Secure.getString(activity.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    @Override
    public void onCreate(final Activity activity) {
        super.onCreate(activity);

        this.activity = activity;
        prepare();
    }

    @Override
    public void prepare() {
        // Throttle: with lastLoadTime at 0 the difference is the whole clock value, so the first
        // call loads; a call 10,000 ms after a load began sees 10000, which is not above 30000,
        // and is skipped.
        if (!isLoaded && System.currentTimeMillis() - lastLoadTime > 30000L) {
            lastLoadTime = System.currentTimeMillis();
            loadInterstitial();
        }
    }

    @Override
    public boolean show(Activity ac) {
        if (canShow()) {
            AdFacade.Nlog("===XiaomiInterstAd show");

            HashMap<String, String> extras = new HashMap();
            // The stored activity is passed rather than the ac argument, and the extras map is
            // sent empty.
            interstitialAd.show(activity, extras);

            return true;
        }

        AdFacade.Nlog("===XiaomiInterstAd show failed");
        return false;
    }

    private void loadInterstitial() {
        AdFacade.Nlog("===XiaomiInterstAd init");
        // Later loads reuse the existing SDK object, whose listener is already attached, so only
        // loadAd is needed.
        if (interstitialAd != null) {
            interstitialAd.loadAd();
            return;
        }

        // First load: builds the request from the placement id and device id, creates the SDK
        // object on the stored activity and attaches the listener before loading.
        final TBVivaInterstitialRequest interstitialRequest = new TBVivaInterstitialRequest(placementId, getDeviceId(), null);
        interstitialAd = new TBVivaInterstitial(activity, interstitialRequest);
        interstitialAd.setInterstitialAdListener(new TBVivaInterstitialListener() {

            @Override
            public void onInterstitialAdLoadError(TBVivaError tbVivaError, String adPositionId) {
                AdFacade.Nlog("===XiaomiInterstAd===onInterstitialAdLoadError()===tbVivaError.getErrorCode():" + tbVivaError.getErrorCode() + "===tbVivaError.getMessage():" + tbVivaError.getMessage());
                lastLoadTime = 0;
                isLoaded = false;
            }

            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {
                AdFacade.Nlog("===XiaomiInterstAd===onInterstitialAdClicked()");
            }

            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                AdFacade.Nlog("===XiaomiInterstAd===onInterstitialAdClosed()");
                if (listener != null) listener.onInsertADClose();
                //广告关闭时，调用加载广告
                lastLoadTime = 0;
                isLoaded = false;
                // The reload starts directly here rather than through prepare, so it does not wait
                // on the throttle.
                if (interstitialAd != null) {
                    interstitialAd.loadAd();
                }
            }

            @Override
            public void onInterstitialAdLoadSuccess(String adPositionId) {
                AdFacade.Nlog("===XiaomiInterstAd===onInterstitialAdLoadSuccess()");
                lastLoadTime = 0;
                isLoaded = true;
            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {
                AdFacade.Nlog("===XiaomiInterstAd===onInterstitialAdPlayEnd()");
            }

            @Override
            public void onInterstitialAdPlayError(TBVivaError tbVivaError, String adPositionId) {
                AdFacade.Nlog("===XiaomiInterstAd===onInterstitialAdPlayError()");
                // The ad never showed; the game is told it is over so it goes on.
                if (listener != null) listener.onInsertADClose();
                lastLoadTime = 0;
                isLoaded = false;
                if (interstitialAd != null) {
                    interstitialAd.loadAd();
                }
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {
                AdFacade.Nlog("===XiaomiInterstAd===onInterstitialAdPlayStart()");
                if (listener != null) listener.onInsertADShow();
            }
        });

        AdFacade.Nlog("===XiaomiInterstAd load");
        interstitialAd.loadAd();
    }

    /**
     * The listener hears the ad shown and closed.
     */
    @Override
    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }
}

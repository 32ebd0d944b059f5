/*
 * Wraps a Xiaomi mediation full-screen interstitial as a lazily created singleton ad source.
 * onCreate must store the activity before initInsert or InitInsertAd run, because both use it to
 * build the interstitial and its config. show either displays the ad already loaded or starts a
 * new load. The load listener puts the ad in the shared static holder and sets isLoaded, and
 * closing a shown ad clears the flag and loads again, so one instance cycles between loading and
 * showing.
 */
package com.ixvotec.ad;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class XiaomiInsertAd extends BaseAds { private static XiaomiInsertAd sInstance;
    /**
     * Holds the most recent loaded ad; it is written only by the load callback and read by
     * ShowInsertAd.
     */
    private static MutableLiveData<MMFullScreenInterstitialAd> mAd = new MutableLiveData<>();
    /**
     * Set true by a non-null load result and false on a null result or when the ad closes; canShow
     * returns it directly.
     */
    public boolean isLoaded = false;
    public Activity m_activity;
    /**
     * Never reassigned in this class, so loads request horizontal orientation.
     */
    private boolean isHorizontal = true;
    private AdEventListener mIAdListener;
    private static MMAdFullScreenInterstitial mVerFullScreenInterstitialAd;

    /**
     * Double-checked creation, so repeated calls return the same instance once it exists.
     */
    public static XiaomiInsertAd getInstance() {
        if (sInstance == null) {
            synchronized (XiaomiAd.class) {
                if (sInstance == null) {
                    sInstance = new XiaomiInsertAd();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void setListener(AdEventListener listener) {
        mIAdListener = listener;
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        m_activity = activity;
    }

    /**
     * Builds a fresh interstitial from the stored activity's application on every call, then
     * starts a load.
     */
    public void initInsert() {


        mVerFullScreenInterstitialAd
                = new MMAdFullScreenInterstitial(m_activity.getApplication(),  "XIAOMI_INSERT_AD_ID_PLACEHOLDER");
        mVerFullScreenInterstitialAd.onCreate();
        InitInsertAd();
    }

    @Override
    public void prepare() {
        showLog("prepare");

    }

    @Override
    public boolean canShow() {
        return isLoaded;
    }

    /**
     * Returns true whether it displayed an ad or only started a load because none was ready.
     */
    @Override
    public boolean show(Activity activity) {
        if (canShow()) {
            return ShowInsertAd();
        } else {
            initInsert();
        }
        return true;
    }

    /**
     * Image and view are both sized 1080 wide by 1920 high, and only the orientation depends on
     * isHorizontal.
     */
    public void InitInsertAd() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.interstitialOrientation = isHorizontal ? MMAdConfig.Orientation.ORIENTATION_HORIZONTAL : MMAdConfig.Orientation.ORIENTATION_VERTICAL;
        adConfig.setInsertActivity(m_activity);

        if (isHorizontal) {
            mVerFullScreenInterstitialAd.load(adConfig, mFullScreenInterstitialAdListener);
        } else {
            mVerFullScreenInterstitialAd.load(adConfig, mFullScreenInterstitialAdListener);
        }

    }
    /**
     * Expects mAd to hold a value; show calls this only when isLoaded is true, which the load
     * callback sets together with mAd.
     */
    public boolean ShowInsertAd() {
        mAd.getValue().setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdShown(MMFullScreenInterstitialAd ad) {
                System.out.println("Xiaomi=====onAdShown=======");
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                System.out.println("Xiaomi=====onAdVideoComplete=======");
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd ad) {
            }

            // Reloads on the existing interstitial without calling initInsert, so the next show
            // can find a new ad ready.
            @Override
            public void onAdClosed(MMFullScreenInterstitialAd ad) {
                System.out.println("Xiaomi=====onAdClosed=======");
                isLoaded = false;
                InitInsertAd();
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                System.out.println("Xiaomi=====onAdVideoSkipped=======");
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd ad, int i, String s) {
                System.out.println("Xiaomi=====onAdRenderFail=======" + i + "====="+s);
            }
        });
        mAd.getValue().showAd(m_activity);
        return true;

    }
    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener mFullScreenInterstitialAdListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
            // A null ad leaves isLoaded false, so the next show starts another load instead of
            // displaying.
            if (ad != null) {
                mAd.setValue(ad);
                isLoaded = true;
            } else {
                isLoaded = false;
            }

        }

        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
        }
    };



}

/*
 * Sends the app's ad calls through static methods to one lazily created provider object. That
 * object configures the ad SDK and hands out ad objects by numeric type: code 1 gives the reward
 * ad singleton, code 2 gives the interstitial singleton, and any other code gives null. Readiness
 * checks reuse the same lookup without touching any listener already set.
 */
package com.ixvotec.ad;

import android.app.Activity;
import android.app.Application;

import com.renberix.sdk.TBVivaAd;

public class AdFacade {

    public static void InitAdSdk(Application application) {
        VivaAdSdk.getInstance().InitAdSdk(application);
    }

    public static void Nlog(String msg) {
        System.out.println("===XiaoMi" + msg);
    }

    public static AdInstance getAdInstance(Activity activity, int vtype, AdEventListener listener) {
        return VivaAdSdk.getInstance().getAdInstance(activity, vtype, listener);
    }

    public static boolean isSomeoneReady(Activity activity, int vtype) {
        return VivaAdSdk.getInstance().isSomeoneReady(activity, vtype);
    }

    public static class VivaAdSdk implements AdProvider {

        private static VivaAdSdk instance = null;

        private VivaAdSdk() {

        }

        /**
         * The instance is created on the first call. The second null check inside the lock stops
         * two threads that both saw null from building two objects.
         */
        public static VivaAdSdk getInstance() {
            if (instance == null) {
                synchronized (VivaAdSdk.class) {
                    if (instance == null) {
                        instance = new VivaAdSdk();
                    }
                }
            }
            return instance;
        }

        @Override
        public void InitAdSdk(Application application) {


            TBVivaAd ads = TBVivaAd.sharedAds();

            ads.setAdult (true);
            ads.setPersonalizedAdvertisingOn (true);
            ads.setDebugEnable (false);
            // The flags are set on the shared SDK object first, and the SDK is then started with
            // the application context instead of an activity.
            ads.startWithAppId (application.getApplicationContext(), "YOUR_APP_ID");
        }

        @Override
        public AdInstance getAdInstance(Activity activity, int vtype, AdEventListener listener) {
            AdInstance adInstance = null;

            if (vtype == 2) {
                adInstance = XiaomiInterstitialAd.getInstance();
            } else if (vtype == 1) {
                adInstance = XiaomiRewardAd.getInstance();
            }

            // A null listener skips setListener, so a lookup with null keeps the listener already
            // set on the shared ad object. If setListener throws, the error is printed and the
            // instance is still returned.
            if (adInstance != null && listener != null) {
                try {
                    adInstance.setListener(listener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return adInstance;
        }

        @Override
        public boolean isSomeoneReady(Activity activity, int vtype) {
            try {
                // Passing null keeps a readiness check from replacing the listener. Any exception
                // counts as not ready.
                AdInstance instance = getAdInstance(activity, vtype, null);
                if (instance != null && instance.canShow()) return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }
}

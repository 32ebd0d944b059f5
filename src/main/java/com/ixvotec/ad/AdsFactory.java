/*
 * Maps an ad type to one shared ad object and reports whether that object can show. The static
 * helpers delegate to the lazily created Factory singleton. Type 2 yields the XiaomiInsertAd
 * singleton and type 1 the XiaomiAd singleton, with the caller's listener attached when one is
 * given.
 */
package com.ixvotec.ad;

import android.app.Activity;
import android.app.Application;

public class AdsFactory {
    
    public static class Factory implements AdProvider{
        private static Factory mInstance = null;
        private Factory(){
            
        }
        public static Factory getInstance(){
            if(mInstance == null){
                synchronized(Factory.class){
                    if(mInstance == null){
                        mInstance =  new Factory();
                    }
                }
                
            }
            return mInstance;
        }
        
        // The older layer starts its SDK in XiaomiAd.onCreate, so nothing is set up here.
        @Override
        public void InitAdSdk(Application application) {
        }

        @Override
        public AdInstance getAdInstance(Activity mActivity, int adsType, AdEventListener listener) {
            // Any type other than the two constants returns null; the activity argument plays no
            // part in the choice.
            AdInstance ad = null;
            if(adsType==BaseAds.TYPE_AD_IMAGE){
                ad = XiaomiInsertAd.getInstance();
            }else if(adsType==BaseAds.TYPE_AD_VIDEO){
                ad = XiaomiAd.getInstance();
            }
            // The instances are shared, so setting a listener replaces one an earlier caller set;
            // a null listener leaves it untouched, which isSomeoneReady relies on.
            if(ad!=null&&listener!=null){
                try {
                    ad.setListener(listener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return ad;
        }

        @Override
        public boolean isSomeoneReady(Activity mActivity, int adsType) {
            try {
                // Passing null keeps the current listener; an exception from lookup or canShow
                // counts as not ready.
                AdInstance mAds = this.getAdInstance(mActivity, adsType, null);
                if(mAds!=null){
                    if(mAds.canShow())return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

    }
    
    
    public static AdInstance getAdInstance(Activity mActivity,int adsType, AdEventListener listener){
        return Factory.getInstance().getAdInstance(mActivity,adsType, listener);
    }
    public static boolean isSomeoneReady(Activity mActivity,int adsType){
        return Factory.getInstance().isSomeoneReady(mActivity,adsType);
    }

}

package com.ixvotec.ad;

import android.app.Activity;

/**
 * Maps an ad type to a shared ad object: image ads to XiaomiInsertAd, video ads to XiaomiAd. Any
 * other type yields null.
 */
public class AdsFactory {
    
    public static class Factory implements IFactory{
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
        
        @Override
        public IAds getAdInstance(Activity mActivity, int adsType, IAdListener listener) {
            IAds ad = null;
            if(adsType==BaseAds.TYPE_AD_IMAGE){
                ad = XiaomiInsertAd.getInstance();
            }else if(adsType==BaseAds.TYPE_AD_VIDEO){
                ad = XiaomiAd.getInstance();
            }
            // A null listener leaves the ad's current listener untouched. A failure while setting
            // it is only printed.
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
                IAds mAds = this.getAdInstance(mActivity, adsType, null);
                if(mAds!=null){
                    if(mAds.canShow())return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

    }
    
    
    public static IAds getAdInstance(Activity mActivity,int adsType, IAdListener listener){
        return Factory.getInstance().getAdInstance(mActivity,adsType, listener);
    }
    public static boolean isSomeoneReady(Activity mActivity,int adsType){
        return Factory.getInstance().isSomeoneReady(mActivity,adsType);
    }

}

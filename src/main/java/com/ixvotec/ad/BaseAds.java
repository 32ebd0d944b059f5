/*
 * Holds the ad type and mediation constants used across the ad layer. It maps mediation constants
 * to report codes and provides helpers that lower the music stream volume and later restore it.
 * Subclasses such as XiaomiAd extend it and use its showLog helper.
 */
package com.ixvotec.ad;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

/**
 * No-op implementation of AdInstance. Subclasses override only the calls they need.
 */
public class BaseAds implements AdInstance {
    public static final int TYPE_AD_VIDEO = 1;
    public static final int TYPE_AD_IMAGE = 2;


    public final static int MEDIATION_TYPE_UC = 2011;//uc

    public final static int MEDIATION_TYPE_GDT = 2001;//广点通
    public final static int MEDIATION_TYPE_PICKS = 2002;//点士
    public final static int MEDIATION_TYPE_BAIDU = 2003;//百度
    public final static int MEDIATION_TYPE_XIAOMI = 2004;
    public final static int MEDIATION_TYPE_XIAOMI_VIDEO = 2010;
    public final static int MEDIATION_TYPE_GIONEE = 2005;//金立
    public final static int MEDIATION_TYPE_MEIZU = 2006;//魅族
    public final static int MEDIATION_TYPE_OPPO = 2007;//oppo
    public final static int MEDIATION_TYPE_ZHANG_YOU = 2008;//掌游
    public final static int MEDIATION_TYPE_Tencent= 2009;

    public final static String GDT_MEDIATION_ADAPTER_CLASS_NAME = "com.qq.e.mediation.AdmobAdapter";


    private boolean isshowlog = false;

    public static int sMediationType = -1;
    /**
     * Maps seven mediation constants to report codes 1 to 7; any other value, such as 2008 to
     * 2011, gives 0. For example, 2007 gives 7 and 2010 gives 0.
     */
    public static int reportId(int mediationType){
        switch (mediationType){
            case BaseAds.MEDIATION_TYPE_GDT: //广点通
                return 1;
            case BaseAds.MEDIATION_TYPE_PICKS: //点士
                return 2;
            case BaseAds.MEDIATION_TYPE_BAIDU: //百度
                return 3;
            case BaseAds.MEDIATION_TYPE_XIAOMI:
                return 4;
            case BaseAds.MEDIATION_TYPE_GIONEE: //金立
                return 5;
            case BaseAds.MEDIATION_TYPE_MEIZU: //魅族
                return 6;
            case BaseAds.MEDIATION_TYPE_OPPO: //oppo
                return 7;
        }
        return 0;
    }
    /**
     * Music volume saved by reduceVolume for recoverVolume; until reduceVolume runs it is 0.
     */
    private int mOriVolume;
    /**
     * Restores the level saved by reduceVolume on this instance; without that earlier call the
     * stream is set to 0. Errors are swallowed.
     */
    public void recoverVolume(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mOriVolume,
                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        } catch (Exception e) {
            return;
        }
    }
    /**
     * Lowers the music stream by 2 steps but never below 1, and leaves a muted stream alone: 5
     * becomes 3, 2 and 1 both become 1, and 0 stays 0. Any failure, such as a null audio service,
     * is swallowed.
     */
    public void reduceVolume(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            mOriVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mOriVolume > 0) {
                int volume = mOriVolume - 2;
                volume = Math.max(volume, 1);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume,
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public void onCreate(Activity mActivity) {

    }
    @Override
    public void onStart(Activity mActivity) {

    }
    @Override
    public void onResume(Activity mActivity) {

    }
    @Override
    public void onPaused(Activity mActivity) {

    }
    @Override
    public void onStop(Activity mActivity) {

    }
    @Override
    public void onDestroy(Activity mActivity) {

    }

    @Override
    public void prepare() {

    }
    /**
     * Default is never ready, so AdsFactory.isSomeoneReady reports false for subclasses that do
     * not override this.
     */
    @Override
    public boolean canShow() {
        return false;
    }
    @Override
    public boolean show(Activity mActivity) {
        return false;
    }
    @Override
    public boolean onBackPressed() {
        return false;
    }
    @Override
    public void setListener(AdEventListener l){

    }
    /**
     * Prefixes the runtime class name; isshowlog is false, so nothing is printed.
     */
    public void showLog(String msg){
        if(isshowlog){
            System.out.println(BaseAds.this.getClass().getName()+ "    "  +msg);
        }
    }
}

/*
 * Gives a default implementation of AdInstance in which every lifecycle and display method does
 * nothing, and canShow, show and onBackPressed return false, so subclasses override only what they
 * support. It also keeps the music volume saved by reduceVolume for recoverVolume to restore,
 * offers a log gated by a flag, and maps mediation codes to compact report ids.
 */
package com.ixvotec.ad;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

public class AdInstanceBase implements AdInstance {


    public static final int TYPE_AD_VIDEO = 1;
    public static final int TYPE_AD_IMAGE = 2;

    /**
     * This shared static starts at -1, which matches none of the mediation codes below.
     */
    public static int sMediationType = -1;
    public static final int MEDIATION_TYPE_GDT = 2001;      //广点通
    public static final int MEDIATION_TYPE_PICKS = 2002;        //picks
    public static final int MEDIATION_TYPE_BAIDU = 2003;        //百度
    public static final int MEDIATION_TYPE_XIAOMI = 2004;   //小米
    public static final int MEDIATION_TYPE_GIONEE = 2005;       //金立
    public static final int MEDIATION_TYPE_MEIZU = 2006;    //魅族
    public static final int MEDIATION_TYPE_OPPO = 2007;     //OPPO
    public static final int MEDIATION_TYPE_ZHANG_YOU = 2008;    //掌游
    public static final int MEDIATION_TYPE_Tencent = 2009;  //腾讯视频
    public static final int MEDIATION_TYPE_XIAOMI_VIDEO = 2010; //小米视频
    public static final int MEDIATION_TYPE_UC = 2011;       //UC
    public static final String GDT_MEDIATION_ADAPTER_CLASS_NAME = "com.qq.e.mediation.AdmobAdapter";

    /**
     * reduceVolume writes this value and recoverVolume reads it, so the two must be called as a
     * pair. If recoverVolume runs first, it sets the music stream to 0.
     */
    private int savedVolume;
    private boolean debugEnabled = false;

    public AdInstanceBase() {

    }


    @Override
    public void prepare() {

    }


    @Override
    public void setListener(AdEventListener listener) {

    }


    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }


    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPaused(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {


    }

    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * Any subclass that doesn't override this is reported as not ready by the facade's readiness
     * check.
     */
    @Override
    public boolean canShow() {
        return false;
    }

    @Override
    public boolean show(Activity activity) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public void recoverVolume(Context context) {
        try {
            AudioManager audio = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
            // Any exception here is swallowed, and the volume is left as it was.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        } catch (Exception e) {
        }
    }


    public void reduceVolume(Context context) {
        try {
            AudioManager audio = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);

            savedVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

            // The volume is lowered by 2 with a floor of 1. A saved volume of 5 becomes 3, 2
            // becomes 1 after clamping, and 0 is left untouched.
            if (savedVolume > 0) {
                int targetVolume = savedVolume - 2;
                if (targetVolume < 1) targetVolume = 1;
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }
        } catch (Exception e) {
        }
    }


    public void showLog(String content) {
        // Lines are printed only while debugEnabled is true. The runtime class name is prefixed,
        // so lines from different subclasses can be told apart.
        if (debugEnabled)
            System.out.println(getClass().getName() + "    " + content);
    }


    /**
     * Codes 2001 through 2007 map in order to 1 through 7, so MEDIATION_TYPE_OPPO (2007) gives 7.
     * Codes 2008 to 2011, -1 and any unknown value give 0.
     */
    public static int reportId(int vae_adId) {
        switch (vae_adId) {
            case AdInstanceBase.MEDIATION_TYPE_GDT:
                return 1;
            case AdInstanceBase.MEDIATION_TYPE_PICKS:
                return 2;
            case AdInstanceBase.MEDIATION_TYPE_BAIDU:
                return 3;
            case AdInstanceBase.MEDIATION_TYPE_XIAOMI:
                return 4;
            case AdInstanceBase.MEDIATION_TYPE_GIONEE:
                return 5;
            case AdInstanceBase.MEDIATION_TYPE_MEIZU:
                return 6;
            case AdInstanceBase.MEDIATION_TYPE_OPPO:
                return 7;

            default:
                return 0;
        }
    }

}

package com.ixvotec.util;

import android.app.Activity;

import com.ixvotec.ad.AdEventListener;
import com.ixvotec.ad.AdFacade;
import com.ixvotec.ad.AdInstance;

/**
 * Shows the ad of the given type on the stored activity and reports to the game on the GL
 * thread: AD_SHOW, then AD_COMPLETED or AD_CANCEL for a video and AD_CLOSE for an interstitial,
 * or AD_CANNOT_SHOW at once when no ad of that type is ready.
 */
class ShowAdRunnable implements Runnable {
    final Activity activity;
    final int adType;

    ShowAdRunnable(NativeInterfaceImpl nativeInterface, Activity activity, int adType) {
        this.activity = activity;
        this.adType = adType;
    }

    public void run() {
        AdInstance adInstance = AdFacade.getAdInstance(activity, adType, new AdEventListener() {
            public void onVideoStarted() {
                report(NativeUtil.AD_SHOW);
            }

            public void onVideoCompleted() {
                report(NativeUtil.AD_COMPLETED);
            }

            public void onVideoCancel() {
                report(NativeUtil.AD_CANCEL);
            }

            public void onInsertADShow() {
                report(NativeUtil.AD_SHOW);
            }

            public void onInsertADClose() {
                report(NativeUtil.AD_CLOSE);
            }
        });
        if (adInstance == null || !adInstance.show(activity)) {
            report(NativeUtil.AD_CANNOT_SHOW);
        }
    }

    private static void report(final int status) {
        ShareHelper.runOnGLThread(new Runnable() {
            public void run() {
                NativeUtil.adStatusCallback(status);
            }
        });
    }
}

/*
 * Wraps a SplashAD and its view as a TBVivaSplashEye. show stores the listener and hands the view
 * to its onAnimationStart. onFinished tells the SDK that the zoom-out animation has finished.
 * destroy detaches the view from its parent and drops all references, after which onFinished does
 * nothing.
 */
package com.renberix.vivagd;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.renberix.sdk.splash.TBVivaSplashEye;
import com.renberix.sdk.splash.TBVivaSplashEyeListener;

/**
 * Gdt splash ad
 */
public class GDTSplashEyeAd implements TBVivaSplashEye {

    private SplashAD splashAD;
    private View splashView;

    protected TBVivaSplashEyeListener mSplashEyeAdListener;

    public GDTSplashEyeAd(SplashAD ad, View adview) {
        this.splashAD = ad;
        this.splashView = adview;
    }


    @Override
    public int[] getSuggestedSize(Context context) {
        // Returns null, so no suggested size is offered to the caller.
        return null;
    }

    @Override
    public void show(Context context, Rect rect, TBVivaSplashEyeListener listener) {
        try {
            // The listener is kept so getSplashEyeAdListener can return it later; a null listener
            // just skips the start callback.
            this.mSplashEyeAdListener = listener;
            if (mSplashEyeAdListener != null) {
                mSplashEyeAdListener.onAnimationStart(splashView);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        try {
            mSplashEyeAdListener = null;
            if (splashView != null) {
                // The view is removed from its current parent, which is cast to ViewGroup, before
                // the reference is cleared.
                if (splashView.getParent() != null) {
                    ((ViewGroup) splashView.getParent()).removeView(splashView);
                }
                splashView = null;
            }
            splashAD = null;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public TBVivaSplashEyeListener getSplashEyeAdListener() {
        return mSplashEyeAdListener;
    }

    @Override
    public View getSplashView() {
        return splashView;
    }

    @Override
    public void onFinished() {
        if (splashAD != null) {
            splashAD.zoomOutAnimationFinish();
        }
    }
}

// Stand-in for the TBViva mediation SDK's splash-eye (zoomed-out splash) interface (an outside ad service, not rebuilt).
package com.renberix.sdk.splash;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public interface TBVivaSplashEye {
    int[] getSuggestedSize(Context context);

    void show(Context context, Rect rect, TBVivaSplashEyeListener listener);

    void destroy();

    View getSplashView();

    void onFinished();
}

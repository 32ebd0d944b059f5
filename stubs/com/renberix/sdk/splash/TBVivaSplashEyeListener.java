// Stand-in for the TBViva mediation SDK's splash-eye listener (an outside ad service, not rebuilt).
package com.renberix.sdk.splash;

import android.view.View;

public interface TBVivaSplashEyeListener {
    void onAnimationStart(View splashView);
}

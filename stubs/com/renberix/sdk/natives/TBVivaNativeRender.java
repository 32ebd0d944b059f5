// Stand-in for the TBViva mediation SDK's native renderer, written by the app (an outside ad service, not rebuilt).
package com.renberix.sdk.natives;

import android.content.Context;
import android.view.View;

public interface TBVivaNativeRender {
    View createView(Context context, int adPatternType);

    void renderAdView(View view, TBVivaNativeData adData);
}

// Stand-in for the TBViva mediation SDK's native ad container view (an outside ad service, not rebuilt).
package com.renberix.sdk.natives;

import android.content.Context;
import android.widget.FrameLayout;

public class TBVivaNativeContainer extends FrameLayout {
    public TBVivaNativeContainer(Context context) {
        super(context);
    }
}

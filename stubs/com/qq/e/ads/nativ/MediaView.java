// Stand-in for the GDT (Tencent) ad SDK's native video view (an outside ad service, not rebuilt).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}

// Stand-in for the GDT (Tencent) ad SDK's unified native loader listener (an outside ad service, not rebuilt).
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> ads);

    void onNoAD(AdError error);
}

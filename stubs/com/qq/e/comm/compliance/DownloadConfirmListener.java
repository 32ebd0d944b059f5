// Stand-in for the GDT (Tencent) ad SDK's download confirmation hook (an outside ad service, not rebuilt).
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, int securityType, String infoUrl, DownloadConfirmCallBack callBack);
}

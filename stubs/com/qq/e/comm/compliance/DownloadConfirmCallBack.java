// Stand-in for the GDT (Tencent) ad SDK's download confirmation callback (an outside ad service, not rebuilt).
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {
    void onConfirm();

    void onCancel();
}

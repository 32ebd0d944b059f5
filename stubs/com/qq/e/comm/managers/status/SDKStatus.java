// Stand-in for the GDT (Tencent) ad SDK's status (an outside ad service, not rebuilt).
package com.qq.e.comm.managers.status;

public class SDKStatus {
    public static String getSDKVersion() {
        return "4.0-stand-in";
    }
}

// Stand-in for the GDT (Tencent) ad SDK's global settings (an outside ad service, not rebuilt).
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    /** 1 turns personalised ads off, 0 on; the stand-in serves the same ads either way. */
    public static void setPersonalizedState(int state) {
    }
}

// Stand-in for the GDT (Tencent) ad SDK's global settings (an outside ad service, not rebuilt).
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    private static int personalizedState;

    /** 1 turns personalised ads off, 0 on. */
    public static void setPersonalizedState(int state) {
        personalizedState = state;
    }

    public static int getPersonalizedState() {
        return personalizedState;
    }
}

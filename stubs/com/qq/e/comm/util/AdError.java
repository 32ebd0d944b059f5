// Stand-in for the GDT (Tencent) ad SDK's error (an outside ad service, not rebuilt).
package com.qq.e.comm.util;

public class AdError {
    public static final int ERROR_BAD_PLACEMENT = 4001;
    public static final int ERROR_SHOWN = 4014;
    public static final int ERROR_EXPIRED = 4015;
    public static final int ERROR_RENDER = 4016;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return errorCode + ":" + errorMsg;
    }
}

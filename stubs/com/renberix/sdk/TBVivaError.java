// Stand-in for the TBViva mediation SDK's error type (an outside ad service, not rebuilt).
package com.renberix.sdk;

public class TBVivaError {
    public static final TBVivaError ERROR_AD_ADAPTER_LOAD = new TBVivaError(600100, "adapter load error");
    public static final TBVivaError ERROR_AD_ADAPTER_PLAY = new TBVivaError(600101, "adapter play error");
    public static final TBVivaError ERROR_AD_PLAY = new TBVivaError(600102, "ad play error");
    public static final TBVivaError ERROR_AD_NOT_READY = new TBVivaError(600103, "ad not ready");

    private final int errorCode;
    private final String message;

    public TBVivaError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return errorCode + ":" + message;
    }
}

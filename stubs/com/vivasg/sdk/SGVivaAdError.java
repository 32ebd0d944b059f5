// Stand-in for the vivasg ad SDK's error (an outside ad service, not rebuilt).
package com.vivasg.sdk;

public class SGVivaAdError {
    public static final int ERROR_BAD_PLACEMENT = 600201;
    public static final int ERROR_NOT_READY = 600202;

    private final int errorCode;
    private final String message;

    public SGVivaAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}

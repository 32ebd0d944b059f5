// Stand-in for the TBViva mediation SDK's adapter error (an outside ad service, not rebuilt).
package com.renberix.sdk.base;

public class TBVivaAdapterError {
    private final int errorCode;
    private final String message;

    public TBVivaAdapterError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    /** detailCode is the network's own code; nothing in the stand-in reads it. */
    public TBVivaAdapterError(int errorCode, String detailCode, String message) {
        this(errorCode, message);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}

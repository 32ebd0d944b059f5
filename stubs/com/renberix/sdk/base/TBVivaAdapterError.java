// Stand-in for the TBViva mediation SDK's adapter error (an outside ad service, not rebuilt).
package com.renberix.sdk.base;

public class TBVivaAdapterError {
    private final int errorCode;
    private final String detailCode;
    private final String message;

    public TBVivaAdapterError(int errorCode, String message) {
        this(errorCode, "", message);
    }

    public TBVivaAdapterError(int errorCode, String detailCode, String message) {
        this.errorCode = errorCode;
        this.detailCode = detailCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDetailCode() {
        return detailCode;
    }

    public String getMessage() {
        return message;
    }
}

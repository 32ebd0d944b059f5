// Stand-in for the MiMo ad SDK's error (an outside ad service, not rebuilt).
package com.xiaomi.ad.mediation;

public class MMAdError {
    public static final int ERROR_NO_FILL = -100;
    public static final int ERROR_BAD_PLACEMENT = -300;
    public static final int ERROR_SHOWN = -400;

    public int errorCode;
    public String externalErrorCode;
    public String errorMessage;

    public MMAdError(int errorCode) {
        this.errorCode = errorCode;
        this.externalErrorCode = String.valueOf(errorCode);
        switch (errorCode) {
            case ERROR_NO_FILL:
                errorMessage = "no ad";
                break;
            case ERROR_BAD_PLACEMENT:
                errorMessage = "invalid placement id";
                break;
            case ERROR_SHOWN:
                errorMessage = "ad already shown";
                break;
            default:
                errorMessage = "error " + errorCode;
        }
    }

    @Override
    public String toString() {
        return errorCode + ":" + errorMessage;
    }
}

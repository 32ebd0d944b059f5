package com.ixvotec.base.util;

/**
 * Constants the inner push code shares when it reads its cloud sections and names its report
 * tables.
 */
public class CloudUtil {
    /**
     * The cloud config function type (config index) that holds the inner push sections. It is the
     * same index the rest of the app reads its sections from.
     */
    private static final int CLOUD_FUNCTION_TYPE = 2;

    public static String getCloudFunctionType() {
        return String.valueOf(CLOUD_FUNCTION_TYPE);
    }

    /**
     * Every table of this product starts with this prefix.
     */
    public static String getProductTableNamePrefix() {
        return "whitetile2_";
    }

    /**
     * Seconds to wait before regular videos are fetched when the cloud gives no delay.
     */
    public static int getDefaultDelayTime() {
        return 10;
    }
}

package com.ixvotec.util;

/**
 * The build flavor, fixed at build time like the channel names elsewhere in the code ("xiaomi").
 * Tencent flavors are the yyb, qqb and txphone channels; the GP flavor is the Google Play build.
 */
public class ChannelFlavor {
    private static final String FLAVOR = "xiaomi".toLowerCase();

    public static boolean isTencentFlavor() {
        return FLAVOR.equals("yyb") || FLAVOR.equals("qqb") || FLAVOR.equals("txphone");
    }

    public static boolean isGpFlavor() {
        return FLAVOR.equals("gp");
    }
}

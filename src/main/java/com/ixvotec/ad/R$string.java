/*
 * Holds three string resource IDs as constants; the private constructor prevents instances.
 */
package com.ixvotec.ad;

public final class R$string {
    public static final int app_name = 2131492943;
    public static final int ok = 2131493098;
    public static final int only_for_specific_user = 2131493099;

    private R$string() {
    }
}

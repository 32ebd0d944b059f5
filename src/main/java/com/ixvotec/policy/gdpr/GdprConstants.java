package com.ixvotec.policy.gdpr;

public class GdprConstants {
    /** Pages of the policy dialog: the policy, then (in GDPR countries) the ad choice. */
    public static final int PAGE_NUM = 2;
    public static final int PAGE_NUM_NOT_EU = 1;

    /** Raise when the policy text changes, so users agree to the new one. */
    public static final int POLICY_VERSION = 1;

    public static final String PREFS_NAME = "gdpr_prefs";
    public static final String KEY_AGREED_POLICY_VERSION = "key_gdpr_agreed_policy_version";
    public static final String KEY_AGREED_AD_STAY_INFORMED = "key_gdpr_agreed_ad_stay_informed";

    /** Source of the dialog passed on to the cancel dialog and back. */
    public static final int SOURCE_LAUNCH = 100;
}

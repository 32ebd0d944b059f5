package com.ixvotec.policy.gdpr;

/**
 * The name the native bridge uses for GdprHelper: the same dialog, stored agreement and checks.
 */
public class GDPRUtil extends GdprHelper {
    public interface GDPRCallback extends GdprAgreedListener {
    }
}

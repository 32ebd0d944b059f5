/*
 * Holds one drawable resource ID as a constant; it cannot be instantiated.
 */
package com.ixvotec.ad;

public final class R$drawable {

    public static final int ad_corners_button = 2131165270;

    private R$drawable() {
    }
}

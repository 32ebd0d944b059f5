/*
 * Stand-in for the Xiaomi game center SDK (com.xiaomi.gamecenter.sdk), a sign-in and billing
 * service that is not rebuilt here. See MiCommplatform.
 */
package com.xiaomi.gamecenter.sdk;

/** Gets the pay answer: 0 paid, -18003 failed, -18004 cancelled. */
public interface OnPayProcessListener {
    void finishPayProcess(int code);
}

/*
 * Stand-in for the Xiaomi game center SDK (com.xiaomi.gamecenter.sdk), a sign-in and billing
 * service that is not rebuilt here. See MiCommplatform.
 */
package com.xiaomi.gamecenter.sdk;

/** Gets the exit answer: 10001 when the player chose to leave the game. */
public interface OnExitListner {
    void onExit(int code);
}

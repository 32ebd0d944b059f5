/*
 * Stand-in for the forced-exit dialog of the anti-addiction SDK core (com.zenvario.sdk), which is
 * outside code with no served artifact. The stand-in shows no dialog of its own.
 */
package com.zenvario.sdk.view;

public class ForceDialogHelper {
    private static boolean sShowing = false;

    public static boolean isForceDialogShow() {
        return sShowing;
    }
}

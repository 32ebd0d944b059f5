/*
 * Stand-in for the check switch of the anti-addiction SDK core (com.zenvario.sdk.i), which is
 * outside code with no served artifact.
 */
package com.zenvario.sdk.i;

public class e_2 {
    private static boolean sCheckWork = false;

    public static void doCheckWork(boolean check) {
        sCheckWork = check;
    }
}

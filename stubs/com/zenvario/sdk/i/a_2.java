/*
 * Stand-in for the online-time timer settings of the anti-addiction SDK core
 * (com.zenvario.sdk.i), which is outside code with no served artifact.
 */
package com.zenvario.sdk.i;

public class a_2 {
    private static long sPeriodSecond = 60;

    public static void setTimerTaskPeriodSecond(long periodSecond) {
        sPeriodSecond = periodSecond;
    }
}

/*
 * Logging entry points with empty bodies, so every d or e call discards its arguments.
 */
package com.ixvotec.sharebase;

public class ShareLog {
    public static void d(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }
}

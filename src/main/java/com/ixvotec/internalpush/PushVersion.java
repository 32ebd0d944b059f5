/*
 * Holds this push module's version as a number and a name.
 */
package com.ixvotec.internalpush;

public class PushVersion {

    public static int VERSION_CODE = 20309;

    public static String VERSION = "2.4.1";
}

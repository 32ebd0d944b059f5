/*
 * Stand-in for the cloud-config SDK's environment setup (com.ijinshan.cloudconfig.init.CloudConfigEnv).
 * The SDK's context lives in device.util.DeviceUtils, so this hands it on there.
 */
package com.ijinshan.cloudconfig.init;

import android.content.Context;

import device.util.DeviceUtils;

public class CloudConfigEnv {
    public static void setApplicationContext(Context context) {
        DeviceUtils.setApplicationContext(context);
    }
}

package com.ixvotec.feedback.device;

import com.ixvotec.bridge.device.DeviceInfo;

/**
 * The device facts the feedback page attaches to a report.
 */
public class FeedbackDeviceInfo {

    public static String getFeedbackDeviceinfo() {
        return DeviceInfo.getDeviceInfo();
    }
}

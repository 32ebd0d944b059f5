/*
 * Stand-in: the cloud-config SDK's older name for DeepCloudConfig (same puller).
 */
package com.ijinshan.cloudconfig.deepcloudconfig;

public class PullCloudConfig extends DeepCloudConfig {
    private PullCloudConfig() {
    }
}

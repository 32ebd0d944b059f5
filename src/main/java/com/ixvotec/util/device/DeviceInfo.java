package com.ixvotec.util.device;

/**
 * The device and app values sent with requests and reports (see DeviceInfoHelper).
 */
public class DeviceInfo {
    public String strModel;
    public String strBrand;
    public int sdk;
    public String strVersionCode;
}

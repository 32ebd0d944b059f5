package com.ixvotec.util.deviceinfo;

/**
 * The GL strings that the game screen reads once its GL context is current.
 */
public class GpuInfoHolder {
    private static final GpuInfoHolder sInstance = new GpuInfoHolder();
    private String mGpuGlVersion;
    private String mGpuGlVendor;
    private String mGpuGlRenderer;

    public static GpuInfoHolder getInstanse() {
        return sInstance;
    }

    public void setGpuGlVersion(String version) {
        mGpuGlVersion = version;
    }

    public void setGpuGlVendor(String vendor) {
        mGpuGlVendor = vendor;
    }

    public void setGpuGlRenderer(String renderer) {
        mGpuGlRenderer = renderer;
    }
}

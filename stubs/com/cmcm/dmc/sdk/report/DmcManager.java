/*
 * Stand-in for the DMC report SDK (com.cmcm.dmc), which is outside code with no served artifact.
 * It keeps the on/off switch the service process is given; there is no report server here.
 */
package com.cmcm.dmc.sdk.report;

public class DmcManager {
    private static final DmcManager sInstance = new DmcManager();

    private volatile boolean mEnabled = true;

    public static DmcManager getInstance() {
        return sInstance;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}

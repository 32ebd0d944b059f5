package com.ixvotec.ipc;

import android.content.ContentValues;

import com.cmcm.dmc.sdk.report.DmcManager;

/**
 * Synchronous switches that the UI process sends to the service process, where the DMC report SDK
 * runs.
 */
public class SyncIpcProvider implements IpcRequest {
    private static final String KEY_DMC_SDK_ENABLED = "dmc_sdk_enabled";

    @Override
    public int getIPDId() {
        return HandlerFactory.HANDLER_TYPE_SYNC_IPC;
    }

    /**
     * The game turns the DMC SDK off while a level is played and back on afterwards.
     */
    public static void setDmcSdkEnabled(boolean enabled) {
        ContentValues values = new ContentValues();
        values.put(KEY_DMC_SDK_ENABLED, enabled);
        IpcProvider.invoke(values, new SyncIpcProvider());
    }

    public static class SyncIpcHandler extends BaseIpcHandler {
        @Override
        public String handleRequest(ContentValues values) {
            Boolean enabled = values.getAsBoolean(KEY_DMC_SDK_ENABLED);
            if (enabled == null) {
                return null;
            }
            DmcManager.getInstance().setEnabled(enabled);
            return String.valueOf(enabled);
        }
    }
}

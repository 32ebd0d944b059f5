package com.ixvotec.ipc;

import com.ixvotec.cloud.ipc.CloudCfgGetterIPCInvoker;
import com.ixvotec.pay.ipc.PayManagerIPCInvoker;
import com.ixvotec.util.config.PreferenceStore;
import com.ixvotec.webview.ipc.WebCfgHandlers;

/**
 * Creates the handler that serves a request sent through IpcProvider.invoke,
 * chosen by the id of the request.
 */
public class HandlerFactory {
    public static final int HANDLER_TYPE_BASE = 0;
    public static final int HANDLER_TYPE_CLOUD_CFG = 1;
    public static final int HANDLER_TYPE_PAY_MGR = 2;
    public static final int HANDLER_TYPE_SYNC_IPC = 3;
    public static final int HANDLER_TYPE_WEB_CFG = 4;
    /**
     * These ids cross process boundaries, so caller and provider must agree on each value.
     */
    public static final int HANDLER_TYPE_SERVICE_CFG_MGR = 5;

    /**
     * @param handlerType, fetched from
     *                     {@link IpcRequest#getIPDId()}
     * @return the handler corresponding to handlerType, or null if there is none.
     */
    public static IpcHandler createHandler(int handlerType) {
        // A fresh handler is built per request, with no caching. HANDLER_TYPE_BASE and any
        // unlisted id fall through to null, which the provider turns into an empty result.
        IpcHandler handler = null;
        switch (handlerType) {
            case HANDLER_TYPE_CLOUD_CFG:
                handler = new CloudCfgGetterIPCInvoker.IpcProviderHandler();
                break;
            case HANDLER_TYPE_PAY_MGR:
                handler = new PayManagerIPCInvoker.IpcProviderHandler();
                break;
            case HANDLER_TYPE_SYNC_IPC:
                handler = new SyncIpcProvider.SyncIpcHandler();
                break;
            case HANDLER_TYPE_WEB_CFG:
                handler = new WebCfgHandlers.WebCfgHandlerGroup.WebCfgHandler();
                break;
            case HANDLER_TYPE_SERVICE_CFG_MGR:
                handler = new PreferenceStore.PrefsIpcHandler();
                break;
            default:
                break;
        }
        return handler;
    }
}

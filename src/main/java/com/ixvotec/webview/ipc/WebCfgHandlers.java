package com.ixvotec.webview.ipc;

import android.content.ContentValues;

import com.ixvotec.ipc.BaseIpcHandler;

/**
 * The web-config side of IpcProvider (id 4): the value store the pages read and its handler.
 */
public class WebCfgHandlers {

    /**
     * The one web value store, under the name the game bridge uses.
     */
    public static class IpcValueStore extends com.ixvotec.webview.ipc.store.IpcValueStore {
        private IpcValueStore() {
        }
    }

    public static class WebCfgHandlerGroup {

        /**
         * Runs in the service process and serves the store's get / set requests.
         */
        public static class WebCfgHandler extends BaseIpcHandler {
            @Override
            public String handleRequest(ContentValues values) {
                if (values == null) {
                    return "";
                }
                Integer action = values.getAsInteger(IpcValueStore.ACTION_KEY);
                String result = IpcValueStore.handleLocal(action == null ? 0 : action,
                        values.getAsString(IpcValueStore.KEY_KEY), values.getAsString(IpcValueStore.VALUE_KEY));
                return result == null ? "" : result;
            }
        }
    }
}

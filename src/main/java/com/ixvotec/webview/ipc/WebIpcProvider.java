package com.ixvotec.webview.ipc;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvotec.ipc.IpcRequest;
import com.ixvotec.tile2.GameApp;

/**
 * The page side's connection to IpcProvider (the service process). It keeps one provider client
 * while pages are shown; release() lets it go before the :web process is ended.
 */
public class WebIpcProvider {
    private static final Uri PROVIDER_URI = Uri.parse("content://com.ixvotec.tiles2_cn_new.mi.ipc_provider");
    private static final int PREFIX_LENGTH = PROVIDER_URI.toString().length() + 1;

    private static ContentProviderClient sClient;

    private static synchronized ContentProviderClient getClient() {
        if (sClient == null) {
            sClient = GameApp.mContext.getContentResolver().acquireUnstableContentProviderClient(PROVIDER_URI);
        }
        return sClient;
    }

    /**
     * Same contract as IpcProvider.invoke: the handler's result, or "" when the call fails.
     */
    public static String invoke(ContentValues values, IpcRequest request) {
        values.put(IpcRequest.IPC_ID, request.getIPDId());
        try {
            ContentProviderClient client = getClient();
            Uri result = client == null ? null : client.insert(PROVIDER_URI, values);
            String ext = result == null ? null : result.toString();
            if (!TextUtils.isEmpty(ext) && ext.length() > PREFIX_LENGTH) {
                return ext.substring(PREFIX_LENGTH);
            }
        } catch (Exception e) {
            // a dead service process: drop the client so the next call reconnects
            release();
        }
        return "";
    }

    public static synchronized void release() {
        if (sClient != null) {
            sClient.release();
            sClient = null;
        }
    }
}

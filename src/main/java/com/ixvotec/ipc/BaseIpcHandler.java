package com.ixvotec.ipc;

import android.content.Context;

/**
 * Base IpcHandler that keeps the Context set by the provider.
 */
public abstract class BaseIpcHandler  implements IpcHandler {

    /**
     * Null until the provider calls setContext() before handleRequest().
     */
    private Context mContext;

    @Override
    public Context getContext() {
        return this.mContext;
    }

    @Override
    public void setContext(Context context) {
        this.mContext = context;
    }
}

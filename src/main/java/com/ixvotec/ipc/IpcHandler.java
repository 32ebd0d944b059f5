package com.ixvotec.ipc;

import android.content.ContentValues;
import android.content.Context;

/**
 * Serves one kind of request in the service process. IpcProvider sets the Context before
 * handleRequest(), and the returned String travels back to the caller of IpcProvider.invoke.
 */
public interface IpcHandler {

    Context getContext();

    void setContext(Context context);

    String handleRequest(ContentValues values);
}

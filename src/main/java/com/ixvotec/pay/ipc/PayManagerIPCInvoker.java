/*
 * Forwards a seven-string pay call across an IPC boundary. pay packs the arguments into
 * ContentValues under the fixed ARG keys and hands them to IpcProvider.invoke together with this
 * object. On the receiving side the nested handler reads the same keys in the same order and calls
 * PayManager's singleton pay. The keys are the only contract between the two sides, so renaming a
 * key on one side leaves the handler with null for that argument.
 */
package com.ixvotec.pay.ipc;

import android.content.ContentValues;

import com.ixvotec.ipc.BaseIpcHandler;
import com.ixvotec.ipc.IpcProvider;
import com.ixvotec.ipc.IpcRequest;
import com.ixvotec.pay.IPay;
import com.ixvotec.pay.PayManager;

public class PayManagerIPCInvoker implements IPay, IpcRequest {
    private static final String ARG1 = "arg1";
    private static final String ARG2 = "arg2";
    private static final String ARG3 = "arg3";
    private static final String ARG4 = "arg4";
    private static final String ARG5 = "arg5";
    private static final String ARG6 = "arg6";
    private static final String ARG7 = "arg7";

    @Override
    public void pay(String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7) {
        ContentValues values = new ContentValues();
        values.put(ARG1, arg1);
        values.put(ARG2, arg2);
        values.put(ARG3, arg3);
        values.put(ARG4, arg4);
        values.put(ARG5, arg5);
        values.put(ARG6, arg6);
        values.put(ARG7, arg7);
        IpcProvider.invoke(values, this);
    }

    @Override
    public int getIPDId() {
        // A constant id reported through the IpcRequest contract; it is the same for every call.
        return 2;
    }

    public static class IpcProviderHandler extends BaseIpcHandler {

        @Override
        public String handleRequest(ContentValues values) {
            PayManager.getInstance().pay(
                    values.getAsString(ARG1),
                    values.getAsString(ARG2),
                    values.getAsString(ARG3),
                    values.getAsString(ARG4),
                    values.getAsString(ARG5),
                    values.getAsString(ARG6),
                    values.getAsString(ARG7)
            );
            // Every request is answered with null; pay is void and reads no reply.
            return null;
        }
    }
}

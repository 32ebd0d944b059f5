package com.ixvotec.ipc;

/**
 * Any IPC request should provide a valid Id specified in {@link HandlerFactory}
 * so that intended handler could be found and called to process specific request.
 */
public interface IpcRequest {
    /**
     * The key of where the ipc id is stored.
     */
    String IPC_ID = "ipc_id";

    /**
     * get the id  of which this operation intends to find and invoke.
     *
     * @return ipc id integer
     */
    int getIPDId();
}

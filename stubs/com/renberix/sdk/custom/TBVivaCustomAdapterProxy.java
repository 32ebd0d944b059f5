// Stand-in for the TBViva mediation SDK's network init base (an outside ad service, not rebuilt).
// One proxy per network starts that network; loads wait for its callInitSuccess, after which
// it is not started again.
package com.renberix.sdk.custom;

import android.content.Context;

import com.renberix.sdk.TBVivaError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class TBVivaCustomAdapterProxy {
    private boolean initialized;
    private final List<TBVivaAdapterHost> waiting = new ArrayList<>();

    public abstract int getAdapterSdkVersion();

    public abstract String getNetworkSdkVersion();

    public abstract int baseOnToBidCustomAdapterVersion();

    public abstract void initializeADN(Context context, Map<String, Object> serverExtras);

    public void notifyPrivacyStatusChange() {
    }

    public Map<String, String> getBiddingToken(Context context, Map<String, Object> localExtras, Map<String, Object> serverExtras) {
        return null;
    }

    public void callInitSuccess() {
        initialized = true;
        flush(null);
    }

    /** A failed start is not kept: the next load tries again. */
    public void callInitFail(int code, String message) {
        flush(new TBVivaError(code, message));
    }

    void whenInitialized(TBVivaAdapterHost host, Context context, Map<String, Object> serverExtras) {
        if (initialized) {
            host.initDone(null);
            return;
        }
        waiting.add(host);
        initializeADN(context, serverExtras);
    }

    private void flush(TBVivaError error) {
        List<TBVivaAdapterHost> hosts = new ArrayList<>(waiting);
        waiting.clear();
        for (TBVivaAdapterHost host : hosts) {
            host.initDone(error);
        }
    }
}

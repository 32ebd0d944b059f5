/*
 * Callback for an attribution request: on success it merges the reply into the map it was built
 * with, caches that map as JSON under "deeplinkAttribution" and passes it to handleGCM; on error
 * it caches the unchanged map and reports the message.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$3 implements t.d {
    private AppsFlyerLib appsFlyerLib;
    private Map attributionData;
    private WeakReference contextRef;

    AppsFlyerLib$3(final AppsFlyerLib lib, final Map data, final WeakReference reference) {
        this.appsFlyerLib = lib;
        this.attributionData = data;
        this.contextRef = reference;
    }

    @Override
    public void onError(final String s) {
        // With no conversion listener registered, an error neither caches nor reports anything.
        if (AppsFlyerLib.conversionListener != null) {
            this.saveAttribution(this.attributionData);
            AppsFlyerLib.conversionListener.onAttributionFailure(s);
        }
    }

    @Override
    public void onSuccess(final Map<String, String> map) {
        // Keys in the reply overwrite equal keys already in the map.
        for (final String s : map.keySet()) {
            this.attributionData.put(s, map.get(s));
        }
        this.saveAttribution(this.attributionData);
        AppsFlyerLib.handleGCM(this.attributionData);
    }

    private void saveAttribution(final Map<String, String> m) {
        // Nothing is cached once the referenced context has been garbage-collected.
        if (this.contextRef.get() != null) {
            final String string = new JSONObject(m).toString();
            AppsFlyerLib.cacheKeyValue((Context) this.contextRef.get(), "deeplinkAttribution", string);
        }
    }
}

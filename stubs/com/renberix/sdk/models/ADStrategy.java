// Stand-in for the TBViva mediation SDK's placement strategy (an outside ad service, not rebuilt):
// which network channel serves an ad type, with the options the network's adapter reads.
package com.renberix.sdk.models;

import java.util.HashMap;
import java.util.Map;

public class ADStrategy {
    private final String name;
    private final int channel_id;
    private final int adType;
    private final Map<String, Object> options;

    public ADStrategy(String name, int channelId, int adType, Map<String, Object> options) {
        this.name = name;
        this.channel_id = channelId;
        this.adType = adType;
        this.options = options != null ? options : new HashMap<String, Object>();
    }

    /** The stand-in's strategies name no custom adapter classes: they come from the channel. */
    public boolean getIs_custom() {
        return false;
    }

    public String getAd_class() {
        return null;
    }

    public String getAd_init_class() {
        return null;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public int getAdType() {
        return adType;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    public int getInt(String key, int def) {
        Object value = options.get(key);
        return value instanceof Integer ? (Integer) value : def;
    }
}

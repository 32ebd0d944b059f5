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
    private boolean is_custom;
    private String ad_class;
    private String ad_init_class;

    public ADStrategy(String name, int channelId, int adType, Map<String, Object> options) {
        this.name = name;
        this.channel_id = channelId;
        this.adType = adType;
        this.options = options != null ? options : new HashMap<String, Object>();
    }

    /** A custom network: its adapter and init classes are named by the strategy. */
    public void setCustom(String adClass, String adInitClass) {
        is_custom = true;
        ad_class = adClass;
        ad_init_class = adInitClass;
    }

    public boolean getIs_custom() {
        return is_custom;
    }

    public String getAd_class() {
        return ad_class;
    }

    public String getAd_init_class() {
        return ad_init_class;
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

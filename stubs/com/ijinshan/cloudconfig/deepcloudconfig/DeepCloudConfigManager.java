/*
 * Stand-in for the cloud-config SDK's DeepCloudConfigManager: answers reads from the config that
 * DeepCloudConfig pulled and stored in CommonConfig. The stored text is
 * {"version":..,"configs":[{"func_type":2,"section":"section_x","data":<object|array|string>},..]};
 * it is parsed again whenever the stored text changes (another process may have pulled).
 */
package com.ijinshan.cloudconfig.deepcloudconfig;

import com.ijinshan.cloudconfig.common.CommonConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeepCloudConfigManager {
    private static final DeepCloudConfigManager sInstance = new DeepCloudConfigManager();
    private String loadedRaw;
    private List<ConfigInfo> infos = Collections.emptyList();

    public static DeepCloudConfigManager getInstance() {
        return sInstance;
    }

    public synchronized void reloadData() {
        loadedRaw = null;
        ensureLoaded();
    }

    private synchronized List<ConfigInfo> ensureLoaded() {
        String raw = CommonConfig.getInstanse().getString(CommonConfig.KEY_CLOUD_DATA, "");
        if (raw.equals(loadedRaw)) {
            return infos;
        }
        List<ConfigInfo> parsed = new ArrayList<>();
        try {
            JSONArray configs = raw.isEmpty() ? new JSONArray() : new JSONObject(raw).optJSONArray("configs");
            for (int i = 0; configs != null && i < configs.length(); i++) {
                JSONObject c = configs.optJSONObject(i);
                if (c == null) {
                    continue;
                }
                Object data = c.opt("data");
                parsed.add(new ConfigInfo(c.optInt("func_type"), c.optString("section"),
                        data == null ? null : data.toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        infos = parsed;
        loadedRaw = raw;
        return infos;
    }

    public List<ConfigInfo> getConfigInfoList(int funcType, String section) {
        List<ConfigInfo> result = new ArrayList<>();
        for (ConfigInfo info : ensureLoaded()) {
            if (info.getFuncType() == funcType && info.getSection().equals(section)) {
                result.add(info);
            }
        }
        return result;
    }

    public String getData(int funcType, String section) {
        List<ConfigInfo> list = getConfigInfoList(funcType, section);
        return list.isEmpty() ? null : list.get(0).getData();
    }

    /**
     * The first entry of the section whose data is an object holding the key, or null.
     */
    JSONObject findObject(int funcType, String section, String key) {
        for (ConfigInfo info : getConfigInfoList(funcType, section)) {
            try {
                JSONObject o = new JSONObject(info.getData());
                if (o.has(key)) {
                    return o;
                }
            } catch (JSONException | NullPointerException e) {
                // not an object section
            }
        }
        return null;
    }
}

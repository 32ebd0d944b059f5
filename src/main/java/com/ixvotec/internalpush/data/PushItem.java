package com.ixvotec.internalpush.data;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What every pushed product has: its id, package, name, how a click jumps and its priority.
 */
public class PushItem {
    protected long proId;
    protected String pkgName;
    protected String proName;
    protected int jumpType;
    protected String jumpUrl;
    protected String defaultJumpUrl;
    protected long priority;

    public long getProId() {
        return proId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getProName() {
        return proName;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getDefaultJumpUrl() {
        return defaultJumpUrl;
    }

    public long getPriority() {
        return priority;
    }

    /**
     * Reads the common fields from the JSON the game hands back; missing keys keep their value.
     */
    public void fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject j = new JSONObject(json);
            proId = j.optLong("pro_id", proId);
            pkgName = j.optString("pkg_name", pkgName);
            proName = j.optString("pro_name", proName);
            jumpType = j.optInt("jump_type", jumpType);
            jumpUrl = j.optString("jump_url", jumpUrl);
            defaultJumpUrl = j.optString("default_jump_url", defaultJumpUrl);
            priority = j.optLong("priority", priority);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

// Stand-in for the egrows ad SDK's JSON writer (an outside ad service, not rebuilt).
package com.egrows.sdk.sdk.common.json;

import org.json.JSONObject;

import java.util.Map;

public class JSONSerializer {
    public static String Serialize(Map<String, Object> map) {
        return new JSONObject(map).toString();
    }
}

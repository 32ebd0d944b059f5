package com.ixvotec.internalpush.data;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the insert screen shows: the card fields plus its background image.
 */
public class InsertScreenInfo extends PromotionInfo {
    private String bgImagePath;

    public InsertScreenInfo(PromotionItem item, String bgImagePath, boolean showRedDot) {
        super(item, showRedDot);
        this.bgImagePath = bgImagePath;
    }

    public InsertScreenInfo(String json) {
        super(json);
        if (!TextUtils.isEmpty(json)) {
            try {
                bgImagePath = new JSONObject(json).optString("bg_image_path", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getBgImagePath() {
        return bgImagePath;
    }

    @Override
    public String toJson() {
        try {
            JSONObject j = new JSONObject(super.toJson());
            j.put("bg_image_path", bgImagePath);
            return j.toString();
        } catch (JSONException e) {
            return super.toJson();
        }
    }
}

/*
 * Holds one product-promotion banner's display fields alongside the common PushItem fields, and
 * converts it to and from a flat JSON string. toJson writes every field under snake_case keys, and
 * the string constructor reads the same keys back, so both must keep identical key names and
 * types. The red-dot flag is stored as the text "1" or "0" rather than a boolean, so it
 * round-trips through JSON as a string.
 */
package com.ixvotec.internalpush.data;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品推广内部数据类
 */
public class BannerItem extends PushItem {
    private String iconImagePath;
    private String title;
    private String subtitle;
    private String buttonTxt;
    private int proType;
    private int rewardCounts;
    /**
     * Kept as a string, and isShowRedDot treats only exactly "1" as true, so values such as
     * "true", "0" or null all read as false.
     */
    private String showRedDot;

    /**
     * Parameter names differ from the stored fields: detailType is stored as jumpType and
     * directUrl as defaultJumpUrl, while the boolean red-dot flag becomes "1" or "0".
     */
    public BannerItem(long proId,String pkgName,String proName,String iconImagePath,String title,String subtitle,String buttonTxt,int proType,int rewardCounts,int detailType,String jumpUrl,boolean isShowRedDot,String directUrl,long priority) {
        this.proId = proId;
        this.pkgName = pkgName;
        this.proName = proName;
        this.iconImagePath = iconImagePath;
        this.title = title;
        this.subtitle = subtitle;
        this.buttonTxt = buttonTxt;
        this.proType =proType;
        this.rewardCounts = rewardCounts;
        this.jumpType = detailType;
        this.jumpUrl = jumpUrl;
        this.showRedDot = String.valueOf(isShowRedDot ? 1 : 0);
        this.defaultJumpUrl = directUrl;
        this.priority = priority;
    }

    public String getButtonTxt() {
        return buttonTxt;
    }

    public String getIconImagePath() {
        return iconImagePath;
    }

    public int getProType() {
        return proType;
    }

    public int getRewardCounts() {
        return rewardCounts;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowRedDot() {
        return "1".equals(showRedDot);
    }

    public void setButtonTxt(String buttonTxt) {
        this.buttonTxt = buttonTxt;
    }

    public void setIconImagePath(String iconImagePath) {
        this.iconImagePath = iconImagePath;
    }

    public void setProType(int proType) {
        this.proType = proType;
    }

    public void setRewardCounts(int rewardCounts) {
        this.rewardCounts = rewardCounts;
    }

    /**
     * Takes the raw string, unlike the constructor, so any value other than "1" makes isShowRedDot
     * return false.
     */
    public void setShowRedDot(String showRedDot) {
        this.showRedDot = showRedDot;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * In Android's org.json, put with a null value drops the key, so null strings are left out of
     * the output and read back as null. If a put throws, the exception is only printed and the
     * keys added so far are still returned.
     */
    public String toJson() {
        JSONObject j = new JSONObject();
        try {
            j.put("pro_id", proId);
            j.put("pkg_name", pkgName);
            j.put("pro_name", proName);
            j.put("icon_image_path", iconImagePath);
            j.put("title", title);
            j.put("subtitle", subtitle);
            j.put("button_txt", buttonTxt);
            j.put("pro_type", proType);
            j.put("reward_counts", rewardCounts);
            j.put("jump_type", jumpType);
            j.put("jump_url", jumpUrl);
            j.put("show_red_dot_setting_card", showRedDot);
            j.put("default_jump_url", defaultJumpUrl);
            j.put("priority", priority);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return j.toString();
    }

    /**
     * A null or empty string leaves every field at its Java default. Each key is read only when it
     * is present and not JSON null; a type error stops parsing but keeps the fields already set.
     * Example: {"pro_id":5,"show_red_dot_setting_card":"1"} gives proId 5, isShowRedDot true, null
     * strings, zero ints and priority 0.
     */
    public BannerItem(String jsonStr) {
        if(!TextUtils.isEmpty(jsonStr)){
            try {
                JSONObject j = new JSONObject(jsonStr);
                if (!j.isNull("pro_id")) {
                    this.proId = j.getLong("pro_id");
                }
                if (!j.isNull("pkg_name")) {
                    this.pkgName = j.getString("pkg_name");
                }
                if (!j.isNull("pro_name")) {
                    this.proName = j.getString("pro_name");
                }
                if (!j.isNull("icon_image_path")) {
                    this.iconImagePath = j.getString("icon_image_path");
                }
                if (!j.isNull("title")) {
                    this.title = j.getString("title");
                }
                if (!j.isNull("subtitle")) {
                    this.subtitle = j.getString("subtitle");
                }
                if (!j.isNull("button_txt")) {
                    this.buttonTxt = j.getString("button_txt");
                }
                if (!j.isNull("pro_type")) {
                    this.proType = j.getInt("pro_type");
                }
                if (!j.isNull("reward_counts")) {
                    this.rewardCounts = j.getInt("reward_counts");
                }
                if (!j.isNull("jump_type")) {
                    this.jumpType = j.getInt("jump_type");
                }
                if (!j.isNull("jump_url")) {
                    this.jumpUrl = j.getString("jump_url");
                }
                if (!j.isNull("show_red_dot_setting_card")) {
                    this.showRedDot = j.getString("show_red_dot_setting_card");
                }
                if (!j.isNull("default_jump_url")) {
                    this.defaultJumpUrl = j.getString("default_jump_url");
                }
                // Unlike the other keys, this uses optInt, which assigns 0 when the key is missing
                // or null instead of skipping the assignment.
                this.priority = j.optInt("priority");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

package com.ixvotec.internalpush.data;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the game gets for showing a card: the BannerItem fields plus the install time rule.
 */
public class PromotionInfo extends BannerItem {
    private int installTime;

    public PromotionInfo(long proId, String pkgName, String proName, String iconImagePath, String title, String subtitle,
                         String buttonTxt, int proType, int rewardCounts, int jumpType, String jumpUrl, boolean showRedDot,
                         String defaultJumpUrl, long priority, int installTime) {
        super(proId, pkgName, proName, iconImagePath, title, subtitle, buttonTxt, proType, rewardCounts, jumpType,
                jumpUrl, showRedDot, defaultJumpUrl, priority);
        this.installTime = installTime;
    }

    public PromotionInfo(PromotionItem item, boolean showRedDot) {
        this(item.getProId(), item.getPkgName(), item.getProName(), item.getLocalPathIconImg(), item.getTitle(),
                item.getSubtitle(), item.getButtonTxt(), item.getProType(), item.getRewardCounts(), item.getJumpType(),
                item.getJumpUrl(), showRedDot, item.getDefaultJumpUrl(), item.getPriority(), item.getInstallTime());
    }

    public PromotionInfo(String json) {
        super(json);
        if (!TextUtils.isEmpty(json)) {
            try {
                installTime = new JSONObject(json).optInt("install_time");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public int getInstallTime() {
        return installTime;
    }

    @Override
    public String toJson() {
        try {
            JSONObject j = new JSONObject(super.toJson());
            j.put("install_time", installTime);
            return j.toString();
        } catch (JSONException e) {
            return super.toJson();
        }
    }
}

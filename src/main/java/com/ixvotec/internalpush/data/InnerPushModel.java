package com.ixvotec.internalpush.data;

import android.text.TextUtils;

import com.ixvotec.base.util.AppMarketInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * What a small video overlay plays and where a click on it jumps.
 */
public class InnerPushModel extends PushItem {
    private String title;
    private String subtitle;
    private String videoUrl;
    private String videoPath;
    private int videoWidth;
    private int videoHeight;
    private int displayType;
    private ArrayList<AppMarketInfo> appStoreInfoList = new ArrayList<>();
    private int scene;

    public InnerPushModel(long proId, String pkgName, String title, String subtitle, String videoUrl, String videoPath,
                          int videoWidth, int videoHeight, int jumpType, String jumpUrl, int displayType,
                          ArrayList<AppMarketInfo> appStoreInfoList, String defaultJumpUrl, int scene, long priority) {
        this.proId = proId;
        this.pkgName = pkgName;
        this.title = title;
        this.subtitle = subtitle;
        this.videoUrl = videoUrl;
        this.videoPath = videoPath;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.jumpType = jumpType;
        this.jumpUrl = jumpUrl;
        this.displayType = displayType;
        if (appStoreInfoList != null) {
            this.appStoreInfoList = appStoreInfoList;
        }
        this.defaultJumpUrl = defaultJumpUrl;
        this.scene = scene;
        this.priority = priority;
    }

    public InnerPushModel(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        fromJson(json);
        try {
            JSONObject j = new JSONObject(json);
            title = j.optString("title");
            subtitle = j.optString("subtitle");
            videoUrl = j.optString("video_url");
            videoPath = j.optString("video_path");
            videoWidth = j.optInt("video_width");
            videoHeight = j.optInt("video_height");
            displayType = j.optInt("display_type");
            scene = j.optInt("scene");
            JSONArray stores = j.optJSONArray("appstore");
            for (int i = 0; stores != null && i < stores.length(); i++) {
                JSONObject s = stores.getJSONObject(i);
                appStoreInfoList.add(new AppMarketInfo(s.optString("app_pkg_in_appstore"), s.optString("market_pkg")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getTitle() { return title; }
    public String getSubtitle() { return subtitle; }
    public String getVideoUrl() { return videoUrl; }
    public String getVideoPath() { return videoPath; }
    public int getVideoWidth() { return videoWidth; }
    public int getVideoHeight() { return videoHeight; }
    public int getDisplayType() { return displayType; }
    public int getScene() { return scene; }

    public String toJson() {
        JSONObject j = new JSONObject();
        try {
            j.put("pro_id", proId);
            j.put("pkg_name", pkgName);
            j.put("title", title);
            j.put("subtitle", subtitle);
            j.put("video_url", videoUrl);
            j.put("video_path", videoPath);
            j.put("video_width", videoWidth);
            j.put("video_height", videoHeight);
            j.put("jump_type", jumpType);
            j.put("jump_url", jumpUrl);
            j.put("display_type", displayType);
            JSONArray stores = new JSONArray();
            for (AppMarketInfo info : appStoreInfoList) {
                stores.put(new JSONObject().put("app_pkg_in_appstore", info.appPkg).put("market_pkg", info.marketPkg));
            }
            j.put("appstore", stores);
            j.put("default_jump_url", defaultJumpUrl);
            j.put("scene", scene);
            j.put("priority", priority);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return j.toString();
    }
}

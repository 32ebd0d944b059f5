/*
 * Mutable holder of share inputs, filled through setters by the sending side and handed to a
 * platform listener. Each field starts null or 0 until it is set, and no setter checks its value.
 */
package com.ixvotec.sharebase;

import android.graphics.Bitmap;

public class ShareParams {

    /**
     * Null unless the sender sets it; WeChatShare2 sets it only when isXiaoMiChannel is true.
     */
    private String appKey;
    private String appSecrect;
    // 图片路径
    private String imgPath;
    private String targetUrl;
    /**
     * Thumbnail bitmap stored by reference: the setter assigns the caller's object directly.
     */
    private Bitmap btIcon;
    // 分享描述
    private String desc;
    // 图片地址
    private String imageUrl;
    // 分享标题
    private String title;
    // 分享类型
    private int shareType;
    // 分享场景
    private int scene;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecrect() {
        return appSecrect;
    }

    public void setAppSecrect(String appSecrect) {
        this.appSecrect = appSecrect;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {

        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public Bitmap getBtIcon() {
        return btIcon;
    }

    public void setBtIcon(Bitmap btIcon) {
        this.btIcon = btIcon;
    }

    public int getScene() {
        return scene;
    }

    public int getShareType() {
        return shareType;
    }
}

package com.ixvotec.share;

import android.graphics.Bitmap;

/**
 * One share: its text, link and image, and the share type (ShareConstants.TYPE_*) and scene
 * (ShareConstants.SCENE_*) it was started with.
 */
public class ShareContent {
    private String title;
    private String desc;
    private String imgPath;
    private String imageUrl;
    private String targetUrl;
    private Bitmap btIcon;
    private int shareType;
    private int scene;

    public void setShareTypeAndScene(int shareType, int scene) {
        this.shareType = shareType;
        this.scene = scene;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public Bitmap getBtIcon() {
        return btIcon;
    }

    public void setBtIcon(Bitmap btIcon) {
        this.btIcon = btIcon;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }
}

package com.ixvotec.share;

/**
 * Share target apps: the package to check or send to, and the activity that takes a text share.
 */
public enum EPlatform {
    QQ("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"),
    WeChat("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"),
    Sina("com.sina.weibo", null);

    private final String pkgName;
    private final String className;

    EPlatform(String pkgName, String className) {
        this.pkgName = pkgName;
        this.className = className;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClassName() {
        return className;
    }
}

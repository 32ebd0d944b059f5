package com.ixvotec.base.util;

/**
 * google play 商店的信息
 */
public class AppMarketInfo {
    public String marketPkg; //Google Play 实际安装包的包名
    public String appPkg; // 要下载的app 包名

    /**
     * Argument order is app package first, then market package.
     */
    public AppMarketInfo(String appPkg, String marketPkg) {
        this.appPkg = appPkg;
        this.marketPkg = marketPkg;
    }
}

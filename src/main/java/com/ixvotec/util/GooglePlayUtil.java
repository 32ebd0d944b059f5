package com.ixvotec.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens an app's page in Google Play when it is installed, else in the browser.
 */
public class GooglePlayUtil {
    private static final String GP_PACKAGE = "com.android.vending";

    /**
     * @param path a package name, or a market:// / https://play.google.com link.
     */
    public static void smartGo2GooglePlay(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        String marketUrl;
        String webUrl;
        if (path.startsWith("market://")) {
            marketUrl = path;
            webUrl = "https://play.google.com/store/apps/" + path.substring("market://".length());
        } else if (path.startsWith("http://") || path.startsWith("https://")) {
            marketUrl = path;
            webUrl = path;
        } else {
            marketUrl = "market://details?id=" + path;
            webUrl = "https://play.google.com/store/apps/details?id=" + path;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (PackageUtil.isHasPackage(context, GP_PACKAGE)) {
            intent.setPackage(GP_PACKAGE);
            if (Commons.startActivity(context, intent)) {
                return;
            }
        }
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
        web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Commons.startActivity(context, web);
    }
}

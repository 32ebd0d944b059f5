package com.ixvotec.internalpush.openscreen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvotec.base.util.GooglePlayCallback;
import com.ixvotec.internalpush.data.PushItem;
import com.ixvotec.kinfoc.report.util.DateUtil;

/**
 * Where a click on a pushed product leads, and the small helpers the placements share.
 */
public class PushJumper {
    /** jump_type 1: the app store page of the package (market://), 2 or other: jump_url. */
    public static final int JUMP_TYPE_MARKET = 1;

    /**
     * An installed product is opened. Otherwise the store page (type 1, or no jump_url) or
     * jump_url is opened; when nothing handles it, default_jump_url is tried.
     */
    public static void JumpByType(Context context, PushItem item, GooglePlayCallback callback) {
        if (context == null || item == null) {
            return;
        }
        boolean opened = false;
        if (isApplicationExsit(context, item.getPkgName())) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(item.getPkgName());
            opened = launch != null && start(context, launch);
        }
        if (!opened) {
            String url = item.getJumpUrl();
            if (item.getJumpType() == JUMP_TYPE_MARKET || TextUtils.isEmpty(url)) {
                url = TextUtils.isEmpty(item.getPkgName()) ? null : "market://details?id=" + item.getPkgName();
            }
            opened = url != null && start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            if (!opened && !TextUtils.isEmpty(item.getDefaultJumpUrl())) {
                opened = start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(item.getDefaultJumpUrl())));
            }
        }
        if (callback != null) {
            callback.onOpenGooglePlayByUrlFinish(opened);
        }
    }

    private static boolean start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static boolean isInnerPushAppInstalled(Context context, PushItem item) {
        return item != null && isApplicationExsit(context, item.getPkgName());
    }

    public static boolean isApplicationExsit(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(pkgName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether the time (ms) falls on today's calendar day; 0 never does.
     */
    public static boolean isToday(long timeMs) {
        return DateUtil.isSameDay(timeMs, System.currentTimeMillis());
    }

    /**
     * A file name for the material at url, unique per section and url, keeping its extension.
     */
    public static String getFileName(String url, String section) {
        String path = Uri.parse(url).getLastPathSegment();
        String ext = "";
        if (path != null && path.lastIndexOf('.') > 0) {
            ext = path.substring(path.lastIndexOf('.'));
        }
        return section + "_" + Integer.toHexString(url.hashCode()) + ext;
    }
}

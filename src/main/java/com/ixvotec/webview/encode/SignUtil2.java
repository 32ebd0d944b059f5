package com.ixvotec.webview.encode;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Signs a value for an activity page: MD5 (hex) of the value followed by the MD5 of the app's
 * signing certificate, so the page's server can check the request came from this app.
 */
public class SignUtil2 {

    public static String getSign(Activity activity, String value) {
        if (activity == null || value == null) {
            return "";
        }
        return md5Hex((value + getCertMd5(activity)).getBytes());
    }

    @SuppressWarnings("deprecation")
    private static String getCertMd5(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures != null && signatures.length > 0) {
                return md5Hex(signatures[0].toByteArray());
            }
        } catch (Exception e) {
        }
        return "";
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}

package com.ixvotec.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime permissions the game asks for at launch.
 */
public class PermissionUtil {
    public static final int CODE_MULTI_PERMISSION = 100;

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public interface PermissionGrantCallback {
        void onPermissionGranted(int requestCode);
    }

    /**
     * True when every launch permission is granted (always before Android 6).
     */
    public static boolean checkPermissions(Activity activity) {
        return getDeniedPermissions(activity).isEmpty();
    }

    /**
     * Asks for the permissions not yet granted; the answer arrives in the activity's
     * onRequestPermissionsResult. With nothing to ask, the callback is told at once.
     */
    public static void requestMultiPermissions(Activity activity, PermissionGrantCallback grant) {
        List<String> denied = getDeniedPermissions(activity);
        if (denied.isEmpty()) {
            if (grant != null) {
                grant.onPermissionGranted(CODE_MULTI_PERMISSION);
            }
            return;
        }
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), CODE_MULTI_PERMISSION);
    }

    private static List<String> getDeniedPermissions(Activity activity) {
        List<String> denied = new ArrayList<String>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return denied;
        }
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}

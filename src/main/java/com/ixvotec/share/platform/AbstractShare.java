package com.ixvotec.share.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.ixvotec.share.ActivityResultHandler;
import com.ixvotec.share.EPlatform;
import com.ixvotec.share.ShareConstants;
import com.ixvotec.share.ShareContent;
import com.ixvotec.util.Commons;
import com.ixvotec.util.NativeUtil;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * One share to one platform, built from the activity that starts it. ShareHelper registers it
 * for activity results after shareContent. The intent shares here send with ACTION_SEND and
 * report the result of REQUEST_SHARE to the game as shareCallback(share type, result).
 */
public abstract class AbstractShare implements ActivityResultHandler {
    /**
     * The request code of an intent share. SpringShareActivity hands it back with RESULT_OK when
     * the player returns from the share.
     */
    public static final int REQUEST_SHARE = 1001;

    protected Context context;
    protected EPlatform platform;
    protected ShareContent shareContent;

    public AbstractShare(Context context, EPlatform platform) {
        this.context = context;
        this.platform = platform;
    }

    public String getDestAppPkgName() {
        return platform == null ? null : platform.getPkgName();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SHARE || shareContent == null) {
            return;
        }
        shareCallback(shareContent.getShareType(), resultCode == Activity.RESULT_OK ? ShareConstants.RESULT_SUCCESS : ShareConstants.RESULT_CANCEL);
        // Reported once. It stays registered: ShareHelper is iterating its handlers right now, and
        // clears them before the next share.
        shareContent = null;
        closeActivity();
    }

    protected void shareCallback(int type, int result) {
        NativeUtil.shareCallbackOnGLThread(type, result);
    }

    /**
     * A share started from a share screen closes that screen once it has its result; the game
     * activity stays.
     */
    protected void closeActivity() {
        if (context instanceof Activity && !(context instanceof Cocos2dxActivity)) {
            ((Activity) context).finish();
        }
    }

    /**
     * Sends the text (description and link) and the image file, if one exists, with ACTION_SEND:
     * to the platform's app, or through the Android chooser when there is no platform.
     */
    public void shareContent(ShareContent sc) {
        this.shareContent = sc;
        Intent intent = new Intent(Intent.ACTION_SEND);
        String text = sc.getDesc();
        if (!TextUtils.isEmpty(sc.getTargetUrl())) {
            text = TextUtils.isEmpty(text) ? sc.getTargetUrl() : text + " " + sc.getTargetUrl();
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (!TextUtils.isEmpty(sc.getTitle())) {
            intent.putExtra(Intent.EXTRA_SUBJECT, sc.getTitle());
        }
        String imgPath = sc.getImgPath();
        if (!TextUtils.isEmpty(imgPath) && new File(imgPath).exists()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, getImageUri(new File(imgPath)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        if (platform != null) {
            intent.setPackage(platform.getPkgName());
        } else {
            intent = Intent.createChooser(intent, NativeUtil.getLanguageTextByKey("share_title"));
        }
        Commons.startActivityForResult((Activity) context, intent, REQUEST_SHARE);
    }

    private Uri getImageUri(File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}

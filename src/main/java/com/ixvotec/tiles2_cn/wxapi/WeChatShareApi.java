/*
 * Sends one share request through the WeChat SDK: an image message when the given image file
 * exists, otherwise a webpage link. shareContent creates the IWXAPI first, and checkVersionValid
 * depends on it. When that check passes and the device is on API 30 or higher, the image path is
 * replaced by a URI from getFileUri. getFileUri may copy the file out of a share/ directory and
 * chmod it. The static helpers do bitmap encoding, file copying and shell commands.
 */
package com.ixvotec.tiles2_cn.wxapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.ixvotec.sharebase.AppConfig;
import com.ixvotec.sharebase.ShareParams;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

class WeChatShareApi {

    private IWXAPI mApi = null;
    private Context mContext;

    public WeChatShareApi(Context context) {
        mContext = context;

    }

    /**
     * Encodes losslessly as PNG, where the quality argument has no effect; when needRecycle is set
     * the source bitmap is recycled after encoding and must not be used again.
     */
    public static byte[] bmpToByteArray(final Bitmap srcBmp, boolean needRecycle) {
        // use PNG, no compress
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        srcBmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            srcBmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Nothing is copied when oldPath does not exist; I/O errors are printed and swallowed, so
     * callers get no signal of failure.
     */
    public static void copyFile(String oldPath, String newPath){
        try {
            if(new File(oldPath).exists())
            {
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                try {
                    FileOutputStream fs = new FileOutputStream(newPath);
                    try {
                        byte[] buffer = new byte[1444];
                        int length;
                        int bytesum = 0;
                        while ( (length = inStream.read(buffer)) != -1) {
                            bytesum += length; //字节数 文件大小
                            System.out.println(bytesum);
                            fs.write(buffer, 0, length);
                        }
                    } finally {
                        fs.close();
                    }
                } finally {
                    inStream.close();
                }
            }

        }   catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    private Uri getFileUri(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }

        String filePath = imagePath;
        // Below API 24 every path takes this branch. Example: "/sdcard/game/share/a.png" has no
        // "data", so it becomes "/sdcard/game/a.png", is copied there and chmod-ed. A path
        // containing "data" anywhere is used as is on API 24+.
        if ((Build.VERSION.SDK_INT < 24) || !filePath.contains("data")) {      //Android 7.0以下或者路径不包含"data"
            filePath = imagePath.replace("share/", "");        //去掉路径中的 share/ 目录
            if (!filePath.equals(imagePath)) {
                WeChatShareApi.copyFile(imagePath, filePath);
            }
            WeChatShareApi.runCommand("chmod 777 " + filePath);
        }

        File fileIns = new File(filePath);

        // If the file is not there, null is returned and the caller keeps the raw path.
        if (fileIns.exists() && fileIns.isFile()) {
            Uri imageUri;
            // The same test as above picks a FileProvider content URI, with read permission
            // granted to the WeChat package; otherwise a plain file URI is used.
            if ((Build.VERSION.SDK_INT >= 24) && filePath.contains("data")) {      //Android 7.0以上且路径包含"data"
                // android 7.0适配
                String authority = this.mContext.getPackageName() + ".fileprovider";
                imageUri = FileProvider.getUriForFile(mContext, authority, fileIns);        //content://
                mContext.grantUriPermission("com.tencent.mm", imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }else {
                imageUri = Uri.fromFile(fileIns);
            }
            return imageUri;
        }
        return null;
    }

    /**
     * Returns false only when starting or waiting for the process throws; the command's exit
     * status is not examined.
     */
    public static boolean runCommand(String cmd){
        Process process = null;
        boolean isSuccess = true;
        try {
            //权限设置
            process = Runtime.getRuntime().exec(cmd);
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            try {
                process.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    public boolean checkAndroidNotBelowN() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return true;
        }
        return false;
    }

    /**
     * Needs mApi, which only shareContent assigns; compares the installed WeChat's reported
     * support level with the threshold constant.
     */
    public boolean checkVersionValid() {
        int wxSdkVersion = mApi.getWXAppSupportAPI();
        final int ANDROID_FILE_VERSION_SUPPORT = 0x27000D00;
        return wxSdkVersion >= ANDROID_FILE_VERSION_SUPPORT;
    }

    public void shareContent(ShareParams shareParams, int isTimelineCb) {
        String appId = AppConfig.getAppId(mContext.getPackageName());
        // A new API object is created and registered for every share, using the app id looked up
        // from this package name.
        mApi = WXAPIFactory.createWXAPI(mContext,appId,true);
        mApi.registerApp(appId);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        WXMediaMessage msg = new WXMediaMessage();

        // 图片
        String imagePath = shareParams.getImgPath();
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            WXImageObject imgObj = new WXImageObject();
            imgObj.imagePath = imagePath;
            if (checkVersionValid() && checkAndroidNotBelowN()) {
                Uri target = getFileUri(imagePath);
                if (target != null) {
                    imgObj.imagePath = target.toString();
                }
            }
            msg.mediaObject = imgObj;

            Bitmap bmp = BitmapFactory.decodeFile(imagePath);
            // Scaled to exactly 400 x 400 whatever the source aspect ratio. The source is recycled
            // only when a new bitmap was made, and the scaled one is recycled inside
            // bmpToByteArray.
            Bitmap bitmap = Bitmap.createScaledBitmap(bmp, 400, 400, true);
            if (bitmap != bmp) {
                bmp.recycle();
            }
            msg.thumbData = bmpToByteArray(bitmap, true);
        }

        // 网页
        if (msg.mediaObject == null) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareParams.getTargetUrl();
            msg.mediaObject = webpage;
        }

        msg.setThumbImage(shareParams.getBtIcon());
        msg.title = shareParams.getTitle();
        msg.description = shareParams.getDesc();

        if (checkVersionValid() && checkAndroidNotBelowN()) {
            req.transaction = "supplier";
        } else {
            req.transaction = String.valueOf(System.currentTimeMillis());
        }
        req.message = msg;
        // WechatHelper passes 0 for a chat and 1 for the timeline.
        req.scene = isTimelineCb;
        mApi.sendReq(req);
    }
}

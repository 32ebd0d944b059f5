/*
 * Static helpers that connect the game engine's activity to Android. They post work to the GL or
 * main thread, open store or web links, compose feedback email, split devices for an A/B test,
 * track the shared background image by MD5 and gate a consent prompt with a stored flag.
 * initHandleAndGLSurfaceView must run first, because runOnGLThread and runOnMainThread quietly
 * drop their runnable while the static handler or surface view is null. Feedback flows from
 * showFeedBackDialog to onSendGmail to sendEmail, which tries feedbackByGmail up to three times.
 * isCDBgModified and saveFileMD5 share one preference key holding the last saved image digest.
 */
package com.ixvotec.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixvotec.game.update.util.FileMd5Utils;
import com.ixvotec.login.LoginMgr;
import com.ixvotec.login.UserInfo;
import com.ixvotec.share.ShareConstants;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.tiles2.R;

import java.io.File;
import java.util.zip.CRC32;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Helper {
    /**
     * Built once on the main looper and kept for the process, so later init calls reuse it.
     */
    protected static Handler sMainThreadHandler;
    /**
     * Overwritten on every init call, so the most recently passed surface view receives queued GL
     * work.
     */
    protected static GLSurfaceView sGLSurfaceView;
    public static final String WEIBO_PKG_NAME = "com.sina.weibo";
    public static final String WECHAT_PKG_NAME = "com.tencent.mm";
    public static final String FACEBOOK_PKG_NAME = "com.facebook.katana";
    public static final String TWITTER_PKG_NAME = "com.twitter.android";
    public static final String MESSENGER_PKG_NAME="com.facebook.orca";
    public static final String GOOGLE_PLAY_STR="https://play.google.com/store/apps/details?id=";
    public static final String SHARE_CD_BG_NAME = "share_CD_bg.jpg";
    /**
     * Return values of getABTestType; they match the CRC32 remainder, so even checksums give A and
     * odd ones give B.
     */
    public static final int AB_TEST_TYPE_A = 0;
    public static final int AB_TEST_TYPE_B = 1;


    public static void initHandleAndGLSurfaceView(GLSurfaceView glSurfaceView) {
        if (sMainThreadHandler == null) {
            sMainThreadHandler = new Handler(Looper.getMainLooper());
        }
        sGLSurfaceView = glSurfaceView;
    }

    /**
     * Before init this does nothing: the runnable is discarded, not run on the calling thread.
     */
    public static void runOnGLThread(Runnable runnable) {
        if (sGLSurfaceView != null) {
            sGLSurfaceView.queueEvent(runnable);
        }
    }

    /**
     * The delay is in milliseconds; with no handler yet the runnable is dropped.
     */
    public static void runOnMainThread(Runnable runnable, long delayMiliseconds) {
        if (sMainThreadHandler == null) {
            return;
        }
        sMainThreadHandler.postDelayed(runnable, delayMiliseconds);
    }

    public static void openUrl(String strUrl) {
        // Matching uses a lowercased copy, but the package name is cut from the original string,
        // so its case is kept; for ASCII URLs both strings share the same offsets.
        String temp = strUrl.toLowerCase();
        if (temp.contains("details?id=")) {// google play
            // Everything after the marker becomes the package name, so "details?id=a.b&hl=en"
            // yields "a.b&hl=en".
            String strPackageName = strUrl.substring(temp.indexOf("details?id=") + "details?id=".length());
            try {
                Intent i = Cocos2dxActivity.getContext().getPackageManager().getLaunchIntentForPackage("com.android.vending");
                // A missing store app is turned into the same exception as a failed launch, so
                // both cases fall through to the web page.
                if (i == null)
                    throw new ActivityNotFoundException();
                i.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
                i.setData(Uri.parse("market://details?id=" + strPackageName));
                Cocos2dxActivity.getContext().startActivity(i);
            } catch (ActivityNotFoundException e) {
                // This fallback call sits outside the try, so a failure here propagates to the
                // caller.
                Cocos2dxActivity.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + strPackageName)));
            }
        } else {
            // For any other URL, parse or launch failures are swallowed and the caller gets no
            // signal.
            try {
                Uri uri = Uri.parse(strUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                Cocos2dxActivity.getContext().startActivity(intent);
            } catch (Exception e) {

            }
        }
    }
    public static void showFeedBackDialog() {
        // The dialog must be built on the UI thread, hence runOnUiThread on the engine activity.
        final Activity activity = (Activity) AppActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.feedback_dialog_title);
                builder.setMessage(R.string.feedback_dialog_ask);
                // The positive button carries the "no" label and only dismisses; the negative
                // button carries "yes" and starts the email, so the label and listener pairs must
                // move together.
                builder.setPositiveButton(R.string.dialog_btn_no,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                builder.setNegativeButton(R.string.dialog_btn_yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface,
                                                int i) {
                                dialogInterface.dismiss();
                                onSendGmail();
                            }
                        });
                AlertDialog dialog = builder.create();
                // Touching outside the dialog does not close it; the user must pick a button.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });

    }

    public static void onSendGmail() {
        Activity activity = (Activity) Cocos2dxActivity.getContext();
        String mailAddress = activity.getResources().getString(R.string.email_address);
        String title = NativeUtil.getLanguageTextByKey("title_feedback");
        String content = NativeUtil.getLanguageTextByKey("text_feedback");
        // Device and account details come before the localized feedback text, separated by three
        // newlines; the account line is added only when login info exists.
        StringBuilder exInfo = new StringBuilder();
        exInfo.append(activity.getResources().getString(R.string.email_content_ex_info));
        exInfo.append("\nModel:");
        exInfo.append(NativeUtil.getModel());
        exInfo.append("\nAndroid Ver:");
        exInfo.append(NativeUtil.getOSVersion());
        exInfo.append("\nGame Ver:");
        exInfo.append(NativeUtil.getVersionCode());
        UserInfo meInfo = LoginMgr.getInstance().getMeInfo();
        if (meInfo != null) {
            exInfo.append("\nAccount ID:");
            exInfo.append(meInfo.getId());
        }
        exInfo.append("\nA_ID:").append(NativeUtil.getAndroidId());
        exInfo.append("\nX_ID:").append(NativeUtil.getUUID());
        exInfo.append("\nService_ID:").append(NativeUtil.getNetUUid());
        exInfo.append("\n\n\n");
        String fullContent = exInfo.toString();
        fullContent += content + "\n\n";
        // 2000 is the request code the activity receives in its result callback for this send.
        sendEmail(mailAddress, title, fullContent, 2000);
    }

    /**
     * Tries the explicit Gmail compose activity, then an alternative class name, then a generic
     * chooser. Each step runs only when the previous one returned false, and any exception ends
     * the chain and is only logged.
     */
    public static void sendEmail(String emailAddress, String title, String content, int requestCode) {
        try {
            boolean ret = feedbackByGmail("com.google.android.gm.ComposeActivityGmail", emailAddress, title, content, requestCode);

            if (!ret) {
                ret = feedbackByGmail("com.android.mail.compose.ComposeActivityGmail", emailAddress, title, content, requestCode);
            }
            if (!ret) {
                feedbackByGmail("", emailAddress, title, content, requestCode);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the result of Commons.startActivityForResult. A non-empty component name targets the
     * Gmail package directly. An empty one sets the rfc822 type and wraps the intent in a chooser
     * titled by the localized send_email text.
     */
    public static boolean feedbackByGmail(String componentName, String emailAddress, String title, String content, int requestCode) {
        boolean ret = false;
        Activity activity = (Activity) Cocos2dxActivity.getContext();
        Intent mailIntent = new Intent();
        mailIntent.setAction(Intent.ACTION_SEND);
        if (!TextUtils.isEmpty(componentName))
            mailIntent.setComponent(new ComponentName("com.google.android.gm", componentName));

        mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        mailIntent.putExtra(Intent.EXTRA_TEXT, content);
        if (!TextUtils.isEmpty(componentName))
            ret = Commons.startActivityForResult(activity, mailIntent, requestCode);
        else {
            mailIntent.setType("message/rfc822");
            ret = Commons.startActivityForResult(activity, Intent.createChooser(mailIntent, NativeUtil.getLanguageTextByKey("send_email")), requestCode);
        }
        return ret;
    }

    public static int getABTestType() {
        String androidIDStr = Commons.getAndroidID(GameApp.mContext);
        int typeA_or_typeB;
        // A missing or empty Android ID always puts the device in group A.
        if(TextUtils.isEmpty(androidIDStr)){
            typeA_or_typeB = AB_TEST_TYPE_A;
        }else{
            // Split devices into two groups by the CRC32 of the Android ID
            CRC32 crc32 = new CRC32();
            crc32.update(androidIDStr.getBytes());
            // getValue is an unsigned 32-bit value held in a long, so the remainder is 0 or 1 and
            // the cast never goes negative; the same ID always maps to the same group.
            typeA_or_typeB = (int) (crc32.getValue() % 2);
        }
        return typeA_or_typeB;
    }

    public static String getCDbgImagePath(){
        Context gameApp = GameApp.mContext;
        // Looks in the app's private files directory; returns null when the image has not been
        // written.
        File file = gameApp.getFileStreamPath("share_CD_bg.jpg");
        String imagePath = null;
        if(file.exists()){
            imagePath = file.getAbsolutePath();
        }
        return imagePath;
    }

    /**
     * Reports modified when no digest was ever saved, or when the file exists and its MD5 differs
     * from the stored one. A stored digest with the file missing counts as unmodified.
     */
    public static boolean isCDBgModified(){
        boolean bModified = false;
        Context gameApp = ((AppActivity) AppActivity.getContext());
        File file = gameApp.getFileStreamPath("share_CD_bg.jpg");
        String imageMD5 = PreferenceStore.getString("key_share_bg_file_md5", null);
        if(imageMD5 == null){
            bModified = true;
        }else{
            if(file.exists()){
                String MD5 = FileMd5Utils.getFileMD5(file);
                bModified = (!imageMD5.equals(MD5));
            }
        }
        return bModified;
    }

    /**
     * Call after writing the image so the next isCDBgModified check compares against this digest;
     * a missing file leaves the stored value unchanged.
     */
    public static void saveFileMD5(File imageFile){
        if(!imageFile.exists())
            return;
        String MD5 = FileMd5Utils.getFileMD5(imageFile);
        PreferenceStore.setString("key_share_bg_file_md5", MD5);
    }

    public static int getScoreLevel(){
        int score_level = 0;
        // Result scenes 2 and 3 force level 0; any other scene asks the native side.
        if(ShareConstants.sResultShareScene == 2
                ||ShareConstants.sResultShareScene == 3){
            score_level = 0;
        }else {
            score_level = NativeUtil.getScoreLevel();
        }
        return score_level;
    }
    public static int getHallLevel(){
        // Stays 1 when the native string cannot be parsed, for example null or "abc", since any
        // exception is only logged.
        int hall_level = 1;
        try {
            hall_level = Integer.parseInt(NativeUtil.getHallLevel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hall_level;
    }


    public static boolean isShowCnGdpr(){
        boolean isShow = false;
        // The channel is a fixed literal that matches the list, so the result depends only on the
        // stored flag. That flag defaults to true until closeGdpr clears it.
        String channel = "xiaomi".toLowerCase();
        if(channel.equals("huawei")
                || channel.equals("vivo")
                || channel.equals("oppo")
                || channel.equals("xiaomi")
                || channel.equals("yyb")
                || channel.equals("qqb")
                || channel.equals("taptap")
                || channel.equals("cnpromot")
                || channel.contains("baidu")
                || channel.equals("meizu")
                || channel.equals("lenovo")
                || channel.equals("sisanjj")
                || channel.equals("txphone"))
            if(PreferenceStore.getBoolean("aBoolean_CNGDPR",true))
                isShow = true;

        return isShow;
    }

    public static void closeGdpr(){
        // Persisting false makes every later isShowCnGdpr call return false.
        PreferenceStore.setBoolean("aBoolean_CNGDPR",false);
    }
}

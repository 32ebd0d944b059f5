/*
 * Routes the game's share and invite requests to one of several share senders: WeChat chat, WeChat
 * moments, QQ, Qzone, Weibo, or the system share sheet. Each entry point builds a ShareContent
 * from localized text and sets a share type and scene on it. It then picks a sender from the
 * channel flavor, the login platform and which apps or SDK classes are present. shareWithPlatform
 * and shareToSystem clear the handler list before they start a share and register the new sender
 * afterwards, so onActivityResult hands later results to that sender. A single instance comes from
 * SingletonHolder. Static fields cache SDK probe results and record a pending jump to the WeChat
 * public account.
 */
package com.ixvotec.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvotec.login.LoginManager;
import com.ixvotec.login.RankUser;
import com.ixvotec.login.UserInfo;
import com.ixvotec.share.platform.AbstractShare;
import com.ixvotec.share.platform.QQShare;
import com.ixvotec.share.platform.QzoneShare;
import com.ixvotec.share.platform.SinaWeiboShare;
import com.ixvotec.share.platform.SystemShare;
import com.ixvotec.share.platform.WeChatShare;
import com.ixvotec.share.platform.WeChatShare2;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.tile2.ui.view.MsgTextView;
import com.ixvotec.util.ChannelFlavor;
import com.ixvotec.util.Commons;
import com.ixvotec.util.DesCipher;
import com.ixvotec.util.GlTaskQueue;
import com.ixvotec.util.Logger;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.NetworkUtil;
import com.ixvotec.util.PackageUtil;
import com.ixvotec.util.PreferenceStore;
import com.ixvotec.util.ShareNetwork;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Implements ActivityResultHandler itself so that one activity result can be fanned out to every
 * handler in activityResultList.
 */
public class ShareHelper implements ActivityResultHandler {

    public static final String HAS_GET_WECHAT_PUBLIC_REWARD = "has_get_wechat_public_reward";
    /**
     * Set to true, together with START_TIME, only after showPayAttentionWechatPublicDialog has
     * launched WeChat; no code in this class sets it back to false.
     */
    public static boolean WAITING_WECHAT_RESPONSE = false;
    /**
     * Stays -1 until that launch, then holds System.currentTimeMillis() from the moment WeChat was
     * started.
     */
    public static long START_TIME = -1;
    // Cached support checks: -1 not checked yet, 0 not supported, 1 supported
    private static int wechatAvailable = -1;
    private static int qqAvailable = -1;
    /**
     * isSupportSina has no such cache and repeats its reflection probe on every call.
     */
    private static int mobilePayAvailable = -1;
    /**
     * shareWithPlatform and shareToSystem empty this list through destory() before registering
     * their sender, so right after either call it holds only that new sender.
     */
    private ArrayList<ActivityResultHandler> activityResultList = new ArrayList<ActivityResultHandler>();
    /**
     * Only read by the sShareContentType 0 branch of socialShare; it may be null, and that branch
     * checks for null.
     */
    private ShareListener shareListener;
    /**
     * Only stored and returned by its accessor pair; nothing in this class reads it for logic.
     */
    private long callOnActivityResultTime = 0;

    /**
     * Holder idiom: the JVM creates INSTANCE once, when SingletonHolder is initialized, with no
     * explicit locking.
     */
    public static ShareHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns true only when the saved login platform is 1001 or 1003 and both native token checks
     * pass. For example, when the key is absent the default 0 returns false at once. When the
     * non-silent token is valid but the silent check fails, a native refresh is requested and
     * false is still returned, so callers treat this call as "not logged in".
     */
    public static boolean isTencentLogin() {
        int platform = PreferenceStore.getInt("key_login_platform", 0);
        if (platform != 1003 && platform != 1001) {
            return false;
        }
        boolean isLogin = NativeUtil.getTencentNotSlientTokenVaild(platform);
        if (!isLogin) {
            return false;
        }
        boolean isNeedRefresh = NativeUtil.getTencentSlientTokenVaild(platform);
        if (!isNeedRefresh) {
            NativeUtil.refreshTencentSlientToken(platform);

            return false;
        }
        return true;
    }

    /**
     * Always sends the current tab id from NativeUtil.getTadId() along with the feature and
     * weight.
     */
    public static void reportTabShow(int feature, int weight) {
        NativeUtil.reportTabshowOfShare(NativeUtil.getTadId(), feature, weight);
    }

    /**
     * Returns silently when there is no activity reference; otherwise it builds the dialog,
     * reports the show with weight 1 and displays it. The close icon only dismisses the dialog,
     * and touching outside does not cancel it. The positive button reports a click with weight 2,
     * checks the network, copies the account name to the clipboard and launches WeChat.
     */
    public static void showPayAttentionWechatPublicDialog() {
        final Activity activity = AppActivity.getActivityRef();
        if (activity == null) return;

        final Dialog dialog = new Dialog(activity, R.style.Custom_Dialog);
        dialog.getWindow().getDecorView().getRootView().setBackgroundResource(android.R.color.transparent);
        dialog.setContentView(R.layout.rate_go_to_setting_layout);

        MsgTextView title = (MsgTextView) dialog.findViewById(R.id.title);
        title.setTextSize(24);
        title.setText(R.string.share_tip7_wechat);

        ImageView close = (ImageView) dialog.findViewById(R.id.top_bar_right_button);
        dialog.setCanceledOnTouchOutside(false);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView content = (TextView) dialog.findViewById(R.id.text_view);
        content.setText(Html.fromHtml(GameApp.mContext.getString(R.string.share_tip8_wechat)));

        Button button = (Button) dialog.findViewById(R.id.btn_positive);
        // Tab id 200 selects 2405 and any other id selects 5006; the same value is used for both
        // the show report and the click report.
        int tabId = NativeUtil.getTadId() == 200 ? 2405 : 5006;
        // A final copy is made so the anonymous click listener below can capture it.
        final int tabIdCopy = tabId;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss and the click report both happen before the network check, so a click is
                // counted even when the device is offline.
                dialog.dismiss();

                reportTabShow(tabIdCopy, 2);

                boolean available = NetworkUtil.isNetworkAvailable(GameApp.mContext);
                if (!available) {
                    Toast.makeText(GameApp.mContext, R.string.share_fb_have_no_network, Toast.LENGTH_LONG).show();
                    return;
                }

                // Any exception in this block, including one from launching a missing app, shows
                // the no-such-app toast; the clipboard copy and its toast may already have
                // happened by then.
                try {
                    Context context = GameApp.mContext;
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(context.getString(R.string.wechat_public_name));
                    Toast copyToast = Toast.makeText(context, R.string.wechat_copy_to_clipboard, Toast.LENGTH_SHORT);
                    copyToast.setGravity(Gravity.CENTER, 0, 0);
                    copyToast.show();

                    // getLaunchIntentForPackage returns null when the package has no launchable
                    // activity or is not installed.
                    Intent intent = GameApp.mContext.getPackageManager().getLaunchIntentForPackage(EPlatform.WeChat.getPkgName());
                    // The activity reference is fetched again at click time rather than reusing
                    // the one captured when the dialog was built.
                    Activity activity = AppActivity.getActivityRef();
                    if (activity != null) {
                        activity.startActivity(intent);
                        // The preference and the two static flags are set only when an activity
                        // exists and startActivity returned without throwing.
                        PreferenceStore.setBoolean("key_open_wechat_public", true);
                        WAITING_WECHAT_RESPONSE = true;
                        START_TIME = System.currentTimeMillis();
                    }
                } catch (Exception e) {
                    Toast.makeText(GameApp.mContext, R.string.share_fb_no_such_app_dialog_message, Toast.LENGTH_LONG).show();
                }
            }
        });
        reportTabShow(tabId, 1);

        dialog.show();
    }

    public static void showTencentLoginDialog() {
        // The native notice call is queued as a GlTask instead of being made directly on the
        // caller's thread.
        GlTaskQueue.addTask(new GlTaskQueue.GlTask() {
            @Override
            public void execute() {
                NativeUtil.showTencentLoginNoticeDialog(1);
            }
        });
    }

    /**
     * As a side effect, stores songName and score in ShareConstants statics. The text is chosen
     * from sShareContentType and sResultShareScene, and the result carries only a description and
     * an image path; callers set type and scene themselves. The description stays null when the
     * content type is neither 0 nor 1, or when the result scene is not 1, 2 or 3.
     */
    public ShareContent buildResultPageShareContent(String score, String songName, String imgPath, int weixinScene) {
        ShareConstants.sSongName = songName;
        ShareConstants.sScore = score;

        String content = null;
        if (1 == ShareConstants.sShareContentType) {
            if (ShareConstants.sResultShareScene == 1) {
                int starOrCrown;
                String key = "";
                // Levels 1 to 3 count as stars and higher levels as crowns. For example, level 2
                // gives "2 <star text>" and level 5 gives 5 - 3 = "2 <crown text>".
                int scoreLevel = com.ixvotec.util.ShareHelper.getScoreLevel();

                if (scoreLevel <= 3) {
                    key = NativeUtil.getLanguageTextByKey("shareshow_text1_star");
                    starOrCrown = scoreLevel;
                } else {
                    key = NativeUtil.getLanguageTextByKey("shareshow_text1_crown");
                    starOrCrown = scoreLevel - 3;
                }
                content = String.format(NativeUtil.getLanguageTextByKey("shareshow_text1_main"), songName, (starOrCrown + " " + key));
            } else if (ShareConstants.sResultShareScene == 2 || ShareConstants.sResultShareScene == 3) {
                // A rank percent of 50 or more uses the percentage text, so 73 becomes "73%";
                // anything below 50 uses the score text instead.
                if (ShareConstants.sRankPercent >= 50) {
                    content = String.format(NativeUtil.getLanguageTextByKey("shareshow_text2_main"), ShareConstants.sRankPercent + "%");
                } else {
                    content = String.format(NativeUtil.getLanguageTextByKey("shareshow_text3_main"), score);
                }
            }
        } else if (ShareConstants.sShareContentType == 0) {
            content = String.format(NativeUtil.getLanguageTextByKey("share_msg"), songName);
            // For the Tencent flavor, the Android string resource replaces the native text; the
            // native lookup and format still run first.
            if (ChannelFlavor.isTencentFlavor()) {
                content = String.format(GameApp.mContext.getString(R.string.share_fb_body_message), songName);
            }
        }
        // The image file's permissions are opened with a shell chmod before its path goes into the
        // content passed to the target app.
        Commons.runCommand("chmod 777 " + imgPath);

        ShareContent shareContent = new ShareContent();
        shareContent.setDesc(content);
        shareContent.setImgPath(imgPath);

        return shareContent;
    }

    /**
     * The network is checked before the install; each failure shows a localized toast on the UI
     * thread and returns false. Both shareWithPlatform and shareTextViaWechat rely on this gate.
     */
    public boolean checkAppInstall(final Activity activity, final String pkgName) {
        if (!isNetworkConnected()) {
            showToast(activity, NativeUtil.getLanguageTextByKey("share_fb_have_no_network"));
            return false;
        }

        boolean install = isInstalled(pkgName);
        if (!install) {
            showToast(activity, NativeUtil.getLanguageTextByKey("app_not_found"));
            return false;
        }
        return true;
    }

    /**
     * Drops every registered handler without notifying any of them, so results reach only senders
     * registered after this call.
     */
    public void destory() {
        activityResultList.clear();
        Logger.debug("MMM", "ShareHelper mActivityResultList destory ");
    }

    /**
     * sharePlatform dispatches on the content's share type, so only a type value that matches one
     * of its cases starts a share; any other value does nothing.
     */
    public void energyShare(int scene) {
        final Activity activity = (Activity) Cocos2dxActivity.getContext();
        String content = NativeUtil.getLanguageTextByKey("share_how_fast");
        ShareContent shareContent = new ShareContent();
        shareContent.setShareTypeAndScene(scene, 4);
        shareContent.setDesc(content);
        sharePlatform(activity, shareContent);
    }

    /**
     * Returns the value last passed to setCallOnActivityResultTime, or 0 if it was never set.
     */
    public long getCallOnActivityResultTime() {
        return callOnActivityResultTime;
    }

    /**
     * When offline, it shows a toast, reports failure to native with callback arguments 6 and 0,
     * and returns. Otherwise the deep link becomes the description and WeChat chat is used (type
     * 6) if native reports WeChat share support; if not, the system share sheet is used (type 5).
     */
    public void halloweenShare(int scene, String imgPath, String deepLink) {
        if (!NativeUtil.isNetworkAvailable()) {
            NativeUtil.toastTip(NativeUtil.getLanguageTextByKey("share_fb_have_no_network"));
            NativeUtil.shareCallbackOnGLThread(6, 0);
            return;
        }

        Commons.runCommand("chmod 777 " + imgPath);
        ShareContent shareContent = new ShareContent();
        shareContent.setDesc(deepLink);
        shareContent.setImgPath(imgPath);

        final Activity activity = (Activity) Cocos2dxActivity.getContext();
        if (NativeUtil.isSupportWexinShare()) {
            shareContent.setShareTypeAndScene(6, scene);
            shareToWechat(activity, shareContent);
        } else {
            shareContent.setShareTypeAndScene(5, scene);
            shareToSystem(activity, shareContent);
        }

    }

    /**
     * Always returns true, and every branch posts its work to the UI thread. With the Tencent
     * flavor, scene 1 or 3, and login platform 1003, QQ's presence decides the path. If QQ is
     * missing, the usual fallback chain runs; if QQ is installed, the content is tagged type 10
     * and sent through shareToSystem. Every other case runs the fallback chain: WeChat chat if
     * native supports it, else Weibo if installed and ShareConstants.isXiaoMiChannel() is false,
     * else the system share sheet.
     */
    public boolean inviteFriendAtMainPage(final int scene) {
        final Activity activity = (Activity) Cocos2dxActivity.getContext();
        if (ChannelFlavor.isTencentFlavor()) {
            if (scene == 3 || scene == 1) {
                int loginPlatform = NativeUtil.getLoginPlatform();
                if (loginPlatform == 1003) {
                    if (!PackageUtil.isHasPackage(GameApp.mContext, EPlatform.QQ.getPkgName())) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShareContent shareContent = new ShareContent();
                                String content = NativeUtil.getLanguageTextByKey("share_how_fast");
                                shareContent.setDesc(content);
                                // The target URL always comes from ShareConstants.getUrl with 1 as
                                // the first argument and the caller's scene.
                                shareContent.setTargetUrl(ShareConstants.getUrl(1, scene));
                                if (NativeUtil.isSupportWexinShare()) {
                                    shareContent.setShareTypeAndScene(6, scene);
                                    shareToWechat(activity, shareContent);
                                } else if (!ShareConstants.isXiaoMiChannel() && NativeUtil.isWeiboInstalled()) {
                                    shareContent.setShareTypeAndScene(8, scene);
                                    shareToSina(activity, shareContent);
                                } else {
                                    shareContent.setShareTypeAndScene(5, scene);
                                    shareToSystem(activity, shareContent);
                                }
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShareContent shareContent = new ShareContent();
                                String content = NativeUtil.getLanguageTextByKey("share_how_fast");
                                shareContent.setDesc(content);
                                shareContent.setTargetUrl(ShareConstants.getUrl(1, scene));
                                shareContent.setShareTypeAndScene(10, scene);
                                shareToSystem(activity, shareContent);
                            }
                        });
                    }
                    return true;
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ShareContent shareContent = new ShareContent();
                            String content = NativeUtil.getLanguageTextByKey("share_how_fast");
                            shareContent.setDesc(content);
                            shareContent.setTargetUrl(ShareConstants.getUrl(1, scene));
                            if (NativeUtil.isSupportWexinShare()) {
                                shareContent.setShareTypeAndScene(6, scene);
                                shareToWechat(activity, shareContent);
                            } else if (!ShareConstants.isXiaoMiChannel() && NativeUtil.isWeiboInstalled()) {
                                shareContent.setShareTypeAndScene(8, scene);
                                shareToSina(activity, shareContent);
                            } else {
                                shareContent.setShareTypeAndScene(5, scene);
                                shareToSystem(activity, shareContent);
                            }
                        }
                    });
                }
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShareContent shareContent = new ShareContent();
                        String content = NativeUtil.getLanguageTextByKey("share_how_fast");
                        shareContent.setDesc(content);
                        shareContent.setTargetUrl(ShareConstants.getUrl(1, scene));
                        if (NativeUtil.isSupportWexinShare()) {
                            shareContent.setShareTypeAndScene(6, scene);
                            shareToWechat(activity, shareContent);
                        } else if (!ShareConstants.isXiaoMiChannel() && NativeUtil.isWeiboInstalled()) {
                            shareContent.setShareTypeAndScene(8, scene);
                            shareToSina(activity, shareContent);
                        } else {
                            shareContent.setShareTypeAndScene(5, scene);
                            shareToSystem(activity, shareContent);
                        }
                    }
                });
            }
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareContent shareContent = new ShareContent();
                    String content = NativeUtil.getLanguageTextByKey("share_how_fast");
                    shareContent.setDesc(content);

                    shareContent.setTargetUrl(ShareConstants.getUrl(1, scene));
                    if (NativeUtil.isSupportWexinShare()) {
                        shareContent.setShareTypeAndScene(6, scene);
                        shareToWechat(activity, shareContent);
                    } else if (!ShareConstants.isXiaoMiChannel() && NativeUtil.isWeiboInstalled()) {
                        shareContent.setShareTypeAndScene(8, scene);
                        shareToSina(activity, shareContent);
                    } else {
                        shareContent.setShareTypeAndScene(5, scene);
                        shareToSystem(activity, shareContent);
                    }
                }
            });

        }
        return true;
    }

    /**
     * Always returns true; the link is built on the UI thread and sent as plain text through
     * shareTextViaWechat.
     */
    public boolean inviteFriendAtRank(final int scene) {

        final Activity activity = (Activity) Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ShareContent shareContent = new ShareContent();
                String content = NativeUtil.getLanguageTextByKey("share_how_fast");
                shareContent.setDesc(content);

                String url = ShareConstants.getUrl(6, scene);

                // The inner uuid is DES-encoded and then URI-encoded. For example, cipher text
                // "ab/c" becomes "ab%2Fc", giving url?uuid=ab%2Fc. The name parameter is added
                // only when that result is non-empty and user info exists.
                String originalUUID = NativeUtil.getInnerUUID();
                String encryptUUID = com.ixvotec.util.DesCipher.desEncode(originalUUID);
                encryptUUID = Uri.encode(encryptUUID);
                if (!TextUtils.isEmpty(encryptUUID)) {
                    url = url + "?uuid=" + encryptUUID;
                    UserInfo info = LoginManager.getInstance().getMeInfo();
                    if (info != null) {
                        String name = info.getName();
                        // The user name is URI-encoded too, so spaces or '&' in it cannot split
                        // the query string.
                        name = Uri.encode(name);
                        url += "&name=" + name;
                    }
                }
                shareContent.setTargetUrl(url);
                shareTextViaWechat(activity, shareContent);
            }
        });

        return true;
    }

    /**
     * With the Tencent flavor, this is the only method here that can return false: it does so when
     * isTencentLogin fails, after queuing the login notice dialog. If login platform 1003 is used
     * and QQ is installed, the QQ sender is used. Every other case, Tencent flavor included, runs
     * the WeChat, then Weibo, then system fallback chain and returns true.
     */
    public boolean invitetTencentFriende(final int scene) {
        final Activity activity = (Activity) Cocos2dxActivity.getContext();
        if (ChannelFlavor.isTencentFlavor()) {
            boolean isLogin = isTencentLogin();
            if (!isLogin) {//未登录
                showTencentLoginDialog();
                return false;
            }
            int loginPlatform = NativeUtil.getLoginPlatform();
            if (loginPlatform == 1003) {//qq
                if (PackageUtil.isHasPackage(GameApp.mContext, EPlatform.QQ.getPkgName())) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ShareContent shareContent = new ShareContent();
                            String content = NativeUtil.getLanguageTextByKey("share_how_fast");
                            shareContent.setDesc(content);
                            shareContent.setShareTypeAndScene(10, scene);
                            shareToQQ(activity, shareContent);
                        }
                    });
                    return true;
                }
            }
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareContent shareContent = new ShareContent();
                String content = NativeUtil.getLanguageTextByKey("share_how_fast");
                shareContent.setDesc(content);
                if (NativeUtil.isSupportWexinShare()) {
                    shareContent.setShareTypeAndScene(6, scene);
                    shareToWechat(activity, shareContent);
                } else if (!ShareConstants.isXiaoMiChannel() && NativeUtil.isWeiboInstalled()) {
                    shareContent.setShareTypeAndScene(8, scene);
                    shareToSina(activity, shareContent);
                } else {
                    shareContent.setShareTypeAndScene(5, scene);
                    shareToSystem(activity, shareContent);
                }
            }
        });

        return true;
    }

    /**
     * True only when the A/B test type is 0.
     */
    public boolean isHaveTipFirstShow() {
        int abTestType = com.ixvotec.util.ShareHelper.getABTestType();
        if (abTestType == 0)
            return true;
        else
            return false;
    }

    /**
     * The argument is a package name; null or empty gives false. getPackageInfo throws for an
     * unknown package, and the catch turns that into false.
     */
    public boolean isInstalled(String uri) {
        if (TextUtils.isEmpty(uri)) return false;
        boolean installed = false;
        try {
            PackageManager pm = GameApp.mContext.getPackageManager();
            pm.getPackageInfo(uri, PackageManager.GET_GIDS);
            installed = true;
        } catch (Exception e) {
            installed = false;
        }

        return installed;
    }

    /**
     * The first call probes by reflection and caches 1 or 0 in a static field, so the answer stays
     * fixed for the life of the process.
     */
    public boolean isSupportMobilePay() {
        if (mobilePayAvailable == 0) {
            return false;
        } else if (mobilePayAvailable == 1) {
            return true;
        }

        String className = "com.ixvotec.pay.SanWPay";
        String methodName = "getInstance";
        boolean hasMethod = hasStaticMethod(className, methodName);
        if (hasMethod) {
            mobilePayAvailable = 1;
        } else {
            mobilePayAvailable = 0;
        }
        return hasMethod;
    }

    /**
     * Same caching scheme as isSupportMobilePay, probing the QQ helper class instead.
     */
    public boolean isSupportQQ() {
        if (qqAvailable == 0) {
            return false;
        } else if (qqAvailable == 1) {
            return true;
        }

        String className = "com.ixvotec.libqq.QQHelper";
        String methodName = "getInstance";
        boolean hasMethod = hasStaticMethod(className, methodName);
        if (hasMethod) {
            qqAvailable = 1;
        } else {
            qqAvailable = 0;
        }
        return hasMethod;
    }

    /**
     * Probes on every call, so each call loads the class and invokes its getInstance again.
     */
    public boolean isSupportSina() {
        String className = "com.ixvotec.sina.SinaHelper";
        String methodName = "getInstance";
        return hasStaticMethod(className, methodName);
    }

    /**
     * Same caching scheme as isSupportMobilePay, probing the WeChat helper class.
     */
    public boolean isSupportWechat() {
        if (wechatAvailable == 0) {
            return false;
        } else if (wechatAvailable == 1) {
            return true;
        }

        String className = "com.ixvotec.tiles2_cn.wxapi.WechatHelper";
        String methodName = "getInstance";
        boolean hasMethod = hasStaticMethod(className, methodName);
        if (hasMethod) {
            wechatAvailable = 1;
        } else {
            wechatAvailable = 0;
        }
        return hasMethod;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityResultList == null || activityResultList.size() == 0) {
            return;
        }

        Logger.debug("MMM", "ShareHelper onActivityResult size=" + activityResultList.size());
        for (ActivityResultHandler handler : activityResultList) {
            Logger.debug("MMM", "ShareHelper onActivityResult " + handler);
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Follows the same path as halloweenShare, except that the offline failure callback uses 2
     * instead of 6.
     */
    public void pictureShare(int scene, String imgPath, String deepLink) {
        if (!NativeUtil.isNetworkAvailable()) {
            NativeUtil.toastTip(NativeUtil.getLanguageTextByKey("share_fb_have_no_network"));
            NativeUtil.shareCallbackOnGLThread(2, 0);
            return;
        }
        Commons.runCommand("chmod 777 " + imgPath);
        ShareContent shareContent = new ShareContent();
        shareContent.setDesc(deepLink);
        shareContent.setImgPath(imgPath);
        final Activity activity = (Activity) Cocos2dxActivity.getContext();
        if (NativeUtil.isSupportWexinShare()) {
            shareContent.setShareTypeAndScene(6, scene);
            shareToWechat(activity, shareContent);
        } else {
            shareContent.setShareTypeAndScene(5, scene);
            shareToSystem(activity, shareContent);
        }
    }
   /**
    * Scenes 6 and 8 read the top charts list, and scenes 7 and 9 read the singles list. The
    * zero-based position is shifted to one-based. For example, being at position 2 in a 10-entry
    * list gives rank 3 with 10 - 3 = 7 entries behind. With no user info, or a position of -1,
    * both numbers become 0. Scenes outside 6 to 9 leave the description null.
    */
   public void rankingShare(int scene,String imgPath){
       if(!NativeUtil.isNetworkAvailable()){
           NativeUtil.toastTip(NativeUtil.getLanguageTextByKey("share_fb_have_no_network"));
           NativeUtil.shareCallbackOnGLThread(6, 0);
           return;
       }
       final Activity activity = (Activity) Cocos2dxActivity.getContext();
       List<RankUser> list = null;
       if(6 == scene || 8 == scene){
           list = LoginManager.getInstance().getTopChartsList();
       }else if(7 == scene ||  9 == scene){
           list = LoginManager.getInstance().getSinglesRankingList();
       }
       int behindCount = -1;
       int index = -1;
       UserInfo info = LoginManager.getInstance().getMeInfo();
       if(info !=null){
           String myId = info.getId();
           index = LoginManager.getInstance().getPositionAtRank(myId, list);
           ++index;
       }
       if (index>0){
           behindCount = list.size() -index;
       }else {
           behindCount =  0;
           index = 0;
       }
       String content = null;

       if(6 == scene || 8 == scene){
           content = String.format(NativeUtil.getLanguageTextByKey("shareshow_text5"),behindCount,index);
       }else if(7  == scene ||  9 == scene){
           String songName = NativeUtil.getSongName();
           content = String.format(NativeUtil.getLanguageTextByKey("shareshow_text4"),songName,index);
       }
       Commons.runCommand("chmod 777 " + imgPath);
       ShareContent shareContent = new ShareContent();
       shareContent.setDesc(content);
       shareContent.setImgPath(imgPath);
       if (NativeUtil.isSupportWexinShare()) {
           shareContent.setShareTypeAndScene(6, scene);
           shareToWechat(activity, shareContent);
       } else {
           shareContent.setShareTypeAndScene(5, scene);
           shareToSystem(activity, shareContent);
       }
   }
    /**
     * Sets the global content type to 4 before sharing. The image string serves as both the image
     * URL and the image path, and weixinScene is stored directly as the scene. Share type 6 goes
     * to WeChat chat, 7 goes to moments, and any other value builds the content but shares
     * nothing.
     */
    public void redpacketShare(String link, String title, String desc, String image, int weixinScene,int shareType) {
        if (!NativeUtil.isNetworkAvailable()) {
            NativeUtil.toastTip(NativeUtil.getLanguageTextByKey("share_fb_have_no_network"));
            NativeUtil.shareCallbackOnGLThread(6, 0);
            return;
        }
        ShareConstants.sShareContentType = 4;
        ShareContent shareContent = new ShareContent();
        shareContent.setTargetUrl(link);
        shareContent.setTitle(title);
        shareContent.setDesc(desc);

        final Activity activity = (Activity) Cocos2dxActivity.getContext();
        shareContent.setScene(weixinScene);
        shareContent.setShareType(shareType);
        shareContent.setTargetUrl(link);
        shareContent.setImageUrl(image);
        shareContent.setImgPath(image);
        if(shareType ==6){
            shareToWechat(activity,shareContent);
        }else if(shareType ==7){
            shareToWechatMoment(activity,shareContent);
        }
    }

    /**
     * Adds the handler only when no registered handler equals() it, so repeated registration of
     * the same sender keeps a single entry.
     */
    public void registerActivityResult(ActivityResultHandler handler) {
        Logger.debug("MMM", "ShareHelper registerActivityResult abc " + handler);
        if (activityResultList.size() == 0) {
            activityResultList.add(handler);
            Logger.debug("MMM", "ShareHelper registerActivityResult add " + handler);
            Logger.debug("MMM", "ShareHelper after registerActivityResult size=" + activityResultList.size());
            return;
        }
        boolean has = false;
        for (ActivityResultHandler activityResultHandler : activityResultList) {
            if (activityResultHandler.equals(handler)) {
                has = true;
            }
        }
        if (!has) {
            Logger.debug("MMM", "ShareHelper registerActivityResult add " + handler);
            activityResultList.add(handler);
        }else {
            Logger.debug("MMM", "ShareHelper registerActivityResult exist,not add" + handler);
        }
        Logger.debug("MMM", "ShareHelper after registerActivityResult size=" + activityResultList.size());
    }

    /**
     * Passes the four values through, with 0 as the fixed fifth native argument.
     */
    public void reportShareData(int tabId, int weight, int probability, int rank) {
        NativeUtil.reportShareData(tabId, weight, probability, rank, 0);
    }

    /**
     * Always uses the moments sender (type 7) with the result-page scene from ShareConstants;
     * weixinScene is used only for the offline failure callback.
     */
    public void screenShotShare(String score, String songName, String imgPath, int weixinScene) {
        if (!NativeUtil.isNetworkAvailable()) {
            NativeUtil.toastTip(NativeUtil.getLanguageTextByKey("share_fb_have_no_network"));
            NativeUtil.shareCallbackOnGLThread(weixinScene, 0);
            return;
        }
        final Activity activity = (Activity) Cocos2dxActivity.getContext();
        ShareContent shareContent = buildResultPageShareContent(score, songName, imgPath, weixinScene);
        shareContent.setShareTypeAndScene(7, ShareConstants.getSceneTypeOfResultPage());
        shareToWechatMoment(activity, shareContent);
    }

    public void setCallOnActivityResultTime(long startShareActivityTime) {
        this.callOnActivityResultTime = startShareActivityTime;
    }

    public void setOnShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Maps share types to senders: 5 system, 6 WeChat chat, 7 moments, 8 Weibo, 10 QQ, 11 Qzone.
     * Any other type is ignored, and the boolean results of the senders are dropped.
     */
    public void sharePlatform(Activity context, ShareContent shareContent) {
        int shareType = shareContent.getShareType();
        switch (shareType) {
            case 5:
                shareToSystem(context, shareContent);
                break;
            case 6:
                shareToWechat(context, shareContent);
                break;
            case 7:
                shareToWechatMoment(context, shareContent);
                break;
            case 8:
                shareToSina(context, shareContent);
                break;
            case 10:
                shareToQQ(context, shareContent);
                break;
            case 11:
                shareToQQZone(context, shareContent);
                break;
        }
    }

    public boolean shareToQQ(Activity activity, ShareContent shareContent) {
        // Each call creates a new sender bound to this activity; shareWithPlatform then registers
        // it as the result handler.
        QQShare qq = new QQShare(activity);
        return shareWithPlatform(activity, qq, shareContent);
    }

    public boolean shareToQQZone(Activity activity, ShareContent shareContent) {
        QzoneShare qzone = new QzoneShare(activity);
        return shareWithPlatform(activity, qzone, shareContent);
    }

    public boolean shareToSina(Activity activity, ShareContent shareContent) {
        SinaWeiboShare sina = new SinaWeiboShare(activity);
        return shareWithPlatform(activity, sina, shareContent);
    }

    /**
     * Unlike the other senders, this one skips the network and install checks, so it always shares
     * and always registers its sender.
     */
    public void shareToSystem(Activity activity, ShareContent shareContent) {
        destory();
        SystemShare system = new SystemShare(activity);
        system.shareContent(shareContent);
        Logger.debug("MMM", "ShareHelper shareToSystem ");
        registerActivityResult(system);
    }

    public boolean shareToWechat(Activity activity, ShareContent shareContent) {
        // WeChatShare2 serves share type 6 (chat), while shareToWechatMoment uses WeChatShare for
        // type 7.
        return shareWithPlatform(activity, new WeChatShare2(activity), shareContent);
    }

    public boolean shareToWechatMoment(Activity activity, ShareContent shareContent) {
        return shareWithPlatform(activity, new WeChatShare(activity), shareContent);
    }

    /**
     * After building the content, content type 1 picks the first match among these. QQ applies
     * when the Tencent flavor is active, the saved platform is 1003, and the QQ SDK class is
     * present. Moments applies when native reports both WeChat share and screenshot share support.
     * Weibo comes next, and the system share sheet is last. Content type 0 uses weixinScene as the
     * share type and hands the content to shareListener instead of calling a sender. Any other
     * content type shares nothing.
     */
    public void socialShare(String score, String songName, String imgPath, int weixinScene) {
        if (!NativeUtil.isNetworkAvailable()) {
            NativeUtil.toastTip(NativeUtil.getLanguageTextByKey("share_fb_have_no_network"));
            NativeUtil.shareCallbackOnGLThread(weixinScene, 0);
            return;
        }

        ShareContent shareContent = buildResultPageShareContent(score, songName, imgPath, weixinScene);

        int scene = ShareConstants.getSceneTypeOfResultPage();
        if (1 == ShareConstants.sShareContentType) {
            Activity activity = (Activity) Cocos2dxActivity.getContext();
            int platform = PreferenceStore.getInt("key_login_platform", 0);
            if (ChannelFlavor.isTencentFlavor() && (platform == 1003) && isSupportQQ()) {
                shareContent.setShareTypeAndScene(10, scene);
                shareToQQ(activity, shareContent);
            } else if (NativeUtil.isSupportWexinShare() && NativeUtil.isSupportScreenShotShare()) {
                shareContent.setShareTypeAndScene(7, scene);
                shareToWechatMoment(activity, shareContent);
            } else if (!ShareConstants.isXiaoMiChannel() && NativeUtil.isWeiboInstalled()) {
                shareContent.setShareTypeAndScene(8, scene);
                shareToSina(activity, shareContent);
            } else {
                shareContent.setShareTypeAndScene(5, scene);
                shareToSystem(activity, shareContent);
            }
        } else if (ShareConstants.sShareContentType == 0) {
            shareContent.setShareTypeAndScene(weixinScene, scene);
            if (shareListener != null)
                shareListener.onShare(shareContent);
            // Track upload starts on the type 0 path whether or not a listener was set.
            ShareNetwork.startUploadTrack();
            boolean uploadImgFinish = ShareConstants.sUploadImgFinish;
        }
    }

    /**
     * Removes only the first handler that equals() the argument; an unknown handler leaves the
     * list unchanged.
     */
    public void unRegisterActivityResult(ActivityResultHandler handler) {
        if (activityResultList.size() == 0) {
            return;
        }
        Logger.debug("MMM", "ShareHelper unRegisterActivityResult " + handler);
        Logger.debug("MMM", "ShareHelper before unRegisterActivityResult size=" + activityResultList.size());
        int pos = -1;
        for (int i = 0; i < activityResultList.size(); ++i) {
            ActivityResultHandler activityResultHandler = activityResultList.get(i);
            if (activityResultHandler.equals(handler)) {
                pos = i;
                Logger.debug("MMM", "ShareHelper unRegisterActivityResult remove" + handler);
                break;
            }
        }
        if (pos >= 0) {
            activityResultList.remove(pos);
        }
        Logger.debug("MMM", "ShareHelper after unRegisterActivityResult size=" + activityResultList.size());
    }

    /**
     * Always returns false.
     */
    public boolean ismIsShowFloatBottomDialog() {
        return false;
    }

    /**
     * Loads the class by name, looks up a public no-argument method, and actually invokes it, so
     * the target's getInstance runs during the probe. Any of the four caught exceptions yields
     * false.
     */
    private boolean hasStaticMethod(String className, String methodName) {
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod(methodName);
            method.invoke(clazz);
            return true;
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            return false;
        }
    }

    /**
     * When the network check or install check fails, it returns false after the toast and leaves
     * the handler list untouched. Otherwise it clears earlier handlers, starts the share, and
     * registers the sender so the next onActivityResult reaches it.
     */
    private boolean shareWithPlatform(Activity activity, AbstractShare share, ShareContent shareContent) {
        boolean installByPkgName = checkAppInstall(activity, share.getDestAppPkgName());
        if (installByPkgName) {
            // Clearing before the new share keeps senders from an earlier share from receiving
            // this share's result.
            destory();
            share.shareContent(shareContent);
            registerActivityResult(share);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends the description plus a space plus the target URL as plain text to an explicit WeChat
     * component. If checkAppInstall fails, including when only the network is down, it falls back
     * to the system share sheet after that check's toast.
     */
    private void shareTextViaWechat(Activity activity, ShareContent content) {
        boolean install = checkAppInstall(activity, EPlatform.WeChat.getPkgName());
        if (install) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            ComponentName comp = new ComponentName(EPlatform.WeChat.getPkgName(), EPlatform.WeChat.getClassName());
            intent.setComponent(comp);
            intent.putExtra(Intent.EXTRA_TEXT, content.getDesc() +" " + content.getTargetUrl());

            intent.setType("text/plain");
            Commons.startActivity(activity, intent);
        } else {
            shareToSystem(activity, content);
        }
    }

    /**
     * Posts the toast to the UI thread, so callers on other threads can use it; the toast is built
     * with the application context.
     */
    private void showToast(final Activity activity, final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(GameApp.mContext, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean isNetworkConnected() {
        return NetworkUtil.isNetworkAvailable(GameApp.mContext);
    }

    /**
     * Receives the content built by socialShare when sShareContentType is 0.
     */
    public interface ShareListener {
        void onShare(ShareContent shareContent);
    }

    /**
     * Public holder class whose static initializer creates the single ShareHelper returned by
     * getInstance.
     */
    public static final class SingletonHolder {
        public static final ShareHelper INSTANCE = new ShareHelper();
    }
}

/*
 * Shares a ShareContent to a WeChat chat and turns the platform's reply into a callback status and
 * a stats report. shareContent builds a ShareParams, registers this object as the only WeChat
 * response callback in ShareManager, hands the params to the registered WeChatShareListener and
 * reports stats action 2. A reply comes into onResponse, which calls onActivityResult with
 * Activity.RESULT_OK as the request code. There the result code picks a status and a stats action,
 * and the object then unregisters itself and closes its activity. Because onActivityResult reads
 * the content field that shareContent sets, a reply must follow a share.
 */
package com.ixvotec.share.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ixvotec.share.EPlatform;
import com.ixvotec.share.ShareContent;
import com.ixvotec.share.ShareHelper;
import com.ixvotec.share.ShareStatsHelper;
import com.ixvotec.sharebase.share.WeChatShareListener;
import com.ixvotec.util.ChannelFlavor;

public class WeChatShare2 extends AbstractShare implements com.ixvotec.sharebase.share.ShareResponseCallback {

    /**
     * Set by shareContent and read by onActivityResult for the stats values, so it must be set
     * before any reply arrives.
     */
    private ShareContent content;

    /**
     * Same value AppConfig.getAppId returns for com.ixvotec.tiles2_cn_new.mi; keep the two in step.
     */
    public static final String WECAHT_APP_KEY_XIAOMI = "YOUR_WECHAT_APP_ID_5";

    public WeChatShare2(Context context) {
        super(context, EPlatform.WeChat);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d("cheng", "share  onActivityResult...." + requestCode + ".." + resultCode);

        // onResponse passes Activity.RESULT_OK as requestCode, so replies routed through it get
        // past this check; any other request code returns early, without unregistering or closing.
        if (requestCode != Activity.RESULT_OK) {
            return;
        }
        int tab = ShareStatsHelper.getTabByScene(content.getScene());
        int f1 = ShareStatsHelper.getFunction1();
        int s1 = ShareStatsHelper.getArea1BySceneAndType(content.getScene(),content.getShareType());

        // Code 1 gives status 1 and action 3, code 2 gives status 2 and action 5, and code 3 gives
        // status 0 and action 4. Any other code skips both, but the object still unregisters and
        // closes below.
        switch (resultCode) {
            case 1:
                shareCallback(6,1);
                ShareHelper.getInstance().reportShareData(tab,f1,s1,3);

                break;
            case 2:
                shareCallback(6,2);
                ShareHelper.getInstance().reportShareData(tab,f1,s1,5);

                break;
            case 3:
                shareCallback(6,0);
                ShareHelper.getInstance().reportShareData(tab,f1,s1,4);
                break;

        }

        ShareHelper.getInstance().unRegisterActivityResult(this);
        closeActivity();
        Log.d("cheng", "share  onActivityResult....finish");
    }

    @Override
    public void onResponse(int code) {
        onActivityResult(Activity.RESULT_OK, code, null);
    }

    @Override
    public void shareContent(ShareContent sc) {

        this.content = sc;
        //1. 构建分享参数
        com.ixvotec.sharebase.ShareParams sp =new com.ixvotec.sharebase.ShareParams();
        // An explicit app key is set only when isXiaoMiChannel is true; on every other channel
        // appKey stays null.
        if(com.ixvotec.share.ShareConstants.isXiaoMiChannel()){
            sp.setAppKey(WECAHT_APP_KEY_XIAOMI);
        }
        sp.setImgPath(sc.getImgPath());
        sp.setTargetUrl(sc.getTargetUrl());
        sp.setDesc(sc.getDesc());

        // When the caller supplies an icon, its title is kept. Otherwise a bundled drawable is
        // decoded; the title is kept under the Tencent flavor and replaced by the description in
        // every other build.
        if(sc.getBtIcon()!=null){
            sp.setBtIcon(sc.getBtIcon());
            sp.setTitle(sc.getTitle());
        }else if(ChannelFlavor.isTencentFlavor()){
           sp.setTitle(sc.getTitle());
            sp.setBtIcon(BitmapFactory.decodeResource(context.getResources(),2131166045));
        }else{
            sp.setBtIcon(BitmapFactory.decodeResource(context.getResources(),2131165288));
            sp.setTitle(sc.getDesc());
        }

        //2.获取回调接口
        com.ixvotec.sharebase.ShareManager shareManager = com.ixvotec.sharebase.ShareManager.getInstance();
        // Registered before the send, so the response slot already points at this object; this
        // replaces any callback registered by an earlier share.
        shareManager.addWechatRespCallback(this);
        WeChatShareListener shareWechatListener = shareManager.getShareWechatListener();
        // With no listener registered, nothing is sent, but the start event below is still
        // reported.
        if(shareWechatListener!=null){
            send(shareWechatListener,sp);
        }

        int tab = ShareStatsHelper.getTabByScene(content.getScene());
        int f1 = ShareStatsHelper.getFunction1();
        int s1 = ShareStatsHelper.getArea1BySceneAndType(content.getScene(),content.getShareType());
        ShareHelper.getInstance().reportShareData(tab,f1,s1,2);
    }

    /** Sends to a chat; WeChatShare sends to the timeline. */
    protected void send(WeChatShareListener listener, com.ixvotec.sharebase.ShareParams sp) {
        listener.onShareWechat(context, sp);
    }


}

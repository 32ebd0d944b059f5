package com.ixvotec.share.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.ixvotec.share.EPlatform;
import com.ixvotec.share.ShareConstants;
import com.ixvotec.share.ShareContent;
import com.ixvotec.share.ShareHelper;
import com.ixvotec.share.ShareStatsHelper;
import com.ixvotec.sharebase.ShareManager;
import com.ixvotec.sharebase.ShareParams;
import com.ixvotec.sharebase.share.ShareResponseCallback;
import com.ixvotec.sharebase.share.WeChatShareListener;
import com.ixvotec.util.ChannelFlavor;

/**
 * Shares to the WeChat timeline (moments), the twin of WeChatShare2 for chats. The response comes
 * back through onResponse and reaches the game as shareCallback(7, result).
 */
public class WeChatShare extends AbstractShare implements ShareResponseCallback {

    private ShareContent content;

    public WeChatShare(Context context) {
        super(context, EPlatform.WeChat);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != Activity.RESULT_OK || content == null) {
            return;
        }
        int tab = ShareStatsHelper.getTabByScene(content.getScene());
        int f1 = ShareStatsHelper.getFunction1();
        int s1 = ShareStatsHelper.getArea1BySceneAndType(content.getScene(), content.getShareType());
        // Response 1, 2, 3 give results 1, 2, 0 and report codes 3, 5, 4, as in WeChatShare2.
        switch (resultCode) {
            case 1:
                shareCallback(ShareConstants.TYPE_WECHAT_TIMELINE, ShareConstants.RESULT_SUCCESS);
                ShareHelper.getInstance().reportShareData(tab, f1, s1, 3);
                break;
            case 2:
                shareCallback(ShareConstants.TYPE_WECHAT_TIMELINE, ShareConstants.RESULT_CANCEL);
                ShareHelper.getInstance().reportShareData(tab, f1, s1, 5);
                break;
            case 3:
                shareCallback(ShareConstants.TYPE_WECHAT_TIMELINE, ShareConstants.RESULT_FAIL);
                ShareHelper.getInstance().reportShareData(tab, f1, s1, 4);
                break;
        }
        ShareHelper.getInstance().unRegisterActivityResult(this);
        closeActivity();
    }

    @Override
    public void onResponse(int code) {
        onActivityResult(Activity.RESULT_OK, code, null);
    }

    @Override
    public void shareContent(ShareContent sc) {
        this.content = sc;
        ShareParams sp = new ShareParams();
        if (ShareConstants.isXiaoMiChannel()) {
            sp.setAppKey(WeChatShare2.WECAHT_APP_KEY_XIAOMI);
        }
        sp.setImgPath(sc.getImgPath());
        sp.setTargetUrl(sc.getTargetUrl());
        sp.setDesc(sc.getDesc());
        if (sc.getBtIcon() != null) {
            sp.setBtIcon(sc.getBtIcon());
            sp.setTitle(sc.getTitle());
        } else if (ChannelFlavor.isTencentFlavor()) {
            sp.setTitle(sc.getTitle());
            sp.setBtIcon(BitmapFactory.decodeResource(context.getResources(), 2131166045));
        } else {
            sp.setBtIcon(BitmapFactory.decodeResource(context.getResources(), 2131165288));
            sp.setTitle(sc.getDesc());
        }

        ShareManager shareManager = ShareManager.getInstance();
        shareManager.addWechatRespCallback(this);
        WeChatShareListener listener = shareManager.getShareWechatListener();
        if (listener != null) {
            listener.onShareWechatTimeline(context, sp);
        }

        int tab = ShareStatsHelper.getTabByScene(content.getScene());
        int f1 = ShareStatsHelper.getFunction1();
        int s1 = ShareStatsHelper.getArea1BySceneAndType(content.getScene(), content.getShareType());
        ShareHelper.getInstance().reportShareData(tab, f1, s1, 2);
    }
}

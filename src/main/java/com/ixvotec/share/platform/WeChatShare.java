package com.ixvotec.share.platform;

import android.content.Context;

import com.ixvotec.share.ShareConstants;
import com.ixvotec.sharebase.ShareParams;
import com.ixvotec.sharebase.share.WeChatShareListener;

/**
 * Shares to the WeChat timeline (moments): WeChatShare2's share for chats, sent with
 * onShareWechatTimeline and reported to the game as shareCallback(7, result).
 */
public class WeChatShare extends WeChatShare2 {

    public WeChatShare(Context context) {
        super(context);
    }

    @Override
    protected void shareCallback(int type, int result) {
        super.shareCallback(ShareConstants.TYPE_WECHAT_TIMELINE, result);
    }

    @Override
    protected void send(WeChatShareListener listener, ShareParams sp) {
        listener.onShareWechatTimeline(context, sp);
    }
}

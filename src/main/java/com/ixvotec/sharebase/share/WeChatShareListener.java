package com.ixvotec.sharebase.share;

import android.content.Context;

import com.ixvotec.sharebase.ShareParams;

/**
 * Sends a share to a WeChat chat or to the WeChat timeline.
 */
public interface WeChatShareListener {
    void onShareWechat(Context context, ShareParams params);

    void onShareWechatTimeline(Context context, ShareParams params);
}

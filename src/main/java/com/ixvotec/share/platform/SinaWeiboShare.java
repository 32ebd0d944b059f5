package com.ixvotec.share.platform;

import android.content.Context;

import com.ixvotec.share.EPlatform;

/**
 * Shares to Sina Weibo: the content goes to the Weibo app.
 */
public class SinaWeiboShare extends AbstractShare {

    public SinaWeiboShare(Context context) {
        super(context, EPlatform.Sina);
    }
}

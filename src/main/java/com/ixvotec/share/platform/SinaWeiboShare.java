package com.ixvotec.share.platform;

import android.content.Context;

import com.ixvotec.share.EPlatform;
import com.ixvotec.share.ShareContent;

/**
 * Shares to Sina Weibo: the content goes to the Weibo app.
 */
public class SinaWeiboShare extends AbstractShare {

    public SinaWeiboShare(Context context) {
        super(context, EPlatform.Sina);
    }

    @Override
    public void shareContent(ShareContent sc) {
        sendIntent(sc);
    }
}

package com.ixvotec.share.platform;

import android.content.Context;

import com.ixvotec.share.EPlatform;
import com.ixvotec.share.ShareContent;

/**
 * Shares to a QQ chat: the content goes to the QQ app.
 */
public class QQShare extends AbstractShare {

    public QQShare(Context context) {
        super(context, EPlatform.QQ);
    }

    @Override
    public void shareContent(ShareContent sc) {
        sendIntent(sc);
    }
}

package com.ixvotec.share.platform;

import android.content.Context;

import com.ixvotec.share.EPlatform;

/**
 * Shares to a QQ chat: the content goes to the QQ app.
 */
public class QQShare extends AbstractShare {

    public QQShare(Context context) {
        super(context, EPlatform.QQ);
    }
}

package com.ixvotec.share.platform;

import android.content.Context;

import com.ixvotec.share.EPlatform;

/**
 * Shares to Qzone: the content goes to the QQ app, which posts it to Qzone.
 */
public class QzoneShare extends AbstractShare {

    public QzoneShare(Context context) {
        super(context, EPlatform.QQ);
    }
}

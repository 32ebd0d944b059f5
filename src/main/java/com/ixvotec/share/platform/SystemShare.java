package com.ixvotec.share.platform;

import android.content.Context;

import com.ixvotec.share.ShareContent;

/**
 * Shares through the Android chooser, to any app that takes the content.
 */
public class SystemShare extends AbstractShare {

    public SystemShare(Context context) {
        super(context, null);
    }

    @Override
    public void shareContent(ShareContent sc) {
        sendIntent(sc);
    }
}

package com.ixvotec.share.platform;

import android.content.Context;

/**
 * Shares through the Android chooser, to any app that takes the content.
 */
public class SystemShare extends AbstractShare {

    public SystemShare(Context context) {
        super(context, null);
    }
}

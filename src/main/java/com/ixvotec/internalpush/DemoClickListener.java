/*
 * Callback handed a Context and the PushItem whose demo was clicked.
 */
package com.ixvotec.internalpush;

import android.content.Context;

import com.ixvotec.internalpush.data.PushItem;

public interface DemoClickListener {
    void onClickDemo(Context ctx, PushItem item);
}

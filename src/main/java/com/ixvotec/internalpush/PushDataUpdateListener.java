/*
 * Callback with no arguments, signalled when push data is updated.
 */
package com.ixvotec.internalpush;

public interface PushDataUpdateListener {

    public void onPushDataUpdate();

}

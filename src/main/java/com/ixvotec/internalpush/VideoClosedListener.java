/*
 * Callback with no arguments for when a video is closed.
 */
package com.ixvotec.internalpush;

public interface VideoClosedListener {

    public void onVideoClosed();

}

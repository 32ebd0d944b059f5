/*
 * Event callbacks: reward videos report start, completion or cancel; interstitials report show and
 * close.
 */
package com.ixvotec.ad;

public interface AdEventListener {
    public void onVideoStarted();

    public void onVideoCompleted();

    public void onVideoCancel();

    public void onInsertADShow();

    public void onInsertADClose();
}
